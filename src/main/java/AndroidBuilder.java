/*
 * Builds an Android debug package from one Java source file by running external command-line tools
 * in a fixed order. The constructor does the whole run. It takes the app name from the source file
 * name and the package from the source's package declaration, then clears src and runs the android
 * project generator. It copies the source over the generated activity, writes the manifest,
 * build.xml, layouts, strings and project.properties from classpath templates, and copies
 * libraries, sprites and media. It then generates R.java with aapt and compiles with javac, and
 * Ant runs only if javac wrote no output. Errors go through fail, which only logs, so most steps
 * continue after a failed one.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.Vector;

/**
 * public class AndroidBuilder A builder tool for Android projects 
 * *******************************************************************************************
 */
public class AndroidBuilder
{
  private static String VERSION = "2.04";
  private String sourcePath;
  private String projectRoot;
  private String packageName;
  private String targetId;
  private String androidLib;
  private String appName;	 // Filename of source, top-level class, default activity class
  private String libraryFiles;
  private String spritesFolder;
  private String mediaFolder;
  /**
   * Placeholders are replaced with String.replace, so they match as literal text, not as regular
   * expressions; $ and brackets need no escaping.
   */
  private final String packageNameTag = "$[PackageName]";
  private final String appNameTag = "$[AppName]";
  /**
   * Used when joining paths for copies and created folders; most other paths are built with a
   * hard-coded '/'.
   */
  private final String fs = System.getProperty("file.separator");
  private static final String logFile = "AndroidBuilder.log";
  /**
   * Bundled media copied into res/raw before the user's media folder, so a user file with the same
   * name overwrites the bundled one.
   */
  private String[] mediaFiles = {"click_.mp3", "boing_.mp3", "ping_.mp3"} ;
  
  /**
   * Bundled images copied into res/drawable before the user's sprites folder, so a user file with
   * the same name replaces them.
   */
  private String[] spriteFiles = {"jdroid_logo.png", "jdroid_gglogo.png"} ;
  

  // cmdLine: sourcePath projectRoot targetId androidLib libraryFiles
  //          spritesFolder mediaFolder
  public AndroidBuilder(String[] cmdLine)
  {
	// Needs at least seven entries in this order; main only calls this constructor when exactly
	// seven are given.
	sourcePath = cmdLine[0];
	// trimFolder turns backslashes into '/' and drops one trailing slash, so the "/src", "/res"
	// and "/libs" suffixes added later don't produce doubled separators.
	projectRoot = trimFolder(cmdLine[1]);
	targetId = cmdLine[2];
	androidLib = cmdLine[3];
	libraryFiles = cmdLine[4];
	spritesFolder = trimFolder(cmdLine[5]);
	mediaFolder = trimFolder(cmdLine[6]);
	// Opened before any other step so that every later message, including fatal ones, lands in
	// projectRoot/AndroidBuilder.log.
	FileLog.open(projectRoot  + fs + logFile);
	
	FileLog.println("Using AndroidBuilder version " + VERSION);

	// Example: "C:\work\Hello.java" becomes "C:/work/Hello.java", then "Hello.java", then "Hello";
	// the file name must contain a dot, since the last dot marks the extension.
	appName = sourcePath;
	appName = appName.replace("\\", "/"); // workaround for windows paths
	appName = appName.substring(appName.lastIndexOf('/') + 1);
	appName = appName.substring(0, appName.lastIndexOf('.'));
	packageName = extractPackage(sourcePath);
	
	// extractPackage returns null when the source can't be opened or holds no package word; this
	// is the one check here that ends the run.
	if (packageName == null) {
		fail("Can't extract package name");
		return;
	}
	// A package with no period is logged as fatal, but the run goes on.
	if (packageName.indexOf('.') == -1) fail("Package name must contain at least one period");		
	FileLog.println("Retrieved package_Name: " + packageName);
	// Example: "com.example.app" splits into com, example, app and gives packagePathRel
	// "com/example/app/", which has a trailing slash.
	String[] packageFolders = split(packageName, "."); 				// get conform package folders
	String packagePathRel = "";
	for (int i = 0; i < packageFolders.length; i++)
		packagePathRel += packageFolders[i] + "/";
	
	// --- Delete existing source projects
	FileLog.println("Removing source directory");
	File srcDirFile = new File(trimFolder(projectRoot) + "/src");				// ensure conform path
	// With src removed first, javac's wildcard below only sees files written during this run in
	// the package folder.
	boolean rc = removeDir(srcDirFile);
	if (!rc) fail("Can't erase project src folder: " + srcDirFile.getPath());

	// --- Run android command to create project
	String command;	
	FileLog.println("Creating Android project");
	// Creates the project skeleton, including an activity named appName, so the folders that the
	// later steps write into exist. The copy below must come after this, so that the edited
	// source replaces the generated activity at the same path.
	command = 	
	  "android.bat create project --target " + targetId + " --path " + projectRoot +
		         " --activity " + appName  + " --package " + packageName;	 
	String[] reply = null;
	FileLog.println("Executing command: " + command);

	try
	{
	  // Runs in projectRoot; an IOException here means the process could not be started, and the
	  // run stops because nothing later works without the skeleton.
	  reply = runCommand(command, new File(projectRoot));
	}
	catch (IOException ex)
	{
	  fail("Can't execute " + command);
	  return;
	}
	
	// reply holds only the tool's standard output; runCommand drains and discards its error
	// output.
	FileLog.print("Got reply: ");
	for (int i = 0; i < reply.length; i++)
	  FileLog.println(reply[i]);
    FileLog.println("End of reply");
    	
	// Copy edited java source file    
	FileLog.println("Copying edited source file into source directory");
	
	// Example: projectRoot "C:/p", package com.example.app and appName Hello give
	// "C:/p/src/com/example/app/Hello.java", the file the generator just created.
	String dest = projectRoot + "/src/" + packagePathRel + appName + ".java";  
	
	rc = copyFile(sourcePath, dest);
	if (!rc) fail("Can't copy source " + sourcePath + " to " + dest);
		    
	// Modify AndroidManifest.xml
	FileLog.println("Creating AndroidManifest.xml");
	// The template writers each log on failure but don't stop the run; only writeProjectProperties
	// and writeLib can end it here.
	rc = writeManifest();
	if (!rc) fail("Can't modify AndroidManifest.xml");
	
	// Create build.xml for Ant
	FileLog.println("Modifying build.xml");
	rc = writeAntBuild();
	if (!rc) fail("Can't modify build.xml");
	
	// Modify ./res/layout/main.xml
	FileLog.println("Modifying main.xml");
	rc = writeMain();
	if (!rc) fail("Can't modify main.xml");
	
	// Create R/layout/console.xml
	FileLog.println("Creating console.xml");
	rc = writeConsole();
	if (!rc) fail("Can't console.xml");
	
	// Modify ./res/values/strings.xml
	FileLog.println("Modifying strings.xml");
	rc = writeStrings();
	if (!rc) fail("Can't modify strings.xml");
	
	// Write ./project.properties for project
	FileLog.println("Copying project.properties");
	rc = writeProjectProperties();
	if (!rc) {
		fail("Can't write project.properties");
		return;
	} 
	
	// Copy libraries to libs folder
	rc = writeLib();
	if (!rc) return; 
	 
	// Copy sprites files
	FileLog.println("Copying sprites folder: " + spritesFolder);
	copySpritesFolder();
	
	// Copy media files
	FileLog.println("Copying media folder: " + mediaFolder);
	copyMediaFolder();

	// Generate R
	FileLog.println("Creating R.java");  // R.java from resources (e.g. layouts)
	File genFile = new File(projectRoot + "/gen");
	// Made before aapt runs because "-J gen" writes R.java into this folder under the package
	// path.
	genFile.mkdir();
	// The relative paths gen, AndroidManifest.xml and res resolve against projectRoot, the working
	// directory given to runCommand; androidLib is passed with -I as the platform library.
	command =  "aapt.exe package -m -J gen -M AndroidManifest.xml -S res -I " + androidLib;
	reply = null;
	FileLog.println("Executing command: " + command);

	try
	{
	  reply = runCommand(command, new File(projectRoot));
	}
	catch (IOException ex)
	{
	  // Failure is only logged; javac still runs, and without R.java its errors end up in the
	  // output file.
	  fail("Can't execute " + command);
	}
	
	// Compile to get error messages
	FileLog.println("Compiling source to get error messages");  // Use javac to get error messages
    File classesFile = new File(projectRoot + "/classes");
    classesFile.mkdir();
                             // display raw error output into a file
	File errorFile = new File(projectRoot + "/javacoutput.txt");
	// An old output file is removed so that errors from a previous run aren't mistaken for new
	// ones.
	if (errorFile.exists())
		errorFile.delete();
		
    command = "javac -encoding ascii -Xstdout " + errorFile.getPath() +
      " -classpath " + libraryFiles +
      " -d classes" + 
      " -bootclasspath " + androidLib + 
      " src/" + packagePathRel + "*" + 
      " gen/" + packagePathRel + "R.java";

    FileLog.println("Executing command: " + command);
    reply = null;
    try
	{
	  reply = runCommand(command, new File(projectRoot));
	}
	catch (IOException ex)
	{
	  fail("Can't execute " + command);
	}
	
	// Any text javac wrote, warnings included, stops the run before Ant builds the package.
	if (errorFile.exists() && errorFile.length() > 0) {
	  FileLog.println("Compiling with errors");
	  FileLog.println("Return from AndroidBuilder constructor");
	  return;
	}
	FileLog.println("Compiling successful");  
	  
	FileLog.println("Building with ant");  // use Ant to make apk
	// Uses the build.xml written by writeAntBuild, since this runs in projectRoot.
	command = "ant.bat debug";
	reply = null;
	FileLog.println("Executing command: " + command);

	try
	{
	  reply = runCommand(command, new File(projectRoot));
	}
	catch (IOException ex)
	{
	  fail("Can't execute " + command);
	  return;
	}
	
	FileLog.print("Got reply:");
	for (int i = 0; i < reply.length; i++)
	  FileLog.println(reply[i]);
    FileLog.println("End of reply");
    FileLog.println("All done");
}
    
  private void delay(int timeout)
  {
	try
	{
	  Thread.sleep(timeout);
	}
	catch (InterruptedException ex)
	{}
  }

  /**
   * Deletes depth-first: children go before their parent because File.delete fails on a non-empty
   * directory. A missing path counts as success, and the first failed deletion returns false with
   * part of the tree already gone.
   */
  private boolean removeDir(File dir)
  {
	if (!dir.exists())
		return true;
	
	if (dir.isDirectory()) // Delete subfiles of directory
    {
      String[] children = dir.list();
      for (int i = 0; i < children.length; i++)
      {
        boolean success = removeDir(new File(dir, children[i]));
        if (!success)
          return false;
      }
    }
	return dir.delete(); // Delete the directory itself
  }
  
  /**
   * Runtime.exec(String) splits cmd on whitespace, so any argument that contains a space is broken
   * into several arguments. Returns the process's standard output lines after the process ends.
   */
  public String[] runCommand(String cmd, File fwrkDir) throws IOException
  {
    ArrayList list = new ArrayList();
    Process proc = Runtime.getRuntime().exec(cmd, null, fwrkDir);
    String str;
    // stderr is drained on a thread of its own while stdout is read, so that neither pipe fills and
    // blocks the process. Its content is not returned.
    final InputStream estr = proc.getErrorStream();
    new Thread()
    {
      public void run()
      {
        try
        {
          while (estr.read() != -1)
            ; // error output is drained and discarded
        }
        catch (IOException e)
        {}
      }
    }.start();
    InputStream istr = proc.getInputStream();
    BufferedReader br = new BufferedReader(new InputStreamReader(istr));
    // Reads standard output until the process closes it, so this blocks for as long as the tool
    // runs.
    while ((str = br.readLine()) != null)
      list.add(str);
    try
    {
      // An interrupt is only logged; the lines read so far are still returned.
      proc.waitFor();
    }
    catch (InterruptedException e)
    {
      FileLog.println("Error in exec(). Process was interrupted");
    }
    br.close();
    return (String[]) list.toArray(new String[0]);
  }

  /**
   * Scans the source with a StreamTokenizer and returns the first word token after the word
   * "package", or null on an unreadable file, no package, or an I/O error.
   */
  private String extractPackage(String path)
  {
	FileReader reader = null;
	try
	{
	  reader = new FileReader(path);
	}
	catch (FileNotFoundException ex)
	{
	  fail("Can't read source: " + path);
	  return null;
	}
    StreamTokenizer st = new StreamTokenizer(reader);
    // With parseNumbers, '.' and digits count as digit characters, which a word token may continue
    // with, so "com.example.app" comes back as one word.
    st.parseNumbers(); // default setting
    st.wordChars('_', '_'); // word parsing includes '_'
    st.eolIsSignificant(true);
    // Space and control characters become ordinary single-character tokens, which land in the
    // default case and don't disturb the word search.
    st.ordinaryChars(0, ' ');
    // Comments are skipped, so a "package" inside a header comment isn't matched.
    st.slashSlashComments(true);
    st.slashStarComments(true);
    try
    {
      int token = 0;
      double num;
      String sval;
      String squoteVal;
      String dquoteVal;
      char ch;
      boolean found = false;
      while (token != StreamTokenizer.TT_EOF)
      {
        token = st.nextToken();
        switch (token)
        {
          case StreamTokenizer.TT_NUMBER:
            num = st.nval;
            break;
          case StreamTokenizer.TT_WORD:
            sval = st.sval;
            // The semicolon is not a word character, so it ends the word: "package com.x;" yields
            // "com.x".
            if (found)
              {
            	reader.close();
            	return sval;
              }
            else
              if (sval.equals("package"))
                found = true;
            break;
          // Quoted strings come back as one token, so "package" inside a string literal isn't
          // taken as the keyword.
          case '"':
            dquoteVal = st.sval;
            break;
          case '\'':
            squoteVal = st.sval;
            break;
          case StreamTokenizer.TT_EOL:
            break;
          default:
            ch = (char) st.ttype;
        }
      }
      // End of file was reached without a package name; null follows.
      reader.close();
    }
    catch (IOException e)
    {}
    return null;
  }
  
  private void copySpritesFolder()
  {
    // Bundled sprites go into res/drawable first, then every entry of the user's folder. mkdir
    // creates only the last level, so res must already exist from project creation.
    File spritesFolderFile = new File(spritesFolder); 
    String spritesDestination = projectRoot + "/res/drawable";
    File spritesDestinationFile = new File(spritesDestination);
    if(!spritesDestinationFile.exists())
    	if(!spritesDestinationFile.mkdir()) return;
    
    // write jdroid sprites 
    for (String sprite: spriteFiles)
      copyResource(sprite, spritesDestinationFile.getPath() + fs + sprite);

    // An empty sprites argument means only the bundled images are copied.
    if(spritesFolder.equals("")) return;  
    String[] files = spritesFolderFile.list();
    // list() returns null when the path is not a readable directory; nothing more is copied then.
    if (files == null) return;
    for(int i = 0; i < files.length; i++)
    {
      String srcPath = spritesFolderFile.getPath() + fs + files[i];
      String dstPath = spritesDestinationFile.getPath() + fs + files[i];
      // Copy failures are ignored, and the next file is tried.
      copyFile(srcPath, dstPath);
    }
  }

  private void copyMediaFolder()
  {
    // Same flow as copySpritesFolder, with res/raw as the destination and the bundled media files.
    File mediaFolderFile = new File(mediaFolder); 
    String mediaDestination = projectRoot + "/res/raw";
    File mediaDestinationFile = new File(mediaDestination);
    if(!mediaDestinationFile.exists())
    	if(!mediaDestinationFile.mkdir()) return;

    // write jdroid media 
    for (String media: mediaFiles)
      copyResource(media, mediaDestinationFile.getPath() + fs + media);

    // An empty media argument leaves only the bundled sounds in res/raw.
    if(mediaFolder.equals("")) return;
    String[] files = mediaFolderFile.list();
    if (files == null) return;
    for(int i = 0; i < files.length; i++)
    {
      String srcPath = mediaFolderFile.getPath() + fs + files[i];
      String dstPath = mediaDestinationFile.getPath() + fs + files[i];
      copyFile(srcPath, dstPath);
    }
  }

  private boolean copyResource(String src, String dst){
	// The name is relative to this class's package, so the bundled files are looked up under res/
	// in this class's package on the classpath.
	InputStream is = getClass().getResourceAsStream("res/" + src);
    FileOutputStream fos = null;
	try {
	  fos = new FileOutputStream(dst);
      byte[] buffer = new byte[1024];
      int bytesRead;
      while ((bytesRead = is.read(buffer)) != -1) {
        fos.write(buffer, 0, bytesRead);
      }
		fos.flush();
	} catch (IOException ex) {
      // Reports on standard output rather than the log, and returns false.
      System.out.println("failed");
      return false;
    } finally {
      try {
    	fos.close();
    	is.close();
      } catch (Exception ex) {}
    }
	return true;
  }
  
  /**
   * Byte copy in 1 KB chunks that overwrites dstPath; an unreadable source or an unwritable
   * destination gives false.
   */
  private boolean copyFile(String srcPath, String dstPath)
  {
    InputStream in = null;
    OutputStream out = null;
    try
    {
      in = new FileInputStream(srcPath);
      out = new FileOutputStream(dstPath);
      byte[] buf = new byte[1024];
      int len;
      while ((len = in.read(buf)) > 0)
        out.write(buf, 0, len);
    }
    catch (IOException ex)
    {
        return false;
    }
    finally
    {
      try
      {
        in.close();
        out.close();
      }
      catch (Exception ex)
      {}
    }
    return true;
  }
  
  /**
   * Only writes to the log; each caller decides whether to return after it.
   */
  private void fail(String text)
  {
	FileLog.println("Fatal error. Msg: " + text);
  }
  
  /**
   * Example: "C:\sprites\" becomes "C:/sprites". Only one trailing slash is removed, and null or
   * empty input gives "".
   */
  private String trimFolder(String folder) {
	if(folder == null || folder.equals("")) return "";
      String trimFolder = folder.replace("\\", "/"); // workaround for windows paths
      if(trimFolder.charAt(trimFolder.length() - 1) == '/')
        trimFolder = trimFolder.substring(0,  trimFolder.length() - 1);
      return trimFolder;
  }
  
  private boolean writeSourceTemplate()
  {
	String s = loadTextResource("res/App.java_template");
    if (s == null) return false;
    s = s.replace(packageNameTag, packageName);
    s = s.replace(appNameTag, appName);
    
    File source = new File(projectRoot + "/src/" +  
      packageName.replace('.', '/') + "/" + 	
      appName + ".java");

    return writeFile(source, s, true);
  }

  
  private boolean writeManifest()
  {
	// Both tags are filled in; the old manifest from the generator is deleted and rewritten from
	// the template.
	String s = loadTextResource("res/AndroidManifestTemplate.xml");
    if (s == null) return false;
    s = s.replace(packageNameTag, packageName);
    s = s.replace(appNameTag, appName);
    File manifest = new File(projectRoot + "/AndroidManifest.xml");
    if (manifest.exists())
      manifest.delete();
    return writeFile(manifest, s, false);
  }

  private boolean writeAntBuild()
  {
	// Only the app name tag is replaced in the Ant template.
	String s = loadTextResource("res/build.xml");
    if (s == null) return false;
    s = s.replace(appNameTag, appName);
    File antBuild = new File(projectRoot + "/build.xml");
    if (antBuild.exists())
      antBuild.delete();
    return writeFile(antBuild, s, false);
  }

  private boolean writeMain()
  {
	String s = loadTextResource("res/main.xml");
    if (s == null) return false;
    // res/layout must already exist, because createFolders is false here and in the writers that
    // follow.
    File file = new File(projectRoot + "/res/layout/main.xml");
    if (file.exists())
      file.delete();
    
    return writeFile(file, s, false);
  }

  private boolean writeConsole()
  {
	String s = loadTextResource("res/console.xml");
    if (s == null) return false;
    File file = new File(projectRoot + "/res/layout/console.xml");
    if (file.exists())
      file.delete();
    return writeFile(file, s, false);
  }
  
  private boolean writeStrings()
  {
	String s = loadTextResource("res/strings.xml");
    if (s == null) return false;
    File file = new File(projectRoot + "/res/values/strings.xml");
    if (file.exists())
      file.delete();
    return writeFile(file, s, false);
  }

  private boolean writeProjectProperties()
  {
	String s = loadTextResource("res/project.properties");
    if (s == null) return false;
    File file = new File(projectRoot + "/project.properties");
    if (file.exists())
      file.delete();
    return writeFile(file, s, false);
  }

  /**
   * Copies each ';'-separated path in libraryFiles into projectRoot/libs under its file name. An
   * empty libraryFiles copies nothing and still returns true.
   */
  private boolean writeLib()
  {
    File libFolderFile = new File(projectRoot + "/libs");
    if(!libFolderFile.exists())
    	if(!libFolderFile.mkdir()) return false;
        	
    String[] libs = split(libraryFiles, ";");
    for(int i = 0; i < libs.length; i++)
    { 
      String libName = libs[i];
      libName = libName.replace('\\', '/');
      int index = libName.lastIndexOf("/");
      // Example: "C:/libs/x.jar" has its last slash at index 7 of 13 and becomes "x.jar"; the path
      // is shortened only when at least two characters follow the last slash.
      if(index != -1 && index < libName.length() - 2)
        libName = libName.substring(index + 1);
      String destPath = projectRoot + "/libs/" + libName;
      // The source is the path as given, not the slash-normalised name.
      boolean rc = copyFile(libs[i], destPath);
      if(!rc) { 
        fail("Can't write library file " + libName);
        // missing libraries do not stop the build
      }
    }
    return true;
  }

  /**
   * Splits on a literal separator, not a regular expression. One trailing separator is dropped and
   * empty middle parts are kept: "a;;b;" gives "a", "", "b".
   */
  private String[] split(String s, String separator)
  {
	if (s == null || s.length() == 0 || separator == null || separator.length() == 0)    	
	  return new String[]{};
	  	  
	int last = s.lastIndexOf(separator);
    // Removes only the last occurrence, and only when it sits at the very end of s.
    if (s.length() >= separator.length() && last == s.length() - separator.length())
      s = s.substring(0, last);

	// Input made only of one separator, such as ";", gives an empty array.
	if (s.length() == 0)
	  return new String[]{};
	  
	Vector<String> nodes = new Vector<String>();
    int index = s.indexOf(separator);
    while (index >= 0)
    { 
      nodes.addElement(s.substring(0, index));
      s = s.substring(index + separator.length());
      index = s.indexOf(separator);
    }
    nodes.addElement(s);
    
  	String[] result; 	
	result = new String[nodes.size()];
	if (nodes.size() > 0)
      for (int i = 0; i < nodes.size(); i++)
      result[i] = nodes.elementAt(i);
    return result;
  }
  
  private String readFile(File file)
  {
	BufferedReader in = null;
    StringBuffer sb = new StringBuffer();
    try
    {
      in = new BufferedReader(new FileReader(file));
      int ch;
      while ((ch = in.read()) != -1)
        sb.append((char) ch);
      in.close();
    }
    catch (IOException ex)
    {
      fail("Can't read " + file.getPath());
    }
    finally
    {
      try
      {
        in.close();
      }
      catch (Exception ex)
      {}
    }
    return sb.toString();
  }
  
  /**
   * Reads the resource one char at a time with the platform default charset; after an IOException,
   * the text read so far is returned.
   */
  private String loadTextResource(String relPath)
  { 
	InputStream is = null;
    StringBuffer sb = new StringBuffer();
    try
    {
      is = getClass().getResourceAsStream(relPath);
      BufferedReader in = new BufferedReader(new InputStreamReader(is));
      int ch;
      while ((ch = in.read()) != -1)
        sb.append((char) ch);
      in.close();
    }
    catch (IOException ex)
    {
      fail("Can't read " + relPath);
    }
    finally
    {
      try
      {
        is.close();
      }
      catch (Exception ex)
      {}
    }
    return sb.toString();
  }
   
  /**
   * With createFolders, each ancestor of file is built segment by segment and made with mkdir when
   * it is missing; the first segment, for example a drive or the first folder, is assumed to
   * exist.
   */
  boolean writeFile(File file, String text, boolean createFolders)
  {
	if(createFolders) {
	String path = file.getPath().replace('\\', '/');
	String dir = path.substring(0, path.lastIndexOf('/'));
    String[] subdirs = split(dir, "/");
    String[] subpaths = new String[subdirs.length]; // path including projectRoot
    // Example: "C:/p/src/com/x/Hello.java" gives the segments C:, p, src, com and x, so "C:/p"
    // through "C:/p/src/com/x" are checked, joined with fs.
    subpaths[0] = subdirs[0];
    for(int i = 1; i < subdirs.length; i++)
      subpaths[i] = subpaths[i-1] + fs + subdirs[i];
    for(int i = 1; i < subpaths.length; i++){
      File fdir = new File(subpaths[i]);
      if (!fdir.exists()) {
        boolean rc = fdir.mkdir();
        if(!rc) {
          fail("Can't create folder " + file.getPath() + ".");
          return false;
        }
      }
    }
	}
	  
	BufferedWriter out = null;
    try {
	  // FileWriter uses the platform default charset and replaces any existing content.
	  out = new BufferedWriter(new FileWriter(file));
      out.write(text, 0, text.length());
      
    } catch (Exception ex) {
      fail("Can't write " + file.getPath() + ".");
      return false;
    } finally {
      try {
        out.close();
      } catch (Exception ex) {}
    }	
    return true;
  }  
  
  public static void main(String[] args)
  {
  	// Exactly seven arguments are needed; any other count writes usage text instead of building.
  	if (args.length == 7)
	{ 
	  new AndroidBuilder(args);
	} 
	else
	{
	  String usage = 
	    "AndroidBuilder V " + VERSION + " (www.tools.example)." + " Arguments error." +
         "\n\nUsage:\njava -jar AndroidBuilder.jar " +
         "<source_path> " + "<project_root> " + "<targetId> " +
		 "<android_lib> " + "<library_path;library_path;...> " +
		 "<sprites_folder> " + "<media_folder>"; 	   
	  // No project root is known yet, so the log goes to the current working directory.
	  FileLog.open(logFile);
	  FileLog.println(usage);
	  FileLog.println("AndroidBuilder terminated.");  
	}
  }
}
