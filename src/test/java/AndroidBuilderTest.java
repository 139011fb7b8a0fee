import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class AndroidBuilderTest
{
  @Test
  public void otherNumberOfArgumentsWritesUsageToLogInCurrentFolder() throws Exception
  {
    File log = new File("AndroidBuilder.log");
    try
    {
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
}
