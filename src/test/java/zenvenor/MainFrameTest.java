/*
 * Starts a real MainFrame for each test through GuiTestSupport and checks what a user would see
 * after each step: tab titles, field texts, chooser settings and the dialogs that appear. The
 * package-visible helpers answerName, insertSample and setData are shared with FileMenuTest.
 * insertSample queues its click with clickLater because the name dialog is modal, answers that
 * dialog, then flushes the event queue so the new tab exists when it returns. tearDown disposes
 * every window after each test.
 */
package zenvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zenvenor.GuiTestSupport.*;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import org.junit.After;
import org.junit.Test;

/**
 * The main window's own jobs: start, file filters, section parsing, Check files exist, the
 * "already exists" name dialog and the saved default data file directory.
 */
public class MainFrameTest {

    @After
    public void tearDown() throws Exception {
        closeAll();
    }

    /** Answers the name dialog of Insert SAMPLE / CONTAINER or Rename with this name. */
    static void answerName(MainFrame frame, String name) throws Exception {
        // The click that opens this dialog was queued with clickLater, so the name is typed only
        // once the dialog is showing.
        waitForDialog(frame, "setSampleName");
        onEdt(() -> ((JTextField) get(frame, "SampleName")).setText(name));
        click(frame, "SampleNameOK");
    }

    static void insertSample(MainFrame frame, String name) throws Exception {
        clickLater(frame, "insertSample");
        answerName(frame, name);
        // An empty task on the event thread runs after every event already queued, so the insert
        // has finished when this returns.
        onEdt(() -> { });
    }

    /** INSTRUMENT's data folder and type as a user sets them. */
    static void setData(MainFrame frame, File dir, String type) throws Exception {
        InstrumentPanel instrument = get(frame, "INSTRUMENT");
        onEdt(() -> {
            instrument.DataFileDir.setText(dir.getPath());
            instrument.setDataFileType(type);
        });
    }

    @Test
    public void startShowsFixedTabsAndSystemValues() throws Exception {
        MainFrame frame = startMainFrame();
        JTabbedPane tabs = get(frame, "OPTIONS");
        // Before any sample or background is inserted, only the three fixed tabs exist.
        assertEquals(3, tabs.getTabCount());
        assertEquals("INSTRUMENT", tabs.getTitleAt(0));
        assertEquals("BEAM", tabs.getTitleAt(1));
        assertEquals("NORMALISATION", tabs.getTitleAt(2));
        String text = ((JTextArea) get(frame, "ContentsOfCurrentInputFile")).getText();
        assertTrue(text, text.contains("/usr/bin/gnuplot GNUplot.plt;"));
        // The syspar line "/usr/bin/gnuplot GNUplot.plt;" shows in full in the text area, but
        // GNUplotPlotCommand stores it without the semicolon.
        assertEquals("/usr/bin/gnuplot GNUplot.plt", ((VariableStore) get(frame, "vs")).getVar("GNUplotPlotCommand"));

        // A first start with no GudrunGUI.syspar goes on to the startup file's defaults
        closeAll();
        // launch is called instead of startMainFrame, so no syspar is written and the frame starts
        // as on a first run. GroupPlotSequence then holds the startup file's default, 1.
        new File(WORK, "GudrunGUI.syspar").delete();
        MainFrame first = launch();
        assertEquals("1", ((JTextField) get(first, "GroupPlotSequence")).getText());
    }

    @Test
    public void dataFileAddFiltersOnTheDataFileType() throws Exception {
        File data = folder("filterdata");
        new File(data, "sub").mkdir();
        // The filter checks below use two raw files that differ only in letter case, one file of
        // another type, and a subfolder.
        for (String name : new String[] {"run1.raw", "RUN2.RAW", "notes.dat"}) {
            write(new File(data, name), "x");
        }
        MainFrame frame = startMainFrame();
        setData(frame, data, "raw");
        click(frame, "insertSampleBackground");
        SampleBackgroundPanel sb = ((ArrayList<SampleBackgroundPanel>) get(frame, "SampleBackgrounds")).get(0);

        clickLater(sb.DataFiles, "Add");
        // Compared as canonical files so that different spellings of the same folder still match.
        assertEquals(data.getCanonicalFile(), chooserFolder().getCanonicalFile());
        JFileChooser fc = find(waitForWindow(w -> find(w, JFileChooser.class) != null, "chooser"), JFileChooser.class);
        FileFilter filter = fc.getFileFilter();
        // The filter accepts folders, matches the raw extension in any letter case, and rejects
        // notes.dat.
        assertTrue(filter.accept(new File(data, "sub")));
        assertTrue(filter.accept(new File(data, "run1.raw")));
        assertTrue(filter.accept(new File(data, "RUN2.RAW")));
        assertFalse(filter.accept(new File(data, "notes.dat")));
        // The chooser allows several files, so both are added. The list shows bare file names,
        // with run1.raw first.
        answerChooser(new File(data, "run1.raw"), new File(data, "RUN2.RAW"));

        assertEquals(2, sb.DataFiles.FilenamesList.getModel().getSize());
        assertEquals("run1.raw", sb.DataFiles.FilenamesList.getModel().getElementAt(0));
    }

    @Test
    public void emptyValueKeepsItsPlaceThroughTransfer() throws Exception {
        MainFrame frame = startMainFrame();
        click(frame, "insertSampleBackground");
        insertSample(frame, "Glass");
        SamplePanel s = ((ArrayList<SamplePanel>) get(frame, "Samples")).get(0);
        DCSCleanUpPanel clean = get(s, "DCSCleanUpPanel");
        onEdt(() -> {
            s.ParPanel.Composition.setValueAt("Si", 0, 0);
            s.ParPanel.Composition.setValueAt(28, 0, 1);
            s.ParPanel.Composition.setValueAt(1.0f, 0, 2);
            // An empty SelfFilename is written as an empty value, and getSectionVariables keeps an
            // empty field in its place, so 7.5 and 0.3 have to come back in their own fields.
            clean.SelfFilename.setText("");
            clean.MaximumRadius.setText("7.5");
            clean.PowerBroadening.setText("0.3");
        });
        // updateMenuItem writes the panels into ContentsOfCurrentInputFile, and getMenuItem builds
        // them again from that text.
        click(frame, "updateMenuItem");
        click(frame, "getMenuItem");

        // Read from the list as it stands after getMenuItem rather than through s.
        SamplePanel back = ((ArrayList<SamplePanel>) get(frame, "Samples")).get(0);
        DCSCleanUpPanel cleanBack = get(back, "DCSCleanUpPanel");
        assertEquals("SAMPLE Glass", back.getName());
        assertEquals("", cleanBack.SelfFilename.getText());
        assertEquals("7.5", cleanBack.MaximumRadius.getText());
        assertEquals("0.3", cleanBack.PowerBroadening.getText());

        // A CONTAINER section before any SAMPLE is skipped, and the SAMPLE after it comes back
        JTextArea area = get(frame, "ContentsOfCurrentInputFile");
        onEdt(() -> {
            String t = area.getText();
            // The CONTAINER section goes in just before the SAMPLE Glass header, so it follows the
            // background and precedes the only sample.
            int i = t.lastIndexOf("SAMPLE Glass");
            area.setText(t.substring(0, i) + "CONTAINER C          {\n}\n\n" + t.substring(i));
        });
        click(frame, "getMenuItem");
        JTabbedPane tabs = get(frame, "OPTIONS");
        // There are still five tabs: the container section adds none, and the sample after it is
        // read as before.
        assertEquals(5, tabs.getTabCount());
        assertEquals("SAMPLE Glass", tabs.getTitleAt(4));
    }

    @Test
    public void checkFilesListsMissingFileThenFindsItOnASecondCheck() throws Exception {
        File data = folder("checkdata");
        File run = new File(data, "run7.raw");
        write(run, "x");
        MainFrame frame = startMainFrame();
        setData(frame, data, "raw");
        click(frame, "insertSampleBackground");
        SampleBackgroundPanel sb = ((ArrayList<SampleBackgroundPanel>) get(frame, "SampleBackgrounds")).get(0);
        clickLater(sb.DataFiles, "Add");
        answerChooser(run);
        // The file is chosen while it exists and then removed, so the check reports it as missing.
        assertTrue(run.delete());

        clickLater(frame, "checkFilenamesExist");
        waitForDialog(frame, "FileNotFoundMessages");
        ArrayList<FileNotFoundMessagePanel> rows = get(frame, "FNFMs");
        assertEquals(1, rows.size());
        assertEquals("run7.raw", rows.get(0).Filename.getText());
        // Each missing-file row names the file and the tab that lists it, here the background's
        // tab name.
        assertEquals("SAMPLE BACKGROUND", rows.get(0).TabName.getText());
        click(frame, "OKFileNotFound");

        // With the file back in place, a second check shows the all-found dialog instead.
        write(run, "x");
        clickLater(frame, "checkFilenamesExist");
        waitForDialog(frame, "AllFilesFoundMessage");
        click(frame, "OKAllFilesFound");
    }

    @Test
    public void takenNameBringsUpAlreadyExistsDialog() throws Exception {
        MainFrame frame = startMainFrame();
        JTabbedPane tabs = get(frame, "OPTIONS");
        click(frame, "insertSampleBackground");
        insertSample(frame, "A");
        assertEquals("SAMPLE A", tabs.getTitleAt(4));

        clickLater(frame, "insertSample");
        answerName(frame, "A");
        // The first sample already has the name A, so a second dialog asks for another name, and
        // its default gives S1.
        waitForDialog(frame, "setAnotherSampleName");
        click(frame, "AnotherSampleNameUseDefault");
        onEdt(() -> { });
        assertEquals("SAMPLE S1", tabs.getTitleAt(5));
        assertEquals("SAMPLE S1", ((ArrayList<SamplePanel>) get(frame, "Samples")).get(1).getName());

        // Renaming a tab to its own name passes without the dialog
        onEdt(() -> tabs.setSelectedIndex(4));
        clickLater(frame, "changeSampleName");
        answerName(frame, "A");
        onEdt(() -> { });
        // Renaming the selected tab to the name it already has does not count as taken.
        assertFalse(((javax.swing.JDialog) get(frame, "setAnotherSampleName")).isShowing());
        assertEquals("SAMPLE A", tabs.getTitleAt(4));
    }

    @Test
    public void savedDefaultDataFolderComesBackAtNextStart() throws Exception {
        File data = folder("defaultdata");
        MainFrame frame = startMainFrame();
        onEdt(() -> ((JTextField) get(frame, "DefaultDataFileDir")).setText(data.getPath()));
        // SaveSystemValues writes the default data folder into GudrunGUI.syspar, and launch then
        // reads that file without rewriting it.
        click(frame, "SaveSystemValues");
        closeAll();

        MainFrame again = launch();
        assertEquals(data.getPath(), ((JTextField) get(again, "DefaultDataFileDir")).getText());
        // Using the default copies it into INSTRUMENT's data folder field, makes that field
        // read-only and shows the label that says the default is in use.
        click(again, "UseDefaultDataFileDir");
        InstrumentPanel instrument = get(again, "INSTRUMENT");
        assertEquals(data.getPath(), instrument.DataFileDir.getText());
        assertFalse(instrument.DataFileDir.isEditable());
        assertTrue(((javax.swing.JLabel) get(again, "UsingDefaultDataFileDirLabel")).isVisible());

        // Saving onto a folder named GudrunGUI.syspar says so
        File syspar = new File(WORK, "GudrunGUI.syspar");
        syspar.delete();
        // A folder in the syspar's place makes the save fail with a message naming the path.
        syspar.mkdir();
        clickLater(again, "SaveSystemValues");
        assertTrue(answerMessage().startsWith("Could not save " + syspar));
        // The empty folder is removed so later startMainFrame calls can write the file again.
        syspar.delete();
    }
}
