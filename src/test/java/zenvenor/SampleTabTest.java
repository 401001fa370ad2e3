/*
 * Drives the SAMPLE tab through the menus and dialogs of MainFrame and checks what comes back.
 * setUp starts a fresh frame and keeps its VariableStore. Each test inserts a SAMPLE BACKGROUND
 * and then a named SAMPLE through insertSample, and fills fields on the event dispatch thread.
 * updateMenuItem writes the input file and getMenuItem rebuilds the tabs from it. Table cells are
 * typed through the tables' own editors, so the models hold parsed values, which assertRow and
 * assertValues compare by type.
 */
package zenvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static zenvenor.GuiTestSupport.click;
import static zenvenor.GuiTestSupport.clickLater;
import static zenvenor.GuiTestSupport.get;
import static zenvenor.GuiTestSupport.onEdt;
import static zenvenor.GuiTestSupport.waitFor;
import static zenvenor.GuiTestSupport.waitForDialog;

import java.io.File;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The SAMPLE tab (ParameterPanel, DCSCleanUpPanel and their value tables) driven through
 * MainFrame: Transfer out and back in, the missing-composition error, and the top hat width
 * under the Q-binning choices.
 */
public class SampleTabTest {

    /**
     * Both are set afresh for each test in setUp.
     */
    private MainFrame frame;
    private VariableStore vs;

    @Before
    public void setUp() throws Exception {
        frame = GuiTestSupport.startMainFrame();
        vs = get(frame, "vs");
    }

    @After
    public void tearDown() throws Exception {
        GuiTestSupport.closeAll();
    }

    @Test
    public void cylindricalSampleComesBackThroughTransferOutAndIn() throws Exception {
        // The same fill and check run for both geometries; only the dimension fields that are
        // checked differ.
        roundTrip("CYLINDRICAL");
    }

    @Test
    public void flatSampleComesBackThroughTransferOutAndIn() throws Exception {
        roundTrip("FLAT");
    }

    @Test
    public void sampleWithoutCompositionIsReportedAndBlocksGudrunDcsDat() throws Exception {
        // A separate folder, so that whether Gudrun_dcs.dat exists depends on this test alone.
        File dir = GuiTestSupport.folder("nocomposition");
        File dcs = new File(dir, "Gudrun_dcs.dat");
        InstrumentPanel instrument = get(frame, "INSTRUMENT");
        NormalisationPanel normalisation = get(frame, "NORMALISATION");
        // NORMALISATION complete, so that only the SAMPLE can report an error
        onEdt(() -> {
            instrument.setInputFileDir(dir.getPath());
            DefaultListModel<String> files = new DefaultListModel<String>();
            files.addElement("norm.raw");
            // One data file and a composition of V make NORMALISATION complete.
            normalisation.DataFiles.FilenamesList.setModel(files);
            type(normalisation.ParPanel.Composition, 0, 0, "V");
        });
        SamplePanel sample = insertSample("Empty");

        click(frame, "updateMenuItem");
        String text = GuiTestSupport.<JTextArea>get(frame, "ContentsOfCurrentInputFile").getText();
        // The missing composition is reported in the input file text area, naming the tab by its
        // title, and no Gudrun_dcs.dat is written.
        assertTrue(text, text.contains("No composition given for tab: SAMPLE Empty"));
        assertFalse(dcs.exists());

        // With a composition nothing is reported and Gudrun_dcs.dat is written
        onEdt(() -> type(sample.ParPanel.Composition, 0, 0, "Si"));
        click(frame, "updateMenuItem");
        text = GuiTestSupport.<JTextArea>get(frame, "ContentsOfCurrentInputFile").getText();
        assertFalse(text, text.contains("No composition given"));
        assertTrue(dcs.exists());
    }

    @Test
    public void showingTheTabAppliesTheQBinningToTheTopHatWidth() throws Exception {
        SamplePanel sample = insertSample("Q");
        DCSCleanUpPanel cleanUp = get(sample, "DCSCleanUpPanel");
        JTabbedPane tabs = get(frame, "OPTIONS");

        onEdt(() -> {
            // With LogQbins true and NotQbins false, showing the tab again turns the width 0.03
            // into -0.03.
            vs.setVar("true", "LogQbins");
            vs.setVar("false", "NotQbins");
            cleanUp.TopHatWidth.setText("0.03");
        });
        reshow(tabs, sample);
        // The new width appears only after the tab has been shown, so the test polls for it.
        waitFor(() -> cleanUp.TopHatWidth.getText().equals("-0.03"), "negative top hat width");

        onEdt(() -> {
            vs.setVar("false", "LogQbins");
            // With NotQbins true, the width becomes 0.0 when the tab is shown, although it held
            // -0.03.
            vs.setVar("true", "NotQbins");
        });
        reshow(tabs, sample);
        waitFor(() -> cleanUp.TopHatWidth.getText().equals("0.0"), "top hat width 0.0");
    }

    /** Fills every field of a new SAMPLE, transfers out and in, and reads the new tab back. */
    private void roundTrip(String geometry) throws Exception {
        BeamPanel beam = get(frame, "BEAM");
        onEdt(() -> beam.setSampleGeometry(geometry));
        // Choosing the geometry in BEAM reaches the store at once.
        assertEquals(geometry, vs.getVar("SampleGeom"));
        SamplePanel sample = insertSample("Rod");
        ParameterPanel par = sample.ParPanel;
        DCSCleanUpPanel cleanUp = get(sample, "DCSCleanUpPanel");

        // The dimension fields of both geometries are filled every time; after the round trip only
        // those of the chosen geometry are checked.
        onEdt(() -> {
            type(par.Composition, 0, 0, "Ti");
            type(par.Composition, 0, 1, "0");
            type(par.Composition, 0, 2, "7.16");
            type(par.Composition, 1, 0, "Zr");
            type(par.Composition, 1, 1, "91");
            type(par.Composition, 1, 2, "2.84");
            par.InnerDim.setText("0.1");
            par.OuterDim.setText("0.25");
            par.CylValuesHeight.setText("4.5");
            par.FlatValuesAngle.setText("30.0");
            par.FlatValuesWidth.setText("5.5");
            par.Density.setText("0.0542");
            par.DensityAtoms.doClick();
            par.PlaczekTemp.setText("295.0");
            par.CSFilenameSelect.doClick();
            par.CSFilename.setText("TiZr.cs");
            cleanUp.TweakFactor.setText("1.2");
            cleanUp.TopHatWidth.setText("0.04");
            cleanUp.RMin.setText("0.8");
            cleanUp.QMaxLorch.setText("30.0");
            cleanUp.NormalisationCorrectionFactor.setText("1.05");
            cleanUp.SelfFilename.setText("self.msubw01");
            cleanUp.NormaliseToFsqAv.doClick();
            cleanUp.MaximumRadius.setText("25.0");
            cleanUp.drButton.doClick();
            cleanUp.PowerBroadening.setText("0.5");
        });
        // The click on CSFilenameSelect has to leave CSFilename on screen before the round trip.
        assertTrue(par.CSFilename.isShowing());
        // Each values table gets two rows of two numbers; assertValues expects them back as Float,
        // with the third row empty.
        fillValuesTable(cleanUp.SpecifyResonanceValuesPanel, new String[][]{{"0.2", "0.3"}, {"1.1", "1.4"}});
        fillValuesTable(cleanUp.SpecifyExponentialParametersPanel, new String[][]{{"0.5", "2.0"}, {"0.25", "4.0"}});

        click(frame, "updateMenuItem");
        // Transfer in rebuilds the tabs from the written file, so the SAMPLE panel afterwards is a
        // new object, as assertNotSame checks.
        click(frame, "getMenuItem");

        ArrayList<SamplePanel> samples = get(frame, "Samples");
        assertEquals(1, samples.size());
        SamplePanel back = samples.get(0);
        assertNotSame(sample, back);
        assertEquals("SAMPLE Rod", back.getName());
        ParameterPanel p = back.ParPanel;
        DCSCleanUpPanel c = get(back, "DCSCleanUpPanel");
        onEdt(() -> {
            // Typed cells come back as parsed types: the symbol as a String, the mass as an
            // Integer (0 for Ti) and the abundance as a Float; all three cells of the third row
            // stay null.
            assertRow(p.Composition, 0, "Ti", 0, 7.16f);
            assertRow(p.Composition, 1, "Zr", 91, 2.84f);
            assertRow(p.Composition, 2, null, null, null);
            assertEquals("0.1", p.InnerDim.getText());
            assertEquals("0.25", p.OuterDim.getText());
            // Only the dimension fields of the chosen geometry are expected back.
            if (geometry.equals("CYLINDRICAL")) {
                assertEquals("4.5", p.CylValuesHeight.getText());
            } else {
                assertEquals("30.0", p.FlatValuesAngle.getText());
                assertEquals("5.5", p.FlatValuesWidth.getText());
            }
            assertTrue(p.DensityAtoms.isSelected());
            assertEquals("0.0542", p.Density.getText());
            assertEquals("295.0", p.PlaczekTemp.getText());
            assertTrue(p.CSFilenameSelect.isSelected());
            assertEquals("TiZr.cs", p.CSFilename.getText());
            assertTrue(p.CSFilenameSelectPanel.isVisible() && p.CSFilename.isVisible());

            assertEquals("1.2", c.TweakFactor.getText());
            assertEquals("0.04", c.TopHatWidth.getText());
            assertEquals("0.8", c.RMin.getText());
            assertEquals("30.0", c.QMaxLorch.getText());
            assertValues(c.SpecifyResonanceValuesPanel.ValuesTable, 0.2f, 0.3f, 1.1f, 1.4f);
            assertValues(c.SpecifyExponentialParametersPanel.ValuesTable, 0.5f, 2.0f, 0.25f, 4.0f);
            assertEquals("1.05", c.NormalisationCorrectionFactor.getText());
            assertEquals("self.msubw01", c.SelfFilename.getText());
            assertTrue(c.NormaliseToFsqAv.isSelected());
            assertEquals("25.0", c.MaximumRadius.getText());
            assertTrue(c.drButton.isSelected());
            assertEquals("0.5", c.PowerBroadening.getText());
        });
    }

    /** Inserts a SAMPLE BACKGROUND and a SAMPLE named through the name dialog. */
    private SamplePanel insertSample(String name) throws Exception {
        click(frame, "insertSampleBackground");
        // The SAMPLE is inserted with clickLater because its name dialog stays open until
        // SampleNameOK is pressed.
        clickLater(frame, "insertSample");
        waitForDialog(frame, "setSampleName");
        onEdt(() -> GuiTestSupport.<JTextField>get(frame, "SampleName").setText(name));
        click(frame, "SampleNameOK");
        ArrayList<SamplePanel> samples = get(frame, "Samples");
        // The tab appears only after the dialog closes, so the list is polled until it holds one
        // panel.
        waitFor(() -> samples.size() == 1, "SAMPLE tab");
        return samples.get(0);
    }

    /**
     * Opens the table's dialog with its button, types the rows as a user does, and leaves the
     * last cell still in edit when pressing the finished button.
     */
    private void fillValuesTable(ValuesTablePanel panel, String[][] rows) throws Exception {
        clickLater(panel, "Specify");
        waitForDialog(panel, "ValuesDialog");
        onEdt(() -> {
            for (int i = 0; i < rows.length; i++) {
                type(panel.ValuesTable, i, 0, rows[i][0]);
                // Every row except the last is committed cell by cell; the second cell of the last
                // row stays in the editor, so its value can reach the table only if Finished
                // commits the pending edit, which assertValues later proves.
                if (i < rows.length - 1) {
                    type(panel.ValuesTable, i, 1, rows[i][1]);
                } else {
                    panel.ValuesTable.editCellAt(i, 1);
                    ((JTextField) panel.ValuesTable.getEditorComponent()).setText(rows[i][1]);
                }
            }
        });
        click(panel, "Finished");
        // Finished must also close the dialog.
        assertFalse(GuiTestSupport.<javax.swing.JDialog>get(panel, "ValuesDialog").isShowing());
    }

    /** Types text into a cell through the table's own editor and commits it, as Enter does. */
    private static void type(JTable table, int row, int column, String text) {
        // editCellAt installs the editor for this cell, and stopCellEditing hands its text to the
        // table, which stores it with the column's type.
        table.editCellAt(row, column);
        ((JTextField) table.getEditorComponent()).setText(text);
        table.getCellEditor().stopCellEditing();
    }

    /** Selects another tab and then the SAMPLE tab again, so the SAMPLE tab is shown anew. */
    private static void reshow(JTabbedPane tabs, SamplePanel sample) throws Exception {
        // Index 0 holds INSTRUMENT, so selecting it and then the SAMPLE panel shows the SAMPLE tab
        // anew even if it was already selected.
        onEdt(() -> tabs.setSelectedIndex(0));
        onEdt(() -> tabs.setSelectedComponent(sample));
    }

    /**
     * Null arguments check for an empty row; mass and abundance are compared as Integer and Float,
     * so a String left in a cell would fail.
     */
    private static void assertRow(JTable table, int row, String symbol, Integer mass, Float abundance) {
        assertEquals(symbol, table.getValueAt(row, 0));
        assertEquals(mass, table.getValueAt(row, 1));
        assertEquals(abundance, table.getValueAt(row, 2));
    }

    /**
     * The float arguments are boxed to Float for the comparison, so the cells must hold Float
     * objects; cell 0 of row 2 must be empty.
     */
    private static void assertValues(JTable table, float a, float b, float c, float d) {
        assertEquals(a, table.getValueAt(0, 0));
        assertEquals(b, table.getValueAt(0, 1));
        assertEquals(c, table.getValueAt(1, 0));
        assertEquals(d, table.getValueAt(1, 1));
        assertEquals(null, table.getValueAt(2, 0));
    }
}
