/*
 * Drives the INSTRUMENT, BEAM, NORMALISATION, SAMPLE BACKGROUND and CONTAINER tabs through
 * MainFrame and checks the values, files and tables they produce. setUp makes an input folder and
 * a data folder holding three .raw files and one .txt file. It then starts the frame and points
 * INSTRUMENT at both folders with the data file type raw, so every Add chooser opens in the data
 * folder. The tests fill the tabs on the event dispatch thread, write Gudrun_dcs.dat with
 * updateMenuItem and read it back with getMenuItem, and run commands whose windows output() reads.
 * Swing state is read from the test thread only through onEdt, as rowCount and valueAt show.
 */
package zenvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zenvenor.GuiTestSupport.*;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The INSTRUMENT, BEAM, NORMALISATION, SAMPLE BACKGROUND and CONTAINER tabs driven through
 * MainFrame: their values through Transfer out and in, Write purge file, Run purge and Run Gudrun
 * with the stand-ins filling the INSTRUMENT table, and the NORMALISATION error blocking
 * Gudrun_dcs.dat.
 */
public class TabsTest {

    private MainFrame frame;
    private VariableStore vs;
    private InstrumentPanel instrument;
    private BeamPanel beam;
    private NormalisationPanel normalisation;
    /**
     * input receives Gudrun_dcs.dat and purge_det.dat; data holds the files the choosers pick
     * from.
     */
    private File input;
    private File data;

    @Before
    public void setUp() throws Exception {
        input = folder("tabsinput");
        data = folder("tabsdata");
        // The .txt file sits beside the .raw files, which are the only files the tests ever pick.
        for (String name : new String[] {"a.raw", "b.raw", "c.raw", "notes.txt"}) {
            write(new File(data, name), "x");
        }
        frame = startMainFrame();
        vs = get(frame, "vs");
        instrument = get(frame, "INSTRUMENT");
        beam = get(frame, "BEAM");
        normalisation = get(frame, "NORMALISATION");
        onEdt(() -> {
            instrument.setInputFileDir(input.getPath());
            // DataFileDir is set as plain text, and the store is expected to follow, as the first
            // test checks.
            instrument.DataFileDir.setText(data.getPath());
            ((JTextField) get(instrument, "DataFileType")).setText("raw");
        });
    }

    @After
    public void tearDown() throws Exception {
        closeAll();
    }

    @Test
    public void valuesOfTheTabsComeBackThroughTransferOutAndIn() throws Exception {
        // INSTRUMENT: edits reach the store at once
        click(instrument, "NotQBins");
        // NotQBins and LogQBins act as exclusive choices: each click sets its own variable to true
        // and the other to false.
        assertEquals("true", vs.getVar("NotQbins"));
        assertEquals("false", vs.getVar("LogQbins"));
        click(instrument, "LogQBins");
        assertEquals("false", vs.getVar("NotQbins"));
        assertEquals("true", vs.getVar("LogQbins"));
        assertEquals(data.getPath(), vs.getVar("DataFileDir"));
        assertEquals("raw", vs.getVar("DataFileType"));
        click(beam, "Flat");
        // Flat stores FLAT as SampleGeom.
        assertEquals("FLAT", vs.getVar("SampleGeom"));

        // NORMALISATION: Add lists exactly the .raw files of the data folder
        addFiles(normalisation.DataFiles, "a.raw", "b.raw", "c.raw");
        assertEquals(Arrays.asList("a.raw", "b.raw", "c.raw"), names(normalisation.DataFiles));
        // Composition row 0 is V, mass 51, abundance 1.0; inner 0.1, outer 0.3, angle 15.0, width
        // 4.0, density 0.0721 in atoms and Placzek 300.0, which assertFilled later expects back as
        // strings.
        fill(normalisation.ParPanel, "V", 51, 1.0f, "0.1", "0.3", "15.0", "4.0", "0.0721", true, "300.0");
        onEdt(() -> {
            normalisation.DataFiles.PeriodNo.setText("2");
            normalisation.ParPanel.CSTRANSMISSION.doClick();
        });

        click(frame, "insertSampleBackground");
        SampleBackgroundPanel background = this.<SampleBackgroundPanel>list("SampleBackgrounds").get(0);
        addFiles(background.DataFiles, "a.raw", "b.raw", "c.raw");
        assertEquals(Arrays.asList("a.raw", "b.raw", "c.raw"), names(background.DataFiles));

        SamplePanel sample = insert("insertSample", "S");
        // A composition keeps SAMPLE S from reporting an error, so the text can be checked for the
        // absence of warnings.
        onEdt(() -> sample.ParPanel.Composition.setValueAt("Si", 0, 0));
        ContainerPanel container = insert("insertContainer", "Can");
        addFiles(container.DataFiles, "b.raw", "c.raw");
        fill(container.ParPanel, "Nb", 93, 1.0f, "0.35", "0.4", "0.0", "5.0", "8.57", false, "0.0");
        onEdt(() -> {
            container.DataFiles.PeriodNo.setText("3");
            container.ParPanel.CSFilenameSelect.doClick();
            container.ParPanel.CSFilename.setText("can.cs");
        });

        // With every tab complete, Transfer out shows no WARNING and no VANADIUM text and writes
        // Gudrun_dcs.dat into the input folder.
        click(frame, "updateMenuItem");
        String text = GuiTestSupport.<JTextArea>get(frame, "ContentsOfCurrentInputFile").getText();
        assertFalse(text, text.contains("WARNING"));
        assertFalse(text, text.contains("VANADIUM"));
        assertTrue(new File(input, "Gudrun_dcs.dat").exists());

        // Change what the text holds, so that only Transfer in can bring it back
        onEdt(() -> {
            instrument.setInputFileDir(WORK.getPath());
            instrument.setDataFileDir(input.getPath());
            instrument.setDataFileType("dat");
            ((JRadioButton) get(instrument, "LinearQBins")).doClick();
            ((JRadioButton) get(beam, "Cylindrical")).doClick();
            normalisation.DataFiles.FilenamesList.setModel(new javax.swing.DefaultListModel<String>());
            normalisation.DataFiles.PeriodNo.setText("9");
            normalisation.ParPanel.Density.setText("1.0");
            normalisation.ParPanel.DensityGrams.doClick();
            normalisation.ParPanel.CSTABLES.doClick();
        });
        // Every value changed above must come back from the written file, in the panels and in the
        // store alike.
        click(frame, "getMenuItem");

        assertEquals(input.getPath(), instrument.getInputFileDir());
        assertEquals(input.getPath(), vs.getVar("InputFileDir"));
        assertEquals(data.getPath(), instrument.getDataFileDir());
        assertEquals(data.getPath(), vs.getVar("DataFileDir"));
        assertEquals("raw", instrument.getDataFileType());
        assertEquals("raw", vs.getVar("DataFileType"));
        assertTrue(((JRadioButton) get(instrument, "LogQBins")).isSelected());
        assertEquals("true", vs.getVar("LogQbins"));
        assertEquals("false", vs.getVar("NotQbins"));
        assertEquals("FLAT", beam.getSampleGeometry());
        assertEquals("FLAT", vs.getVar("SampleGeom"));

        assertEquals(Arrays.asList("a.raw", "b.raw", "c.raw"), names(normalisation.DataFiles));
        assertEquals("2", normalisation.DataFiles.PeriodNo.getText());
        // Values are compared as strings through String.valueOf, so the Integer 51 and the Float
        // 1.0 match "51" and "1.0".
        assertFilled(normalisation.ParPanel, "V", "51", "1.0", "0.1", "0.3", "15.0", "4.0", "0.0721", true, "300.0");
        assertTrue(normalisation.ParPanel.CSTRANSMISSION.isSelected());

        JTabbedPane tabs = get(frame, "OPTIONS");
        // Tab titles join the kind of tab and the name given in the dialog.
        assertEquals(Arrays.asList("INSTRUMENT", "BEAM", "NORMALISATION", "SAMPLE BACKGROUND", "SAMPLE S", "CONTAINER Can"),
                titles(tabs));
        SampleBackgroundPanel backgroundBack = this.<SampleBackgroundPanel>list("SampleBackgrounds").get(0);
        assertEquals(Arrays.asList("a.raw", "b.raw", "c.raw"), names(backgroundBack.DataFiles));
        // The background's period number was never set, so 1 is what it comes back as.
        assertEquals("1", backgroundBack.DataFiles.PeriodNo.getText());
        assertEquals("SAMPLE BACKGROUND", backgroundBack.getName());

        ContainerPanel containerBack = this.<ContainerPanel>list("Containers").get(0);
        assertEquals("CONTAINER Can", containerBack.getName());
        assertEquals(Arrays.asList("b.raw", "c.raw"), names(containerBack.DataFiles));
        assertEquals("3", containerBack.DataFiles.PeriodNo.getText());
        assertFilled(containerBack.ParPanel, "Nb", "93", "1.0", "0.35", "0.4", "0.0", "5.0", "8.57", false, "0.0");
        assertTrue(containerBack.ParPanel.CSFilenameSelect.isSelected());
        assertEquals("can.cs", containerBack.ParPanel.CSFilename.getText());

        // Shown, the CONTAINER tab takes the flat geometry and its own labels
        onEdt(() -> tabs.setSelectedIndex(5));
        // The dimension fields switch only when the tab is shown, so their visibility is polled.
        waitFor(() -> containerBack.ParPanel.FlatValues.isVisible() && !containerBack.ParPanel.CylValues.isVisible(),
                "flat dimension fields");
        assertEquals("Container atomic composition", containerBack.ParPanel.CompositionLabel.getText());
    }

    @Test
    public void writePurgeFileRunPurgeAndRunGudrunFillTheInstrumentTable() throws Exception {
        addFiles(normalisation.DataFiles, "a.raw", "b.raw");
        onEdt(() -> normalisation.ParPanel.Composition.setValueAt("V", 0, 0));
        click(frame, "insertSampleBackground");
        SampleBackgroundPanel background = this.<SampleBackgroundPanel>list("SampleBackgrounds").get(0);
        addFiles(background.DataFiles, "c.raw");

        // Write purge file: the dialog's values go into purge_det.dat in the input folder
        clickLater(frame, "WritePurgeFile");
        waitForDialog(frame, "PurgeParameters");
        onEdt(() -> {
            ((JTextField) get(frame, "NoStd")).setText("5");
            ((JTextField) get(frame, "MaxStd")).setText("7");
            ((JCheckBox) get(frame, "Ignore")).setSelected(false);
        });
        click(frame, "PurgeParDone");
        String purge = read(new File(input, "purge_det.dat"));
        // The limits 5 and 7 from the dialog make up one line of the file.
        assertTrue(purge, purge.contains("\n5  7          "));
        assertTrue(purge, purge.contains("\n0          "));
        // The files appear in order: those of NORMALISATION, then that of SAMPLE BACKGROUND, each
        // followed by 1.
        assertTrue(purge, purge.contains("\na.raw  1          \nb.raw  1          \nc.raw  1          \n"));

        JTable table = get(instrument, "GroupCalibrationTable");
        clickLater(frame, "RunPurge");
        // RunPurge fills the group calibration table after its command runs, so the row count is
        // polled; the background file lands in the last row.
        waitFor(() -> rowCount(table) == 3, "3 rows in the group calibration table");
        onEdt(() -> {
            assertEquals("a.raw", table.getValueAt(0, 1));
            assertEquals("c.raw", table.getValueAt(2, 1));
            assertEquals("found", table.getValueAt(2, 3));
        });
        String output = output("Purge_det", "Purge_det ended with exit value 0");
        assertTrue(output, output.contains("Standard deviation limits: 5  7"));

        // The table file is deleted, so the rows that follow can come only from Run Gudrun.
        new File(input, InstrumentPanel.GroupCalibrationTableFile).delete();
        clickLater(frame, "RunGudrun");
        // The rows read from Gudrun_dcs.dat carry the kind of tab in column 2; valueAt gives null
        // while there are too few columns, so the wait can begin before the table is rebuilt.
        waitFor(() -> rowCount(table) == 3 && "SAMPLE_BACKGROUND".equals(valueAt(table, 2, 2)),
                "rows of Gudrun_dcs.dat in the group calibration table");
        onEdt(() -> assertEquals("NORMALISATION", table.getValueAt(0, 2)));
        output = output("Gudrun_dcs", "Gudrun_dcs ended with exit value 0");
        assertTrue(output, output.contains("dcs stand-in: read Gudrun_dcs.dat"));
    }

    @Test
    public void normalisationWithoutDataFilesBlocksGudrunDcsDat() throws Exception {
        // Only the composition is set, so NORMALISATION has no data files.
        onEdt(() -> normalisation.ParPanel.Composition.setValueAt("V", 0, 0));
        File dcs = new File(input, "Gudrun_dcs.dat");

        click(frame, "updateMenuItem");
        String text = GuiTestSupport.<JTextArea>get(frame, "ContentsOfCurrentInputFile").getText();
        assertTrue(text, text.contains("No data files found for tab: NORMALISATION"));
        assertFalse(dcs.exists());

        // One data file is enough to clear the error.
        addFiles(normalisation.DataFiles, "a.raw");
        click(frame, "updateMenuItem");
        text = GuiTestSupport.<JTextArea>get(frame, "ContentsOfCurrentInputFile").getText();
        assertFalse(text, text.contains("No data files found"));
        assertTrue(dcs.exists());
    }

    /** Presses Add and answers its chooser, which opens in the data folder, with these files. */
    private void addFiles(DataFileChooserPanel files, String... names) throws Exception {
        clickLater(files, "Add");
        // Canonical files are compared so that two spellings of the data folder still match.
        assertEquals(data.getCanonicalFile(), chooserFolder().getCanonicalFile());
        File[] chosen = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            chosen[i] = new File(data, names[i]);
        }
        answerChooser(chosen);
        // The empty task lets the queued list update finish before the caller reads the list.
        onEdt(() -> { });
    }

    /** Inserts a SAMPLE or CONTAINER through its menu item and the name dialog. */
    private <T> T insert(String menuItem, String name) throws Exception {
        clickLater(frame, menuItem);
        waitForDialog(frame, "setSampleName");
        onEdt(() -> ((JTextField) get(frame, "SampleName")).setText(name));
        click(frame, "SampleNameOK");
        onEdt(() -> { });
        // The last entry of the frame's Samples or Containers list is the tab just inserted.
        ArrayList<T> panels = list(menuItem.equals("insertSample") ? "Samples" : "Containers");
        return panels.get(panels.size() - 1);
    }

    private <T> ArrayList<T> list(String name) {
        return get(frame, name);
    }

    /**
     * Sets composition row 0 directly in the model, so mass and abundance are stored as Integer
     * and Float. Both flat dimension fields are filled whatever the geometry; atoms picks
     * DensityAtoms, otherwise DensityGrams.
     */
    private void fill(ParameterPanel p, String element, int mass, float abundance, String inner, String outer,
            String angle, String width, String density, boolean atoms, String placzek) throws Exception {
        onEdt(() -> {
            p.Composition.setValueAt(element, 0, 0);
            p.Composition.setValueAt(mass, 0, 1);
            p.Composition.setValueAt(abundance, 0, 2);
            p.InnerDim.setText(inner);
            p.OuterDim.setText(outer);
            p.FlatValuesAngle.setText(angle);
            p.FlatValuesWidth.setText(width);
            p.Density.setText(density);
            (atoms ? p.DensityAtoms : p.DensityGrams).doClick();
            p.PlaczekTemp.setText(placzek);
        });
    }

    private void assertFilled(ParameterPanel p, String element, String mass, String abundance, String inner,
            String outer, String angle, String width, String density, boolean atoms, String placzek) {
        assertEquals(element, String.valueOf(p.Composition.getValueAt(0, 0)));
        assertEquals(mass, String.valueOf(p.Composition.getValueAt(0, 1)));
        assertEquals(abundance, String.valueOf(p.Composition.getValueAt(0, 2)));
        // Row 1 must be empty, so a single composition row has to survive the round trip.
        assertEquals(null, p.Composition.getValueAt(1, 0));
        assertEquals(inner, p.InnerDim.getText());
        assertEquals(outer, p.OuterDim.getText());
        assertEquals(angle, p.FlatValuesAngle.getText());
        assertEquals(width, p.FlatValuesWidth.getText());
        assertEquals(density, p.Density.getText());
        assertEquals(atoms, p.DensityAtoms.isSelected());
        assertEquals(placzek, p.PlaczekTemp.getText());
    }

    private static List<String> names(DataFileChooserPanel files) {
        List<String> names = new ArrayList<String>();
        ListModel<String> model = files.FilenamesList.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            names.add(model.getElementAt(i));
        }
        return names;
    }

    private static List<String> titles(JTabbedPane tabs) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTitleAt(i));
        }
        return titles;
    }

    private static int rowCount(JTable table) throws Exception {
        int[] n = new int[1];
        // The count is passed out through a one-element array because a lambda cannot assign a
        // local variable.
        onEdt(() -> n[0] = table.getRowCount());
        return n[0];
    }

    private static Object valueAt(JTable table, int row, int column) throws Exception {
        Object[] value = new Object[1];
        // Checking the column count first gives null instead of an exception while the table has
        // too few columns.
        onEdt(() -> value[0] = table.getColumnCount() > column ? table.getValueAt(row, column) : null);
        return value[0];
    }

    /** The output shown by the RunACommand window with this title, once it holds the given end. */
    private static String output(String title, String end) throws Exception {
        // The window is matched by its RunACommand type and its title; its Output area is polled
        // until it holds the end line, and then the whole text is returned.
        Window w = waitForWindow(x -> x instanceof RunACommand && title.equals(((RunACommand) x).getTitle()), title);
        JTextArea area = ((RunACommand) w).Output;
        waitFor(() -> area.getText().contains(end), end);
        return area.getText();
    }
}
