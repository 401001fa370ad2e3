package zenvenor;

import java.io.File;

import javax.swing.JTextField;

/**
 * FileCheck.java
 * Tests a file is in the cwd or not.
 * 
 *
 */
public class FileCheck {
    
    VariableStore vs;
    
    public FileCheck(VariableStore vs) {
        this.vs=vs;
    }

    
     /**
      * Looks for getText in four places in turn. First as given, with relative names resolving
      * against the working directory. Then under the directory in vsvariable, then under the
      * directory in vsvariable1, and last under user.dir. A hit in any of the first three writes
      * getText back unchanged; only a hit in the last writes the absolute path. If none exists the
      * field is not touched.
      */
     public void fileCheck(String getText, JTextField textfield, String vsvariable, String vsvariable1) {
         // test file for cwd
        File testfile = new File(getText);
        if (testfile.getAbsoluteFile().exists()) {
            textfield.setText(getText);
        } else {
            // test file for dir in vsvariable
            testfile=new File(vs.getVar(vsvariable),getText);
            if (testfile.getAbsoluteFile().exists()) {
                textfield.setText(getText);
            } else {
                // test file for dir in vsvariable1
                testfile=new File(vs.getVar(vsvariable1),getText);
                if (testfile.getAbsoluteFile().exists()) {
                    textfield.setText(getText);
                } else {
                    // test file for dir in cwd
                    testfile = new File(System.getProperty("user.dir"), getText);
                    if (testfile.getAbsoluteFile().exists()) {
                        textfield.setText(testfile.getAbsolutePath());
                    }
                }
            }
        }
    } 
    
    
    /**
     * Searches in the same order as fileCheck. When nothing exists it still returns the
     * user.dir-based path, so callers must test exists() themselves.
     */
    public File fileCheckAbsoluteFile(String getText, String vsvariable, String vsvariable1) {
        // Returns an absolute path for the file using getText based on
        // tests 1. file in cwd 2. file in directory specified by vsvariable
        // 3. file in directory specified by vsvariable1 4. file in cwd
         // test file for cwd
        File testfile = new File(getText);
        if (testfile.getAbsoluteFile().exists()) {
            return testfile.getAbsoluteFile();
        } else {
            // test file for dir in vsvariable
            testfile=new File(vs.getVar(vsvariable),getText);
            if (testfile.getAbsoluteFile().exists()) {
                return testfile.getAbsoluteFile();
            } else {
                // test file for dir in vsvariable1
                testfile=new File(vs.getVar(vsvariable1),getText);
                if (testfile.getAbsoluteFile().exists()) {
                    return testfile.getAbsoluteFile();
                } else {
                    // test file for dir in cwd
                     testfile = new File(System.getProperty("user.dir"), getText);          
                }
            }
        }
        return testfile.getAbsoluteFile();
  
    }
    
     public String fileCheckAbsolute(String getText, String vsvariable, String vsvariable1) {
         // returns the absolute path to getText based on 
         // tests 1. file in cwd 2. file in directory specified by vsvariable
         // 3. file in directory specified by vsvariable1 4. file in cwd
         return fileCheckAbsoluteFile(getText,vsvariable,vsvariable1).getAbsolutePath();
     }

     public String convertToAbsolute(String filename) {
         return convertToAbsoluteFile(filename).getAbsolutePath();
     }
     
     /**
      * Absolute names are returned as they are; relative ones are joined to user.dir. Example:
      * "run/a.raw" with user.dir "/work" gives "/work/run/a.raw".
      */
     public File convertToAbsoluteFile(String filename) {
         File newfile=new File(filename);
         if (!newfile.isAbsolute()) {
            String basedir = System.getProperty("user.dir");
            newfile = new File(basedir, newfile.getPath());
        }
        return newfile;
     }
     
     /**
      * Falls back to the unchanged name when it cannot be made relative.
      */
     public String convertToRelative(String filename) {
         // try to convert to relative using cwd
         String testname=convertToRelative(filename, System.getProperty("user.dir"));
         if (!testname.isEmpty()) {
             return testname;
         } else {
             return filename;
         }

     }
     
     public String convertToRelative(String filename, String vsvariable, String vsvariable1) {
         // try to convert to relative using 1. vsvariable 2. vsvariable1 3. cwd
         String testname=convertToRelative(filename, vs.getVar(vsvariable));
         if (!testname.isEmpty()) {
             return testname;
         } else {
             testname=convertToRelative(filename, vs.getVar(vsvariable1));
             if (!testname.isEmpty()) {
                 return testname;
             } else {
                 testname=convertToRelative(filename, System.getProperty("user.dir"));
                    if (!testname.isEmpty()) {
                        return testname;
                    } else {
                         return filename;
                    }
             }
         }
     }
     
     /**
      * The match ignores case and must be basepath and a separator at the start of filename. The
      * result is the text after them. Example: "/work/run/a.raw" with basepath "/work" gives
      * "run/a.raw", while "/work2/a.raw" does not match. Relative input comes back unchanged, and
      * an empty string means no match.
      */
     private  String convertToRelative(String filename, String basepath) {
         // returns a path for filename relative to basepath if possible
         // returns empty string ""for failure
         File newfile=new File(filename);
         System.out.println(filename +" "+ basepath);
         if (newfile.isAbsolute()) {
             String base=basepath.toLowerCase();
             if (!base.endsWith(System.getProperty("file.separator"))) base=base+System.getProperty("file.separator");
             if (filename.toLowerCase().startsWith(base)) {
                 int index=base.length();
                 System.out.println(filename.substring(index));
                 return  filename.substring(index);
             }
        } else {
            return filename;
        }
        return "";
     }
   
         
}
