package zenvenor;

/**
 * ValuesTablePanel.java
 *
 * A caption and a "Specify..." button that opens a modal dialog holding a two-column table of
 * numbers. Used by DCSCleanUpPanel for the resonance wavelength ranges and the exponential terms.
 */
public class ValuesTablePanel extends javax.swing.JPanel {

    /**
     * Creates new form ValuesTablePanel; caption labels the button and titles the dialog, the
     * column names head the table's two Float columns.
     */
    public ValuesTablePanel(String caption, String firstColumn, String secondColumn) {
        initComponents(caption, firstColumn, secondColumn);
    }

    /** This method is called from within the constructor to initialize the form. */
    private void initComponents(String caption, String firstColumn, String secondColumn) {

        CaptionLabel = new javax.swing.JLabel();
        Specify = new javax.swing.JButton();
        ValuesDialog = new javax.swing.JDialog();
        ValuesScroll = new javax.swing.JScrollPane();
        ValuesTable = new javax.swing.JTable();
        Finished = new javax.swing.JButton();

        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        CaptionLabel.setText(caption);
        add(CaptionLabel);
        Specify.setText("Specify...");
        Specify.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setTableVisible(true);
            }
        });
        add(Specify);

        ValuesDialog.setTitle(caption);
        // Being modal, showing this dialog blocks the caller until it is hidden again.
        ValuesDialog.setModal(true);
        // Closing the window goes through setTableVisible too, so a typed value is kept.
        ValuesDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        ValuesDialog.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                setTableVisible(false);
            }
        });

        ValuesTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[10][2],
                new String[]{
                    firstColumn, secondColumn
                }
        ) {
            // Declaring the columns as Float makes the JTable use numeric editors, so each cell
            // holds a Float or null.
            Class[] types = new Class[]{
                java.lang.Float.class, java.lang.Float.class
            };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }
        });
        ValuesTable.setCellSelectionEnabled(true);
        ValuesScroll.setPreferredSize(new java.awt.Dimension(400, 200));
        ValuesScroll.setViewportView(ValuesTable);
        ValuesDialog.getContentPane().add(ValuesScroll, java.awt.BorderLayout.CENTER);

        Finished.setText("Press when finished");
        Finished.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setTableVisible(false);
            }
        });
        ValuesDialog.getContentPane().add(Finished, java.awt.BorderLayout.NORTH);
        ValuesDialog.pack();
    }

    /**
     * Shows the modal dialog (the call returns once it is hidden) or hides it. Any cell still
     * being edited is committed first, so the last typed value is kept.
     */
    public void setTableVisible(boolean visible) {
        if (visible) {
            ValuesDialog.setLocationRelativeTo(this);
        } else if (ValuesTable.isEditing()) {
            ValuesTable.getCellEditor().stopCellEditing();
        }
        ValuesDialog.setVisible(visible);
    }

    // Variables declaration
    private javax.swing.JLabel CaptionLabel;
    private javax.swing.JButton Finished;
    private javax.swing.JButton Specify;
    private javax.swing.JDialog ValuesDialog;
    private javax.swing.JScrollPane ValuesScroll;
    public javax.swing.JTable ValuesTable;
    // End of variables declaration
}
