package zenvenor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * InstrumentPanel.java
 *
 * The INSTRUMENT tab: the input folder, the data folder and data file type, the Q-binning choice
 * and the group calibration table that the two external programs leave in the input folder.
 */
public class InstrumentPanel extends javax.swing.JPanel {

    /**
     * Name of the group calibration table file that the data-reduction program and the purge
     * program write in the input folder. getGroupCalibrationTable reads it from there.
     */
    public static final String GroupCalibrationTableFile = "group_calibration.dat";

    /** Q-binning values written by getPanelContents and read back by setPanelContents. */
    private static final String LINEAR = "LINEAR";
    private static final String LOGARITHMIC = "LOGARITHMIC";
    private static final String NOTQ = "NOTQ";

    private VariableStore vs;

    /** Creates new form InstrumentPanel with variablestore */
    public InstrumentPanel(VariableStore vs) {
        this.vs = vs;
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        InputFileDirPanel = new javax.swing.JPanel();
        InputFileDirLabel = new javax.swing.JLabel();
        InputFileDir = new javax.swing.JTextField();
        DataFileDirPanel = new javax.swing.JPanel();
        DataFileDirLabel = new javax.swing.JLabel();
        DataFileDir = new javax.swing.JTextField();
        BrowseDataFileDir = new javax.swing.JButton();
        DataFileTypePanel = new javax.swing.JPanel();
        DataFileTypeLabel = new javax.swing.JLabel();
        DataFileType = new javax.swing.JTextField();
        QBinningPanel = new javax.swing.JPanel();
        QBinningLabel = new javax.swing.JLabel();
        QBinningGroup = new javax.swing.ButtonGroup();
        LinearQBins = new javax.swing.JRadioButton();
        LogQBins = new javax.swing.JRadioButton();
        NotQBins = new javax.swing.JRadioButton();
        GroupCalibrationLabel = new javax.swing.JLabel();
        GroupCalibrationScrollPane = new javax.swing.JScrollPane();
        GroupCalibrationTable = new javax.swing.JTable();

        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));

        // The input folder is where the input file, Gudrun_dcs.dat, purge_det.dat and the group
        // calibration table live, and where the two programs run. It starts as the working folder.
        InputFileDirPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        InputFileDirLabel.setText("Input file folder");
        InputFileDirPanel.add(InputFileDirLabel);
        InputFileDir.setColumns(40);
        InputFileDir.setText(System.getProperty("user.dir"));
        InputFileDirPanel.add(InputFileDir);
        add(InputFileDirPanel);

        // The data file list's Add opens its chooser in the store's DataFileDir, so every edit of
        // this field and the type goes into the store at once.
        javax.swing.event.DocumentListener storeListener = new javax.swing.event.DocumentListener() {
            public void insertUpdate(javax.swing.event.DocumentEvent evt) {
                putSettingsInStore();
            }

            public void removeUpdate(javax.swing.event.DocumentEvent evt) {
                putSettingsInStore();
            }

            public void changedUpdate(javax.swing.event.DocumentEvent evt) {
                putSettingsInStore();
            }
        };
        DataFileDirPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        DataFileDirLabel.setText("Data file folder");
        DataFileDirPanel.add(DataFileDirLabel);
        DataFileDir.setColumns(40);
        DataFileDir.setText(System.getProperty("user.dir"));
        DataFileDir.getDocument().addDocumentListener(storeListener);
        DataFileDirPanel.add(DataFileDir);
        BrowseDataFileDir.setText("Browse");
        BrowseDataFileDir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                BrowseDataFileDirActionPerformed(evt);
            }
        });
        DataFileDirPanel.add(BrowseDataFileDir);
        add(DataFileDirPanel);

        // The type is the extension the data file list's chooser filters on, e.g. raw.
        DataFileTypePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        DataFileTypeLabel.setText("Data file type");
        DataFileTypePanel.add(DataFileTypeLabel);
        DataFileType.setColumns(8);
        DataFileType.setText("raw");
        DataFileType.getDocument().addDocumentListener(storeListener);
        DataFileTypePanel.add(DataFileType);
        add(DataFileTypePanel);

        // The SAMPLE tabs read the choice through the store's LogQbins and NotQbins.
        QBinningPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        QBinningLabel.setText("Q binning");
        QBinningPanel.add(QBinningLabel);
        LinearQBins.setText("Linear");
        LogQBins.setText("Logarithmic");
        NotQBins.setText("Not Q");
        QBinningGroup.add(LinearQBins);
        QBinningGroup.add(LogQBins);
        QBinningGroup.add(NotQBins);
        LinearQBins.setSelected(true);
        java.awt.event.ItemListener binningListener = new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                putSettingsInStore();
            }
        };
        LinearQBins.addItemListener(binningListener);
        LogQBins.addItemListener(binningListener);
        NotQBins.addItemListener(binningListener);
        QBinningPanel.add(LinearQBins);
        QBinningPanel.add(LogQBins);
        QBinningPanel.add(NotQBins);
        add(QBinningPanel);

        GroupCalibrationLabel.setText("Group calibration table (" + GroupCalibrationTableFile + " in the input file folder)");
        GroupCalibrationLabel.setAlignmentX(java.awt.Component.CENTER_ALIGNMENT);
        add(GroupCalibrationLabel);
        GroupCalibrationTable.setModel(new DefaultTableModel());
        GroupCalibrationTable.setEnabled(false);
        GroupCalibrationScrollPane.setViewportView(GroupCalibrationTable);
        GroupCalibrationScrollPane.setPreferredSize(new java.awt.Dimension(700, 300));
        add(GroupCalibrationScrollPane);
    }

    private void BrowseDataFileDirActionPerformed(java.awt.event.ActionEvent evt) {
        FileChooserPanel fcp = new FileChooserPanel();
        // The chooser opens in the current data folder; the field listener stores the choice.
        fcp.BrowseFileDir(DataFileDir, "Choose data file folder", DataFileDir.getText());
    }

    /** Puts the data folder, the data file type and the Q-binning choice into the store. */
    private void putSettingsInStore() {
        vs.setVar(DataFileDir.getText(), "DataFileDir");
        vs.setVar(DataFileType.getText(), "DataFileType");
        vs.setVar(String.valueOf(LogQBins.isSelected()), "LogQbins");
        vs.setVar(String.valueOf(NotQBins.isSelected()), "NotQbins");
    }

    public String getInputFileDir() {
        return InputFileDir.getText();
    }

    public void setInputFileDir(String dir) {
        InputFileDir.setText(dir);
    }

    public String getDataFileDir() {
        return DataFileDir.getText();
    }

    public void setDataFileDir(String dir) {
        DataFileDir.setText(dir);
    }

    public String getDataFileType() {
        return DataFileType.getText();
    }

    public void setDataFileType(String type) {
        DataFileType.setText(type);
    }

    private String getQBinning() {
        if (LogQBins.isSelected()) {
            return LOGARITHMIC;
        } else if (NotQBins.isSelected()) {
            return NOTQ;
        }
        return LINEAR;
    }

    /** Any value other than LOGARITHMIC or NOTQ selects linear binning. */
    private void setQBinning(String binning) {
        if (binning.equalsIgnoreCase(LOGARITHMIC)) {
            LogQBins.setSelected(true);
        } else if (binning.equalsIgnoreCase(NOTQ)) {
            NotQBins.setSelected(true);
        } else {
            LinearQBins.setSelected(true);
        }
    }

    /**
     * Writes one line each for the input folder, the data folder, the data file type and the
     * Q-binning choice, in that order. An empty field still gives its line.
     */
    public String getPanelContents(String spc2, String spc10, String pathSeparator) {
        String GINstring = "";
        GINstring = GINstring + InputFileDir.getText() + spc10 + "Input file folder" + "\n";
        GINstring = GINstring + DataFileDir.getText() + spc10 + "Data file folder" + "\n";
        GINstring = GINstring + DataFileType.getText() + spc10 + "Data file type" + "\n";
        GINstring = GINstring + getQBinning() + spc10 + "Q binning: LINEAR, LOGARITHMIC or NOTQ" + "\n";
        return GINstring;
    }

    /**
     * Reads the values back in the order getPanelContents wrote them, into the fields and the
     * store. The input folder also goes into the store's InputFileDir.
     */
    public void setPanelContents(String pathSeparator, getSectionVariables SectionVariables) {
        Iterator it = SectionVariables.values().iterator();
        InputFileDir.setText(it.next().toString());
        vs.setVar(InputFileDir.getText(), "InputFileDir");
        DataFileDir.setText(it.next().toString());
        DataFileType.setText(it.next().toString());
        setQBinning(it.next().toString());
        putSettingsInStore();
    }

    /** The lines the purge program needs to find the data: the data folder, then the type. */
    public String getPurgeDetInfo(String spc2, String spc10, String pathSeparator) {
        String GINstring = "";
        GINstring = GINstring + DataFileDir.getText() + spc10 + "Data file folder" + "\n";
        GINstring = GINstring + DataFileType.getText() + spc10 + "Data file type" + "\n";
        return GINstring;
    }

    /** Checks that the data folder exists, beside the input file or as given. */
    public void checkFilenamesExist(CheckFilenameExists cfe) {
        DataFileDir.setText(cfe.CheckFilenameExists(DataFileDir.getText(), "INSTRUMENT", "InputFileDir"));
    }

    /**
     * Reads the group calibration table file from the input folder into the table, one row per
     * non-blank line, the values split on white space. A missing or unreadable file leaves the
     * table empty.
     */
    public void getGroupCalibrationTable() {
        List<String[]> rows = new ArrayList<String[]>();
        int ncolumns = 0;
        try {
            for (String line : Files.readAllLines(new File(getInputFileDir(), GroupCalibrationTableFile).toPath())) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                String[] values = line.trim().split("\\s+");
                rows.add(values);
                ncolumns = Math.max(ncolumns, values.length);
            }
        } catch (IOException e) {
            rows.clear();
            ncolumns = 0;
        }
        DefaultTableModel model = new DefaultTableModel(0, ncolumns);
        for (String[] values : rows) {
            model.addRow(values);
        }
        GroupCalibrationTable.setModel(model);
    }

    // Variables declaration
    public javax.swing.JButton BrowseDataFileDir;
    public javax.swing.JTextField DataFileDir;
    private javax.swing.JLabel DataFileDirLabel;
    private javax.swing.JPanel DataFileDirPanel;
    private javax.swing.JTextField DataFileType;
    private javax.swing.JLabel DataFileTypeLabel;
    private javax.swing.JPanel DataFileTypePanel;
    private javax.swing.JLabel GroupCalibrationLabel;
    private javax.swing.JScrollPane GroupCalibrationScrollPane;
    private javax.swing.JTable GroupCalibrationTable;
    private javax.swing.JTextField InputFileDir;
    private javax.swing.JLabel InputFileDirLabel;
    private javax.swing.JPanel InputFileDirPanel;
    private javax.swing.JRadioButton LinearQBins;
    private javax.swing.JRadioButton LogQBins;
    private javax.swing.JRadioButton NotQBins;
    private javax.swing.ButtonGroup QBinningGroup;
    private javax.swing.JLabel QBinningLabel;
    private javax.swing.JPanel QBinningPanel;
    // End of variables declaration
}
