/*
 * Builds the physical-description form as a vertical stack of rows and turns it into lines of text
 * and back. getPanelContents writes the composition rows, a closing "*" row, the dimensions,
 * density, Placzek temperature and cross-section source, one labelled value per line.
 * setPanelContents takes the same values, in the same order, from an iterator. Both methods read
 * SampleGeom from the VariableStore to choose between one height value and an angle plus a width,
 * so the store must hold the same geometry when writing and when reading. setGeometry switches
 * which dimension row is visible, and checkFilenamesExist touches only the cross-section file
 * name.
 */
package zenvenor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * ParameterPanel.java
 *
 * The physical description shared by the SAMPLE, CONTAINER and NORMALISATION tabs: atomic
 * composition, dimensions, density, Placzek temperature and the source of the cross sections.
 * The owning tab sets the label texts.
 */
public class ParameterPanel extends javax.swing.JPanel {

    /**
     * Its SampleGeom value decides which dimension fields are written, read back and shown.
     */
    private VariableStore vs;

    /** Creates new form ParameterPanel with variablestore */
    public ParameterPanel(VariableStore vs) {
        this.vs = vs;
        initComponents();
    }

    /** This method is called from within the constructor to initialize the form. */
    private void initComponents() {

        CompositionLabel = new javax.swing.JLabel();
        CompositionScroll = new javax.swing.JScrollPane();
        Composition = new javax.swing.JTable();
        DimPanel = new javax.swing.JPanel();
        InnerDimLabel = new javax.swing.JLabel();
        InnerDim = new javax.swing.JTextField();
        OuterDimLabel = new javax.swing.JLabel();
        OuterDim = new javax.swing.JTextField();
        CylValues = new javax.swing.JPanel();
        CylValuesHeightLabel = new javax.swing.JLabel();
        CylValuesHeight = new javax.swing.JTextField();
        FlatValues = new javax.swing.JPanel();
        FlatValuesAngleLabel = new javax.swing.JLabel();
        FlatValuesAngle = new javax.swing.JTextField();
        FlatValuesWidthLabel = new javax.swing.JLabel();
        FlatValuesWidth = new javax.swing.JTextField();
        DensityPanel = new javax.swing.JPanel();
        DensityLabel = new javax.swing.JLabel();
        Density = new javax.swing.JTextField();
        DensityGrams = new javax.swing.JRadioButton();
        DensityAtoms = new javax.swing.JRadioButton();
        DensityUnits = new javax.swing.ButtonGroup();
        PlaczekTempPanel = new javax.swing.JPanel();
        PlaczekTempLabel = new javax.swing.JLabel();
        PlaczekTemp = new javax.swing.JTextField();
        CSPanel = new javax.swing.JPanel();
        CSLabel = new javax.swing.JLabel();
        CSTABLES = new javax.swing.JRadioButton();
        CSTRANSMISSION = new javax.swing.JRadioButton();
        CSFilenameSelect = new javax.swing.JRadioButton();
        CSSource = new javax.swing.ButtonGroup();
        CSFilenameSelectPanel = new javax.swing.JPanel();
        CSFilename = new javax.swing.JTextField();

        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));

        CompositionLabel.setText("Atomic composition");
        CompositionLabel.setAlignmentX(LEFT_ALIGNMENT);
        add(CompositionLabel);

        // The model starts with ten rows of three null cells and never grows, so setPanelContents
        // can place at most ten elements.
        Composition.setModel(new javax.swing.table.DefaultTableModel(
                new Object[10][3],
                new String[]{
                    "Element symbol", "Mass number", "Abundance"
                }
        ) {
            // Declaring the column classes makes the JTable use numeric editors, so each number
            // cell holds an Integer, a Float or null.
            Class[] types = new Class[]{
                java.lang.String.class, java.lang.Integer.class, java.lang.Float.class
            };

            // Only indexes 0 to 2 exist, matching the three column names.
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }
        });
        Composition.setCellSelectionEnabled(true);
        CompositionScroll.setViewportView(Composition);
        CompositionScroll.setPreferredSize(new java.awt.Dimension(450, 120));
        CompositionScroll.setAlignmentX(LEFT_ALIGNMENT);
        add(CompositionScroll);

        DimPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        InnerDimLabel.setText("Inner dimension [cm]");
        DimPanel.add(InnerDimLabel);
        InnerDim.setColumns(6);
        // Every numeric field starts at "0.0", so an untouched form writes zeros rather than empty
        // lines.
        InnerDim.setText("0.0");
        DimPanel.add(InnerDim);
        OuterDimLabel.setText("Outer dimension [cm]");
        DimPanel.add(OuterDimLabel);
        OuterDim.setColumns(6);
        OuterDim.setText("0.0");
        DimPanel.add(OuterDim);
        DimPanel.setAlignmentX(LEFT_ALIGNMENT);
        add(DimPanel);

        // Only one of these two panels shows at a time, following the store's SampleGeom (see
        // SamplePanel.formComponentShown). Each is a row of its own, so that it shows whole
        // where the panel is held to a fixed width.
        CylValues.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        CylValuesHeightLabel.setText("Height [cm]");
        CylValues.add(CylValuesHeightLabel);
        CylValuesHeight.setColumns(6);
        CylValuesHeight.setText("0.0");
        CylValues.add(CylValuesHeight);
        CylValues.setAlignmentX(LEFT_ALIGNMENT);
        add(CylValues);

        FlatValues.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        FlatValuesAngleLabel.setText("Angle of rotation [deg]");
        FlatValues.add(FlatValuesAngleLabel);
        FlatValuesAngle.setColumns(6);
        FlatValuesAngle.setText("0.0");
        FlatValues.add(FlatValuesAngle);
        FlatValuesWidthLabel.setText("Width [cm]");
        FlatValues.add(FlatValuesWidthLabel);
        FlatValuesWidth.setColumns(6);
        FlatValuesWidth.setText("0.0");
        FlatValues.add(FlatValuesWidth);
        // The flat row starts hidden and the cylinder row visible; setGeometry changes this once
        // the owning tab applies the stored geometry.
        FlatValues.setVisible(false);
        FlatValues.setAlignmentX(LEFT_ALIGNMENT);
        add(FlatValues);

        DensityPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        DensityLabel.setText("Density");
        DensityPanel.add(DensityLabel);
        Density.setColumns(8);
        Density.setText("0.0");
        DensityPanel.add(Density);
        DensityGrams.setText("gm/cm^3");
        // The ButtonGroup keeps one unit selected at a time, and grams is the default.
        DensityGrams.setSelected(true);
        DensityUnits.add(DensityGrams);
        DensityPanel.add(DensityGrams);
        DensityAtoms.setText("atoms/Å^3");
        DensityUnits.add(DensityAtoms);
        DensityPanel.add(DensityAtoms);
        DensityPanel.setAlignmentX(LEFT_ALIGNMENT);
        add(DensityPanel);

        PlaczekTempPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        PlaczekTempLabel.setText("Temperature for Placzek correction");
        PlaczekTempPanel.add(PlaczekTempLabel);
        PlaczekTemp.setColumns(6);
        PlaczekTemp.setText("0.0");
        PlaczekTempPanel.add(PlaczekTemp);
        PlaczekTempPanel.setAlignmentX(LEFT_ALIGNMENT);
        add(PlaczekTempPanel);

        CSPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        CSLabel.setText("Total cross section source");
        CSPanel.add(CSLabel);
        CSTABLES.setText("Tables");
        // Tables is the default source, so the file name field has nothing to show at first.
        CSTABLES.setSelected(true);
        CSSource.add(CSTABLES);
        CSPanel.add(CSTABLES);
        CSTRANSMISSION.setText("Transmission");
        CSSource.add(CSTRANSMISSION);
        CSPanel.add(CSTRANSMISSION);
        CSFilenameSelect.setText("File");
        CSSource.add(CSFilenameSelect);
        // The file name shows only while its source is chosen, whether by the user or by
        // setPanelContents.
        CSFilenameSelect.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                CSFilenameSelectItemStateChanged(evt);
            }
        });
        CSPanel.add(CSFilenameSelect);
        CSFilenameSelectPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        CSFilename.setColumns(20);
        // The field and its panel are hidden separately, so both must be made visible for the name
        // to appear, as the item listener does.
        CSFilename.setVisible(false);
        CSFilenameSelectPanel.add(CSFilename);
        CSFilenameSelectPanel.setVisible(false);
        CSPanel.add(CSFilenameSelectPanel);
        CSPanel.setAlignmentX(LEFT_ALIGNMENT);
        add(CSPanel);
    }

    private void CSFilenameSelectItemStateChanged(java.awt.event.ItemEvent evt) {
        // The listener fires on deselection too, so choosing Tables or Transmission, which
        // deselects this button through the ButtonGroup, hides the name again.
        boolean selected = CSFilenameSelect.isSelected();
        CSFilenameSelectPanel.setVisible(selected);
        CSFilename.setVisible(selected);
    }

    /**
     * Writes the composition rows that have an element symbol (an empty mass or abundance is
     * written as 0), a closing "*" row, the dimensions (height for CYLINDRICAL, otherwise angle and
     * width), the density (negative for atoms), the Placzek temperature and the cross-section
     * source. The argument s is not used. A tab with no composition adds an error naming it to
     * ErrorReporter; the text is still produced.
     */
    public String getPanelContents(String spc2, String spc10, String pathSeparator, String s,
            String TabTitle, ArrayList<String> ErrorReporter) {
        // A cell still being edited would otherwise not reach the model.
        if (Composition.isEditing()) {
            // If the editor cannot convert the text for a numeric column, stopCellEditing returns
            // false and the model keeps its previous value for that cell.
            Composition.getCellEditor().stopCellEditing();
        }
        String GINstring = "";
        int nelements = 0;
        // Rows without a symbol are skipped wherever they sit, so gaps close up. For example,
        // symbols in rows 0 and 2 become two consecutive lines, and the reader places them in rows
        // 0 and 1.
        for (int i = 0; i < Composition.getRowCount(); i++) {
            Object symbol = Composition.getValueAt(i, 0);
            if (symbol == null || symbol.toString().trim().isEmpty()) {
                continue;
            }
            Object mass = Composition.getValueAt(i, 1);
            Object abundance = Composition.getValueAt(i, 2);
            // For symbol V, mass 0 and abundance 1.0 the line is "V", spc2, "0", spc2, "1.0",
            // spc10, then the label "Composition".
            GINstring = GINstring + symbol.toString().trim() + spc2
                    + (mass == null ? "0" : mass.toString()) + spc2
                    + (abundance == null ? "0" : abundance.toString())
                    + spc10 + "Composition" + "\n";
            nelements++;
        }
        // Counts only the rows actually written, so a table whose rows all lack a symbol is
        // reported as empty.
        if (nelements == 0) {
            ErrorReporter.add("No composition given for tab: " + TabTitle);
        }
        // This row is written even when no element was, because the reader stops at "*". Its two
        // zeros keep the three-value shape, so the reader can still parse a mass and an abundance.
        GINstring = GINstring + "*" + spc2 + "0" + spc2 + "0" + spc10 + "End of composition input" + "\n";
        // Dimension text is written as typed, after trimming; nothing here checks that it is a
        // number.
        GINstring = GINstring + InnerDim.getText().trim() + spc10 + "Inner dimension" + "\n";
        GINstring = GINstring + OuterDim.getText().trim() + spc10 + "Outer dimension" + "\n";
        // Must match the test in setPanelContents, which decides how many values to read.
        if (vs.getVar("SampleGeom").equals("CYLINDRICAL")) {
            GINstring = GINstring + CylValuesHeight.getText().trim() + spc10 + "Sample height" + "\n";
        } else {
            GINstring = GINstring + FlatValuesAngle.getText().trim() + spc10 + "Angle of rotation" + "\n";
            GINstring = GINstring + FlatValuesWidth.getText().trim() + spc10 + "Sample width" + "\n";
        }
        String density = Density.getText().trim();
        // Atoms units are marked by a leading minus. "0.1" with atoms becomes "-0.1", and "-0.1"
        // with atoms stays "-0.1" rather than gaining a second sign.
        if (DensityAtoms.isSelected() && !density.startsWith("-")) {
            density = "-" + density;
        }
        GINstring = GINstring + density + spc10 + "Density (negative for atoms per cubic Å)" + "\n";
        GINstring = GINstring + PlaczekTemp.getText().trim() + spc10 + "Temperature for Placzek correction" + "\n";
        String cs;
        // Any word other than TABLES or TRANSMISSION is taken by setPanelContents as a file name,
        // so the file branch writes the name itself.
        if (CSTABLES.isSelected()) {
            cs = "TABLES";
        } else if (CSTRANSMISSION.isSelected()) {
            cs = "TRANSMISSION";
        } else {
            cs = CSFilename.getText().trim();
        }
        GINstring = GINstring + cs + spc10 + "Total cross section source" + "\n";
        return GINstring;
    }

    /**
     * Reads the values written by getPanelContents from it, which SamplePanel, ContainerPanel and
     * NormalisationPanel have advanced past their data files.
     */
    public void setPanelContents(Iterator it) {
        int i;
        // The first triple is read before the loop, so the input must hold at least the "*" row.
        // Mass and abundance are parsed as Integer and Float, so a mass such as "0" is accepted
        // but "0.0" throws NumberFormatException.
        String ElementSymbol = it.next().toString();
        Integer MassNo = Integer.valueOf(it.next().toString());
        Float Abundance = Float.valueOf(it.next().toString());
        i = 0;
        // Rows beyond the table are still consumed but not stored, which keeps the iterator
        // aligned. With twelve elements, rows 0 to 9 are filled and the last two are read and
        // dropped.
        while (!ElementSymbol.equals("*")) {
            if (i < Composition.getRowCount()) {
                Composition.setValueAt(ElementSymbol, i, 0);
                Composition.setValueAt(MassNo, i, 1);
                Composition.setValueAt(Abundance, i, 2);
            }
            i++;
            ElementSymbol = it.next().toString();
            MassNo = Integer.valueOf(it.next().toString());
            Abundance = Float.valueOf(it.next().toString());
        }
        // Clears rows left from earlier contents. With three elements, rows 3 to 9 become null and
        // are skipped when writing.
        for (int j = i; j < Composition.getRowCount(); j++) {
            Composition.setValueAt(null, j, 0);
            Composition.setValueAt(null, j, 1);
            Composition.setValueAt(null, j, 2);
        }
        InnerDim.setText(it.next().toString());
        OuterDim.setText(it.next().toString());
        // This must use the same test as getPanelContents, or the remaining values shift by one:
        // angle would be read as height, or density as width.
        if (vs.getVar("SampleGeom").equals("CYLINDRICAL")) {
            CylValuesHeight.setText(it.next().toString());
        } else {
            FlatValuesAngle.setText(it.next().toString());
            FlatValuesWidth.setText(it.next().toString());
        }
        // Only the sign selects the unit. The field gets the magnitude through String.valueOf, so
        // the text can change form; "-1" is shown as "1.0" with atoms selected.
        double DensityTest = Double.valueOf(it.next().toString());
        if (DensityTest < 0.0) {
            DensityGrams.setSelected(false);
            DensityAtoms.setSelected(true);
            DensityTest = -DensityTest;
            Density.setText((String.valueOf(DensityTest)));
        } else {
            DensityGrams.setSelected(true);
            DensityAtoms.setSelected(false);
            Density.setText((String.valueOf(DensityTest)));
        }
        PlaczekTemp.setText(it.next().toString());
        // The Placzek temperature row is made visible whenever values are loaded.
        PlaczekTempPanel.setVisible(true);
        System.out.println(PlaczekTemp.getText());
        String CSTest = it.next().toString();
        if (CSTest.equals("TABLES")) {
            CSTABLES.setSelected(true);
            CSTRANSMISSION.setSelected(false);
            CSFilenameSelect.setSelected(false);
            // For the two named sources, deselecting the File button also fires its listener,
            // which hides both the name field and its panel.
            CSFilename.setVisible(false);
        } else if (CSTest.equals("TRANSMISSION")) {
            CSTABLES.setSelected(false);
            CSTRANSMISSION.setSelected(true);
            CSFilenameSelect.setSelected(false);
            CSFilename.setVisible(false);
        } else {
            CSTABLES.setSelected(false);
            CSTRANSMISSION.setSelected(false);
            // Selecting the File button fires its listener, which shows the name field as well as
            // the panel made visible below.
            CSFilenameSelect.setSelected(true);
            CSFilename.setText(CSTest);
            CSFilenameSelectPanel.setVisible(true);
        }
        // The whole panel is made visible again after loading.
        setVisible(true);
    }

    /**
     * Shows the height for CYLINDRICAL and the angle and width for any other geometry.
     */
    public void setGeometry(String SampleGeom) {
        // Any value other than exactly "CYLINDRICAL", including a different case, shows the angle
        // and width. A null SampleGeom throws NullPointerException.
        if (SampleGeom.equals("CYLINDRICAL")) {
            FlatValues.setVisible(false);
            CylValues.setVisible(true);
        } else {
            FlatValues.setVisible(true);
            CylValues.setVisible(false);
        }
    }

    /**
     * Checks the cross-section file while that source is chosen, and keeps the name cfe returns.
     */
    public void checkFilenamesExist(CheckFilenameExists cfe, String tabname) {
        // The Tables and Transmission sources are not file names, so only the File source is
        // checked.
        if (CSFilenameSelect.isSelected()) {
            // Whatever cfe returns replaces the field text, so the returned name is what the next
            // getPanelContents writes.
            CSFilename.setText(cfe.CheckFilenameExists(CSFilename.getText(), tabname, "InputFileDir"));
        }
    }

    // Variables declaration
    public javax.swing.JTable Composition;
    /**
     * This label is public so the owning tab can set its text, as NormalisationPanel does each
     * time it is shown.
     */
    public javax.swing.JLabel CompositionLabel;
    private javax.swing.JScrollPane CompositionScroll;
    private javax.swing.JLabel CSLabel;
    private javax.swing.JPanel CSPanel;
    private javax.swing.ButtonGroup CSSource;
    /**
     * Its text is the cross-section source written whenever CSFilenameSelect is chosen.
     */
    public javax.swing.JTextField CSFilename;
    public javax.swing.JRadioButton CSFilenameSelect;
    public javax.swing.JPanel CSFilenameSelectPanel;
    public javax.swing.JRadioButton CSTABLES;
    public javax.swing.JRadioButton CSTRANSMISSION;
    /**
     * Visible only for CYLINDRICAL; its height is the one dimension value written for that
     * geometry.
     */
    public javax.swing.JPanel CylValues;
    public javax.swing.JTextField CylValuesHeight;
    private javax.swing.JLabel CylValuesHeightLabel;
    public javax.swing.JTextField Density;
    public javax.swing.JRadioButton DensityAtoms;
    public javax.swing.JRadioButton DensityGrams;
    private javax.swing.JLabel DensityLabel;
    private javax.swing.JPanel DensityPanel;
    private javax.swing.ButtonGroup DensityUnits;
    private javax.swing.JPanel DimPanel;
    /**
     * Visible for any other geometry; its angle and width are written in that order after the two
     * dimensions.
     */
    public javax.swing.JPanel FlatValues;
    public javax.swing.JTextField FlatValuesAngle;
    private javax.swing.JLabel FlatValuesAngleLabel;
    public javax.swing.JTextField FlatValuesWidth;
    private javax.swing.JLabel FlatValuesWidthLabel;
    public javax.swing.JTextField InnerDim;
    private javax.swing.JLabel InnerDimLabel;
    public javax.swing.JTextField OuterDim;
    private javax.swing.JLabel OuterDimLabel;
    public javax.swing.JTextField PlaczekTemp;
    /**
     * Set by the owning tab, like CompositionLabel.
     */
    public javax.swing.JLabel PlaczekTempLabel;
    public javax.swing.JPanel PlaczekTempPanel;
    // End of variables declaration
}
