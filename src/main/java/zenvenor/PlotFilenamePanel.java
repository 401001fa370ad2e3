package zenvenor;

/**
 * PlotFilenamePanel.java
 *
 * One row of the plot form: a file to plot with its group, y-offset, title, line or point style,
 * type and colour, and a tick to mark it for removal.
 *
 */
public class PlotFilenamePanel extends javax.swing.JPanel {
     /**
      * Read by the Browse button for the start directory (InputFileDir).
      */
     private VariableStore vs;
     /**
      * The types the Browse chooser filters on. A single null entry means all files.
      */
     private String[] filetypes;

     /** Creates new form PlotFilenamePanel */
     public PlotFilenamePanel(VariableStore vs, String[] filetypes) {
        this.vs=vs;
        this.filetypes=filetypes;
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        LineOrPointGroup = new javax.swing.ButtonGroup();
        PlotFilename = new javax.swing.JTextField();
        Browse = new javax.swing.JButton();
        GroupNo = new javax.swing.JTextField();
        YdelLabel = new javax.swing.JLabel();
        Ydel = new javax.swing.JTextField();
        LineButton = new javax.swing.JRadioButton();
        PointButton = new javax.swing.JRadioButton();
        TypeLabel = new javax.swing.JLabel();
        LineOrPointType = new javax.swing.JTextField();
        ColourLabel = new javax.swing.JLabel();
        LineColour = new javax.swing.JTextField();
        LineTitle = new javax.swing.JTextField();
        RemoveFile = new javax.swing.JCheckBox();

        Browse.setText("Browse");
        Browse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                BrowseActionPerformed(evt);
            }
        });

        GroupNo.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        GroupNo.setText("1");

        // The first row is relabelled "Y-offset" by the form; later rows add to the running offset.
        YdelLabel.setText("Y-spacing");

        Ydel.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        Ydel.setText("0");
        Ydel.setToolTipText("* to use the default y-spacing");

        LineOrPointGroup.add(LineButton);
        LineButton.setSelected(true);
        LineButton.setText("Line");

        LineOrPointGroup.add(PointButton);
        PointButton.setText("Points");

        TypeLabel.setText("Type");

        LineOrPointType.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        LineOrPointType.setText("1");

        ColourLabel.setText("Colour");

        LineColour.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        LineColour.setText("1");

        LineTitle.setText("*");
        LineTitle.setToolTipText("* to use the file name");

        RemoveFile.setText("Remove?");
        RemoveFile.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createSequentialGroup()
                .addComponent(PlotFilename, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(Browse)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(GroupNo, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(YdelLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(Ydel, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(LineButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(PointButton)
                .addGap(18, 18, 18)
                .addComponent(TypeLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(LineOrPointType, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(ColourLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(LineColour, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(LineTitle, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(RemoveFile)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(PlotFilename, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(Browse)
                .addComponent(GroupNo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(YdelLabel)
                .addComponent(Ydel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(LineButton)
                .addComponent(PointButton)
                .addComponent(TypeLabel)
                .addComponent(LineOrPointType, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(ColourLabel)
                .addComponent(LineColour, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(LineTitle, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(RemoveFile)
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens the chooser in InputFileDir, filtered on the row's current file types. A file inside
     * that folder is stored by its bare name, any other by its full path.
     */
    private void BrowseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_BrowseActionPerformed
            FileChooserPanel fcp=new FileChooserPanel();
            fcp.BrowseFilename(PlotFilename, "Choose plot file", filetypes, vs.getVar("InputFileDir"));
    }//GEN-LAST:event_BrowseActionPerformed

    /**
     * The types the Browse button filters on from now on. A single null entry means all files.
     */
    public void setFileTypes(String[] filetypes) {
            this.filetypes=filetypes;
    }

    /**
     * The row as one line, fields joined by two spaces: filename, group, y-offset, title, line
     * (true) or points (false), line or point type, colour, remove flag. Example for a new row on
     * a.dat: "a.dat  1  0  *  true  1  1  false".
     */
    public String getContents() {
            String spc2="  ";
            return PlotFilename.getText() +spc2 +GroupNo.getText() +spc2 +Ydel.getText() +spc2 +LineTitle.getText()
                    +spc2 +LineButton.isSelected() +spc2 +LineOrPointType.getText() +spc2 +LineColour.getText()
                    +spc2 +RemoveFile.isSelected() +"\n";
    }

    /**
     * Reads a line written by getContents back into the fields. Missing trailing fields keep
     * their current values.
     */
    public void setContents(String line) {
            String[] parts = line.split("  |\r\n|\r|\n");
            if (parts.length > 0) PlotFilename.setText(parts[0]);
            if (parts.length > 1) GroupNo.setText(parts[1]);
            if (parts.length > 2) Ydel.setText(parts[2]);
            if (parts.length > 3) LineTitle.setText(parts[3]);
            if (parts.length > 4) {
                if (Boolean.valueOf(parts[4])) {
                    LineButton.setSelected(true);
                } else {
                    PointButton.setSelected(true);
                }
            }
            if (parts.length > 5) LineOrPointType.setText(parts[5]);
            if (parts.length > 6) LineColour.setText(parts[6]);
            if (parts.length > 7) RemoveFile.setSelected(Boolean.valueOf(parts[7]));
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton Browse;
    private javax.swing.JLabel ColourLabel;
    public javax.swing.JTextField GroupNo;
    public javax.swing.JRadioButton LineButton;
    public javax.swing.JTextField LineColour;
    private javax.swing.ButtonGroup LineOrPointGroup;
    public javax.swing.JTextField LineOrPointType;
    public javax.swing.JTextField LineTitle;
    public javax.swing.JTextField PlotFilename;
    private javax.swing.JRadioButton PointButton;
    public javax.swing.JCheckBox RemoveFile;
    private javax.swing.JLabel TypeLabel;
    public javax.swing.JTextField Ydel;
    public javax.swing.JLabel YdelLabel;
    // End of variables declaration//GEN-END:variables
}
