package zenvenor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives MainFrame as a user does: starts it from the tests' working folder (target/testwork,
 * with its own GudrunGUI.syspar), reads its private fields, clicks its menu items and buttons,
 * and answers modal dialogs and file choosers from the test thread.
 */
public class GuiTestSupport {

    public static final File WORK = new File(System.getProperty("user.dir")).getAbsoluteFile();
    public static final File BASE = new File(System.getProperty("project.basedir", "../..")).getAbsoluteFile();
    private static final long TIMEOUT = 20000;

    /** Writes the tests' GudrunGUI.syspar (extra lines may follow) and starts MainFrame. */
    public static MainFrame startMainFrame(String... extraLines) throws Exception {
        StringBuilder syspar = new StringBuilder();
        syspar.append(new File(BASE, "stubs/dcs").getPath()).append(";\n");
        syspar.append(new File(BASE, "stubs/purge_det").getPath()).append(";\n");
        syspar.append("/usr/bin/gnuplot;\n/usr/bin/gnuplot GNUplot.plt;\n");
        for (String line : extraLines) {
            syspar.append(line).append(";\n");
        }
        if (extraLines.length == 0) {
            syspar.append(";\n");
        }
        write(new File(WORK, "GudrunGUI.syspar"), syspar.toString());
        return launch();
    }

    /** Starts MainFrame with the GudrunGUI.syspar already in the working folder. */
    public static MainFrame launch() throws Exception {
        final MainFrame[] frame = new MainFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new MainFrame();
            frame[0].setVisible(true);
        });
        waitFor(() -> get(frame[0], "fck") != null, "MainFrame start");
        onEdt(() -> { });
        return frame[0];
    }

    /** Closes every window left by a test. */
    public static void closeAll() throws Exception {
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** A field of o, private ones too, looked up in o's class and its superclasses. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException("no field " + name);
    }

    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Clicks and waits for the click's handler to end. */
    public static void click(Object owner, String button) throws Exception {
        AbstractButton b = get(owner, button);
        onEdt(b::doClick);
    }

    /** Clicks without waiting, for handlers that show a modal dialog or chooser. */
    public static void clickLater(Object owner, String button) {
        AbstractButton b = get(owner, button);
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Waits until a showing window passes the test, and returns it. */
    public static Window waitForWindow(Predicate<Window> test, String what) throws Exception {
        final Window[] found = new Window[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && test.test(w)) {
                    found[0] = w;
                    return true;
                }
            }
            return false;
        }, what);
        return found[0];
    }

    /** Waits for the given modal dialog of owner to show. */
    public static JDialog waitForDialog(Object owner, String dialog) throws Exception {
        JDialog d = get(owner, dialog);
        waitFor(d::isShowing, dialog);
        return d;
    }

    /** Answers the next file chooser with these files (a name alone lies in the chooser's folder). */
    public static void answerChooser(File... files) throws Exception {
        Window w = waitForWindow(x -> x instanceof JDialog && find(x, JFileChooser.class) != null, "file chooser");
        JFileChooser fc = find(w, JFileChooser.class);
        onEdt(() -> {
            if (fc.isMultiSelectionEnabled()) {
                fc.setSelectedFiles(files);
            } else {
                fc.setSelectedFile(files[0]);
            }
            fc.approveSelection();
        });
        waitFor(() -> !w.isShowing(), "chooser closed");
        // lets the handler that showed the chooser finish
        onEdt(() -> { });
    }

    /** Presses OK in the next message dialog and returns its message. */
    public static String answerMessage() throws Exception {
        Window w = waitForWindow(x -> x instanceof JDialog && find(x, JOptionPane.class) != null, "message");
        String message = String.valueOf(find(w, JOptionPane.class).getMessage());
        onEdt(find(w, javax.swing.JButton.class)::doClick);
        waitFor(() -> !w.isShowing(), "message closed");
        onEdt(() -> { });
        return message;
    }

    /** The folder the next file chooser opens in. */
    public static File chooserFolder() throws Exception {
        Window w = waitForWindow(x -> x instanceof JDialog && find(x, JFileChooser.class) != null, "file chooser");
        return find(w, JFileChooser.class).getCurrentDirectory();
    }

    public static <T extends Component> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T t = find(child, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    public interface Check {
        boolean ok() throws Exception;
    }

    public static void waitFor(Check check, String what) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** A new empty folder under the working folder. */
    public static File folder(String name) throws IOException {
        File dir = new File(WORK, name);
        if (dir.exists()) {
            Files.walk(dir.toPath()).sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
        }
        dir.mkdirs();
        return dir;
    }

    public static void write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
    }

    public static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()));
    }
}
