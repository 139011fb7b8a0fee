#!/usr/bin/env bash
# Stand-in for the Android SDK's "android" tool (android.bat), which is not on this machine. It
# knows the one command that AndroidBuilder runs:
#   android create project --target T --path P --activity A --package K
# It makes P/src/<K as folders>/A.java (a plain activity), P/res/layout, P/res/values and
# P/local.properties, whose sdk.dir is this stubs folder, the stand-in SDK.
set -eu
sdk=$(cd "$(dirname "$0")" && pwd)
if [ "${1:-} ${2:-}" != "create project" ]; then
  echo "android stand-in: only 'create project' is known" >&2
  exit 1
fi
shift 2
while [ $# -gt 1 ]; do
  case "$1" in
    --target) target=$2 ;;
    --path) path=$2 ;;
    --activity) activity=$2 ;;
    --package) package=$2 ;;
  esac
  shift 2
done
src="$path/src/${package//.//}"
mkdir -p "$src" "$path/res/layout" "$path/res/values"
cat > "$src/$activity.java" <<EOF
package $package;

import android.app.Activity;
import android.os.Bundle;

public class $activity extends Activity
{
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }
}
EOF
echo "sdk.dir=$sdk" > "$path/local.properties"
echo "Created project $path for target $target with activity $package.$activity"
