package zenvenor;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * GudrunFileFilter2.java
 *
 * Accepts folders and the files whose extension is one of the given types, ignoring case. A null
 * first type accepts every file.
 */
public class GudrunFileFilter2 extends FileFilter {

    private String[] filetypes;

    public GudrunFileFilter2(String[] filetypes) {
        this.filetypes = filetypes;
    }

    public boolean accept(File f) {
        if (f.isDirectory() || filetypes[0] == null) {
            return true;
        }
        String name = f.getName();
        int idot = name.lastIndexOf(".");
        String extension = (idot > -1) ? name.substring(idot + 1) : "";
        for (String filetype : filetypes) {
            if (extension.equalsIgnoreCase(filetype)) {
                return true;
            }
        }
        return false;
    }

    public String getDescription() {
        if (filetypes[0] == null) {
            return "All files";
        }
        return "*." + String.join(", *.", filetypes);
    }
}
