import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * public class FileLog The log of one AndroidBuilder run, written to one file and flushed at every
 * call, so that it holds each line written before the run ends
 * *******************************************************************************************
 */
public class FileLog
{
  private static PrintWriter out;

  /**
   * Starts the log at path, replacing a file left by an earlier run. Missing parent folders are
   * created, since the project root may not exist before "android create project" makes it.
   */
  public static void open(String path)
  {
    // Closing the earlier writer first releases its file, so a second open in the same process can
    // replace the log.
    if (out != null)
      out.close();
    File file = new File(path).getAbsoluteFile();
    file.getParentFile().mkdirs();
    try
    {
      out = new PrintWriter(new FileWriter(file));
    }
    catch (IOException ex)
    {
      System.out.println("Can't open log file " + file.getPath());
      // If the file can't be opened, lines go to standard output, so later print and println calls
      // still have a writer.
      out = new PrintWriter(System.out);
    }
  }

  public static void print(String text)
  {
    out.print(text);
    out.flush();
  }

  public static void println(String text)
  {
    out.println(text);
    out.flush();
  }
}
