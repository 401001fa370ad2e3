/*
 * Drives MainFrame end to end through GuiTestSupport. Each test starts a real frame, presses its
 * buttons by field name, and answers its file choosers and message dialogs from the test thread,
 * then checks tab titles, panel fields and files on disk. saveAsInputFile builds one complete
 * input file for two of the tests and disposes its windows before returning, so those tests start
 * a fresh frame that has to read the saved file back. Buttons whose handlers open a modal dialog
 * or chooser are pressed with clickLater; the others use click, which waits for the handler.
 */
package zenvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zenvenor.GuiTestSupport.*;
import static zenvenor.MainFrameTest.insertSample;
import static zenvenor.MainFrameTest.setData;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/**
 * File menu (start with a startup file, Open, Reload, Save, Save As), Edit's Copy, Cut, Paste,
 * Delete and Rename, Run Gnuplot and the System dialog's Browse.
 */
public class FileMenuTest {

    /**
     * Disposing every window after each test stops waitForWindow in the next test from finding a
     * leftover chooser or message.
     */
    @After
    public void tearDown() throws Exception {
        closeAll();
    }

    /** A complete input file written through Save As: NORMALISATION, a background and SAMPLE A. */
    private File saveAsInputFile(File dir) throws Exception {
        File data = new File(dir, "data");
        data.mkdirs();
        write(new File(data, "van.raw"), "x");
        write(new File(data, "bg.raw"), "x");
        MainFrame frame = startMainFrame();
        // Once the data folder and the type raw are set, each Add chooser opens in data and
        // accepts van.raw and bg.raw.
        setData(frame, data, "raw");
        NormalisationPanel norm = get(frame, "NORMALISATION");
        // clickLater is used because Add shows a modal chooser, and a waiting click would not
        // return until something answered it.
        clickLater(norm.DataFiles, "Add");
        answerChooser(new File(data, "van.raw"));
        click(frame, "insertSampleBackground");
        // click has already waited for the insert handler, so the new background panel is the
        // list's first entry here.
        SampleBackgroundPanel sb = ((ArrayList<SampleBackgroundPanel>) get(frame, "SampleBackgrounds")).get(0);
        clickLater(sb.DataFiles, "Add");
        answerChooser(new File(data, "bg.raw"));
        insertSample(frame, "A");
        SamplePanel s = ((ArrayList<SamplePanel>) get(frame, "Samples")).get(0);
        // Swing fields are filled on the event thread. The first composition row of each panel
        // gets a string, an integer and a Float, and Density 2.2 is the value the saved text is
        // checked for later.
        onEdt(() -> {
            norm.ParPanel.Composition.setValueAt("V", 0, 0);
            norm.ParPanel.Composition.setValueAt(51, 0, 1);
            norm.ParPanel.Composition.setValueAt(1.0f, 0, 2);
            s.ParPanel.Composition.setValueAt("Si", 0, 0);
            s.ParPanel.Composition.setValueAt(28, 0, 1);
            s.ParPanel.Composition.setValueAt(1.0f, 0, 2);
            s.ParPanel.Density.setText("2.2");
        });

        // Given the name run1, Save As writes run1.txt, and Gudrun_dcs.dat appears in the same
        // folder.
        clickLater(frame, "saveAsMenuItem");
        answerChooser(new File(dir, "run1"));
        File saved = new File(dir, "run1.txt");
        assertTrue(saved.exists());
        assertTrue(new File(dir, "Gudrun_dcs.dat").exists());
        closeAll();
        return saved;
    }

    @Test
    public void saveAsThenStartWithItAsStartupFile() throws Exception {
        File dir = folder("exp.605/in");
        File saved = saveAsInputFile(dir);
        String text = read(saved);
        // A sample's section header is its tab title, padded with spaces, then the opening brace.
        assertTrue(text, text.contains("SAMPLE A          {"));
        assertTrue(text, text.contains("2.2"));
        // A line appended after the last section comes back as the group plot sequence in the
        // assertions below.
        write(saved, text + "1 3 5\n");

        // The two extra syspar lines are the saved file's path and an empty line, written after
        // the four fixed ones.
        MainFrame frame = startMainFrame(saved.getPath(), "");
        JTabbedPane tabs = get(frame, "OPTIONS");
        // The three fixed tabs come first, then the background at 3 and the sample at 4.
        assertEquals(5, tabs.getTabCount());
        assertEquals("SAMPLE BACKGROUND", tabs.getTitleAt(3));
        assertEquals("SAMPLE A", tabs.getTitleAt(4));
        assertEquals("2.2", ((ArrayList<SamplePanel>) get(frame, "Samples")).get(0).ParPanel.Density.getText());
        assertEquals("1 3 5", ((JTextField) get(frame, "GroupPlotSequence")).getText().trim());
        assertEquals("1 3 5", ((VariableStore) get(frame, "vs")).getVar("GroupPlotSequence").trim());
    }

    @Test
    public void openReloadAndSave() throws Exception {
        File dir = folder("open");
        File saved = saveAsInputFile(dir);
        // Deleted so the check after Save shows that the file was written again.
        new File(dir, "Gudrun_dcs.dat").delete();

        MainFrame frame = startMainFrame();
        JTabbedPane tabs = get(frame, "OPTIONS");
        clickLater(frame, "openMenuItem");
        answerChooser(saved);
        assertEquals("SAMPLE A", tabs.getTitleAt(4));
        // Opening a file also points INSTRUMENT's input file folder at that file's own folder.
        assertEquals(dir.getPath(), ((InstrumentPanel) get(frame, "INSTRUMENT")).getInputFileDir());

        write(saved, read(saved).replace("SAMPLE A", "SAMPLE B"));
        // Reload reads the edited file from disk again, which renews both the tab titles and the
        // text area.
        click(frame, "reloadMenuItem");
        assertEquals("SAMPLE B", tabs.getTitleAt(4));
        assertTrue(((JTextArea) get(frame, "ContentsOfCurrentInputFile")).getText().contains("SAMPLE B"));

        SamplePanel s = ((ArrayList<SamplePanel>) get(frame, "Samples")).get(0);
        onEdt(() -> s.ParPanel.Density.setText("3.3"));
        // Save shows no chooser, so click can wait. It writes back to the same file and rewrites
        // Gudrun_dcs.dat.
        click(frame, "saveMenuItem");
        assertTrue(read(saved).contains("3.3"));
        assertTrue(read(new File(dir, "Gudrun_dcs.dat")).contains("SAMPLE B"));

        // Save As onto a folder named run2.txt cannot write, and says so
        new File(dir, "run2.txt").mkdir();
        clickLater(frame, "saveAsMenuItem");
        // The name run2 becomes run2.txt, which is now a folder, so the write fails and the
        // message names the target.
        answerChooser(new File(dir, "run2"));
        assertTrue(answerMessage().startsWith("Could not save " + new File(dir, "run2.txt")));
    }

    @Test
    public void copyPasteCutDeleteAndRename() throws Exception {
        MainFrame frame = startMainFrame();
        JTabbedPane tabs = get(frame, "OPTIONS");
        click(frame, "insertSampleBackground");
        insertSample(frame, "A");
        // get returns the frame's own list, so later pastes, cuts and deletes show up in samples.
        ArrayList<SamplePanel> samples = get(frame, "Samples");
        onEdt(() -> samples.get(0).ParPanel.Density.setText("4.5"));

        click(frame, "copySelection");
        // The copy lands in a sixth tab right after the selected one and keeps the name SAMPLE A
        // and the Density 4.5. No name dialog blocks it, since click returns.
        click(frame, "pasteSelection");
        assertEquals(6, tabs.getTabCount());
        assertEquals("SAMPLE A", tabs.getTitleAt(5));
        assertEquals("4.5", samples.get(1).ParPanel.Density.getText());

        click(frame, "removeSelection");
        assertEquals(5, tabs.getTabCount());
        assertEquals(1, samples.size());

        onEdt(() -> tabs.setSelectedIndex(4));
        click(frame, "cutSelection");
        assertEquals(4, tabs.getTabCount());
        assertTrue(samples.isEmpty());
        onEdt(() -> tabs.setSelectedIndex(3));
        // Pasting while the background tab is selected puts the cut sample right after it, at 4,
        // with its Density intact.
        click(frame, "pasteSelection");
        assertEquals("SAMPLE A", tabs.getTitleAt(4));
        assertEquals("4.5", samples.get(0).ParPanel.Density.getText());

        clickLater(frame, "changeSampleName");
        MainFrameTest.answerName(frame, "B");
        // This empty task runs after the queued rename events, so the title and name are updated
        // before the checks.
        onEdt(() -> { });
        assertEquals("SAMPLE B", tabs.getTitleAt(4));
        assertEquals("SAMPLE B", samples.get(0).getName());
    }

    @Test
    public void runGnuplotAndBrowseForAProgram() throws Exception {
        MainFrame frame = startMainFrame();
        click(frame, "RunGnuplot");
        // The Gnuplot command from the syspar runs in a RunACommand window titled Gnuplot, and its
        // output reports the exit value.
        RunACommand run = (RunACommand) waitForWindow(w -> w instanceof RunACommand && "Gnuplot".equals(((RunACommand) w).getTitle()), "Gnuplot window");
        waitFor(() -> run.Output.getText().contains("Gnuplot ended with exit value 0"), "gnuplot's end");

        File dcs = new File(BASE, "stubs/dcs");
        clickLater(frame, "BrowseGudrunDcsExec");
        answerChooser(dcs);
        assertEquals(dcs.getPath(), ((JTextField) get(frame, "GudrunExe")).getText());
        assertFalse(run.Output.getText().contains("Could not run"));

        // A folder beside the working folder whose name starts the same is no subfolder of it
        File sibling = new File(WORK.getPath() + "2", "purge_det");
        write(sibling, "x");
        clickLater(frame, "BrowsePurge_DetExec");
        answerChooser(sibling);
        // The field holds the chosen path exactly as given.
        assertEquals(sibling.getPath(), ((JTextField) get(frame, "Purge_DetExe")).getText());
    }
}
