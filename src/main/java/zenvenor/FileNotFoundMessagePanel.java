/*
 * A one-row message panel that shows a file name next to the name of the tab it belongs to. The
 * two-argument constructor fills both text fields once they are built; the no-argument one leaves
 * them empty. Both fields are public, so callers can also set or read them directly.
 */
package zenvenor;

/**
 * FileNotFoundMessagePanel.java
 *
 * Message saying a file is not found
 */
public class FileNotFoundMessagePanel extends javax.swing.JPanel {

    /** Creates new form FileNotFoundMessagePanel */
    public FileNotFoundMessagePanel() {
        initComponents();
    }

    /**
     * The texts are set after initComponents because the fields are null until it has run.
     */
    public FileNotFoundMessagePanel(String filename, String tabname) {
        initComponents();
        Filename.setText(filename);
        TabName.setText(tabname);
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        Filename = new javax.swing.JTextField();
        TabTextLabel = new javax.swing.JLabel();
        TabName = new javax.swing.JTextField();

        setAutoscrolls(true);

        TabTextLabel.setText("in tab ");
        // The label asks for 69 by 27 pixels, and the vertical layout uses that preferred height.
        TabTextLabel.setPreferredSize(new java.awt.Dimension(69, 27));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally this gives a name field 362 wide, a fixed gap of 24, the label, a
        // stretchable gap, then a tab field 209 wide, so extra width goes into the gap before the
        // tab field.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(Filename, javax.swing.GroupLayout.PREFERRED_SIZE, 362, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(24, 24, 24)
                .addComponent(TabTextLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(TabName, javax.swing.GroupLayout.PREFERRED_SIZE, 209, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        // Vertically all three components share one baseline-aligned row with no container gaps
        // above or below.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(TabTextLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(Filename, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(TabName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    public javax.swing.JTextField Filename;
    /**
     * JTextField is editable by default, and nothing here changes that.
     */
    public javax.swing.JTextField TabName;
    private javax.swing.JLabel TabTextLabel;
    // End of variables declaration//GEN-END:variables

}
