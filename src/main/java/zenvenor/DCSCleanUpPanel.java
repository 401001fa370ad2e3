package zenvenor;

import java.util.ArrayList;

/**
 * DCSCleanUpPanel.java
 *
 * The clean-up values of a SAMPLE tab: tweak factor, top hat width, minimum radius, Q-max for
 * Lorch, resonance wavelength ranges, exponential terms, normalisation correction factor,
 * self-scattering file, normalise to, maximum radius, dr flag and power broadening.
 */
public class DCSCleanUpPanel extends javax.swing.JPanel {

    /**
     * Creates new form DCSCleanUpPanel. The store is taken like the other panels' but nothing here
     * reads it: SamplePanel applies the store's Q-binning to TopHatWidth.
     */
    public DCSCleanUpPanel(VariableStore vs) {
        initComponents();
    }

    /** This method is called from within the constructor to initialize the form. */
    private void initComponents() {

        TweakFactorLabel = new javax.swing.JLabel();
        TweakFactor = new javax.swing.JTextField();
        TopHatWidthLabel = new javax.swing.JLabel();
        TopHatWidth = new javax.swing.JTextField();
        RMinLabel = new javax.swing.JLabel();
        RMin = new javax.swing.JTextField();
        QMaxLorchLabel = new javax.swing.JLabel();
        QMaxLorch = new javax.swing.JTextField();
        SpecifyResonanceValuesPanel = new zenvenor.ValuesTablePanel(
                "Wavelength ranges [Å] of resonances to exclude",
                "Minimum wavelength", "Maximum wavelength");
        SpecifyExponentialParametersPanel = new zenvenor.ValuesTablePanel(
                "Exponential amplitudes and decay constants",
                "Amplitude", "Decay constant [1/Å]");
        NormalisationCorrectionFactorLabel = new javax.swing.JLabel();
        NormalisationCorrectionFactor = new javax.swing.JTextField();
        SelfFilenameLabel = new javax.swing.JLabel();
        SelfFilename = new javax.swing.JTextField();
        NormaliseToLabel = new javax.swing.JLabel();
        NormaliseToNothing = new javax.swing.JRadioButton();
        NormaliseToFavSq = new javax.swing.JRadioButton();
        NormaliseToFsqAv = new javax.swing.JRadioButton();
        NormaliseTo = new javax.swing.ButtonGroup();
        MaximumRadiusLabel = new javax.swing.JLabel();
        MaximumRadius = new javax.swing.JTextField();
        drButton = new javax.swing.JCheckBox();
        PowerBroadeningLabel = new javax.swing.JLabel();
        PowerBroadening = new javax.swing.JTextField();

        setLayout(new java.awt.GridLayout(0, 1));

        TweakFactorLabel.setText("Tweak factor");
        TweakFactor.setColumns(6);
        TweakFactor.setText("1.0");
        TopHatWidthLabel.setText("Top hat width [1/Å]");
        TopHatWidth.setColumns(6);
        // Must hold a number from the start: SamplePanel parses it whenever the tab is shown.
        TopHatWidth.setText("0.0");
        add(row(TweakFactorLabel, TweakFactor, TopHatWidthLabel, TopHatWidth));

        RMinLabel.setText("Minimum radius [Å]");
        RMin.setColumns(6);
        RMin.setText("0.0");
        QMaxLorchLabel.setText("Q-max for Lorch [1/Å]");
        QMaxLorch.setColumns(6);
        QMaxLorch.setText("0.0");
        MaximumRadiusLabel.setText("Maximum radius [Å]");
        MaximumRadius.setColumns(6);
        MaximumRadius.setText("0.0");
        add(row(RMinLabel, RMin, QMaxLorchLabel, QMaxLorch, MaximumRadiusLabel, MaximumRadius));

        add(SpecifyResonanceValuesPanel);
        add(SpecifyExponentialParametersPanel);

        NormalisationCorrectionFactorLabel.setText("Normalisation correction factor");
        NormalisationCorrectionFactor.setColumns(6);
        NormalisationCorrectionFactor.setText("1.0");
        SelfFilenameLabel.setText("Self scattering file");
        SelfFilename.setColumns(20);
        add(row(NormalisationCorrectionFactorLabel, NormalisationCorrectionFactor, SelfFilenameLabel, SelfFilename));

        NormaliseToLabel.setText("Normalise to");
        NormaliseToNothing.setText("Nothing");
        NormaliseToNothing.setSelected(true);
        NormaliseTo.add(NormaliseToNothing);
        NormaliseToFavSq.setText("<f>^2");
        NormaliseTo.add(NormaliseToFavSq);
        NormaliseToFsqAv.setText("<f^2>");
        NormaliseTo.add(NormaliseToFsqAv);
        add(row(NormaliseToLabel, NormaliseToNothing, NormaliseToFavSq, NormaliseToFsqAv));

        drButton.setText("Output on r grid of dr?");
        drButton.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        PowerBroadeningLabel.setText("Power for broadening");
        PowerBroadening.setColumns(6);
        PowerBroadening.setText("0.0");
        add(row(drButton, PowerBroadeningLabel, PowerBroadening));
    }

    /** A left-aligned row of the given components. */
    private static javax.swing.JPanel row(java.awt.Component... components) {
        javax.swing.JPanel row = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        for (java.awt.Component c : components) {
            row.add(c);
        }
        return row;
    }

    /**
     * Writes the values in the order SamplePanel.setPanelContents reads them. Resonance rows are
     * written when both wavelengths are given and the minimum is above 0 (the reader stops at the
     * first minimum of 0 or below), then a closing "0  0" row; exponential rows when both values
     * are given, with a stretch of 0, then a closing "*  0  0" row.
     */
    public String getPanelContents(String spc2, String spc10, String pathSeparator, ArrayList<String> ErrorReporter) {
        String GINstring = "";
        GINstring = GINstring + TweakFactor.getText().trim() + spc10 + "Tweak factor" + "\n";
        GINstring = GINstring + TopHatWidth.getText().trim() + spc10 + "Top hat width (negative for log Q bins)" + "\n";
        GINstring = GINstring + RMin.getText().trim() + spc10 + "Minimum radius" + "\n";
        GINstring = GINstring + QMaxLorch.getText().trim() + spc10 + "Q-max for Lorch" + "\n";

        javax.swing.JTable table = SpecifyResonanceValuesPanel.ValuesTable;
        for (int i = 0; i < table.getRowCount(); i++) {
            Object min = table.getValueAt(i, 0);
            Object max = table.getValueAt(i, 1);
            if (min != null && max != null && ((Number) min).floatValue() > 0.0f) {
                GINstring = GINstring + min + spc2 + max + spc10 + "Resonance wavelength range" + "\n";
            }
        }
        GINstring = GINstring + "0" + spc2 + "0" + spc10 + "End of resonance ranges" + "\n";

        table = SpecifyExponentialParametersPanel.ValuesTable;
        for (int i = 0; i < table.getRowCount(); i++) {
            Object amplitude = table.getValueAt(i, 0);
            Object decay = table.getValueAt(i, 1);
            if (amplitude != null && decay != null) {
                GINstring = GINstring + amplitude + spc2 + decay + spc2 + "0" + spc10 + "Exponential amplitude, decay and stretch" + "\n";
            }
        }
        GINstring = GINstring + "*" + spc2 + "0" + spc2 + "0" + spc10 + "End of exponential terms" + "\n";

        GINstring = GINstring + NormalisationCorrectionFactor.getText().trim() + spc10 + "Normalisation correction factor" + "\n";
        // An empty name still gives one (empty) value, so the later values keep their places.
        GINstring = GINstring + SelfFilename.getText().trim() + spc10 + "Self scattering file" + "\n";
        String normaliseTo = "0";
        if (NormaliseToFavSq.isSelected()) {
            normaliseTo = "1";
        } else if (NormaliseToFsqAv.isSelected()) {
            normaliseTo = "2";
        }
        GINstring = GINstring + normaliseTo + spc10 + "Normalise to: 0 nothing, 1 <f>^2, 2 <f^2>" + "\n";
        GINstring = GINstring + MaximumRadius.getText().trim() + spc10 + "Maximum radius" + "\n";
        GINstring = GINstring + (drButton.isSelected() ? "1" : "0") + spc10 + "Output on r grid of dr (1) or not (0)" + "\n";
        GINstring = GINstring + PowerBroadening.getText().trim() + spc10 + "Power for broadening" + "\n";
        return GINstring;
    }

    /** Checks the self-scattering file when one is named, and keeps the name cfe returns. */
    public void checkFilenamesExist(CheckFilenameExists cfe, String tabname) {
        if (!SelfFilename.getText().trim().isEmpty()) {
            SelfFilename.setText(cfe.CheckFilenameExists(SelfFilename.getText().trim(), tabname, "InputFileDir"));
        }
    }

    // Variables declaration
    public javax.swing.JTextField MaximumRadius;
    private javax.swing.JLabel MaximumRadiusLabel;
    public javax.swing.JTextField NormalisationCorrectionFactor;
    private javax.swing.JLabel NormalisationCorrectionFactorLabel;
    private javax.swing.ButtonGroup NormaliseTo;
    private javax.swing.JLabel NormaliseToLabel;
    public javax.swing.JRadioButton NormaliseToFavSq;
    public javax.swing.JRadioButton NormaliseToFsqAv;
    public javax.swing.JRadioButton NormaliseToNothing;
    public javax.swing.JTextField PowerBroadening;
    private javax.swing.JLabel PowerBroadeningLabel;
    public javax.swing.JTextField QMaxLorch;
    private javax.swing.JLabel QMaxLorchLabel;
    public javax.swing.JTextField RMin;
    private javax.swing.JLabel RMinLabel;
    public javax.swing.JTextField SelfFilename;
    private javax.swing.JLabel SelfFilenameLabel;
    public zenvenor.ValuesTablePanel SpecifyExponentialParametersPanel;
    public zenvenor.ValuesTablePanel SpecifyResonanceValuesPanel;
    public javax.swing.JTextField TopHatWidth;
    private javax.swing.JLabel TopHatWidthLabel;
    public javax.swing.JTextField TweakFactor;
    public javax.swing.JLabel TweakFactorLabel;
    public javax.swing.JCheckBox drButton;
    // End of variables declaration
}
