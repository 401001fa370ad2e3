/*
 * Hosts one JFileChooser inside an internal frame and offers dialogs to pick a single file, a
 * directory, a save target, a file to open, or several files to add to a list. Each dialog method
 * sets the chooser's filter, starting directory, selection mode and title, then shows the dialog.
 * It writes the result into a text field, a JList or the VariableStore. Most methods then restore
 * the all-files filter. The type filter is applied only when the first element of filetypes is
 * non-null, except in addFiles, which always applies it. One chooser serves every method on a
 * panel, so any setting a method leaves behind, such as multi-selection, carries over to later
 * calls.
 */
package zenvenor;

import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListModel;

/**
 * FileChooserPanel.java
 *
 * A basic file chooser to be used to select files and directories
 *
 */
public class FileChooserPanel extends javax.swing.JPanel {

    /** Creates new form FileChooserPanel */
    public FileChooserPanel() {
        initComponents();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The chooser is placed in the internal frame's layout, but each method shows it through
        // showDialog, which opens its own dialog with the frame as parent.
        FileChooserFrame = new javax.swing.JInternalFrame();
        FileChooser = new javax.swing.JFileChooser();

        FileChooserFrame.setVisible(true);

        javax.swing.GroupLayout FileChooserFrameLayout = new javax.swing.GroupLayout(FileChooserFrame.getContentPane());
        FileChooserFrame.getContentPane().setLayout(FileChooserFrameLayout);
        // The chooser prefers 541 by 369 pixels inside the frame and can stretch in both
        // directions.
        FileChooserFrameLayout.setHorizontalGroup(
            FileChooserFrameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(FileChooserFrameLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(FileChooser, javax.swing.GroupLayout.DEFAULT_SIZE, 541, Short.MAX_VALUE)
                .addContainerGap())
        );
        FileChooserFrameLayout.setVerticalGroup(
            FileChooserFrameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, FileChooserFrameLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(FileChooser, javax.swing.GroupLayout.DEFAULT_SIZE, 369, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The internal frame fills this panel both horizontally and vertically.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(FileChooserFrame, javax.swing.GroupLayout.Alignment.TRAILING)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(FileChooserFrame, javax.swing.GroupLayout.Alignment.TRAILING)
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Passing the same directory twice makes it both the start directory and the only directory
     * whose files are stored by bare name.
     */
    public void BrowseFilename(JTextField FilenameField,String DialogTitle, String[] filetypes, String InputFileDir) {
            BrowseFilename(FilenameField, DialogTitle, filetypes, InputFileDir, InputFileDir);
    }
     public void BrowseFilename(JTextField FilenameField,String DialogTitle, String[] filetypes, String InputFileDir1, String InputFileDir2) {
            String FileDir = InputFileDir1;
            String FileName=FilenameField.getText();
            
            System.out.println(InputFileDir1+" "+ InputFileDir2+" "+ FileName);
            // An empty field becomes the directory plus a separator and a space, so the chooser
            // opens in that directory and the later isEmpty test always passes.
            if (FileName.isEmpty()) {
                FileName=FileDir+pathSeparator+" ";
            }
         
            GudrunFileFilter2 myfilter = new GudrunFileFilter2(filetypes);
              
            // filetypes must hold at least one element. A null first element turns off the type
            // filter and shows all files.
            if (filetypes[0]!=null) {
                FileChooser.setAcceptAllFileFilterUsed(false);
                FileChooser.setFileFilter(myfilter);   
            } else {
                FileChooser.setAcceptAllFileFilterUsed(true);
            }
            
            FileChooser.setCurrentDirectory(new File(FileDir));
            FileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            FileChooser.setDialogTitle(DialogTitle);
            if (!FileName.isEmpty()) {
                FileChooser.setSelectedFile(new File(FileName));
            }
            // showDialog waits until the user approves or cancels; only approval changes the
            // field.
            int returnVal = FileChooser.showDialog(FileChooserFrame,"Select");
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                if (FileChooser.getSelectedFile() != null){
                    // The current directory is compared as a plain string with each given
                    // directory. An exact match stores only the file name; anything else stores
                    // the absolute path. Example: with InputFileDir1 "/data", picking /data/a.txt
                    // gives "a.txt", but with "/data/" the strings differ and the field gets
                    // "/data/a.txt".
                    if (FileChooser.getCurrentDirectory().toString().equals(InputFileDir1) || FileChooser.getCurrentDirectory().toString().equals(InputFileDir2) ) {
                        FilenameField.setText(FileChooser.getSelectedFile().getName());
                    } else {
                        FilenameField.setText(FileChooser.getSelectedFile().getAbsolutePath());

                    }
                        
                }
            }
            // Restores the all-files filter and drops this call's filter, so the next dialog on
            // this panel starts without it.
            FileChooser.setAcceptAllFileFilterUsed(true);
            FileChooser.removeChoosableFileFilter(myfilter);
    }
     
    /**
     * Allows directories only; on approval the field gets the absolute path and on cancel it is
     * left unchanged. No filter is changed here.
     */
    public void BrowseFileDir(JTextField FilenameField,String DialogTitle, String InputFileDir) {
            FileChooser.setCurrentDirectory(new File(InputFileDir));
            FileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            FileChooser.setDialogTitle(DialogTitle);
            int returnVal = FileChooser.showDialog(FileChooserFrame,"Select");
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                        FilenameField.setText(FileChooser.getSelectedFile().getAbsolutePath());
            }
            
    }
    
    
    /**
     * Passes a one-element array holding null, which turns off the type filter in the full method.
     */
    public void doSaveAs(VariableStore vs, String DirVarName, String FileVarName, String DialogTitle) {
         String[] filetypes={null};
         doSaveAs(vs, DirVarName, FileVarName, DialogTitle, filetypes);
    }
    
    public void doSaveAs(VariableStore vs, String DirVarName, String FileVarName, String DialogTitle, String[] filetypes) {
            // Both starting values come from the store: the directory from DirVarName and the
            // previous file from FileVarName.
            String FileDir = vs.getVar(DirVarName);
            String FileName=vs.getVar(FileVarName);
            if (FileName.isEmpty()) {
                FileName=FileDir+pathSeparator+" ";
            }



            GudrunFileFilter2 myfilter = new GudrunFileFilter2(filetypes);

           if (filetypes[0]!=null) {
                FileChooser.setAcceptAllFileFilterUsed(false);
                FileChooser.setFileFilter(myfilter);   
            } else {
                FileChooser.setAcceptAllFileFilterUsed(true);
            }

            FileChooser.setCurrentDirectory(new File(FileDir));
            FileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            FileChooser.setDialogTitle(DialogTitle);
            if (!FileName.isEmpty()) {
                FileChooser.setSelectedFile(new File(FileName));
            }
            // The approve button is labelled Save. Only the chosen path is recorded; no file is
            // written here.
            int returnVal = FileChooser.showDialog(FileChooserFrame,"Save");
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                        FileName=FileChooser.getSelectedFile().getAbsolutePath();
                        // The extension is adjusted only when a type list was given. With a null
                        // first type the path is stored exactly as picked.
                        if (filetypes[0]!=null) {
                            // With no dot in the file's own name (after the last separator), or a
                            // dot only at its index 0, the first type is appended:
                            // "run1" with {"txt"} becomes "run1.txt". An extension that matches
                            // any listed type, ignoring case, is kept. Any other extension is
                            // replaced by the first type: "run1.dat" with {"txt","gud"} becomes
                            // "run1.txt". A dot in a folder name does not count.
                            int idot=FileName.lastIndexOf(".");
                            if (idot <= FileName.lastIndexOf(pathSeparator)+1) {
                                 FileName=FileName+"."+filetypes[0];
                            } else {
                                String filetype=FileName.substring(idot+1);
                                Boolean test=false;
                                int i=0;
                                // Stops at the first listed type that matches; only the flag is
                                // used afterwards.
                                while (i<filetypes.length && !test) {
                                   System.out.println(filetype+" "+filetypes[i]);
                                    test=filetype.equalsIgnoreCase(filetypes[i]);
                                   if(!test) {i++;}
                                }
                                if (!test) {FileName=FileName.substring(0,idot+1)+filetypes[0];}
                            }
                                    
                        }
                        // setVar takes the value first and the key second. Only the file key is
                        // updated; the directory key keeps its old value.
                        vs.setVar(FileName,FileVarName);

               
            }
            FileChooser.setAcceptAllFileFilterUsed(true);
            FileChooser.removeChoosableFileFilter(myfilter);
    }
    
    /**
     * Uses a null-only type array in the same way as doSaveAs, so all files are shown.
     */
    public void openFile(VariableStore vs, String DirVarName, String FileVarName,  String DialogTitle) {
        String[] filetypes={null};
        openFile(vs, DirVarName,  FileVarName,  DialogTitle, filetypes);
    }
            
     
     public void openFile(VariableStore vs, String DirVarName, String FileVarName,  String DialogTitle, String[] filetypes) {
           String FileDir = vs.getVar(DirVarName);
            String FileName=vs.getVar(FileVarName);
    
            if (FileName.isEmpty()) {
                FileName=FileDir+pathSeparator+" ";
            }
         
            GudrunFileFilter2 myfilter = new GudrunFileFilter2(filetypes);
            
            if (filetypes[0]!=null) {
                FileChooser.setAcceptAllFileFilterUsed(false);
                FileChooser.setFileFilter(myfilter);   
            } else {
                FileChooser.setAcceptAllFileFilterUsed(true);
            }
            
            FileChooser.setCurrentDirectory(new File(FileDir));
            FileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            FileChooser.setDialogTitle(DialogTitle);
            
            if (!FileName.isEmpty()) {
                FileChooser.setSelectedFile(new File(FileName));
            }
            // The approve button is labelled Open; nothing is read from the file here.
            int returnVal = FileChooser.showDialog(FileChooserFrame,"Open");
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                   // Stores the absolute file path under the file key and the dialog's last
                   // directory under the directory key, so the next call opens where this one
                   // ended.
                   vs.setVar(FileChooser.getSelectedFile().getAbsolutePath(), FileVarName);
                   vs.setVar(FileChooser.getCurrentDirectory().getAbsolutePath(), DirVarName);
            }
            FileChooser.setAcceptAllFileFilterUsed(true);
            FileChooser.removeChoosableFileFilter(myfilter);
    }
    
     public void addFiles(JList FilenamesList, VariableStore  vs, String DialogTitle, String[] filetypes,String DirVarName) {
                // The current names are copied into a new model first, so a cancelled dialog
                // leaves the JList's model untouched.
                DefaultListModel newnames = new DefaultListModel();
                ListModel filenames = FilenamesList.getModel();
                for (int i=0; i<filenames.getSize(); i++) { newnames.addElement(filenames.getElementAt(i).toString());
                }
                // Starts in the directory stored under DirVarName. The type filter is applied
                // whatever filetypes holds.
                FileChooser.setCurrentDirectory(new File(vs.getVar(DirVarName)));
                GudrunFileFilter2 myfilter = new GudrunFileFilter2(filetypes);
                FileChooser.setAcceptAllFileFilterUsed(false);
                FileChooser.setFileFilter(myfilter);          
                FileChooser.setSelectedFile(new File(""));
                FileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                FileChooser.setDialogTitle(DialogTitle);
                // Multi-selection is still on after this method returns.
                FileChooser.setMultiSelectionEnabled(true);
                int returnVal = FileChooser.showDialog(FileChooserFrame,"Select");
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                           // Adds each picked file's bare name, without its directory, unless the
                           // list already holds that exact string, so the same name from two
                           // folders appears only once. Example: a list holding {a.raw} plus picks
                           // a.raw and b.raw gives {a.raw, b.raw}.
                           if (FileChooser.getSelectedFiles().length>0){
                                File[] filenameslist = FileChooser.getSelectedFiles();
                                for (int i=0;i<FileChooser.getSelectedFiles().length;i++) {
                                 if (!newnames.contains(filenameslist[i].getName()) ){
                                    newnames.addElement(filenameslist[i].getName());
                                }
                                }
                                FilenamesList.setModel(newnames);

                                // The chooser's final directory is saved only when at least one
                                // file was approved.
                                vs.setVar(FileChooser.getCurrentDirectory().getAbsolutePath(), DirVarName);
                           }
                }
        }
        
    
    /**
     * Platform file separator. It builds the placeholder name for an empty file field, and in
     * doSaveAs it marks where the file's own name begins.
     */
    private String pathSeparator=System.getProperty("file.separator");           
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JFileChooser FileChooser;
    private javax.swing.JInternalFrame FileChooserFrame;
    // End of variables declaration//GEN-END:variables

}
