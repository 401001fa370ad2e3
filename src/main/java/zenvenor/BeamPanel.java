package zenvenor;

import java.util.Iterator;

/**
 * BeamPanel.java
 *
 * The BEAM tab: the sample geometry, CYLINDRICAL or FLAT. The SAMPLE, CONTAINER and NORMALISATION
 * tabs read it through the store's SampleGeom, to show their dimension fields and to know how
 * many dimension values to read.
 */
public class BeamPanel extends javax.swing.JPanel {

    private static final String CYLINDRICAL = "CYLINDRICAL";
    private static final String FLAT = "FLAT";

    private VariableStore vs;

    /** Creates new form BeamPanel with variablestore */
    public BeamPanel(VariableStore vs) {
        this.vs = vs;
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        SampleGeometryPanel = new javax.swing.JPanel();
        SampleGeometryLabel = new javax.swing.JLabel();
        SampleGeometryGroup = new javax.swing.ButtonGroup();
        Cylindrical = new javax.swing.JRadioButton();
        Flat = new javax.swing.JRadioButton();

        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));

        SampleGeometryPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        SampleGeometryLabel.setText("Sample geometry");
        SampleGeometryPanel.add(SampleGeometryLabel);
        Cylindrical.setText("Cylindrical");
        Flat.setText("Flat");
        SampleGeometryGroup.add(Cylindrical);
        SampleGeometryGroup.add(Flat);
        Cylindrical.setSelected(true);
        // Every change of the choice goes into the store at once.
        java.awt.event.ItemListener geometryListener = new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                vs.setVar(getSampleGeometry(), "SampleGeom");
            }
        };
        Cylindrical.addItemListener(geometryListener);
        Flat.addItemListener(geometryListener);
        SampleGeometryPanel.add(Cylindrical);
        SampleGeometryPanel.add(Flat);
        add(SampleGeometryPanel);
    }

    public String getSampleGeometry() {
        return Flat.isSelected() ? FLAT : CYLINDRICAL;
    }

    /**
     * FLAT, in any case, selects flat; any other value selects cylindrical. The store gets the
     * geometry selected.
     */
    public void setSampleGeometry(String SampleGeom) {
        if (FLAT.equalsIgnoreCase(SampleGeom)) {
            Flat.setSelected(true);
        } else {
            Cylindrical.setSelected(true);
        }
        vs.setVar(getSampleGeometry(), "SampleGeom");
    }

    /** Writes the sample geometry on one line. */
    public String getPanelContents(String spc2, String spc10, String pathSeparator) {
        return getSampleGeometry() + spc10 + "Sample geometry: CYLINDRICAL or FLAT" + "\n";
    }

    /** Reads the sample geometry back and puts it into the store. */
    public void setPanelContents(String pathSeparator, getSectionVariables SectionVariables) {
        Iterator it = SectionVariables.values().iterator();
        setSampleGeometry(it.next().toString());
    }

    public void checkFilenamesExist(CheckFilenameExists cfe) {
        // BEAM names no file, so there is nothing to check.
    }

    // Variables declaration
    private javax.swing.JRadioButton Cylindrical;
    private javax.swing.JRadioButton Flat;
    private javax.swing.ButtonGroup SampleGeometryGroup;
    private javax.swing.JLabel SampleGeometryLabel;
    private javax.swing.JPanel SampleGeometryPanel;
    // End of variables declaration
}
