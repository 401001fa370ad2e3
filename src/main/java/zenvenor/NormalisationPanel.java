package zenvenor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * NormalisationPanel.java
 *
 * The NORMALISATION tab: the data files of the normalisation measurement, and the composition,
 * dimensions, density, Placzek temperature and cross sections of the normalisation sample.
 */
public class NormalisationPanel extends javax.swing.JPanel {

    /** The tab's fixed name, used in error and missing-file reports. */
    private static final String TabName = "NORMALISATION";

    private VariableStore vs;

    /** Creates new form NormalisationPanel with variablestore */
    public NormalisationPanel(VariableStore vs) {
        this.vs = vs;
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        DataFiles = new zenvenor.DataFileChooserPanel(vs);
        ParPanel = new zenvenor.ParameterPanel(vs);

        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));
        DataFiles.setLabelText(TabName + " data files");
        DataFiles.setAlignmentX(LEFT_ALIGNMENT);
        add(DataFiles);
        ParPanel.setAlignmentX(LEFT_ALIGNMENT);
        add(ParPanel);
    }

    /**
     * Runs every time the panel is shown, so a geometry chosen on BEAM since is applied before
     * the user sees this tab.
     */
    private void formComponentShown(java.awt.event.ComponentEvent evt) {
        ParPanel.setGeometry(vs.getVar("SampleGeom"));
        ParPanel.CompositionLabel.setText("Normalisation atomic composition");
        ParPanel.PlaczekTempLabel.setText("Temperature for normalisation Placzek correction");
    }

    /**
     * Writes the data file list, then the composition, dimensions, density, Placzek temperature
     * and cross sections. With no data files an error naming the tab goes into ErrorReporter; the
     * text is still produced.
     */
    public String getPanelContents(String spc2, String spc10,
            String pathSeparator, String TabTitle, ArrayList<String> ErrorReporter) {
        if (DataFiles.getNoOfFiles() <= 0) {
            ErrorReporter.add("No data files found for tab: " + TabTitle);
        }
        String GINstring = DataFiles.getPanelContents(spc2, spc10, pathSeparator);
        GINstring = GINstring + ParPanel.getPanelContents(spc2, spc10, pathSeparator, " ", TabTitle, ErrorReporter);
        return GINstring;
    }

    /** Reads the values back in the order getPanelContents wrote them. */
    public void setPanelContents(String pathSeparator, getSectionVariables SectionVariables) {
        Iterator it = SectionVariables.values().iterator();
        DataFiles.setPanelContents(it);
        ParPanel.setPanelContents(it);
    }

    /**
     * Writes one line per listed file (see DataFileChooserPanel.getPurgeDetInfo).
     */
    public String getPurgeDetInfo(String spc2, String spc10, String pathSeparator) {
        return DataFiles.getPurgeDetInfo(spc2, spc10, pathSeparator);
    }

    /**
     * Reports missing files under the tab name NORMALISATION.
     */
    public void checkFilenamesExist(CheckFilenameExists cfe) {
        DataFiles.checkFilenamesExist(cfe, TabName);
        ParPanel.checkFilenamesExist(cfe, TabName);
    }

    // Variables declaration
    public zenvenor.DataFileChooserPanel DataFiles;
    public zenvenor.ParameterPanel ParPanel;
    // End of variables declaration
}
