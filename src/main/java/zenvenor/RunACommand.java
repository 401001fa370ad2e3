package zenvenor;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * RunACommand.java
 *
 * Runs a command, split into words on white space, in a folder with its standard input closed,
 * and shows its output and error lines and its exit value in a window with the given title. With
 * wait true the constructor returns only after the command has ended.
 */
public class RunACommand extends JFrame {

    public RunACommand(String command, File folder, String title, boolean wait) {
        initComponents(title);
        final Process process;
        try {
            process = new ProcessBuilder(command.trim().split("\\s+")).directory(folder).start();
            process.getOutputStream().close();
        } catch (IOException e) {
            append("Could not run " + command + " in " + folder + ": " + e.getMessage() + "\n");
            return;
        }
        final Thread output = readLines(process.getInputStream());
        final Thread errors = readLines(process.getErrorStream());
        Thread ending = new Thread() {
            public void run() {
                try {
                    output.join();
                    errors.join();
                    append(title + " ended with exit value " + process.waitFor() + "\n");
                } catch (InterruptedException e) {
                    append(title + " was interrupted\n");
                }
            }
        };
        ending.start();
        if (wait) {
            try {
                ending.join();
            } catch (InterruptedException e) {
            }
        }
    }

    private void initComponents(String title) {
        Output = new JTextArea(30, 100);
        Output.setEditable(false);
        setTitle(title);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().add(new JScrollPane(Output));
        pack();
        setVisible(true);
    }

    private Thread readLines(final InputStream stream) {
        Thread reader = new Thread() {
            public void run() {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(stream))) {
                    String line;
                    while ((line = in.readLine()) != null) {
                        append(line + "\n");
                    }
                } catch (IOException e) {
                    append(e.getMessage() + "\n");
                }
            }
        };
        reader.start();
        return reader;
    }

    private void append(final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Output.append(text);
            }
        });
    }

    /** Output and error lines of the command. */
    public JTextArea Output;
}
