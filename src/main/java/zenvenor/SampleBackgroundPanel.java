package zenvenor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * SampleBackgroundPanel.java
 *
 * A SAMPLE BACKGROUND tab: the list of data files measured without a sample.
 */
public class SampleBackgroundPanel extends javax.swing.JPanel {

    private VariableStore vs;

    /** Creates new form SampleBackgroundPanel with variablestore */
    public SampleBackgroundPanel(VariableStore vs) {
        this.vs = vs;
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        DataFiles = new zenvenor.DataFileChooserPanel(vs);

        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));
        add(DataFiles);
    }

    /** Writes the data file list: the count and period number, then one line per file. */
    public String getPanelContents(String spc2, String spc10,
            String pathSeparator, String TabTitle, ArrayList<String> ErrorReporter) {
        return DataFiles.getPanelContents(spc2, spc10, pathSeparator);
    }

    /** Reads the data file list back in the order getPanelContents wrote it. */
    public void setPanelContents(String pathSeparator, getSectionVariables SectionVariables) {
        Iterator it = SectionVariables.values().iterator();
        DataFiles.setPanelContents(it);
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
    public SampleBackgroundPanel getaClone(String spc2, String spc10, String pathSeparator, ArrayList<String> ErrorReporter) {
        SampleBackgroundPanel Clone = new SampleBackgroundPanel(vs);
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
    }

    // Variables declaration
    public zenvenor.DataFileChooserPanel DataFiles;
    // End of variables declaration
}
