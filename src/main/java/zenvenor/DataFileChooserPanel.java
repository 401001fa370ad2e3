/*
 * Lets the user build a list of data file names plus a period number, and turns them to and from
 * text lines. The Add button opens a new chooser panel that appends picked names, using the data
 * file type and directory held in the VariableStore. The Remove button rebuilds the list without
 * the selected rows. The getPanelContents methods write a count line and then name lines, and
 * setPanelContents reads the count, the period and the names back in that order.
 * checkFilenamesExist swaps each name for the string the given checker returns.
 */
package zenvenor;

import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * DataFileChooserPanel.java
 *
 * Input together with Gui Gudrun reads a list of data files
 *
 */
public class DataFileChooserPanel extends javax.swing.JPanel {
     /**
      * Store of named string settings that Add reads; only the second constructor sets it.
      */
     private VariableStore vs;
    
     /** Creates new form DataFileChooserPanel without variablestore*/
     public DataFileChooserPanel() {
        initComponents();
    }
     
     /** Creates new form DataFileChooserPanel with variablestore*/
     public DataFileChooserPanel(VariableStore vs) {
        this.vs=vs;
        initComponents();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the label, list, Add and Remove buttons and period field, each with a font one
        // point larger than its default, and lays them out in one row with GroupLayout.
        DataFilesLabel = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        FilenamesList = new javax.swing.JList<String>();
        Add = new javax.swing.JButton();
        Remove = new javax.swing.JButton();
        PeriodNoLabel = new javax.swing.JLabel();
        PeriodNo = new javax.swing.JTextField();

        // deriveFont with a float size equal to the current size plus one makes the text one point
        // larger; the same pattern repeats for the other components.
        DataFilesLabel.setFont(DataFilesLabel.getFont().deriveFont(DataFilesLabel.getFont().getSize()+1f));
        DataFilesLabel.setText("Data files");

        // The list is shown through the scroll pane, so the layout places jScrollPane1 rather than
        // the list itself.
        jScrollPane1.setViewportView(FilenamesList);

        Add.setFont(Add.getFont().deriveFont(Add.getFont().getSize()+1f));
        Add.setText("Add");
        Add.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AddActionPerformed(evt);
            }
        });

        Remove.setFont(Remove.getFont().deriveFont(Remove.getFont().getSize()+1f));
        Remove.setText("Remove");
        Remove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RemoveActionPerformed(evt);
            }
        });

        PeriodNoLabel.setFont(PeriodNoLabel.getFont().deriveFont(PeriodNoLabel.getFont().getSize()+1f));
        PeriodNoLabel.setText("Period no.");

        PeriodNo.setFont(PeriodNo.getFont().deriveFont(PeriodNo.getFont().getSize()+1f));
        PeriodNo.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        // The period field starts at 1, so a panel that is never loaded writes period 1.
        PeriodNo.setText("1");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally this gives the label, the list pane fixed at 332 wide, the two buttons
        // stacked at equal width, the period label and a period field fixed at 30 wide.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(DataFilesLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 332, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(Remove, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(Add, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(PeriodNoLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(PeriodNo, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // Vertically the list pane is fixed at 142 high, and Add is 65 high while Remove takes the
        // rest of the column, preferring 71.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(DataFilesLabel)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(PeriodNoLabel)
                        .addComponent(PeriodNo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(Add, javax.swing.GroupLayout.PREFERRED_SIZE, 65, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(Remove, javax.swing.GroupLayout.DEFAULT_SIZE, 71, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 142, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Each click builds a fresh FileChooserPanel. It copies the current names, shows a
     * multi-select dialog in the directory stored under DataFileDir, and replaces the list model
     * only when files are approved.
     */
    private void AddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_AddActionPerformed
           
            // Add a file or files to the list
            // The data file type held in the store becomes the only extension in the chooser's
            // filter.
            String DataFileType=vs.getVar("DataFileType");
            String[] filetypes={DataFileType};
            FileChooserPanel fcp=new FileChooserPanel();
            // addFiles also stores the dialog's last directory back under DataFileDir, so the next
            // Add opens there.
            fcp.addFiles(FilenamesList, vs, "Choose data files", filetypes, "DataFileDir");
            
    }//GEN-LAST:event_AddActionPerformed

    private void RemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_RemoveActionPerformed
            
            // Remove the selected items
            
            DefaultListModel newnames = new DefaultListModel();
            ListModel filenames = FilenamesList.getModel();
            
            // getSelectedIndices returns indices in ascending order, and the single pass below
            // depends on that order.
            int[] iselected =  FilenamesList.getSelectedIndices();
            int irefmax=iselected.length-1;
            
            // With nothing selected the list is left unchanged.
            if (irefmax<0) return;
            int iref=0;
            // Visits every row once and keeps each row whose index differs from the current
            // selected index, moving iref on at each match. Example: five rows with {1,3} selected
            // keep rows 0, 2 and 4. Once iref reaches the last selected index it stays there, and
            // later rows all have larger indices, so they are kept.
            for (int i=0; i<filenames.getSize(); i++) {
                if (iselected[iref]!=i) {
                    newnames.addElement(filenames.getElementAt(i).toString());
                }else {
                            if (iref<irefmax){
                                  iref=iref+1;
                            }
                        }
            }
            
            
            // The JList gets a new model instead of the old one being edited, and setModel also
            // clears the selection.
            FilenamesList.setModel(newnames);
                                  
    }//GEN-LAST:event_RemoveActionPerformed
      
    /**
     * getPanelContents writes this label text after each file name, so changing it also changes
     * the tag on every file line.
     */
    public void setLabelText(String LabelText) {
                DataFilesLabel.setText(LabelText);
    }
    
    /**
     * Writes a header line, then one line per file. The header holds the file count, spc2, the
     * period number, spc10 and the description. Each file line holds the name, spc10 and the label
     * text. Example: two files with period "1" give "2", spc2, "1", spc10 and the description,
     * followed by two name lines.
     */
    public String getPanelContents(String spc2, String spc10, String pathSeparator){
        String GINstring = "";
        ListModel filenames = FilenamesList.getModel();
        int nfiles = filenames.getSize();
        GINstring=GINstring+nfiles+spc2+PeriodNo.getText()+spc10+"Number of  files and period number"+"\n";
        for (int i=0; i<nfiles; i++) {
            GINstring=GINstring +filenames.getElementAt(i).toString()+spc10+DataFilesLabel.getText()+"\n";          
        }
        return GINstring;
    }
    
    /**
     * Writes the same layout for the single file at index iget: a count of 1 and that file's line,
     * or a count of 0 and no file line when iget is negative or past the end. Example: with three
     * files, iget 2 gives count "1" and the third name, while iget 3 gives count "0".
     */
    public String getPanelContents(String spc2, String spc10, String pathSeparator, int iget){
        String GINstring = "";
        ListModel filenames = FilenamesList.getModel();
        if (iget > -1 && iget<filenames.getSize()) {
            GINstring=GINstring+"1"+spc2+PeriodNo.getText()+spc10+"Number of  files and period number"+"\n";
            GINstring=GINstring +filenames.getElementAt(iget).toString()+spc10+DataFilesLabel.getText()+"\n";            
        } else {
            GINstring=GINstring+"0"+spc2+PeriodNo.getText()+spc10+"Number of  files and period number"+"\n";
        }
        return GINstring;
    }
    
    /**
     * Reads what getPanelContents wrote from the section's values.
     */
    public void setPanelContents(Iterator it) {
        // Reads the count first, then the period, then exactly that many names. Integer.valueOf
        // throws NumberFormatException on a non-numeric count, and next throws
        // NoSuchElementException if too few values remain.
        int nfiles = Integer.valueOf(it.next().toString());
        PeriodNo.setText(it.next().toString());
        DefaultListModel filenames = new DefaultListModel();
        for (int i = 0; i < nfiles; i++) {
            filenames.addElement(it.next().toString());
        }
        // The loaded names replace the old list rather than being merged with it.
        FilenamesList.setModel(filenames);
    }

    /**
     * Writes one line per listed file: the filename, spc2, the shared period number and spc10. An
     * empty file list returns an empty string.
     */
    public String getPurgeDetInfo(String spc2, String spc10, String pathSeparator) {
        String GINstring = "";
        ListModel filenames = FilenamesList.getModel();
        int nfiles = filenames.getSize();
        for (int i = 0; i < nfiles; i++) {
            GINstring = GINstring + filenames.getElementAt(i).toString() + spc2
                    + PeriodNo.getText() + spc10 + "\n";
        }
        return GINstring;
    }

     /**
      * Counts the entries the list model holds right now, including any added by Add or loaded by
      * setPanelContents.
      */
     public int getNoOfFiles(){
        ListModel filenames = FilenamesList.getModel();
        return filenames.getSize();
     }
    
     /**
      * Passes each name, together with the tab name and the DataFileDir key, to the checker. The
      * string it returns takes that name's place, so the list keeps its length and order.
      */
     public void checkFilenamesExist(CheckFilenameExists cfe, String tabname) {
            ListModel filenames = FilenamesList.getModel();
            DefaultListModel newfilenames = new DefaultListModel();
            int nfiles = filenames.getSize();
            for(int i=0;i<nfiles; i++) {
               
                     newfilenames.addElement(cfe.CheckFilenameExists(filenames.getElementAt(i).toString(),tabname,"DataFileDir"));
               
             }
            FilenamesList.setModel(newfilenames);
     }
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton Add;
    /**
     * Public, so callers can set its text directly as well as through setLabelText.
     */
    public javax.swing.JLabel DataFilesLabel;
    public javax.swing.JList<String> FilenamesList;
    /**
     * The writer methods copy this text as it stands, with no numeric check.
     */
    public javax.swing.JTextField PeriodNo;
    private javax.swing.JLabel PeriodNoLabel;
    private javax.swing.JButton Remove;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
}
