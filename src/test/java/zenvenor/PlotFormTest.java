/*
 * Drives the Generate GNUplot plotting file form of MainFrame from end to end, checking both the
 * form's state and the files it writes. Each test must call openPlotForm first. It starts the
 * frame, keeps the form as gwf, opens it, and writes the named data files into the folder held by
 * the store variable InputFileDir, which it keeps as in. The helpers rows, row, type, text and
 * ticked then read or set the form's components by field name. closeAll in tearDown disposes of
 * whatever a test left open.
 */
package zenvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zenvenor.GuiTestSupport.*;

import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/**
 * Plot > Generate GNUplot plotting file, driven as a user does: rows added through Add file and
 * the chooser, settings ticked, then Plot, Save plot file, Remove all files and Open plot file.
 */
public class PlotFormTest {

    /**
     * Three rows of four numeric columns, enough to plot columns 2 and 4 against column 1; every
     * data file a test writes gets this same content.
     */
    private static final String DATA = "1.0  2.0  0.1  4.0\n2.0  3.0  0.1  5.0\n3.0  2.5  0.1  4.5\n";

    /**
     * All three are set by openPlotForm, so every helper below assumes it has already run.
     */
    private MainFrame mf;
    private GNUplotWriteForm gwf;
    private File in;

    @After
    public void tearDown() throws Exception {
        closeAll();
    }

    /** Starts the program, opens the plot form and writes the data files to its input folder. */
    private void openPlotForm(String... datafiles) throws Exception {
        mf = startMainFrame();
        gwf = get(mf, "gwf");
        click(mf, "getPlotDialog");
        VariableStore vs = get(gwf, "vs");
        in = new File(vs.getVar("InputFileDir"));
        for (String name : datafiles) {
            write(new File(in, name), DATA);
        }
    }

    /**
     * The list is read by name on each call, so rows added or removed since the last call are seen
     * at once.
     */
    private List<PlotFilenamePanel> rows() {
        return get(gwf, "PFPs");
    }

    private PlotFilenamePanel row(int i) {
        return rows().get(i);
    }

    /** Add file for the first row: the chooser opens in the input folder and gets this file. */
    private void addFirstRow(String name) throws Exception {
        clickLater(gwf, "AddPlotFilesButton");
        // The chooser must start in the input folder; canonical files are compared so that two
        // spellings of the same folder still match.
        assertEquals(in.getCanonicalFile(), chooserFolder().getCanonicalFile());
        answerChooser(new File(in, name));
        // The row appears only once the chooser has closed, so the test polls for it rather than
        // reading the list at once.
        waitFor(() -> rows().size() == 1, "first row");
    }

    private void type(Object owner, String field, String text) throws Exception {
        JTextField f = get(owner, field);
        // The text is set on the event dispatch thread, as Swing requires for changes to
        // components.
        onEdt(() -> f.setText(text));
    }

    private String text(Object owner, String field) {
        return ((JTextField) get(owner, field)).getText();
    }

    private boolean ticked(Object owner, String button) {
        return ((AbstractButton) get(owner, button)).isSelected();
    }

    /**
     * The six check boxes and ten text fields of the plot settings; settings() reads them in this
     * order, so two snapshots can be compared item by item.
     */
    private static final String[] SETTINGS_TICKS = {"PostscriptOutput", "ShowLegend", "LogYscale", "LogXscale",
        "LabelsOnGraphs", "ShowGroupNoLabel"};
    private static final String[] SETTINGS_TEXTS = {"XaxisLabel", "YaxisLabel", "GraphTitle", "Xmin", "Xmax", "Ymin",
        "Ymax", "YSpacing", "LabelXCoordinate", "LabelYCoordinate"};

    @Test
    public void auxRoundTripThroughSaveAndOpen() throws Exception {
        openPlotForm("plotform_a.dat");
        // The group plot sequence, set where a user sets it: System > Set system path names.
        clickLater(mf, "GetSystemValues");
        waitForDialog(mf, "SystemValues");
        type(mf, "GroupPlotSequence", "1 3 5");
        click(mf, "SaveSystemValues");

        addFirstRow("plotform_a.dat");
        // Once a first row exists, Add appends a row without a chooser, as the immediate size
        // check of 2 shows.
        click(gwf, "AddPlotFilesButton");
        assertEquals(2, rows().size());
        PlotFilenamePanel first = row(0), second = row(1);
        // A row's getContents is its fields joined by two spaces and ended by a newline; these
        // same strings are later matched against the lines of the .aux file.
        assertEquals("plotform_a.dat  1  0  *  true  1  1  false\n", first.getContents());
        // The second row copies the file, takes the next group of the sequence and colour 2.
        assertEquals("plotform_a.dat  3  *  *  true  1  2  false\n", second.getContents());

        // The second row is changed by hand: points of type 7 with its own title.
        click(second, "PointButton");
        type(second, "LineOrPointType", "7");
        type(second, "LineTitle", "second file");
        // Four of the six settings boxes are ticked, which leaves LogXscale and ShowGroupNoLabel
        // unticked.
        for (String box : new String[] {"PostscriptOutput", "ShowLegend", "LogYscale", "LabelsOnGraphs"}) {
            click(gwf, box);
        }
        type(gwf, "GraphTitle", "Round trip");
        type(gwf, "Xmax", "4");
        type(gwf, "YSpacing", "0.5");
        type(gwf, "LabelXCoordinate", "0.8");

        // Snapshots of every row and setting taken before saving; Open has to restore exactly
        // these.
        List<String> rowsBefore = new ArrayList<String>();
        for (PlotFilenamePanel p : rows()) {
            rowsBefore.add(p.getContents());
        }
        List<Object> settingsBefore = settings();

        File plt = new File(in, "plotform_rt.plt");
        File aux = new File(in, "plotform_rt.aux");
        // Old copies are deleted so that exists() below proves this save wrote the plot file.
        plt.delete();
        aux.delete();
        clickLater(gwf, "SavePlotFile");
        answerChooser(plt);
        // An empty onEdt task runs only after the events the save queued, so the files are
        // complete before they are read.
        onEdt(() -> { });
        assertTrue(plt.exists());
        assertEquals("plotform_rt.plt", text(gwf, "CurrentPlotFilename"));
        String saved = read(aux);
        // The .aux text starts with the row count, 2, followed by the contents of each row in
        // order.
        assertTrue(saved, saved.startsWith("2\n" + rowsBefore.get(0) + rowsBefore.get(1)));
        assertTrue(saved, saved.contains("Round trip\n"));
        assertTrue(saved, saved.endsWith("false  true  true  true\n"));

        // Saving onto a folder named plotform_dir.plt says so, and the name shown stays
        new File(in, "plotform_dir.plt").mkdir();
        clickLater(gwf, "SavePlotFile");
        // The name is given without .plt, yet the message names plotform_dir.plt, so the form
        // appends the extension before writing.
        answerChooser(new File(in, "plotform_dir"));
        assertTrue(answerMessage().startsWith("Could not save " + new File(in, "plotform_dir.plt")));
        assertEquals("plotform_rt.plt", text(gwf, "CurrentPlotFilename"));

        click(gwf, "RemoveAllFiles");
        // Both the row list and the panel that shows the rows must be empty; checking only one of
        // them could miss a row left on screen.
        assertEquals(0, rows().size());
        assertEquals(0, gwf.PlotFilenamesPanel.getComponentCount());
        // Change every setting, so that Open has to bring each one back.
        for (String box : SETTINGS_TICKS) {
            click(gwf, box);
        }
        for (String field : SETTINGS_TEXTS) {
            type(gwf, field, "9");
        }
        // Extension is changed too, because settings() includes it.
        type(gwf, "Extension", "txt");

        clickLater(gwf, "OpenFile");
        answerChooser(plt);
        onEdt(() -> { });
        // Open rebuilds the rows from the .aux file, both in the list and on screen.
        assertEquals(2, rows().size());
        assertEquals(2, gwf.PlotFilenamesPanel.getComponentCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(rowsBefore.get(i), row(i).getContents());
        }
        assertFalse(ticked(row(1), "LineButton"));
        // The point style of row 2 survives, so the radio buttons are set from the saved contents.
        assertTrue(ticked(row(1), "PointButton"));
        assertEquals(settingsBefore, settings());
        // The whole form contents after Open equal the saved .aux text, so nothing is lost between
        // save and open.
        assertEquals(saved, gwf.getContents());
    }

    /**
     * Each entry reads name=value, so a failing equality shows which setting differs.
     */
    private List<Object> settings() {
        List<Object> values = new ArrayList<Object>();
        for (String box : SETTINGS_TICKS) {
            values.add(box + "=" + ticked(gwf, box));
        }
        for (String field : SETTINGS_TEXTS) {
            values.add(field + "=" + text(gwf, field));
        }
        values.add("Extension=" + text(gwf, "Extension"));
        return values;
    }

    @Test
    public void plotWritesLogYScriptAndGnuplotWritesEps() throws Exception {
        openPlotForm("plotform_p1.dat", "plotform_p2.dat");
        // Plot writes GNUplot.plt and gnuplot writes GNUplot.eps in the input folder; both are
        // deleted first, so the reads below see only this run's output.
        File script = new File(in, "GNUplot.plt");
        File eps = new File(in, "GNUplot.eps");
        script.delete();
        eps.delete();

        addFirstRow("plotform_p1.dat");
        click(gwf, "AddPlotFilesButton");
        PlotFilenamePanel second = row(1);
        // The second row's own Browse button picks the other file.
        clickLater(second, "Browse");
        answerChooser(new File(in, "plotform_p2.dat"));
        // Browse sets the row's file name after the chooser closes, so the test waits for the
        // text.
        waitFor(() -> text(second, "PlotFilename").equals("plotform_p2.dat"), "second file");
        type(second, "GroupNo", "2");
        click(second, "PointButton");
        type(second, "LineOrPointType", "7");
        type(gwf, "YSpacing", "1");
        for (String box : new String[] {"PostscriptOutput", "ShowLegend", "LogYscale"}) {
            click(gwf, box);
        }

        click(gwf, "PlotButton");
        String text = read(script);
        assertTrue(text, text.startsWith("reset\nset terminal postscript eps"));
        assertTrue(text, text.contains("\nset output 'GNUplot.eps'\n"));
        assertTrue(text, text.contains("\nset logscale y\n"));
        assertFalse(text, text.contains("set logscale x"));
        assertTrue(text, text.contains("\nset style line 1 lt 1 lc 1\nset style line 2 pt 7 lc 2\n"));
        // Log y: the first row is multiplied by 1, the next by (1 + YSpacing) for its "*" offset.
        assertTrue(text, text.contains("\nplot \\\n"
                + "'plotform_p1.dat' u 1:(column(2)*1.0) title 'plotform_p1.dat' w l ls 1, \\\n"
                + "'plotform_p2.dat' u 1:(column(4)*2.0) title 'plotform_p2.dat' w p ls 2\n"
                + "set output\n"));
        // The script must end with the closing set output, with nothing after it.
        assertTrue(text, text.endsWith("set output\n"));

        // The plot command from GudrunGUI.syspar runs gnuplot in the input folder.
        Window run = waitForWindow(w -> w instanceof JFrame && "Gnuplot".equals(((JFrame) w).getTitle()), "Gnuplot output");
        // The text area of the Gnuplot window receives the command's output; the test waits for
        // the end line before checking for exit value 0.
        JTextArea output = find(run, JTextArea.class);
        waitFor(() -> output.getText().contains("ended with exit value"), "gnuplot to end");
        assertTrue(output.getText(), output.getText().contains("Gnuplot ended with exit value 0"));
        // Waiting for a nonempty .eps keeps the header check from reading a missing or empty file.
        waitFor(() -> eps.length() > 0, "GNUplot.eps");
        assertTrue(read(eps).startsWith("%!PS-Adobe"));

        // A row with no line colour still ends its style line
        type(second, "LineColour", "");
        click(gwf, "PlotButton");
        assertTrue(read(script).contains("\nset style line 2 pt 7\nplot \\\n"));
    }

    @Test
    public void removeFilesDropsTickedRowAndExtensionFiltersBrowse() throws Exception {
        openPlotForm("plotform_r.dat", "plotform_r.txt");
        addFirstRow("plotform_r.dat");
        click(gwf, "AddPlotFilesButton");
        // Three rows in all; only the middle one is ticked for removal, through its RemoveFile
        // box.
        click(gwf, "AddPlotFilesButton");
        assertEquals(3, rows().size());
        PlotFilenamePanel keep1 = row(0), drop = row(1), keep2 = row(2);
        click(drop, "RemoveFile");
        click(gwf, "RemovePlotFilesButton");
        assertEquals(2, rows().size());
        // The identity checks show that the remaining rows are the same panel objects, in order,
        // not rebuilt copies.
        assertTrue(rows().get(0) == keep1 && rows().get(1) == keep2);
        assertEquals(2, gwf.PlotFilenamesPanel.getComponentCount());

        // The user types dat in Extension(s) and moves on, so the field loses focus.
        JTextField extension = get(gwf, "Extension");
        // The focus listeners are called by hand with a FOCUS_LOST event, because setText alone
        // does not reach them and the form reads Extension through them.
        onEdt(() -> {
            extension.setText("dat");
            FocusEvent lost = new FocusEvent(extension, FocusEvent.FOCUS_LOST);
            for (FocusListener l : extension.getFocusListeners()) {
                l.focusLost(lost);
            }
        });
        clickLater(keep2, "Browse");
        // Browse opens the chooser and does not return until it is answered, so the chooser is
        // found as a JDialog that holds a JFileChooser.
        Window w = waitForWindow(x -> x instanceof JDialog && find(x, JFileChooser.class) != null, "file chooser");
        JFileChooser fc = find(w, JFileChooser.class);
        // The chooser's state is copied into this array on the event dispatch thread and asserted
        // only after the chooser closes, so a failing assertion never leaves the dialog open.
        final boolean[] accepts = new boolean[3];
        onEdt(() -> {
            accepts[0] = fc.isAcceptAllFileFilterUsed();
            accepts[1] = fc.getFileFilter().accept(new File(in, "plotform_r.dat"));
            accepts[2] = fc.getFileFilter().accept(new File(in, "plotform_r.txt"));
            // Cancelling leaves the row's file name unchanged, as the last assertion checks.
            fc.cancelSelection();
        });
        waitFor(() -> !w.isShowing(), "chooser closed");
        // With extension dat, the chooser offers no accept-all filter, and its filter accepts the
        // .dat file but not the .txt file.
        assertFalse(accepts[0]);
        assertTrue(accepts[1]);
        assertFalse(accepts[2]);
        assertEquals("plotform_r.dat", text(keep2, "PlotFilename"));
    }
}
