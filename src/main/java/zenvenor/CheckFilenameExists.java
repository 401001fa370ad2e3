package zenvenor;

import java.io.File;
import java.util.ArrayList;

/**
 * CheckFilenameExists.java
 *
 * Checks the file names of the panels one by one and lists those not found with their tabs. The
 * store's FileNotFound counts the misses of this check.
 */
public class CheckFilenameExists {

    public ArrayList<String> FilenamesNotFound = new ArrayList<String>();
    public ArrayList<String> TabnamesNotFound = new ArrayList<String>();
    private VariableStore vs;
    private FileCheck fck;

    public CheckFilenameExists(VariableStore vs) {
        this.vs = vs;
        fck = new FileCheck(vs);
        vs.setVar("0", "FileNotFound");
    }

    /**
     * Returns the name to keep: unchanged when found beside the input file or in the folder held
     * in vsvariable, the absolute path when found only in the input folder used before Save As,
     * and unchanged, but listed and counted, when not found at all.
     */
    public String CheckFilenameExists(String filename, String tabname, String vsvariable) {
        if (filename.isEmpty() || fck.fileCheckAbsoluteFile(filename, vsvariable, "InputFileDir").exists()) {
            return filename;
        }
        File oldfile = new File(vs.getVar("OldInputFileDir"), filename);
        if (!vs.getVar("OldInputFileDir").isEmpty() && oldfile.exists()) {
            return oldfile.getAbsolutePath();
        }
        FilenamesNotFound.add(filename);
        TabnamesNotFound.add(tabname);
        vs.setVar(String.valueOf(Integer.valueOf(vs.getVar("FileNotFound")) + 1), "FileNotFound");
        return filename;
    }
}
