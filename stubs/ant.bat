#!/usr/bin/env bash
# Stand-in for the ant.bat that the Android SDK's users run: hands its arguments on to Debian's ant.
exec ant "$@"
