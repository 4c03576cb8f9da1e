/*
 * Builds and runs a command that opens an HTML manual in an external browser. The constructor
 * rewrites both paths and hands them to buildCommand, which leaves command null unless the manual
 * file exists and a browser executable is found. provideManual reports whether command was built,
 * and showHelp, which needs a built command, launches it and prints a message if the process
 * cannot start.
 */
import java.io.File;
import java.io.IOException;

public class HelpBrowser {

      String[] command;

      String optionString = "";



  
   public static final String defaultBrowser1 = "c:\\progra~1\\NetScape\\Communicator\\Program\\netscape.exe";
   public static final String defaultBrowser2 = "c:\\progra~1\\Plus!\\Microsoft Internet\\iexplore.exe";

   public static final String editBrowser = "d:\\progra~1\\NetScape\\Communicator\\Program\\netscape.exe -edit";

   public HelpBrowser(String browser, String manual) {
              // convert path separators to the local form
              char sep = System.getProperty("file.separator").charAt(0);

              // Only backslashes are rewritten, so forward-slash paths pass unchanged; where the
              // separator is already a backslash, both replaces change nothing.
              browser = browser.replace('\\', sep);
              manual = manual.replace('\\', sep);



              buildCommand(browser, manual);

   }

   private boolean checkFile(String s) {
      
      File f = new File(s);
      if(f.exists())
         return true;
      else
         return false;
   }

   private void buildCommand(String browser, String manual) {
      // A missing manual stops here, before any browser is checked, so provideManual then returns
      // false.
      if(!checkFile(manual))
         return;
   // Only an os.name that begins with Win gets the file URL prefix; elsewhere the plain path is
   // passed.
   if(System.getProperty("os.name").indexOf("Win") == 0)
        manual = "file:///" + manual;

      
      // The given browser gets optionString, when set, as one argument. The two fixed fallback
      // paths are tried in order without it.
      if(checkFile(browser))
         command = optionString.equals("") ? new String[] {browser, manual} : new String[] {browser, optionString, manual};
      else if(checkFile(defaultBrowser1))
         command = new String[] {defaultBrowser1, manual};
      else if(checkFile(defaultBrowser2))
         command = new String[] {defaultBrowser2, manual};
      else
         return;
   }
     
        
   public boolean provideManual() {
         if(command == null)
            return false;
         else
            return true;
      }


   public void showHelp() {
	      Runtime rt = Runtime.getRuntime();
	      try {
	         System.out.println("******* " + String.join(" ", command));
	     	   // Each element is one argument, so a path with a space stays whole.
	     	   rt.exec(command);
              }
               catch(IOException io) {
                  System.out.println("Problem in popping help browser");
               }

   }

   


  
}
