package zenvenor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * ContainerPanel.java
 *
 * A CONTAINER tab: the data files measured with the empty container, and the container's own
 * composition, dimensions, density, Placzek temperature and cross sections.
 */
public class ContainerPanel extends javax.swing.JPanel {

    private VariableStore vs;

    /** Creates new form ContainerPanel with variablestore */
    public ContainerPanel(VariableStore vs) {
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
        ParPanel.CompositionLabel.setText("Container atomic composition");
        ParPanel.PlaczekTempLabel.setText("Temperature for container Placzek correction");
    }

    /**
     * Writes the data file list, then the composition, dimensions, density, Placzek temperature
     * and cross sections.
     */
    public String getPanelContents(String spc2, String spc10,
            String pathSeparator, String TabTitle, ArrayList<String> ErrorReporter) {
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
     * Copies this panel by writing its contents as text and parsing them back into a new panel
     * that shares the same VariableStore. Any problems found while writing go into ErrorReporter.
     * Tab name and data file label are then set from this panel's name.
     */
    public ContainerPanel getaClone(String spc2, String spc10, String pathSeparator, ArrayList<String> ErrorReporter) {
        ContainerPanel Clone = new ContainerPanel(vs);
        String TabTitle = this.getName();
        String str = getPanelContents(spc2, spc10, pathSeparator, TabTitle, ErrorReporter);
        getSectionVariables SectionVariables = new getSectionVariables(spc2, spc10, str);
        Clone.setPanelContents(pathSeparator, SectionVariables);
        Clone.DataFiles.DataFilesLabel.setText(TabTitle + " data files");
        Clone.setName(TabTitle);
        return Clone;
    }

    /**
     * Passes this tab's name so any missing-file reports identify which tab they came from.
     */
    public void checkFilenamesExist(CheckFilenameExists cfe) {
        String TabTitle = this.getName();
        DataFiles.checkFilenamesExist(cfe, TabTitle);
        ParPanel.checkFilenamesExist(cfe, TabTitle);
    }

    // Variables declaration
    public zenvenor.DataFileChooserPanel DataFiles;
    public zenvenor.ParameterPanel ParPanel;
    // End of variables declaration
}
