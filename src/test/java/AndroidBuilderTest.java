/*
 * Runs AndroidBuilder.main end to end and checks the files it leaves behind: the log, the laid-out
 * project folder, javac output and the apk. Each build test writes a small Hello activity with
 * writeSource into JUnit's per-test temporary folder. It passes the JUnit and Hamcrest jars from
 * the test classpath as the library list, then reads the results back through read and names. Only
 * the usage test works in the current folder, and it removes its log in a finally block.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs AndroidBuilder.main as its user does. The build and compile-error jobs need the stand-ins
 * in stubs/ first on PATH and target/android.jar, which pom.xml provides.
 */
public class AndroidBuilderTest
{
  /**
   * Resolved once against the working directory when the class loads, so the path handed to the
   * program stays absolute.
   */
  private static final String ANDROID_JAR = new File("target/android.jar").getAbsolutePath();

  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  @Test
  public void otherNumberOfArgumentsWritesUsageToLogInCurrentFolder() throws Exception
  {
    // A wrong argument count gives no project root, so the log is expected under this fixed name
    // in the working directory; deleting it in finally keeps a failed assertion from leaving it
    // there.
    File log = new File("AndroidBuilder.log");
    try
    {
      // Two arguments instead of the seven the usage line names.
      AndroidBuilder.main(new String[] {"a", "b"});
      List<String> lines = Files.readAllLines(log.toPath());
      assertTrue(lines.get(0).startsWith("AndroidBuilder V 2.04"));
      assertTrue(lines.contains("java -jar AndroidBuilder.jar <source_path> <project_root> <targetId> "
          + "<android_lib> <library_path;library_path;...> <sprites_folder> <media_folder>"));
      assertEquals("AndroidBuilder terminated.", lines.get(lines.size() - 1));
    }
    finally
    {
      log.delete();
    }
  }

  @Test
  public void buildLaysOutTheProjectAndMakesTheApk() throws Exception
  {
    // The statement calls into both library jars, so the class file appears only if libraries()
    // reached the compiler's classpath.
    File source = writeSource("", "Assert.assertTrue(CoreMatchers.notNullValue().matches(state));");
    File sprites = temp.newFolder("sprites");
    // The 2x2 logo is later compared byte for byte with res/drawable/jdroid_logo.png, so the
    // user's file must win over any default logo of the same name.
    byte[] userLogo = png(2);
    Files.write(new File(sprites, "jdroid_logo.png").toPath(), userLogo);
    Files.write(new File(sprites, "ball.png").toPath(), png(3));
    File media = temp.newFolder("media");
    Files.write(new File(media, "bang.mp3").toPath(), new byte[] {1, 2, 3});
    File project = new File(temp.getRoot(), "project");

    // The project root is given with a trailing slash here and without one in the other tests, so
    // both forms are exercised.
    AndroidBuilder.main(new String[] {source.getPath(), project.getPath() + "/", "1", ANDROID_JAR,
        libraries(), sprites.getPath(), media.getPath()});

    String manifest = read(new File(project, "AndroidManifest.xml"));
    assertTrue(manifest.contains("package=\"com.example.hello\""));
    assertTrue(manifest.contains("<activity android:name=\"Hello\""));
    assertTrue(read(new File(project, "build.xml")).contains("<project name=\"Hello\""));
    assertTrue(new File(project, "gen/com/example/hello/R.java").isFile());
    assertTrue(new File(project, "classes/com/example/hello/Hello.class").isFile());
    // Sets compare folder contents without regard to order.
    assertEquals(names("junit-4.13.2.jar", "hamcrest-core-1.3.jar"), names(new File(project, "libs").list()));
    assertEquals(names("jdroid_logo.png", "jdroid_gglogo.png", "ball.png"),
        names(new File(project, "res/drawable").list()));
    assertArrayEquals(userLogo, Files.readAllBytes(new File(project, "res/drawable/jdroid_logo.png").toPath()));
    // Besides the user's bang.mp3, res/raw is expected to hold three sounds whose names end in an
    // underscore.
    assertEquals(names("click_.mp3", "boing_.mp3", "ping_.mp3", "bang.mp3"),
        names(new File(project, "res/raw").list()));
    assertTrue(new File(project, "bin/Hello-debug.apk").isFile());
    List<String> log = Files.readAllLines(new File(project, "AndroidBuilder.log").toPath());
    assertEquals("All done", log.get(log.size() - 1));
  }

  @Test
  public void compileErrorsGoToJavacOutputAndSkipAnt() throws Exception
  {
    // the comment comes before the package line and is not read as one
    File source = writeSource("// package not.this;\n", "int count = \"text\";");
    File project = new File(temp.getRoot(), "project");

    // Empty strings stand for no sprites and no media folder.
    AndroidBuilder.main(new String[] {source.getPath(), project.getPath(), "1", ANDROID_JAR, libraries(), "", ""});

    assertTrue(new File(project, "gen/com/example/hello/R.java").isFile());
    String errors = read(new File(project, "javacoutput.txt"));
    assertTrue(errors, errors.contains("Hello.java:15: error: incompatible types"));
    assertTrue(read(new File(project, "AndroidBuilder.log")).contains("\nCompiling with errors\n"));
    assertFalse(new File(project, "bin/Hello-debug.apk").exists());
  }

  /**
   * A tool that blocks on a full error pipe would hang the build, and the timeout turns that hang
   * into a failure.
   */
  @Test(timeout = 60000)
  public void buildEndsWhenAToolFillsItsErrorStream() throws Exception
  {
    // aapt writes one line to stderr for each media file whose name has capitals, more than a pipe holds
    File media = temp.newFolder("media");
    // Each name starts with a capital, and 2000 of them give far more error lines than a pipe
    // holds.
    for (int i = 0; i < 2000; i++)
      Files.write(new File(media, String.format("Track%04d.mp3", i)).toPath(), new byte[] {1});
    File project = new File(temp.getRoot(), "project");

    AndroidBuilder.main(new String[] {writeSource("", "").getPath(), project.getPath(), "1", ANDROID_JAR,
        libraries(), "", media.getPath()});

    // Reaching this log line shows the run went on past that tool rather than waiting on it.
    assertTrue(read(new File(project, "AndroidBuilder.log")).contains("\nCompiling with errors\n"));
  }

  /** An activity Hello in com.example.hello whose onCreate ends with the given statement. */
  private File writeSource(String head, String statement) throws Exception
  {
    File source = new File(temp.newFolder("edit"), "Hello.java");
    // The head goes before the package line, so a test can shift line numbers or put text ahead of
    // the package declaration.
    Files.write(source.toPath(), (head
        + "package com.example.hello;\n"
        + "\n"
        + "import android.app.Activity;\n"
        + "import android.os.Bundle;\n"
        + "import org.hamcrest.CoreMatchers;\n"
        + "import org.junit.Assert;\n"
        + "\n"
        + "public class Hello extends Activity\n"
        + "{\n"
        + "  public void onCreate(Bundle state)\n"
        + "  {\n"
        + "    super.onCreate(state);\n"
        + "    setContentView(R.layout.main);\n"
        + "    " + statement + "\n"
        + "  }\n"
        + "}\n").getBytes("US-ASCII"));
    return source;
  }

  private static byte[] png(int size) throws Exception
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // A blank image of the given size, so different sizes give different bytes.
    ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB), "png", bytes);
    return bytes.toByteArray();
  }

  /** The jars of JUnit and Hamcrest, which the sources use, as the program takes them. */
  private static String libraries() throws Exception
  {
    // Joined with semicolons, as the usage line lists library paths.
    return jarOf(Assert.class) + ";" + jarOf(CoreMatchers.class);
  }

  private static String jarOf(Class<?> c) throws Exception
  {
    // The jar or class folder that loaded the class; toURI decodes escapes such as spaces in the
    // path.
    return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
  }

  private static String read(File file) throws Exception
  {
    return new String(Files.readAllBytes(file.toPath()), "UTF-8");
  }

  private static Set<String> names(String... names)
  {
    return new HashSet<String>(Arrays.asList(names));
  }
}
