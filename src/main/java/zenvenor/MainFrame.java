/*
 * Keeps a Gudrun input file in two forms at once: as editable panels in the OPTIONS tabs, and as
 * plain text in the right-hand text area. getContentsOfCurrentInputFile parses the text into
 * panels, and updateContentsOfCurrentInputFile rebuilds the text, and the Gudrun_dcs.dat copy,
 * from them. The shared VariableStore vs carries folders, file names and plot settings between
 * this frame, its panels, the file chooser and the plot form. Paths and fck become usable only
 * after the first componentShown event has run initialiseStore, created fck, seeded the store and
 * read the system and startup files. Menu actions then open and save files, edit tabs through a
 * one-item clipboard, check referenced files, and start external executables through RunACommand.
 */
package zenvenor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.GroupLayout;

/**
 * Main window of ZenveNor. The tabbed pane OPTIONS always starts with the INSTRUMENT, BEAM and
 * NORMALISATION tabs at indices 0, 1 and 2. Any SAMPLE BACKGROUND, SAMPLE and CONTAINER tabs
 * follow them. Most methods here locate a panel by counting tab titles, so each list
 * (SampleBackgrounds, Samples, Containers) must stay in the same order as its tabs.
 */
public class MainFrame extends javax.swing.JFrame
{

    // METHODS
    /**
     * Creates new form MainFrame
     *
     */
    public MainFrame()
    {
        // Field initialisers run before this call, so vs, the three panel lists, ErrorReporter and
        // gwf already exist when initComponents hands vs to the INSTRUMENT, BEAM and NORMALISATION
        // panels it builds.
        initComponents();

        // The red banner starts hidden. Only UseDefaultDataFileDirActionPerformed makes it
        // visible, and initialiseStore hides it again on every componentShown event.
        UsingDefaultDataFileDirLabel.setVisible(false);
    }

    //<editor-fold defaultstate="collapsed" desc="Generated Code">
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        // Every component is created before any is configured, because the listener wiring and
        // layout code that follows refers to each one through its field and needs all of them to
        // be non-null.
        PurgeParameters = new javax.swing.JDialog();
        PurgeParValues = new javax.swing.JPanel();
        NoStdLabel = new javax.swing.JLabel();
        NoStd = new javax.swing.JTextField();
        MaxStdLabel = new javax.swing.JLabel();
        MaxStd = new javax.swing.JTextField();
        PurgeParDone = new javax.swing.JButton();
        IgnoreLabel = new javax.swing.JLabel();
        Ignore = new javax.swing.JCheckBox();
        // SystemValues is the System menu dialog. It holds the three executable paths, the plot
        // command, the startup file, the default data directory and the group plot sequence, which
        // getSystemValues fills and saveSystemValues writes back.
        SystemValues = new javax.swing.JDialog();
        jPanel1 = new javax.swing.JPanel();
        GudrunExeLabel = new javax.swing.JLabel();
        GudrunExe = new javax.swing.JTextField();
        Purge_DetExeLabel = new javax.swing.JLabel();
        Purge_DetExe = new javax.swing.JTextField();
        GnuplotExeLabel = new javax.swing.JLabel();
        GnuplotExe = new javax.swing.JTextField();
        SaveSystemValues = new javax.swing.JButton();
        BrowseGudrunDcsExec = new javax.swing.JButton();
        BrowsePurge_DetExec = new javax.swing.JButton();
        BrowseGnuplotExec = new javax.swing.JButton();
        StartupFilenameLabel = new javax.swing.JLabel();
        StartupFilename = new javax.swing.JTextField();
        BrowseStartupFilename = new javax.swing.JButton();
        GNUplotPlotCommandLabel = new javax.swing.JLabel();
        GNUplotPlotCommand = new javax.swing.JTextField();
        BrowseGNUplotPlotCommand = new javax.swing.JButton();
        GroupPlotSequenceLabel = new javax.swing.JLabel();
        GroupPlotSequence = new javax.swing.JTextField();
        DefaultDataFileDirLabel = new javax.swing.JLabel();
        DefaultDataFileDir = new javax.swing.JTextField();
        BrowseDefaultDataFileDir = new javax.swing.JButton();
        // setSampleName and setAnotherSampleName are the two naming dialogs. Their callers wait
        // inside setVisible(true) until a button handler hides the dialog, then read the typed
        // name from SampleName.
        setSampleName = new javax.swing.JDialog();
        SampleName = new javax.swing.JTextField();
        SampleNameHeader = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTextPane1 = new javax.swing.JTextPane();
        SampleNameOK = new javax.swing.JButton();
        SampleNameUseDefault = new javax.swing.JButton();
        setAnotherSampleName = new javax.swing.JDialog();
        AnotherSampleNameHeader = new javax.swing.JLabel();
        jScrollPane3 = new javax.swing.JScrollPane();
        jTextPane2 = new javax.swing.JTextPane();
        AnotherSampleName = new javax.swing.JTextField();
        AnotherSampleNameOK = new javax.swing.JButton();
        AnotherSampleNameUseDefault = new javax.swing.JButton();
        // FileNotFoundMessages lists missing files and AllFilesFoundMessage reports that none are
        // missing. checkFilenamesExistActionPerformed shows exactly one of the two after each
        // check.
        FileNotFoundMessages = new javax.swing.JDialog();
        FileNotFoundMessagePanel = new javax.swing.JPanel();
        FileNotFoundLabel = new javax.swing.JLabel();
        OKFileNotFound = new javax.swing.JButton();
        WarningLabel = new javax.swing.JLabel();
        FileNotFoundPanel = new javax.swing.JPanel();
        AllFilesFoundMessage = new javax.swing.JDialog();
        AllFilesFoundMessagePanel = new javax.swing.JPanel();
        OKAllFilesFound = new javax.swing.JButton();
        AllFilesFound = new javax.swing.JLabel();
        CurrentInputFileName = new javax.swing.JTextField();
        jSplitPane1 = new javax.swing.JSplitPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        // OPTIONS is the tab pane whose titles the edit, parse and regenerate methods scan. They
        // work out which list entry a tab belongs to by counting titles, so titles must keep their
        // SAMPLE BACKGROUND, SAMPLE or CONTAINER prefix.
        OPTIONS = new javax.swing.JTabbedPane();
        // Each fixed panel receives the shared store. The three become tabs 0, 1 and 2 below, and
        // getContentsOfCurrentInputFile keeps them when it clears every other tab.
        INSTRUMENT = new InstrumentPanel(vs);
        BEAM = new BeamPanel(vs);
        NORMALISATION = new NormalisationPanel(vs);
        CurrentInputFile = new javax.swing.JScrollPane();
        ContentsOfCurrentInputFile = new javax.swing.JTextArea();
        UsingDefaultDataFileDirLabel = new javax.swing.JLabel();
        jMenuBar1 = new javax.swing.JMenuBar();
        FileMenu = new javax.swing.JMenu();
        jSeparator7 = new javax.swing.JSeparator();
        openMenuItem = new javax.swing.JMenuItem();
        reloadMenuItem = new javax.swing.JMenuItem();
        saveMenuItem = new javax.swing.JMenuItem();
        saveAsMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        updateMenuItem = new javax.swing.JMenuItem();
        getMenuItem = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JSeparator();
        exitMenuItem = new javax.swing.JMenuItem();
        Edit = new javax.swing.JMenu();
        insertSample = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JSeparator();
        insertContainer = new javax.swing.JMenuItem();
        jSeparator12 = new javax.swing.JSeparator();
        insertSampleBackground = new javax.swing.JMenuItem();
        jSeparator8 = new javax.swing.JSeparator();
        cutSelection = new javax.swing.JMenuItem();
        jSeparator15 = new javax.swing.JSeparator();
        copySelection = new javax.swing.JMenuItem();
        jSeparator9 = new javax.swing.JSeparator();
        pasteSelection = new javax.swing.JMenuItem();
        jSeparator10 = new javax.swing.JSeparator();
        removeSelection = new javax.swing.JMenuItem();
        jSeparator11 = new javax.swing.JSeparator();
        changeSampleName = new javax.swing.JMenuItem();
        RunMenu = new javax.swing.JMenu();
        checkFilenamesExist = new javax.swing.JMenuItem();
        jSeparator14 = new javax.swing.JSeparator();
        WritePurgeFile = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JSeparator();
        RunPurge = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JSeparator();
        RunGudrun = new javax.swing.JMenuItem();
        PlotMenu = new javax.swing.JMenu();
        getPlotDialog = new javax.swing.JMenuItem();
        jSeparator6 = new javax.swing.JSeparator();
        RunGnuplot = new javax.swing.JMenuItem();
        SystemMenu = new javax.swing.JMenu();
        GetSystemValues = new javax.swing.JMenuItem();
        jSeparator13 = new javax.swing.JSeparator();
        UseDefaultDataFileDir = new javax.swing.JCheckBoxMenuItem();

        // Opened from the Write purge file item. The values entered here are read by
        // writePurgeDetDat, which the Run purge item also calls directly, using whatever these
        // fields hold without showing the dialog.
        PurgeParameters.setTitle("Specify purge parameters and write file");
        PurgeParameters.setMinimumSize(new java.awt.Dimension(750, 250));
        // Modal, so WritePurgeFileActionPerformed stays inside setVisible(true) until PurgeParDone
        // hides the dialog again.
        PurgeParameters.setModal(true);

        PurgeParValues.setMinimumSize(new java.awt.Dimension(500, 300));

        // These label texts are also file content. writePurgeDetDat copies NoStdLabel and
        // MaxStdLabel onto the limits line and IgnoreLabel onto the flag line, so rewording a
        // label changes purge_det.dat.
        NoStdLabel.setFont(new java.awt.Font("Comic Sans MS", 0, 14)); // NOI18N
        NoStdLabel.setText("Specify the number of standard deviations allowed above and below the mean ratio.");

        // NoStd starts at 10. Its text goes into purge_det.dat as it stands, unparsed, as the
        // first value of the limits line, so any text typed here reaches the file unchanged.
        NoStd.setText("10");
        NoStd.setToolTipText("Reduce to eliminate more detectors");
        // Pressing Enter in NoStd reaches NoStdActionPerformed, which does nothing. The value is
        // read only when purge_det.dat is built.
        NoStd.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                NoStdActionPerformed(evt);
            }
        });

        MaxStdLabel.setFont(new java.awt.Font("Comic Sans MS", 0, 14)); // NOI18N
        MaxStdLabel.setText("Specify the range of std's allowed around the mean standard deviation.");

        // MaxStd also starts at 10. It follows NoStd on the same limits line, separated by spc2.
        MaxStd.setText("10");

        PurgeParDone.setFont(new java.awt.Font("Comic Sans MS", 0, 14)); // NOI18N
        PurgeParDone.setText("Press to write purge_det.dat");
        PurgeParDone.setPreferredSize(new java.awt.Dimension(300, 50));
        // PurgeParDone hides the dialog first and then writes purge_det.dat.
        PurgeParDone.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                PurgeParDoneActionPerformed(evt);
            }
        });

        IgnoreLabel.setFont(new java.awt.Font("Comic Sans MS", 0, 14)); // NOI18N
        IgnoreLabel.setText("Ignore any existing bad spectrum and spike files (spec.bad, spike.dat)?");
        IgnoreLabel.setToolTipText("Check box to make sure spec.bad is ignored");

        // Ticked by default, which writes the flag value 1 into purge_det.dat. Unticked writes 0.
        Ignore.setSelected(true);

        // Horizontally, the three labels share one column and NoStd, MaxStd and Ignore share the
        // next. The done button sits in its own trailing row with fixed gaps around it.
        javax.swing.GroupLayout PurgeParValuesLayout = new javax.swing.GroupLayout(PurgeParValues);
        PurgeParValues.setLayout(PurgeParValuesLayout);
        PurgeParValuesLayout.setHorizontalGroup(
                PurgeParValuesLayout
                        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(
                                PurgeParValuesLayout
                                        .createSequentialGroup()
                                        .addGroup(
                                                PurgeParValuesLayout
                                                        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addGroup(
                                                                PurgeParValuesLayout.createSequentialGroup()
                                                                        .addContainerGap()
                                                                        .addComponent(IgnoreLabel))
                                                        .addGroup(
                                                                PurgeParValuesLayout.createSequentialGroup()
                                                                        .addContainerGap()
                                                                        .addComponent(MaxStdLabel))
                                                        .addGroup(
                                                                PurgeParValuesLayout.createSequentialGroup()
                                                                        .addContainerGap()
                                                                        .addComponent(NoStdLabel)))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(
                                                PurgeParValuesLayout.createParallelGroup(
                                                        javax.swing.GroupLayout.Alignment.LEADING).addComponent(Ignore, javax.swing.GroupLayout.PREFERRED_SIZE, 32,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addGroup(
                                                                PurgeParValuesLayout
                                                                        .createParallelGroup(
                                                                                javax.swing.GroupLayout.Alignment.TRAILING, false)
                                                                        .addComponent(MaxStd, javax.swing.GroupLayout.Alignment.LEADING)
                                                                        .addComponent(NoStd, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                                31, Short.MAX_VALUE)))
                                        .addContainerGap())
                        .addGroup(
                                javax.swing.GroupLayout.Alignment.TRAILING,
                                PurgeParValuesLayout.createSequentialGroup()
                                        .addContainerGap(183, Short.MAX_VALUE)
                                        .addComponent(PurgeParDone, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
                                                javax.swing.GroupLayout.PREFERRED_SIZE).addGap(233, 233, 233)));
        // Vertically, the rows run NoStd, MaxStd, Ignore and then the button, and each label is
        // baseline-aligned with its field.
        PurgeParValuesLayout.setVerticalGroup(PurgeParValuesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                javax.swing.GroupLayout.Alignment.TRAILING,
                PurgeParValuesLayout
                        .createSequentialGroup()
                        .addGroup(
                                PurgeParValuesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(NoStdLabel)
                                        .addComponent(NoStd))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(
                                PurgeParValuesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(MaxStdLabel)
                                        .addComponent(MaxStd, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(
                                PurgeParValuesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false).addComponent(Ignore,
                                        javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(IgnoreLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(PurgeParDone, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
                                javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap()));

        PurgeParameters.getContentPane().add(PurgeParValues, java.awt.BorderLayout.CENTER);

        PurgeParameters.getAccessibleContext().setAccessibleName("");

        SystemValues.setTitle("Pathnames for executables used by GudrunGUI");
        SystemValues.setMinimumSize(new java.awt.Dimension(650, 400));
        // Modal, so GetSystemValuesActionPerformed waits until SaveSystemValues hides the dialog.
        // Closing it with the window control hides it too, but then nothing is written to the
        // system file.
        SystemValues.setModal(true);

        jPanel1.setBackground(new java.awt.Color(228, 228, 242));

        GudrunExeLabel.setFont(GudrunExeLabel.getFont().deriveFont(GudrunExeLabel.getFont().getSize() + 1f));
        GudrunExeLabel.setText("Full path for Gudrun executable:");

        // These starting paths do not survive start-up. getSystemValues overwrites GudrunExe,
        // Purge_DetExe and GnuplotExe on the first componentShown, using either the system file or
        // five empty entries when that file cannot be read.
        GudrunExe.setText("C:\\Gudrun\\GudrunSourceGUI_1\\CygGudrun_dcs.exe");

        Purge_DetExeLabel.setFont(Purge_DetExeLabel.getFont().deriveFont(Purge_DetExeLabel.getFont().getSize() + 1f));
        Purge_DetExeLabel.setText("Full path for Purge_Det executable:");

        Purge_DetExe.setText("C:\\Gudrun\\GudrunSourceGUI_1\\Cygpurge_det.exe");

        GnuplotExeLabel.setFont(GnuplotExeLabel.getFont().deriveFont(GnuplotExeLabel.getFont().getSize() + 1f));
        GnuplotExeLabel.setText("Full path for GNUplot executable");

        GnuplotExe.setText("C:\\EPSR\\Gnuplot\\pgnuplot.exe");

        SaveSystemValues.setFont(SaveSystemValues.getFont().deriveFont(SaveSystemValues.getFont().getSize() + 1f));
        SaveSystemValues.setText("Save these values");
        SaveSystemValues.setMaximumSize(new java.awt.Dimension(150, 50));
        SaveSystemValues.setPreferredSize(new java.awt.Dimension(150, 50));
        // SaveSystemValues writes the system file, refreshes the plot keys in vs, and then hides
        // the dialog.
        SaveSystemValues.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                SaveSystemValuesActionPerformed(evt);
            }
        });

        BrowseGudrunDcsExec.setFont(BrowseGudrunDcsExec.getFont().deriveFont(BrowseGudrunDcsExec.getFont().getSize() + 1f));
        BrowseGudrunDcsExec.setText("Browse");
        // Each Browse button fills the field beside it through FileChooserPanel and then rewrites
        // the choice through fck.convertToRelative. fck is created in formComponentShown, so these
        // buttons rely on the frame having been shown.
        BrowseGudrunDcsExec.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                BrowseGudrunDcsExecActionPerformed(evt);
            }
        });

        BrowsePurge_DetExec.setFont(BrowsePurge_DetExec.getFont().deriveFont(BrowsePurge_DetExec.getFont().getSize() + 1f));
        BrowsePurge_DetExec.setText("Browse");
        BrowsePurge_DetExec.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                BrowsePurge_DetExecActionPerformed(evt);
            }
        });

        BrowseGnuplotExec.setFont(BrowseGnuplotExec.getFont().deriveFont(BrowseGnuplotExec.getFont().getSize() + 1f));
        BrowseGnuplotExec.setText("Browse");
        BrowseGnuplotExec.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                BrowseGnuplotExecActionPerformed(evt);
            }
        });

        StartupFilenameLabel.setFont(StartupFilenameLabel.getFont().deriveFont(StartupFilenameLabel.getFont().getSize() + 1f));
        StartupFilenameLabel.setText("Full path for startup file");

        // StartupFilename is filled from the fifth entry of the system file. When it is empty,
        // loadStartupFile reads nothing and the panels keep their starting values.
        StartupFilename.setFont(StartupFilename.getFont().deriveFont(StartupFilename.getFont().getSize() + 1f));

        BrowseStartupFilename.setFont(BrowseStartupFilename.getFont().deriveFont(BrowseStartupFilename.getFont().getSize() + 1f));
        BrowseStartupFilename.setText("Browse");
        BrowseStartupFilename.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                BrowseStartupFilenameActionPerformed(evt);
            }
        });

        GNUplotPlotCommandLabel.setFont(GNUplotPlotCommandLabel.getFont().deriveFont(GNUplotPlotCommandLabel.getFont().getSize() + 1f));
        GNUplotPlotCommandLabel.setText("Full path for GNUplot plot command");

        GNUplotPlotCommand.setFont(GNUplotPlotCommand.getFont().deriveFont(GNUplotPlotCommand.getFont().getSize() + 1f));

        BrowseGNUplotPlotCommand.setFont(BrowseGNUplotPlotCommand.getFont().deriveFont(BrowseGNUplotPlotCommand.getFont().getSize() + 1f));
        BrowseGNUplotPlotCommand.setText("Browse");
        BrowseGNUplotPlotCommand.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                BrowseGNUplotPlotCommandActionPerformed(evt);
            }
        });

        GroupPlotSequenceLabel.setFont(GroupPlotSequenceLabel.getFont().deriveFont(GroupPlotSequenceLabel.getFont().getSize() + 1f));
        GroupPlotSequenceLabel.setText("Group plotting sequence");

        // GroupPlotSequence reaches vs under the GroupPlotSequence key. loadStartupFile fills it
        // from the text after the last END line, and both loadStartupFile and saveSystemValues
        // fall back to 1 when it is empty.
        GroupPlotSequence.setFont(GroupPlotSequence.getFont().deriveFont(GroupPlotSequence.getFont().getSize() + 1f));

        DefaultDataFileDirLabel.setFont(DefaultDataFileDirLabel.getFont().deriveFont(DefaultDataFileDirLabel.getFont().getSize() + 1f));
        DefaultDataFileDirLabel.setText("Default data file directory");

        BrowseDefaultDataFileDir.setFont(BrowseDefaultDataFileDir.getFont().deriveFont(BrowseDefaultDataFileDir.getFont().getSize() + 1f));
        BrowseDefaultDataFileDir.setText("Browse");
        // Unlike the other Browse buttons, this one also applies the chosen folder at once when
        // the default data directory item is ticked.
        BrowseDefaultDataFileDir.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                BrowseDefaultDataFileDirActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Each row pairs a label with its text field, and all six Browse buttons share one
        // trailing column. GroupPlotSequence and the save button sit below in a row without a
        // button.
        jPanel1Layout
                .setHorizontalGroup(jPanel1Layout
                        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(
                                jPanel1Layout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addGroup(
                                                                javax.swing.GroupLayout.Alignment.TRAILING,
                                                                jPanel1Layout
                                                                        .createSequentialGroup()
                                                                        .addGroup(
                                                                                jPanel1Layout.createParallelGroup(
                                                                                        javax.swing.GroupLayout.Alignment.TRAILING).addGroup(
                                                                                        javax.swing.GroupLayout.Alignment.LEADING,
                                                                                        jPanel1Layout
                                                                                                .createSequentialGroup()
                                                                                                .addComponent(DefaultDataFileDirLabel)
                                                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                                                .addComponent(DefaultDataFileDir,
                                                                                                        javax.swing.GroupLayout.DEFAULT_SIZE, 436,
                                                                                                        Short.MAX_VALUE))
                                                                                .addGroup(
                                                                                        javax.swing.GroupLayout.Alignment.LEADING,
                                                                                        jPanel1Layout
                                                                                                .createSequentialGroup()
                                                                                                .addGroup(
                                                                                                        jPanel1Layout
                                                                                                                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                                                                .addComponent(Purge_DetExeLabel)
                                                                                                                .addComponent(GNUplotPlotCommandLabel))
                                                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                                                .addGroup(
                                                                                                        jPanel1Layout
                                                                                                                .createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                                                                                                .addComponent(Purge_DetExe,
                                                                                                                        javax.swing.GroupLayout.DEFAULT_SIZE, 362,
                                                                                                                        Short.MAX_VALUE)
                                                                                                                .addComponent(GNUplotPlotCommand,
                                                                                                                        javax.swing.GroupLayout.DEFAULT_SIZE, 362,
                                                                                                                        Short.MAX_VALUE)))
                                                                                .addGroup(
                                                                                        javax.swing.GroupLayout.Alignment.LEADING,
                                                                                        jPanel1Layout
                                                                                                .createSequentialGroup()
                                                                                                .addComponent(GudrunExeLabel)
                                                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                                                .addComponent(GudrunExe,
                                                                                                        javax.swing.GroupLayout.DEFAULT_SIZE, 385,
                                                                                                        Short.MAX_VALUE))
                                                                                .addGroup(
                                                                                        javax.swing.GroupLayout.Alignment.LEADING,
                                                                                        jPanel1Layout
                                                                                                .createSequentialGroup()
                                                                                                .addComponent(GnuplotExeLabel)
                                                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                                                .addComponent(GnuplotExe,
                                                                                                        javax.swing.GroupLayout.DEFAULT_SIZE, 385,
                                                                                                        Short.MAX_VALUE))
                                                                                .addGroup(
                                                                                        javax.swing.GroupLayout.Alignment.LEADING,
                                                                                        jPanel1Layout
                                                                                                .createSequentialGroup()
                                                                                                .addComponent(StartupFilenameLabel)
                                                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                                                .addComponent(StartupFilename,
                                                                                                        javax.swing.GroupLayout.DEFAULT_SIZE, 450,
                                                                                                        Short.MAX_VALUE)))
                                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                        .addGroup(
                                                                                jPanel1Layout.createParallelGroup(
                                                                                        javax.swing.GroupLayout.Alignment.LEADING, false).addComponent(BrowseDefaultDataFileDir,
                                                                                        javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                                        .addComponent(BrowseGNUplotPlotCommand,
                                                                                                javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                                                Short.MAX_VALUE)
                                                                                        .addComponent(BrowseStartupFilename, javax.swing.GroupLayout.Alignment.TRAILING,
                                                                                                javax.swing.GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE)
                                                                                        .addComponent(BrowseGudrunDcsExec, javax.swing.GroupLayout.Alignment.TRAILING,
                                                                                                javax.swing.GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE)
                                                                                        .addComponent(BrowsePurge_DetExec, javax.swing.GroupLayout.Alignment.TRAILING,
                                                                                                javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                                                Short.MAX_VALUE)
                                                                                        .addComponent(BrowseGnuplotExec, javax.swing.GroupLayout.Alignment.TRAILING,
                                                                                                javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                                                Short.MAX_VALUE)))
                                                        .addGroup(
                                                                jPanel1Layout.createSequentialGroup().addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                        .addGroup(
                                                                                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(SaveSystemValues,
                                                                                        javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 186,
                                                                                        javax.swing.GroupLayout.PREFERRED_SIZE).addGroup(
                                                                                        jPanel1Layout
                                                                                                .createSequentialGroup()
                                                                                                .addComponent(GroupPlotSequenceLabel)
                                                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                                                .addComponent(GroupPlotSequence, javax.swing.GroupLayout.DEFAULT_SIZE, 543,
                                                                                                        Short.MAX_VALUE)))))
                                        .addContainerGap()));
        // Rows run in the order the system file stores its entries, followed by the default
        // directory and the group sequence. A fixed 120-pixel gap sits under the save button.
        jPanel1Layout
                .setVerticalGroup(jPanel1Layout
                        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(
                                jPanel1Layout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(GudrunExeLabel)
                                                        .addComponent(GudrunExe, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(BrowseGudrunDcsExec, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(Purge_DetExeLabel)
                                                        .addComponent(Purge_DetExe, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(BrowsePurge_DetExec, javax.swing.GroupLayout.PREFERRED_SIZE, 25,
                                                                javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(
                                                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(GnuplotExeLabel)
                                                        .addComponent(GnuplotExe, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(BrowseGnuplotExec, javax.swing.GroupLayout.PREFERRED_SIZE, 25,
                                                                javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(GNUplotPlotCommandLabel)
                                                        .addComponent(GNUplotPlotCommand, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(BrowseGNUplotPlotCommand, javax.swing.GroupLayout.PREFERRED_SIZE, 25,
                                                                javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(StartupFilenameLabel)
                                                        .addComponent(StartupFilename, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(BrowseStartupFilename, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(DefaultDataFileDirLabel)
                                                        .addComponent(BrowseDefaultDataFileDir, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(DefaultDataFileDir, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(GroupPlotSequenceLabel)
                                                        .addComponent(GroupPlotSequence, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(SaveSystemValues, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(120, 120, 120)));

        SystemValues.getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        SystemValues.getAccessibleContext().setAccessibleParent(this);

        setSampleName.setMinimumSize(new java.awt.Dimension(600, 400));
        // Modal, so getSampleName and changeSampleNameActionPerformed stop at setVisible(true)
        // until SampleNameOK or SampleNameUseDefault hides the dialog.
        setSampleName.setModal(true);
        // Whenever the dialog gains window focus it asks for focus on SampleName, so the user can
        // type the name straight away.
        setSampleName.addWindowFocusListener(new java.awt.event.WindowFocusListener()
        {
            public void windowGainedFocus(java.awt.event.WindowEvent evt)
            {
                setSampleNameWindowGainedFocus(evt);
            }

            public void windowLostFocus(java.awt.event.WindowEvent evt)
            {
            }
        });

        // Focus gain on SampleName only prints a trace line to standard output.
        SampleName.addFocusListener(new java.awt.event.FocusAdapter()
        {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt)
            {
                SampleNameFocusGained(evt);
            }
        });

        SampleNameHeader.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        SampleNameHeader.setText("SAMPLE or CONTAINER name");

        jTextPane1.setEditable(false);
        jTextPane1.setText("Choose a name for this sample or container.\n\nSuggest to use up to ~10 characters\n\nPress OK when done.\n\nPress \"Use default\" to get the GUI to choose a name for you.");
        jScrollPane2.setViewportView(jTextPane1);

        SampleNameOK.setText("OK");
        SampleNameOK.setSelected(true);
        // OK only hides the dialog. The waiting caller then reads whatever SampleName holds, which
        // may be empty.
        SampleNameOK.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                SampleNameOKActionPerformed(evt);
            }
        });

        SampleNameUseDefault.setText("Use default");
        // Use default fills in a free name of the form Sn before hiding, by delegating to the
        // other dialog's handler.
        SampleNameUseDefault.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                SampleNameUseDefaultActionPerformed(evt);
            }
        });

        // Header, help text, name field and the two buttons stack vertically, with the buttons
        // aligned to the trailing edge under the field.
        javax.swing.GroupLayout setSampleNameLayout = new javax.swing.GroupLayout(setSampleName.getContentPane());
        setSampleName.getContentPane().setLayout(setSampleNameLayout);
        setSampleNameLayout.setHorizontalGroup(setSampleNameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                setSampleNameLayout
                        .createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                                setSampleNameLayout
                                        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(SampleNameHeader, javax.swing.GroupLayout.DEFAULT_SIZE, 492, Short.MAX_VALUE)
                                        .addComponent(jScrollPane2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 492, Short.MAX_VALUE)
                                        .addGroup(
                                                javax.swing.GroupLayout.Alignment.TRAILING,
                                                setSampleNameLayout
                                                        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(SampleName, javax.swing.GroupLayout.Alignment.TRAILING)
                                                        .addGroup(
                                                                javax.swing.GroupLayout.Alignment.TRAILING,
                                                                setSampleNameLayout
                                                                        .createSequentialGroup()
                                                                        .addComponent(SampleNameOK, javax.swing.GroupLayout.PREFERRED_SIZE, 68, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                        .addComponent(SampleNameUseDefault, javax.swing.GroupLayout.PREFERRED_SIZE, 135,
                                                                                javax.swing.GroupLayout.PREFERRED_SIZE)))).addContainerGap()));
        setSampleNameLayout.setVerticalGroup(setSampleNameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                setSampleNameLayout.createSequentialGroup().addContainerGap().addComponent(SampleNameHeader).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(SampleName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(
                                setSampleNameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(SampleNameUseDefault)
                                        .addComponent(SampleNameOK)).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // Modal. getFreeTitle shows it whenever the typed name already titles another tab, and
        // keeps showing it until a free title results.
        setAnotherSampleName.setMinimumSize(new java.awt.Dimension(600, 400));
        setAnotherSampleName.setModal(true);

        AnotherSampleNameHeader.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        AnotherSampleNameHeader.setText("SAMPLE or CONTAINER name");

        jTextPane2.setEditable(false);
        jTextPane2.setText("The name you chose already exists - choose another.\n\nSuggest to use up to ~10 characters.\n\nPress OK when done.\n\nPress \"Use default\" to get the GUI to choose a name for you.");
        jScrollPane3.setViewportView(jTextPane2);

        AnotherSampleNameOK.setText("OK");
        AnotherSampleNameOK.setFocusCycleRoot(true);
        AnotherSampleNameOK.setSelected(true);
        // OK only hides the dialog. getFreeTitle then copies AnotherSampleName back into
        // SampleName and tests the new title.
        AnotherSampleNameOK.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                AnotherSampleNameOKActionPerformed(evt);
            }
        });

        AnotherSampleNameUseDefault.setText("Use default");
        // Use default writes the first free Sn into both name fields and hides both naming
        // dialogs.
        AnotherSampleNameUseDefault.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                AnotherSampleNameUseDefaultActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout setAnotherSampleNameLayout = new javax.swing.GroupLayout(setAnotherSampleName.getContentPane());
        setAnotherSampleName.getContentPane().setLayout(setAnotherSampleNameLayout);
        setAnotherSampleNameLayout.setHorizontalGroup(setAnotherSampleNameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                setAnotherSampleNameLayout
                        .createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                                setAnotherSampleNameLayout
                                        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(AnotherSampleNameHeader, javax.swing.GroupLayout.DEFAULT_SIZE, 492, Short.MAX_VALUE)
                                        .addComponent(jScrollPane3, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 492, Short.MAX_VALUE)
                                        .addGroup(
                                                javax.swing.GroupLayout.Alignment.TRAILING,
                                                setAnotherSampleNameLayout
                                                        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(AnotherSampleName, javax.swing.GroupLayout.Alignment.TRAILING)
                                                        .addGroup(
                                                                javax.swing.GroupLayout.Alignment.TRAILING,
                                                                setAnotherSampleNameLayout
                                                                        .createSequentialGroup()
                                                                        .addComponent(AnotherSampleNameOK, javax.swing.GroupLayout.PREFERRED_SIZE, 68,
                                                                                javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                        .addComponent(AnotherSampleNameUseDefault, javax.swing.GroupLayout.PREFERRED_SIZE, 135,
                                                                                javax.swing.GroupLayout.PREFERRED_SIZE)))).addContainerGap()));
        setAnotherSampleNameLayout.setVerticalGroup(setAnotherSampleNameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                setAnotherSampleNameLayout.createSequentialGroup().addContainerGap().addComponent(AnotherSampleNameHeader).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(AnotherSampleName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(
                                setAnotherSampleNameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(AnotherSampleNameUseDefault)
                                        .addComponent(AnotherSampleNameOK)).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // Modal. checkFilenamesExistActionPerformed shows it after rebuilding the list of misses
        // and continues once OKFileNotFound hides it.
        FileNotFoundMessages.setModal(true);

        FileNotFoundLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Before each display, the check handler replaces this placeholder text with a singular or
        // plural heading chosen from the store's FileNotFound count.
        FileNotFoundLabel.setText("jLabel1");
        FileNotFoundLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);

        OKFileNotFound.setText("OK");
        OKFileNotFound.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                OKFileNotFoundActionPerformed(evt);
            }
        });

        WarningLabel.setFont(WarningLabel.getFont().deriveFont(WarningLabel.getFont().getSize() + 10f));
        WarningLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        WarningLabel.setText("WARNING!");
        WarningLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);

        // A fixed 625 by 27 placeholder layout. Each check that finds missing files discards it
        // and builds a new layout with one FileNotFoundMessagePanel per miss.
        javax.swing.GroupLayout FileNotFoundPanelLayout = new javax.swing.GroupLayout(FileNotFoundPanel);
        FileNotFoundPanel.setLayout(FileNotFoundPanelLayout);
        FileNotFoundPanelLayout.setHorizontalGroup(FileNotFoundPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 625, Short.MAX_VALUE));
        FileNotFoundPanelLayout.setVerticalGroup(FileNotFoundPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 27, Short.MAX_VALUE));

        javax.swing.GroupLayout FileNotFoundMessagePanelLayout = new javax.swing.GroupLayout(FileNotFoundMessagePanel);
        FileNotFoundMessagePanel.setLayout(FileNotFoundMessagePanelLayout);
        // The warning title, the heading, the list panel and the OK button share one column, with
        // OK at the trailing edge and a 298-pixel minimum gap on the right.
        FileNotFoundMessagePanelLayout.setHorizontalGroup(FileNotFoundMessagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                FileNotFoundMessagePanelLayout
                        .createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                                FileNotFoundMessagePanelLayout
                                        .createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                        .addComponent(OKFileNotFound, javax.swing.GroupLayout.PREFERRED_SIZE, 96, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGroup(
                                                FileNotFoundMessagePanelLayout
                                                        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(FileNotFoundLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(WarningLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 625, Short.MAX_VALUE)
                                                        .addComponent(FileNotFoundPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addContainerGap(298, Short.MAX_VALUE)));
        // Vertically, the warning comes first after a 20-pixel gap, then the heading, the rebuilt
        // list and the OK button.
        FileNotFoundMessagePanelLayout.setVerticalGroup(FileNotFoundMessagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                FileNotFoundMessagePanelLayout.createSequentialGroup().addGap(20, 20, 20).addComponent(WarningLabel).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(FileNotFoundLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(FileNotFoundPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(OKFileNotFound, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap(24, Short.MAX_VALUE)));

        javax.swing.GroupLayout FileNotFoundMessagesLayout = new javax.swing.GroupLayout(FileNotFoundMessages.getContentPane());
        FileNotFoundMessages.getContentPane().setLayout(FileNotFoundMessagesLayout);
        FileNotFoundMessagesLayout.setHorizontalGroup(FileNotFoundMessagesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(FileNotFoundMessagePanel,
                javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        FileNotFoundMessagesLayout.setVerticalGroup(FileNotFoundMessagesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(FileNotFoundMessagePanel,
                javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        // Modal message shown when a check finds no missing file. OKAllFilesFound hides it.
        AllFilesFoundMessage.setMinimumSize(new java.awt.Dimension(300, 200));
        AllFilesFoundMessage.setModal(true);

        OKAllFilesFound.setText("OK");
        OKAllFilesFound.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                OKAllFilesFoundActionPerformed(evt);
            }
        });

        AllFilesFound.setFont(AllFilesFound.getFont().deriveFont(AllFilesFound.getFont().getSize() + 5f));
        AllFilesFound.setText("All files found!");

        javax.swing.GroupLayout AllFilesFoundMessagePanelLayout = new javax.swing.GroupLayout(AllFilesFoundMessagePanel);
        AllFilesFoundMessagePanel.setLayout(AllFilesFoundMessagePanelLayout);
        AllFilesFoundMessagePanelLayout.setHorizontalGroup(AllFilesFoundMessagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                AllFilesFoundMessagePanelLayout.createSequentialGroup().addContainerGap().addComponent(AllFilesFound).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(OKAllFilesFound).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        AllFilesFoundMessagePanelLayout.setVerticalGroup(AllFilesFoundMessagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                AllFilesFoundMessagePanelLayout.createSequentialGroup().addContainerGap().addGroup(AllFilesFoundMessagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(AllFilesFound).addComponent(OKAllFilesFound)).addContainerGap(
                        javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        javax.swing.GroupLayout AllFilesFoundMessageLayout = new javax.swing.GroupLayout(AllFilesFoundMessage.getContentPane());
        AllFilesFoundMessage.getContentPane().setLayout(AllFilesFoundMessageLayout);
        // Zero-minimum flexible gaps on both sides keep the message panel centred inside a dialog
        // whose base size is 400 by 300.
        AllFilesFoundMessageLayout.setHorizontalGroup(AllFilesFoundMessageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 400, Short.MAX_VALUE).addGroup(
                AllFilesFoundMessageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                        AllFilesFoundMessageLayout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(AllFilesFoundMessagePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
                                        javax.swing.GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE))));
        AllFilesFoundMessageLayout.setVerticalGroup(AllFilesFoundMessageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 300, Short.MAX_VALUE).addGroup(
                AllFilesFoundMessageLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                        AllFilesFoundMessageLayout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(AllFilesFoundMessagePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
                                        javax.swing.GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE))));

        // Closing the main window ends the program, as the Exit item does, without writing any
        // file.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("ZenveNor");
        // componentShown runs the start-up chain in formComponentShown. Swing fires it each time
        // the frame becomes visible, and main shows the frame once.
        addComponentListener(new java.awt.event.ComponentAdapter()
        {
            @Override
            public void componentShown(java.awt.event.ComponentEvent evt)
            {
                formComponentShown(evt);
            }
        });

        // Read-only title line. Open, Save As and start-up loading replace its text with the name
        // of the current file.
        CurrentInputFileName.setEditable(false);
        CurrentInputFileName.setFont(new java.awt.Font("DejaVu Sans", 0, 18)); // NOI18N
        CurrentInputFileName.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        CurrentInputFileName.setText("Gudrun Input File");
        CurrentInputFileName.setOpaque(false);

        // The divider starts 1100 pixels from the left, so most of the width goes to the tabs and
        // the rest to the text area.
        jSplitPane1.setDividerLocation(1100);
        jSplitPane1.setAutoscrolls(true);

        // Tabs are listed down the left edge, one per panel, and the list grows by one for each
        // SAMPLE BACKGROUND, SAMPLE or CONTAINER added.
        OPTIONS.setTabPlacement(javax.swing.JTabbedPane.LEFT);
        OPTIONS.setFont(OPTIONS.getFont().deriveFont(OPTIONS.getFont().getSize() + 3f));
        OPTIONS.setName(""); // NOI18N

        // These three addTab calls set indices 0, 1 and 2. copySelection, removeSelection and the
        // insert methods compare the selected index against these indices to keep the fixed tabs
        // out of edits.
        OPTIONS.addTab("INSTRUMENT", INSTRUMENT);

        INSTRUMENT.getAccessibleContext().setAccessibleName("");

        OPTIONS.addTab("BEAM", BEAM);

        OPTIONS.addTab("NORMALISATION", NORMALISATION);

        // The whole tab pane scrolls as one unit inside jScrollPane1, which forms the left side of
        // the split.
        jScrollPane1.setViewportView(OPTIONS);

        jSplitPane1.setLeftComponent(jScrollPane1);

        // The right-hand text area holds the input file text. Open, Reload and Transfer in parse
        // it into panels, and Transfer out, Save and Run Gudrun rewrite it from the panels.
        ContentsOfCurrentInputFile.setColumns(20);
        ContentsOfCurrentInputFile.setRows(5);
        CurrentInputFile.setViewportView(ContentsOfCurrentInputFile);

        jSplitPane1.setRightComponent(CurrentInputFile);

        // Opaque red with white text, shown beside the file title only while the default data
        // directory is in force.
        UsingDefaultDataFileDirLabel.setBackground(new java.awt.Color(255, 0, 0));
        UsingDefaultDataFileDirLabel.setFont(UsingDefaultDataFileDirLabel.getFont().deriveFont(UsingDefaultDataFileDirLabel.getFont().getSize() + 2f));
        UsingDefaultDataFileDirLabel.setForeground(new java.awt.Color(255, 255, 255));
        UsingDefaultDataFileDirLabel.setText(" Using default data file directory ");
        UsingDefaultDataFileDirLabel.setOpaque(true);

        jMenuBar1.setBackground(new java.awt.Color(204, 204, 204));

        FileMenu.setMnemonic('f');
        FileMenu.setText("File");
        FileMenu.add(jSeparator7);

        openMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O, java.awt.event.InputEvent.CTRL_MASK));
        openMenuItem.setMnemonic('o');
        openMenuItem.setText("Open ...");
        openMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                openMenuItemActionPerformed(evt);
            }
        });
        FileMenu.add(openMenuItem);

        reloadMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_R, java.awt.event.InputEvent.CTRL_MASK));
        reloadMenuItem.setText("Reload");
        reloadMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                reloadMenuItemActionPerformed(evt);
            }
        });
        FileMenu.add(reloadMenuItem);

        saveMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
        saveMenuItem.setMnemonic('s');
        saveMenuItem.setText("Save");
        saveMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                saveMenuItemActionPerformed(evt);
            }
        });
        FileMenu.add(saveMenuItem);

        saveAsMenuItem.setMnemonic('a');
        saveAsMenuItem.setText("Save As ...");
        saveAsMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                saveAsMenuItemActionPerformed(evt);
            }
        });
        FileMenu.add(saveAsMenuItem);
        FileMenu.add(jSeparator1);

        // Transfer out rebuilds the text area from the panels. When no panel reports an error, it
        // also rewrites Gudrun_dcs.dat in INSTRUMENT's input folder.
        updateMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_T, java.awt.event.InputEvent.CTRL_MASK));
        updateMenuItem.setMnemonic('u');
        updateMenuItem.setText("Transfer out ->");
        updateMenuItem.setToolTipText("Writes the contents of the GUI to the text window");
        updateMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                updateMenuItemActionPerformed(evt);
            }
        });
        FileMenu.add(updateMenuItem);

        // Transfer in discards every SAMPLE BACKGROUND, SAMPLE and CONTAINER tab and rebuilds all
        // panels from the current text, including any hand edits made there.
        getMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_I, java.awt.event.InputEvent.CTRL_MASK));
        getMenuItem.setMnemonic('u');
        getMenuItem.setText("Transfer in <-");
        getMenuItem.setToolTipText("Gets the contents of the text window into the GUI");
        getMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                getMenuItemActionPerformed(evt);
            }
        });
        FileMenu.add(getMenuItem);
        FileMenu.add(jSeparator2);

        exitMenuItem.setMnemonic('x');
        exitMenuItem.setText("Exit");
        exitMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                exitMenuItemActionPerformed(evt);
            }
        });
        FileMenu.add(exitMenuItem);

        jMenuBar1.add(FileMenu);

        Edit.setText("Edit");

        // Ctrl+A inserts a SAMPLE after the selected tab. The handler acts only once a SAMPLE
        // BACKGROUND exists, and only when the selection is tab 3 or later.
        insertSample.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_A, java.awt.event.InputEvent.CTRL_MASK));
        insertSample.setText("Insert SAMPLE");
        insertSample.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                insertSampleActionPerformed(evt);
            }
        });
        Edit.add(insertSample);
        Edit.add(jSeparator3);

        // Ctrl+W inserts a CONTAINER. It needs at least one SAMPLE, and a selected tab past index
        // 3 that is not a SAMPLE BACKGROUND.
        insertContainer.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_W, java.awt.event.InputEvent.CTRL_MASK));
        insertContainer.setText("Insert CONTAINER");
        insertContainer.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                insertContainerActionPerformed(evt);
            }
        });
        Edit.add(insertContainer);
        Edit.add(jSeparator12);

        // Ctrl+B inserts a SAMPLE BACKGROUND in front of the next SAMPLE or SAMPLE BACKGROUND tab
        // after the selection, or at the end when none follows.
        insertSampleBackground.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_B, java.awt.event.InputEvent.CTRL_MASK));
        insertSampleBackground.setText("Insert SAMPLE BACKGROUND");
        insertSampleBackground.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                insertSampleBackgroundActionPerformed(evt);
            }
        });
        Edit.add(insertSampleBackground);
        Edit.add(jSeparator8);

        // Cut runs copy and then delete on the same selected tab.
        cutSelection.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X, java.awt.event.InputEvent.CTRL_MASK));
        cutSelection.setText("Cut");
        cutSelection.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cutSelectionActionPerformed(evt);
            }
        });
        Edit.add(cutSelection);
        Edit.add(jSeparator15);

        copySelection.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, java.awt.event.InputEvent.CTRL_MASK));
        copySelection.setText("Copy");
        copySelection.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                copySelectionActionPerformed(evt);
            }
        });
        Edit.add(copySelection);
        Edit.add(jSeparator9);

        // Paste inserts the last copied panel, following the placement rules of that panel kind's
        // insert method.
        pasteSelection.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V, java.awt.event.InputEvent.CTRL_MASK));
        pasteSelection.setText("Paste");
        pasteSelection.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                pasteSelectionActionPerformed(evt);
            }
        });
        Edit.add(pasteSelection);
        Edit.add(jSeparator10);

        // Delete removes the selected tab together with its list entry, and only for tabs past
        // index 3.
        removeSelection.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_D, java.awt.event.InputEvent.CTRL_MASK));
        removeSelection.setText("Delete");
        removeSelection.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                removeSelectionActionPerformed(evt);
            }
        });
        Edit.add(removeSelection);
        Edit.add(jSeparator11);

        // Rename acts on SAMPLE and CONTAINER tabs only. For any other selected tab it changes
        // nothing.
        changeSampleName.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_N, java.awt.event.InputEvent.CTRL_MASK));
        changeSampleName.setText("Rename");
        changeSampleName.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                changeSampleNameActionPerformed(evt);
            }
        });
        Edit.add(changeSampleName);

        jMenuBar1.add(Edit);

        RunMenu.setText("Run");

        // Ctrl+E checks every file named in the panels, then shows either the list of missing
        // files or the all-found message.
        checkFilenamesExist.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_E, java.awt.event.InputEvent.CTRL_MASK));
        checkFilenamesExist.setText("Check files exist");
        checkFilenamesExist.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                checkFilenamesExistActionPerformed(evt);
            }
        });
        RunMenu.add(checkFilenamesExist);
        RunMenu.add(jSeparator14);

        // This item only opens the parameter dialog. The file is written when PurgeParDone is
        // pressed.
        WritePurgeFile.setText("Write purge file");
        WritePurgeFile.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                WritePurgeFileActionPerformed(evt);
            }
        });
        RunMenu.add(WritePurgeFile);
        RunMenu.add(jSeparator4);

        // Run purge writes purge_det.dat with the dialog's current values, and starts the purge
        // executable only if that write succeeded.
        RunPurge.setText("Run purge");
        RunPurge.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                RunPurgeActionPerformed(evt);
            }
        });
        RunMenu.add(RunPurge);
        RunMenu.add(jSeparator5);

        // Ctrl+G regenerates the text and Gudrun_dcs.dat, then starts the Gudrun executable only
        // when no panel reported an error.
        RunGudrun.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_G, java.awt.event.InputEvent.CTRL_MASK));
        RunGudrun.setText("Run Gudrun");
        RunGudrun.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                RunGudrunActionPerformed(evt);
            }
        });
        RunMenu.add(RunGudrun);

        jMenuBar1.add(RunMenu);

        PlotMenu.setText("Plot");

        // Ctrl+P opens the plotting form gwf, which shares vs for its plot settings.
        getPlotDialog.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_P, java.awt.event.InputEvent.CTRL_MASK));
        getPlotDialog.setText("Generate GNUplot plotting file");
        getPlotDialog.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                getPlotDialogActionPerformed(evt);
            }
        });
        PlotMenu.add(getPlotDialog);
        PlotMenu.add(jSeparator6);

        // Run Gnuplot starts the plot executable named in GnuplotExe, in the folder stored under
        // InputFileDir, with no check beforehand.
        RunGnuplot.setText("Run Gnuplot");
        RunGnuplot.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                RunGnuplotActionPerformed(evt);
            }
        });
        PlotMenu.add(RunGnuplot);

        jMenuBar1.add(PlotMenu);

        SystemMenu.setText("System");

        GetSystemValues.setText("Set system path names");
        GetSystemValues.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                GetSystemValuesActionPerformed(evt);
            }
        });
        SystemMenu.add(GetSystemValues);
        SystemMenu.add(jSeparator13);

        // A check-box item. Ticking it copies the default directory into INSTRUMENT and locks that
        // field, and unticking unlocks the field.
        UseDefaultDataFileDir.setText("Use default data file directory");
        UseDefaultDataFileDir.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                UseDefaultDataFileDirActionPerformed(evt);
            }
        });
        SystemMenu.add(UseDefaultDataFileDir);

        jMenuBar1.add(SystemMenu);

        setJMenuBar(jMenuBar1);

        // The file title and the banner share the top row, and the split pane fills the space
        // below. The title field and the split pane both stretch with the window.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                javax.swing.GroupLayout.Alignment.TRAILING,
                layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                        .addGroup(
                                                javax.swing.GroupLayout.Alignment.LEADING,
                                                layout.createSequentialGroup()
                                                        .addComponent(UsingDefaultDataFileDirLabel)
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(CurrentInputFileName, javax.swing.GroupLayout.DEFAULT_SIZE, 1084, Short.MAX_VALUE)).addComponent(
                                                jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1333, Short.MAX_VALUE)).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false).addComponent(CurrentInputFileName).addComponent(UsingDefaultDataFileDirLabel,
                                        javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 927, Short.MAX_VALUE)
                        .addContainerGap()));

        // pack sizes the frame from the preferred sizes set above. getContentsOfCurrentInputFile
        // packs again after it rebuilds the tabs.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Asks for a text file, loads its bytes into the text area and rebuilds every panel from them.
     * A failed read shows a message and leaves the text, tabs and store unchanged.
     */
    private void openMenuItemActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_openMenuItemActionPerformed

        // Brings up a file choose dialog for opening the Gudrun input file
        FileChooserPanel fcp = new FileChooserPanel();
        // The chooser is given txt as its only file type.
        String[] filetypes =
        { "txt" };
        // The chooser receives vs together with two key names, and the chosen name and folder are
        // read back from those keys right after it returns. The store is therefore the channel
        // through which the chooser's result arrives.
        fcp.openFile(vs, "InputFileDir", "InputFileName", "Choose a Gudrun input file", filetypes);
        InputFileName = vs.getVar("InputFileName");
        InputFileDir = vs.getVar("InputFileDir");
        // An empty name counts as no file chosen. The panels' current folder, data directory, file
        // type, geometry and plot fields are then pushed into vs instead.
        if (!InputFileName.isEmpty())
        {
            // Read in the contents of the Gudrun input file to CurrentInputFile
            FileInputStream fis = null;
            String str = null;
            try
            {
                // One read call fills a buffer sized by available() on the newly opened stream,
                // and the bytes are decoded with the platform default charset.
                fis = new FileInputStream(InputFileName);
                int size = fis.available();
                byte[] bytes = new byte[size];
                fis.read(bytes);
                str = new String(bytes);
            }
            catch (IOException e)
            {
                javax.swing.JOptionPane.showMessageDialog(this, "Could not read " + InputFileName + ": " + e.getMessage());
            }
            finally
            {
                try
                {
                    // Closing is skipped when opening failed, and any error on close is ignored.
                    if (fis != null)
                    {
                        fis.close();
                    }
                }
                catch (IOException e)
                {
                }
            }
            // str stays null when opening or reading failed, and then the title, tabs and store
            // are left as they were.
            if (str != null)
            {
                // The order matters. The text is parsed into panels first, then the chosen folder
                // is written to vs, and getVariableStore copies the store into INSTRUMENT and
                // BEAM. As a result, the chosen file's folder replaces whatever folder the parse
                // left in INSTRUMENT.
                CurrentInputFileName.setText("Gudrun Input File: " + InputFileName);
                ContentsOfCurrentInputFile.setText(str);
                getContentsOfCurrentInputFile();
                vs.setVar(InputFileDir, "InputFileDir");
                getVariableStore();
            }
        }
        else
        {
            // Keeps vs in step with the unchanged panels by copying their folder, data directory,
            // type, geometry and plot fields into it.
            setVariableStore();
        }
    }// GEN-LAST:event_openMenuItemActionPerformed

    /**
     * Saves over the stored InputFileName when that file exists. Any other name, including an
     * empty one, goes through Save As and its chooser.
     */
    private void saveMenuItemActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_saveMenuItemActionPerformed

        InputFileName = vs.getVar("InputFileName");
        if ((new File(InputFileName)).exists())
        {
            doSave(InputFileName);
        }
        else
        {
            doSaveAs();
        }

    }// GEN-LAST:event_saveMenuItemActionPerformed

    /**
     * Asks for a file name every time, even when a current file exists.
     */
    private void saveAsMenuItemActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_saveAsMenuItemActionPerformed
        doSaveAs();

    }// GEN-LAST:event_saveAsMenuItemActionPerformed

    /**
     * Rebuilds the text area from the panels. See updateContentsOfCurrentInputFile for when
     * Gudrun_dcs.dat is also written.
     */
    private void updateMenuItemActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_updateMenuItemActionPerformed

        updateContentsOfCurrentInputFile();

    }// GEN-LAST:event_updateMenuItemActionPerformed

    /**
     * Rebuilds all panels from the text area without reading or writing any file.
     */
    private void getMenuItemActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_getMenuItemActionPerformed

        getContentsOfCurrentInputFile();

    }// GEN-LAST:event_getMenuItemActionPerformed

    /**
     * Ends the process at once. Panel edits that were not saved are not written anywhere.
     */
    private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_exitMenuItemActionPerformed

        System.exit(0);

    }// GEN-LAST:event_exitMenuItemActionPerformed

    /**
     * Sets a 610 by 180 size, leaves placement to the platform and shows the modal purge dialog.
     * The call returns only after the dialog is hidden.
     */
    private void WritePurgeFileActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_WritePurgeFileActionPerformed

        PurgeParameters.setSize(610, 180);
        PurgeParameters.setLocationByPlatform(true);
        PurgeParameters.setVisible(true);

    }// GEN-LAST:event_WritePurgeFileActionPerformed

    /**
     * Writes purge_det.dat straight away with whatever NoStd, MaxStd and Ignore hold, without
     * showing the parameter dialog, and runs the executable only on a true result.
     */
    private void RunPurgeActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_RunPurgeActionPerformed

        if (writePurgeDetDat())
        {
            // The executable path is made absolute through fck. The command runs in INSTRUMENT's
            // input folder, the same folder writePurgeDetDat wrote purge_det.dat into.
            new RunACommand(fck.convertToAbsolute(Purge_DetExe.getText()), new File(INSTRUMENT.getInputFileDir()), "Purge_det", true);
            INSTRUMENT.getGroupCalibrationTable();
        }

    }// GEN-LAST:event_RunPurgeActionPerformed

    /**
     * Regenerating first refreshes the text area and rewrites Gudrun_dcs.dat, so the run sees the
     * panels as they are now.
     */
    private void RunGudrunActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_RunGudrunActionPerformed

        updateContentsOfCurrentInputFile();
        // ErrorReporter was just cleared and refilled by the regeneration. Any entry, including a
        // failed write of Gudrun_dcs.dat, stops the run and leaves the warnings at the top of the
        // text area.
        if (ErrorReporter.size() == 0)
        {
            new RunACommand(fck.convertToAbsolute(GudrunExe.getText()), new File(INSTRUMENT.getInputFileDir()), "Gudrun_dcs", true);
            INSTRUMENT.getGroupCalibrationTable();
        }

    }// GEN-LAST:event_RunGudrunActionPerformed

    /**
     * The working folder comes from vs rather than INSTRUMENT. After start-up, loadStartupFile has
     * set it to the program's working directory, and it stays there until another action stores a
     * new folder.
     */
    private void RunGnuplotActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_RunGnuplotActionPerformed

        new RunACommand(fck.convertToAbsolute(GnuplotExe.getText()), new File(vs.getVar("InputFileDir")), "Gnuplot", false);

    }// GEN-LAST:event_RunGnuplotActionPerformed

    private void GetSystemValuesActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_GetSystemValuesActionPerformed

        // Sets a fixed 610 by 300 size near the System menu. The modal dialog blocks here until
        // SaveSystemValues hides it.
        SystemValues.setSize(610, 300);
        SystemValues.setLocationRelativeTo(SystemMenu);
        SystemValues.setVisible(true);

    }// GEN-LAST:event_GetSystemValuesActionPerformed

    /**
     * Enter in NoStd needs no action, because the value is read only when purge_det.dat is built.
     */
    private void NoStdActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_NoStdActionPerformed

        // Text box

    }// GEN-LAST:event_NoStdActionPerformed

    /**
     * Hiding the modal dialog lets WritePurgeFileActionPerformed return. The file is then written
     * with the values just entered.
     */
    private void PurgeParDoneActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_PurgeParDoneActionPerformed

        // Button
        PurgeParameters.setVisible(false);
        // The boolean result is not used here. A failed write has already shown its message
        // dialog.
        writePurgeDetDat();


    }// GEN-LAST:event_PurgeParDoneActionPerformed

    private void SaveSystemValuesActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_SaveSystemValuesActionPerformed

        // saveSystemValues stores the plot executable and plot command in vs as typed. The next
        // two lines replace both with the absolute forms produced by fck.
        saveSystemValues();
        vs.setVar(fck.convertToAbsolute(GnuplotExe.getText()), "GNUplotExe");
        vs.setVar(fck.convertToAbsolute(GNUplotPlotCommand.getText()), "GNUplotPlotCommand");
        SystemValues.setVisible(false);

    }// GEN-LAST:event_SaveSystemValuesActionPerformed

    private void formComponentShown(java.awt.event.ComponentEvent evt)
    {// GEN-FIRST:event_formComponentShown

        // Performs the following on start-up:
        // . initialises the variable store
        // . reads in the system values file
        // . reads in the startup Gudrun input file
        initialiseStore();
        // fck must exist before getSystemValues and loadStartupFile run, because both convert
        // every path through it. The Browse and Run handlers use it as well.
        fck = new FileCheck(vs);
        // Seeds vs from the panels' starting folder, data directory, file type and geometry before
        // any file is read. getSystemValues then overwrites the two plot keys.
        setVariableStore();
        getSystemValues();
        // Runs last, because it needs StartupFilename, which getSystemValues has just filled in.
        loadStartupFile();


    }// GEN-LAST:event_formComponentShown

    private void insertSampleActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_insertSampleActionPerformed

        // From the menu, a new SAMPLE needs at least one SAMPLE BACKGROUND. Passing null asks
        // insertSampleAtSelection for a fresh panel and a name from the dialog.
        if (SampleBackgrounds.size() > 0)
        {
            insertSampleAtSelection(null);
        }

    }// GEN-LAST:event_insertSampleActionPerformed

    private void removeSelectionActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_removeSelectionActionPerformed

        removeSelection();

    }// GEN-LAST:event_removeSelectionActionPerformed

    private void insertContainerActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_insertContainerActionPerformed

        // Needs at least one SAMPLE. insertContainerAtSelection repeats this check and adds its
        // own rules on where the tab may go.
        if (Samples.size() > 0)
        {
            insertContainerAtSelection(null);
        }

    }// GEN-LAST:event_insertContainerActionPerformed

    /**
     * The chooser starts in the program's working directory whatever the field holds. The file
     * types array holds a single null and is passed on as it is.
     */
    private void BrowseGudrunDcsExecActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_BrowseGudrunDcsExecActionPerformed

        FileChooserPanel fcp = new FileChooserPanel();
        String[] filetypes =
        { null };
        fcp.BrowseFilename(GudrunExe, "Choose Gudrun_DCS executable", filetypes, System.getProperty("user.dir"));
        // Kept relative through fck. The Run handlers convert the path back with convertToAbsolute
        // before starting the executable.
        GudrunExe.setText(fck.convertToRelative(GudrunExe.getText()));

    }// GEN-LAST:event_BrowseGudrunDcsExecActionPerformed

    private void BrowsePurge_DetExecActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_BrowsePurge_DetExecActionPerformed

        // Same pattern as the Gudrun browser, for the purge executable that
        // RunPurgeActionPerformed starts.
        FileChooserPanel fcp = new FileChooserPanel();
        String[] filetypes =
        { null };
        fcp.BrowseFilename(Purge_DetExe, "Choose purge_det executable", filetypes, System.getProperty("user.dir"));
        Purge_DetExe.setText(fck.convertToRelative(Purge_DetExe.getText()));

    }// GEN-LAST:event_BrowsePurge_DetExecActionPerformed

    private void BrowseGnuplotExecActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_BrowseGnuplotExecActionPerformed

        // Same pattern again, for the executable that RunGnuplotActionPerformed starts.
        FileChooserPanel fcp = new FileChooserPanel();
        String[] filetypes =
        { null };
        fcp.BrowseFilename(GnuplotExe, "Choose gnuplot executable", filetypes, System.getProperty("user.dir"));
        GnuplotExe.setText(fck.convertToRelative(GnuplotExe.getText()));

    }// GEN-LAST:event_BrowseGnuplotExecActionPerformed

    private void BrowseStartupFilenameActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_BrowseStartupFilenameActionPerformed

        FileChooserPanel fcp = new FileChooserPanel();
        String[] filetypes =
        { null };
        fcp.BrowseFilename(StartupFilename, "Choose startup file", filetypes, System.getProperty("user.dir"));
        // The startup path is kept relative. loadStartupFile and saveSystemValues resolve it
        // through fck when they need the real file.
        StartupFilename.setText(fck.convertToRelative(StartupFilename.getText()));

    }// GEN-LAST:event_BrowseStartupFilenameActionPerformed

    private void copySelectionActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_copySelectionActionPerformed

        copySelection();

    }// GEN-LAST:event_copySelectionActionPerformed

    private void pasteSelectionActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_pasteSelectionActionPerformed

        // Paste SAMPLE, CONTAINER or SAMPLE BACKGROUND (the last item in
        // clipboard)
        pasteSelection();
    }// GEN-LAST:event_pasteSelectionActionPerformed

    private void insertSampleBackgroundActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_insertSampleBackgroundActionPerformed

        // A SAMPLE BACKGROUND needs no precondition. The insert method finds its slot from the
        // current selection.
        insertSampleBackgroundAtSelection(null);

    }// GEN-LAST:event_insertSampleBackgroundActionPerformed

    /**
     * Hiding the modal dialog lets the waiting caller continue and read SampleName as typed.
     */
    private void SampleNameOKActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_SampleNameOKActionPerformed

        setSampleName.setVisible(false);

    }// GEN-LAST:event_SampleNameOKActionPerformed

    private void SampleNameUseDefaultActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_SampleNameUseDefaultActionPerformed

        // Use default picks the first free name S1, S2, ..., as in the "already exists" dialog.
        AnotherSampleNameUseDefaultActionPerformed(evt);

    }// GEN-LAST:event_SampleNameUseDefaultActionPerformed

    /**
     * Hiding lets getFreeTitle continue. It copies AnotherSampleName back into SampleName and
     * tests the new title again.
     */
    private void AnotherSampleNameOKActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_AnotherSampleNameOKActionPerformed

        setAnotherSampleName.setVisible(false);

    }// GEN-LAST:event_AnotherSampleNameOKActionPerformed

    /**
     * Finds the lowest n for which no tab other than ignoretab is titled SAMPLE Sn. Example: with
     * tabs SAMPLE S1 and SAMPLE S3 present, n=1 is taken and n=2 is free, so S2 is written into
     * both name fields.
     */
    private void AnotherSampleNameUseDefaultActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_AnotherSampleNameUseDefaultActionPerformed
        String sname = "";
        String sn = "";
        // Suggest a name for the duplicated SAMPLE and check that it doesn't
        // exist
        nsamplesnames = 0;
        // nsamplesnames restarts at zero on every call. The candidate is tested with the SAMPLE
        // prefix even when a CONTAINER is being named, and getFreeTitle then checks the final
        // title with the caller's own prefix.
        boolean test = true;
        while (test)
        {
            int i = 0;
            test = false;
            nsamplesnames++;
            sn = "S" + String.valueOf(nsamplesnames);
            sname = "SAMPLE " + sn;
            // The inner scan stops at the first matching title. A match sets test, which sends the
            // outer loop on to the next number.
            while ((i < OPTIONS.getTabCount()) && (test == false))
            {
                // The tab being named is not compared with itself
                if (i == ignoretab)
                {
                    i++;
                }
                else
                {
                    test = OPTIONS.getTitleAt(i).equals(sname);
                    i++;
                }
            }
        }
        // Both fields receive the name, and both dialogs are hidden, because this handler also
        // serves the first dialog's Use default button.
        AnotherSampleName.setText(sn);
        SampleName.setText(sn);
        setAnotherSampleName.setVisible(false);
        setSampleName.setVisible(false);

    }// GEN-LAST:event_AnotherSampleNameUseDefaultActionPerformed

    /**
     * Renames the selected SAMPLE or CONTAINER. It strips the prefix from the tab title, shows the
     * modal dialog prefilled with the old name, takes a free title from getFreeTitle, and writes
     * it to the list entry, the entry's data-files label and the tab.
     */
    private void changeSampleNameActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_changeSampleNameActionPerformed


        // Rename a SAMPLE or CONTAINER

        int currenttab = OPTIONS.getSelectedIndex();
        // The counters start at -1, so the selected tab's own match leaves each at its zero-based
        // list index. Example: with tabs INSTRUMENT, BEAM, NORMALISATION, SAMPLE BACKGROUND,
        // SAMPLE a, CONTAINER c and SAMPLE b, selecting SAMPLE b gives icountsamples 1.
        int icountsamplebackgrounds = -1;
        int icountsamples = -1;
        int icountcontainers = -1;
        int icounttabs = 0;
        // Count the SAMPLE BACKGROUNDs, SAMPLEs and CONTAINERs for all tabs to
        // current tab (including current tab)
        while (icounttabs <= currenttab)
        {
            // SAMPLE BACKGROUND is tested first because its title also contains SAMPLE. Every
            // counting loop in this class keeps that order.
            if (OPTIONS.getTitleAt(icounttabs).contains("SAMPLE BACKGROUND"))
            {
                icountsamplebackgrounds++;
            }
            else if (OPTIONS.getTitleAt(icounttabs).contains("SAMPLE"))
            {
                icountsamples++;
            }
            else if (OPTIONS.getTitleAt(icounttabs).contains("CONTAINER"))
            {
                icountcontainers++;
            }
            icounttabs++;
        }

        // Tab titles have the form: "SAMPLE <name>", "SAMPLE BACKGROUND <name>",
        // "CONTAINER <name>"
        String tname = OPTIONS.getTitleAt(currenttab);
        if (tname.contains("SAMPLE") && !tname.contains("SAMPLE BACKGROUND"))
        {
            // Seven is the length of the SAMPLE prefix plus its space, so SAMPLE water gives
            // water. A title of seven characters or fewer gives an empty old name.
            if (tname.length() > 7)
            {
                tname = tname.substring(7, tname.length());
            }
            else
            {
                tname = "";
            }
            // The old name is offered, so pressing OK alone keeps it. getFreeTitle accepts it
            // because the tab's own title is excluded through ignoretab.
            SampleName.setText(tname);
            // Excluding this tab from the duplicate test lets the user keep the current name.
            ignoretab = currenttab;
            // Ask the user for the new name of the SAMPLE
            setSampleName.setVisible(true);

            // Update the SAMPLEs ArrayList
            tname = getFreeTitle("SAMPLE");
            // The title from getFreeTitle includes the SAMPLE prefix. The same text becomes the
            // panel name, the stem of the data-files label and the tab title.
            Samples.get(icountsamples).setName(tname);
            Samples.get(icountsamples).DataFiles.DataFilesLabel.setText(tname + " data files");

            // Update the tab title
            OPTIONS.setTitleAt(currenttab, tname);

        }
        else if (tname.contains("CONTAINER"))
        {
            // Ten is the length of the CONTAINER prefix plus its space, so CONTAINER can1 gives
            // can1.
            if (tname.length() > 10)
            {
                tname = tname.substring(10, tname.length());
            }
            else
            {
                tname = "";
            }
            SampleName.setText(tname);
            ignoretab = currenttab;
            setSampleName.setVisible(true);

            // Update the ArrayList
            tname = getFreeTitle("CONTAINER");
            // icountcontainers from the counting loop is this tab's index in Containers.
            Containers.get(icountcontainers).setName(tname);
            Containers.get(icountcontainers).DataFiles.DataFilesLabel.setText(tname + " data files");

            // Update the tab title
            OPTIONS.setTitleAt(currenttab, tname);
        }


    }// GEN-LAST:event_changeSampleNameActionPerformed

    private void getPlotDialogActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_getPlotDialogActionPerformed

        // The plot form was built once with vs during field initialisation. Here it is only placed
        // near the Plot menu and shown.
        gwf.setLocationRelativeTo(PlotMenu);
        gwf.setVisible(true);

    }// GEN-LAST:event_getPlotDialogActionPerformed

    private void BrowseGNUplotPlotCommandActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_BrowseGNUplotPlotCommandActionPerformed

        FileChooserPanel fcp = new FileChooserPanel();
        String[] filetypes =
        { null };
        fcp.BrowseFilename(GNUplotPlotCommand, "Choose gnuplot plot command", filetypes, System.getProperty("user.dir"));
        // The plot command is kept relative in the field. SaveSystemValuesActionPerformed stores
        // its absolute form in vs.
        GNUplotPlotCommand.setText(fck.convertToRelative(GNUplotPlotCommand.getText()));


    }// GEN-LAST:event_BrowseGNUplotPlotCommandActionPerformed

    private void OKFileNotFoundActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_OKFileNotFoundActionPerformed

        FileNotFoundMessages.setVisible(false);

    }// GEN-LAST:event_OKFileNotFoundActionPerformed

    private void BrowseDefaultDataFileDirActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_BrowseDefaultDataFileDirActionPerformed

        FileChooserPanel fcp = new FileChooserPanel();
        // The directory chooser starts from the store's current DataFileDir.
        fcp.BrowseFileDir(DefaultDataFileDir, "Choose default data file directory", vs.getVar("DataFileDir"));
        // Is the user wanting to use the default data file dir?
        if (UseDefaultDataFileDir.isSelected())
        {
            //Yes use the default data file dir and set the GUI fields to that
            INSTRUMENT.DataFileDir.setText(DefaultDataFileDir.getText());
            // With the default in force, INSTRUMENT's field is overwritten and locked, and vs
            // takes the same folder, so the store and the panel agree.
            vs.setVar(DefaultDataFileDir.getText(), "DataFileDir");
            INSTRUMENT.DataFileDir.setEditable(false);
            INSTRUMENT.BrowseDataFileDir.setEnabled(false);
        }
        else
        {
            //No - allow the user to choose another data file dir
            INSTRUMENT.DataFileDir.setEditable(true);
            // When the item is unticked, the chosen folder is only kept in DefaultDataFileDir, and
            // INSTRUMENT's field stays as it was but becomes editable again.
            INSTRUMENT.BrowseDataFileDir.setEnabled(true);

        }

    }// GEN-LAST:event_BrowseDefaultDataFileDirActionPerformed

    private void UseDefaultDataFileDirActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_UseDefaultDataFileDirActionPerformed

        // Is the user wanting to use the default data file dir?
        if (UseDefaultDataFileDir.isSelected())
        {
            //Yes use the default data file dir and set the GUI fields to that
            INSTRUMENT.DataFileDir.setText(DefaultDataFileDir.getText());
            // Same effect as in the Browse handler. This handler also switches the banner to match
            // the item's state.
            vs.setVar(DefaultDataFileDir.getText(), "DataFileDir");
            INSTRUMENT.DataFileDir.setEditable(false);
            INSTRUMENT.BrowseDataFileDir.setEnabled(false);
            UsingDefaultDataFileDirLabel.setVisible(true);
        }
        else
        {
            //No - allow the user to choose another data file dir
            INSTRUMENT.DataFileDir.setEditable(true);
            // Unticking does not restore an earlier folder. INSTRUMENT keeps the default path
            // until the user edits it or browses.
            INSTRUMENT.BrowseDataFileDir.setEnabled(true);
            UsingDefaultDataFileDirLabel.setVisible(false);
        }

    }// GEN-LAST:event_UseDefaultDataFileDirActionPerformed

    /**
     * Runs the filename check over every panel and shows either the list of missing files or the
     * all-found message. Each CheckFilenameExists resets the store's FileNotFound count to "0",
     * so it counts the misses of this check alone.
     */
    private void checkFilenamesExistActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_checkFilenamesExistActionPerformed

        // A new checker is made for each run and handed to every panel in turn through
        // checkFilenamesExist.
        CheckFilenameExists cfe = new CheckFilenameExists(vs);
        checkFilenamesExist(cfe);
        // The count is kept in vs as text. Integer.valueOf throws NumberFormatException if that
        // key holds anything other than a whole number.
        if (Integer.valueOf(vs.getVar("FileNotFound")) > 0)
        {
            // List all the files missing
            FNFMs.clear();
            // More than one miss selects the plural heading, and exactly one selects the singular.
            if (Integer.valueOf(vs.getVar("FileNotFound")) > 1)
            {
                FileNotFoundLabel.setText("The following files were not found in current input file");
            }
            else
            {
                FileNotFoundLabel.setText("The following file was not found in current input file");
            }
            // FilenamesNotFound and TabnamesNotFound are read in step, the i-th file with the i-th
            // tab name. Each pair becomes one message panel and is also printed to standard
            // output.
            for (int i = 0; i < cfe.FilenamesNotFound.size(); i++)
            {
                System.out.println(cfe.FilenamesNotFound.get(i) + " " + cfe.TabnamesNotFound.get(i));
                FNFMs.add(new FileNotFoundMessagePanel(cfe.FilenamesNotFound.get(i), cfe.TabnamesNotFound.get(i)));
            }
            //Prepare to resize the FileNotFoundPanel to fit the files not found
            FileNotFoundPanel.removeAll();
            // The panel's old children and layout are thrown away. A new GroupLayout stacks one
            // message panel per miss at preferred size, in the order the checker recorded them.
            GroupLayout FileNotFoundPanelLayout = new GroupLayout(FileNotFoundPanel);
            FileNotFoundPanel.setLayout(FileNotFoundPanelLayout);
            GroupLayout.ParallelGroup hgroup = FileNotFoundPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
            for (int i = 0; i < FNFMs.size(); i++)
            {
                hgroup.addComponent(FNFMs.get(i), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
            }
            FileNotFoundPanelLayout.setHorizontalGroup(hgroup);
            GroupLayout.SequentialGroup vgroup = FileNotFoundPanelLayout.createSequentialGroup();
            for (int i = 0; i < FNFMs.size(); i++)
            {
                vgroup.addComponent(FNFMs.get(i), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
            }
            // After this, the dialog is sized from the first message panel: its width plus 100, by
            // its height times the number of misses plus 300. Example: three misses with 480 by 30
            // panels give a 580 by 390 dialog.
            FileNotFoundPanelLayout.setVerticalGroup(vgroup);
            //now size the window
            FileNotFoundMessages.setSize(FNFMs.get(0).getPreferredSize().width + 100, FNFMs.get(0).getPreferredSize().height * FNFMs.size() + 300);
            // finally display the FileNotFound JDialog
            FileNotFoundMessages.setVisible(true);
        }
        else
        {
            //All files found - tell the user
            FileNotFoundMessages.setVisible(false);
            // The missing-files dialog is hidden first. The all-found dialog is modal and blocks
            // until its OK button hides it.
            AllFilesFoundMessage.setVisible(true);
        }
    }// GEN-LAST:event_checkFilenamesExistActionPerformed

    /**
     * Rereads the current file from disk, discarding panel edits. Unlike open, a read error is
     * silent and the file title line is left unchanged.
     */
    private void reloadMenuItemActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_reloadMenuItemActionPerformed

        // Reloads the current Gudrun input file
        InputFileName = vs.getVar("InputFileName");
        InputFileDir = vs.getVar("InputFileDir");
        // An empty stored name behaves as in open: vs is refreshed from the panels instead.
        if (!InputFileName.isEmpty())
        {
            // Read in the contents of the Gudrun input file to CurrentInputFile
            FileInputStream fis = null;
            String str = null;
            try
            {
                fis = new FileInputStream(InputFileName);
                int size = fis.available();
                byte[] bytes = new byte[size];
                fis.read(bytes);
                str = new String(bytes);
            }
            catch (IOException e)
            {
            }
            finally
            {
                try
                {
                    if (fis != null)
                    {
                        fis.close();
                    }
                }
                catch (IOException e)
                {
                }
            }
            if (str != null)
            {
                // Same order as in open: parse the text, store the folder in vs, then copy the
                // store back into INSTRUMENT and BEAM.
                ContentsOfCurrentInputFile.setText(str);
                getContentsOfCurrentInputFile();
                vs.setVar(InputFileDir, "InputFileDir");
                getVariableStore();
            }
        }
        else
        {
            setVariableStore();
        }

    }// GEN-LAST:event_reloadMenuItemActionPerformed

    private void cutSelectionActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_cutSelectionActionPerformed

        // The copy fills the clipboard before the tab is removed, so the removed panel can be
        // pasted back. Copy acts on tabs past 2 and delete only on tabs past 3, so cutting tab 3
        // copies it but leaves it in place.
        copySelection();
        removeSelection();

    }// GEN-LAST:event_cutSelectionActionPerformed

    private void SampleNameFocusGained(java.awt.event.FocusEvent evt)
    {// GEN-FIRST:event_SampleNameFocusGained

        System.out.println("SampleName has focus " + SampleName.hasFocus());

    }// GEN-LAST:event_SampleNameFocusGained

    private void setSampleNameWindowGainedFocus(java.awt.event.WindowEvent evt)
    {// GEN-FIRST:event_setSampleNameWindowGainedFocus

        System.out.println("setSampleName is visible " + setSampleName.isVisible());
        // Focus is requested within the window, so it lands on SampleName once the dialog is the
        // active window.
        SampleName.requestFocusInWindow();

    }// GEN-LAST:event_setSampleNameWindowGainedFocus

    private void OKAllFilesFoundActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_OKAllFilesFoundActionPerformed

        AllFilesFoundMessage.setVisible(false);
    }// GEN-LAST:event_OKAllFilesFoundActionPerformed
    //</editor-fold>

    /**
     * @param args the command line arguments
     */
    public static void main(String args[])
    {
        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable()
        {
            // The frame is built and shown on the event dispatch thread. Showing it fires
            // componentShown and so the start-up chain.
            public void run()
            {
                new MainFrame().setVisible(true);
            }
        });
    }

    // VARIABLES
    //<editor-fold defaultstate="collapsed" desc="Generated Code">
    private javax.swing.JLabel AllFilesFound;
    private javax.swing.JDialog AllFilesFoundMessage;
    private javax.swing.JPanel AllFilesFoundMessagePanel;
    private javax.swing.JTextField AnotherSampleName;
    private javax.swing.JLabel AnotherSampleNameHeader;
    private javax.swing.JButton AnotherSampleNameOK;
    private javax.swing.JButton AnotherSampleNameUseDefault;
    private BeamPanel BEAM;
    private javax.swing.JButton BrowseDefaultDataFileDir;
    private javax.swing.JButton BrowseGNUplotPlotCommand;
    private javax.swing.JButton BrowseGnuplotExec;
    private javax.swing.JButton BrowseGudrunDcsExec;
    private javax.swing.JButton BrowsePurge_DetExec;
    private javax.swing.JButton BrowseStartupFilename;
    /**
     * The text area is the single text form of the input file. Parsing reads it, and regenerating,
     * copying and checking replace it.
     */
    private javax.swing.JTextArea ContentsOfCurrentInputFile;
    private javax.swing.JScrollPane CurrentInputFile;
    private javax.swing.JTextField CurrentInputFileName;
    /**
     * Holds the default data directory. It is read as the sixth system-file entry, replaced at
     * start-up by the startup file's data directory when that folder exists, and saved back by
     * saveSystemValues.
     */
    private javax.swing.JTextField DefaultDataFileDir;
    private javax.swing.JLabel DefaultDataFileDirLabel;
    private javax.swing.JMenu Edit;
    private javax.swing.JMenu FileMenu;
    private javax.swing.JLabel FileNotFoundLabel;
    private javax.swing.JPanel FileNotFoundMessagePanel;
    private javax.swing.JDialog FileNotFoundMessages;
    private javax.swing.JPanel FileNotFoundPanel;
    private javax.swing.JTextField GNUplotPlotCommand;
    private javax.swing.JLabel GNUplotPlotCommandLabel;
    private javax.swing.JMenuItem GetSystemValues;
    private javax.swing.JTextField GnuplotExe;
    private javax.swing.JLabel GnuplotExeLabel;
    private javax.swing.JTextField GroupPlotSequence;
    private javax.swing.JLabel GroupPlotSequenceLabel;
    private javax.swing.JTextField GudrunExe;
    private javax.swing.JLabel GudrunExeLabel;
    private InstrumentPanel INSTRUMENT;
    private javax.swing.JCheckBox Ignore;
    private javax.swing.JLabel IgnoreLabel;
    private javax.swing.JTextField MaxStd;
    private javax.swing.JLabel MaxStdLabel;
    private NormalisationPanel NORMALISATION;
    private javax.swing.JTextField NoStd;
    private javax.swing.JLabel NoStdLabel;
    private javax.swing.JButton OKAllFilesFound;
    private javax.swing.JButton OKFileNotFound;
    /**
     * Tab titles here drive the mapping from tab index to list index, so they must begin with
     * SAMPLE BACKGROUND, SAMPLE or CONTAINER for list tabs.
     */
    private javax.swing.JTabbedPane OPTIONS;
    private javax.swing.JMenu PlotMenu;
    private javax.swing.JButton PurgeParDone;
    private javax.swing.JPanel PurgeParValues;
    private javax.swing.JDialog PurgeParameters;
    private javax.swing.JTextField Purge_DetExe;
    private javax.swing.JLabel Purge_DetExeLabel;
    private javax.swing.JMenuItem RunGnuplot;
    private javax.swing.JMenuItem RunGudrun;
    private javax.swing.JMenu RunMenu;
    private javax.swing.JMenuItem RunPurge;
    /**
     * Public. It carries the typed name from the naming dialogs to getSampleName, getFreeTitle and
     * the rename handler.
     */
    public javax.swing.JTextField SampleName;
    private javax.swing.JLabel SampleNameHeader;
    private javax.swing.JButton SampleNameOK;
    private javax.swing.JButton SampleNameUseDefault;
    private javax.swing.JButton SaveSystemValues;
    private javax.swing.JTextField StartupFilename;
    private javax.swing.JLabel StartupFilenameLabel;
    private javax.swing.JMenu SystemMenu;
    private javax.swing.JDialog SystemValues;
    private javax.swing.JCheckBoxMenuItem UseDefaultDataFileDir;
    private javax.swing.JLabel UsingDefaultDataFileDirLabel;
    private javax.swing.JLabel WarningLabel;
    private javax.swing.JMenuItem WritePurgeFile;
    private javax.swing.JMenuItem changeSampleName;
    private javax.swing.JMenuItem checkFilenamesExist;
    private javax.swing.JMenuItem copySelection;
    private javax.swing.JMenuItem cutSelection;
    private javax.swing.JMenuItem exitMenuItem;
    private javax.swing.JMenuItem getMenuItem;
    private javax.swing.JMenuItem getPlotDialog;
    private javax.swing.JMenuItem insertContainer;
    private javax.swing.JMenuItem insertSample;
    private javax.swing.JMenuItem insertSampleBackground;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator10;
    private javax.swing.JSeparator jSeparator11;
    private javax.swing.JSeparator jSeparator12;
    private javax.swing.JSeparator jSeparator13;
    private javax.swing.JSeparator jSeparator14;
    private javax.swing.JSeparator jSeparator15;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JSeparator jSeparator8;
    private javax.swing.JSeparator jSeparator9;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JTextPane jTextPane1;
    private javax.swing.JTextPane jTextPane2;
    private javax.swing.JMenuItem openMenuItem;
    private javax.swing.JMenuItem pasteSelection;
    private javax.swing.JMenuItem reloadMenuItem;
    private javax.swing.JMenuItem removeSelection;
    private javax.swing.JMenuItem saveAsMenuItem;
    private javax.swing.JMenuItem saveMenuItem;
    private javax.swing.JDialog setAnotherSampleName;
    private javax.swing.JDialog setSampleName;
    private javax.swing.JMenuItem updateMenuItem;
    // End of variables declaration//GEN-END:variables
//</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="PRIVATE METHODS">
    // PRIVATE METHODS
    /**
     * initialiseStore initialises the variable store
     */
    public void initialiseStore()
    {
        // Calls vs.initialise and registers every key the frame and panels use, before any value
        // is set. It runs on each componentShown event.
        vs.initialise();
        vs.addVar("InputFileDir");
        vs.addVar("OldInputFileDir");
        vs.addVar("InputFileName");
        vs.addVar("DataFileDir");
        vs.addVar("DataFileType");
        vs.addVar("SampleGeom");
        vs.addVar("LogQbins");
        vs.addVar("NotQbins");
        vs.addVar("GNUplotExe");
        vs.addVar("GNUplotPlotCommand");
        vs.addVar("GroupPlotSequence");
        vs.addVar("PlotFilename");
        // setVar takes the value first and the key second. The plot file name defaults to
        // GNUplot.plt.
        vs.setVar("GNUplot.plt", "PlotFilename");
        // FileNotFound holds a count as text. getContentsOfCurrentInputFile sets it to 0 at the
        // start of every parse.
        vs.addVar("FileNotFound");
        vs.addVar("DefaultDataFileDir");
        vs.addVar("GudrunStartupFolder");
        // The INSTRUMENT tab is selected, so edits start from a known fixed tab.
        OPTIONS.setSelectedIndex(0);
        // Label using default data dir will not be visible at startup
        UsingDefaultDataFileDirLabel.setVisible(false);
    }

    /**
     * Panels-to-store direction: copies INSTRUMENT's folders and type, BEAM's geometry and the two
     * plot fields into vs, and mirrors the first four in this frame's public fields.
     * getVariableStore runs the other way.
     */
    private void setVariableStore()
    {

        InputFileDir = INSTRUMENT.getInputFileDir();
        vs.setVar(InputFileDir, "InputFileDir");

        DataFileDir = INSTRUMENT.getDataFileDir();
        vs.setVar(DataFileDir, "DataFileDir");

        DataFileType = INSTRUMENT.getDataFileType();
        vs.setVar(DataFileType, "DataFileType");

        SampleGeom = BEAM.getSampleGeometry();
        vs.setVar(SampleGeom, "SampleGeom");

        // The plot values go into vs as typed here. getSystemValues and
        // SaveSystemValuesActionPerformed store absolute forms.
        vs.setVar(GnuplotExe.getText(), "GNUplotExe");

        vs.setVar(GNUplotPlotCommand.getText(), "GNUplotPlotCommand");
    }

    /**
     * Store-to-panels direction: sets INSTRUMENT's folders and file type and BEAM's geometry from
     * vs, then reads the four values back from the panels, so the public fields hold the panels'
     * values after setting.
     */
    private void getVariableStore()
    {

        INSTRUMENT.setInputFileDir(vs.getVar("InputFileDir"));
        INSTRUMENT.setDataFileDir(vs.getVar("DataFileDir"));

        INSTRUMENT.setDataFileType(vs.getVar("DataFileType"));
        BEAM.setSampleGeometry(vs.getVar("SampleGeom"));
        InputFileDir = INSTRUMENT.getInputFileDir();
        DataFileDir = INSTRUMENT.getDataFileDir();
        DataFileType = INSTRUMENT.getDataFileType();
        SampleGeom = BEAM.getSampleGeometry();
    }

    /**
     * Asks for the name of a new tab and returns the full title. Callers use the result as the tab
     * title, the panel name and the stem of the data-files label.
     */
    private String getSampleName(String text)
    {

        // On entry: text contains the part of the tab title which will appear
        // before the user defined name e.g. "SAMPLE" or "CONTAINER"
        // On exit the function returns "<text> <ThisSampleName>"
        // where <ThisSampleName> is the name entered by the user
        // e.g. "SAMPLE SampleName"

        SampleName.setText("");
        // A new tab is compared with every existing tab
        ignoretab = -1;
        // ignoretab is -1 here, so the new title is tested against every existing tab. The dialog
        // is modal, so this line returns only after OK or Use default.
        setSampleName.setVisible(true);
        // The user may have changed the default name for this SAMPLE,
        // SAMPLE BACKGROUND or CONTAINER
        String ThisSampleName = getFreeTitle(text);
        return ThisSampleName;
    }

    /**
     * Returns text + " " + the name in SampleName. While another tab than ignoretab already has
     * that title, the modal "already exists" dialog asks for another name.
     */
    private String getFreeTitle(String text)
    {
        // Example: text CONTAINER and name can1 give CONTAINER can1. If another tab has that
        // title, the second dialog opens prefilled with can1, and the loop tests whatever comes
        // back. An empty name gives the prefix followed by one space.
        String title = text + " " + SampleName.getText();
        boolean taken = true;
        while (taken)
        {
            taken = false;
            for (int i = 0; i < OPTIONS.getTabCount(); i++)
            {
                // The OR keeps taken true once any tab matches, and the scan runs over every tab.
                taken = taken || (i != ignoretab && OPTIONS.getTitleAt(i).equals(title));
            }
            if (taken)
            {
                AnotherSampleName.setText(SampleName.getText());
                setAnotherSampleName.setVisible(true);
                SampleName.setText(AnotherSampleName.getText());
                title = text + " " + SampleName.getText();
            }
        }
        return title;
    }

    /**
     * Copies the selected SAMPLE BACKGROUND, SAMPLE or CONTAINER into a one-slot clipboard through
     * getaClone. All three flags are cleared first, so copying a fixed tab leaves nothing to
     * paste.
     */
    private void copySelection()
    {
        // Clear the ErrorReporter arraylist
        while (ErrorReporter.size() > 0)
        {
            // ErrorReporter is emptied, so only problems raised while cloning are shown
            // afterwards.
            ErrorReporter.remove(ErrorReporter.size() - 1);
        }

        isSampleBackgroundClipboard = false;
        isSampleClipboard = false;
        isContainerClipboard = false;

        int currenttab = OPTIONS.getSelectedIndex();
        // Check that the current tab is not the INSTRUMENT, BEAM or NORMALISATION tab
        if (currenttab > 2)
        {
            // Only tabs past NORMALISATION get here. For the fixed tabs the flags stay false, and
            // paste then does nothing.
            String title;
            int icountsamplebackgrounds = -1;
            int icountsamples = -1;
            int icountcontainers = -1;
            int icounttabs = 0;
            // Count SAMPLE BACKGROUNDS, SAMPLEs and CONTAINERs up to current
            // tab (inclusive)
            while (icounttabs <= currenttab)
            {
                // Counting up to the selected tab gives its list index, as in
                // changeSampleNameActionPerformed.
                if (OPTIONS.getTitleAt(icounttabs).contains("SAMPLE BACKGROUND"))
                {
                    icountsamplebackgrounds++;
                }
                else if (OPTIONS.getTitleAt(icounttabs).contains("SAMPLE"))
                {
                    icountsamples++;
                }
                else if (OPTIONS.getTitleAt(icounttabs).contains("CONTAINER"))
                {
                    icountcontainers++;
                }
                icounttabs++;
            }
            title = OPTIONS.getTitleAt(currenttab);
            if (title.contains("SAMPLE BACKGROUND"))
            {
                clipboardi = icountsamplebackgrounds;
                clipboardtab = currenttab;
                // getaClone receives the separators and ErrorReporter, so problems met while
                // cloning reach the shared list.
                SampleBackgroundClipboard = SampleBackgrounds.get(clipboardi).getaClone(spc2, spc10, pathSeparator, ErrorReporter);
                isSampleBackgroundClipboard = true;
                isSampleClipboard = false;
                isContainerClipboard = false;
            }
            else if (title.contains("SAMPLE"))
            {
                clipboardi = icountsamples;
                clipboardtab = currenttab;
                SampleClipboard = Samples.get(clipboardi).getaClone(spc2, spc10, pathSeparator, ErrorReporter);
                isSampleBackgroundClipboard = false;
                isSampleClipboard = true;
                isContainerClipboard = false;

            }
            else if (title.contains("CONTAINER"))
            {
                clipboardi = icountcontainers;
                clipboardtab = currenttab;
                ContainerClipboard = Containers.get(clipboardi).getaClone(spc2, spc10, pathSeparator, ErrorReporter);
                isSampleBackgroundClipboard = false;
                isSampleClipboard = false;
                isContainerClipboard = true;
            }
        }
        // If cloning reported anything, the warnings replace the whole text area, and the input
        // text is shown again only after the next Transfer out, Reload or open.
        if (ErrorReporter.size() > 0)
        {
            ContentsOfCurrentInputFile.setText(getWarnings());
        }

    }

    /**
     * The errors the panels reported, one a line, under a warning line.
     */
    private String getWarnings()
    {
        // Example: two errors a and b give the warning line, then a, then b, each ending in a
        // newline.
        String GINstring = "*** WARNING! ***\n";
        for (int i = 0; i < ErrorReporter.size(); i++)
        {
            GINstring = GINstring + ErrorReporter.get(i) + "\n";
        }
        return GINstring;
    }

    /**
     * At most one flag is true, because copySelection sets exactly one after clearing all three.
     * Each insert method inserts a getaClone of the clipboard panel, so the same copy can be
     * pasted many times.
     */
    private void pasteSelection()
    {
        if (isSampleBackgroundClipboard)
        {
            insertSampleBackgroundAtSelection(SampleBackgroundClipboard);
        }

        if (isSampleClipboard)
        {
            insertSampleAtSelection(SampleClipboard);
        }
        if (isContainerClipboard)
        {
            insertContainerAtSelection(ContainerClipboard);
        }
    }

    private void removeSelection()
    {

        // Deletes the selected tab together with its entry in the matching list, keeping each list
        // in tab order.
        int currenttab = OPTIONS.getSelectedIndex();

        // Only tabs after the first four can be removed
        if (currenttab > 3)
        {
            // Counting up to the selected tab gives its list index, as in copySelection.
            int icountsamplebackgrounds = -1;
            int icountsamples = -1;
            int icountcontainers = -1;
            int icounttabs = 0;
            // Count SAMPLE BACKGROUNDS, SAMPLEs and CONTAINERs up to current
            // tab (inclusive)
            while (icounttabs <= currenttab)
            {
                if (OPTIONS.getTitleAt(icounttabs).contains("SAMPLE BACKGROUND"))
                {
                    icountsamplebackgrounds++;
                }
                else if (OPTIONS.getTitleAt(icounttabs).contains("SAMPLE"))
                {
                    icountsamples++;
                }
                else if (OPTIONS.getTitleAt(icounttabs).contains("CONTAINER"))
                {
                    icountcontainers++;
                }
                icounttabs++;
            }

            // Check if the current tab is a SAMPLE BACKGROUND
            if (OPTIONS.getTitleAt(currenttab).contains("SAMPLE BACKGROUND"))
            {
                // If so then remove the SAMPLE BACKGROUND from the arraylist
                // and tabbed pane
                SampleBackgrounds.remove(icountsamplebackgrounds);
                // The n counters are refreshed from the list sizes after each removal.
                nsamplebackgrounds = SampleBackgrounds.size();
                OPTIONS.removeTabAt(currenttab);
            }
            // Check if the current tab is a SAMPLE
            else if (OPTIONS.getTitleAt(currenttab).contains("SAMPLE"))
            {
                // If so then remove the SAMPLE from the arraylist and tabbed
                // pane
                Samples.remove(icountsamples);
                nsamples = Samples.size();
                OPTIONS.removeTabAt(currenttab);
            }
            // Check if the current tab is a CONTAINER
            else if (OPTIONS.getTitleAt(currenttab).contains("CONTAINER"))
            {
                // If so remove the CONTAINER from the arraylist and the tabbed
                // pane
                Containers.remove(icountcontainers);
                ncontainers = Containers.size();
                OPTIONS.removeTabAt(currenttab);
            }
        }

    }

    private void insertSampleAtSelection(SamplePanel SampleInsert)
    {
        // Inserts a new or pasted SAMPLE right after the selection, which must be tab 3 or later,
        // at the matching place in Samples.
        int currenttab = OPTIONS.getSelectedIndex();
        // Check that the current tab is not the INSTRUMENT, BEAM or NORMALISATION tab
        if (currenttab < 3)
        {
            return;
        }
        String sname = "";
        // Check if we have anything to paste back
        SamplePanel s;
        // null means a fresh panel named through the modal dialog. Otherwise a clone of the given
        // panel is used, and it keeps its name unchanged.
        if (SampleInsert == null)
        {
            // Nothing to paste so create a new SAMPLE
            s = new SamplePanel(vs);
            sname = getSampleName("SAMPLE");
            s.setName(sname);
            s.DataFiles.DataFilesLabel.setText(sname + " data files");
        }
        else
        {
            s = SampleInsert.getaClone(spc2, spc10, pathSeparator, ErrorReporter);
            sname = s.getName();
        }

        int icountsamples = 0;
        int icounttabs;
        // Count SAMPLEs up to current tab (inclusive) - but ignore SAMPLE
        // BACKGROUNDs
        for (icounttabs = 0; icounttabs <= currenttab; icounttabs++)
        {
            // Every SAMPLE up to and including the selection is counted, so the new one goes after
            // them. Example: with SAMPLE a selected in INSTRUMENT, BEAM, NORMALISATION, SAMPLE
            // BACKGROUND, SAMPLE a, the count is 1, so Samples index 1 and tab 5.
            if ((OPTIONS.getTitleAt(icounttabs).contains("SAMPLE")) && !(OPTIONS.getTitleAt(icounttabs).contains("SAMPLE BACKGROUND")))
            {
                icountsamples++;
            }
        }

        Samples.add(icountsamples, s);
        nsamples = Samples.size();
        // Current tab is the last one processed + 1
        OPTIONS.insertTab(sname, null, s, null, icounttabs);
        // The new tab is selected and becomes ignoretab, so renaming it straight away does not
        // clash with its own title.
        OPTIONS.setSelectedIndex(icounttabs);
        ignoretab = OPTIONS.getSelectedIndex();
    }

    private void insertContainerAtSelection(ContainerPanel ContainerInsert)
    {
        // Inserts a new or pasted CONTAINER right after the selected tab, at the matching place in
        // Containers. Nothing is inserted when there is no SAMPLE or when the selection is below
        // index 4.
        if (Samples.size() > 0)
        {
            int currenttab = OPTIONS.getSelectedIndex();
            // A CONTAINER can only follow the first four tabs
            if (currenttab < 4)
            {
                return;
            }
            // A CONTAINER cannot be placed right after a SAMPLE BACKGROUND. Only the selected
            // title is checked.
            if (OPTIONS.getTitleAt(currenttab).contains("SAMPLE BACKGROUND"))
            {
                return;
            }
            String cname = "";
            // Check if we have anything to paste back
            ContainerPanel c;
            if (ContainerInsert == null)
            {
                // Nothing to paste so create a new CONTAINER
                c = new ContainerPanel(vs);
                cname = getSampleName("CONTAINER");
                c.setName(cname);
                c.DataFiles.DataFilesLabel.setText(cname + " data files");
            }
            else
            {
                c = ContainerInsert.getaClone(spc2, spc10, pathSeparator, ErrorReporter);
                cname = c.getName();
            }

            int icountcontainers = 0;
            int icounttabs;
            // Count CONTAINERs up to current tab (inclusive)
            for (icounttabs = 4; icounttabs <= currenttab; icounttabs++)
            {
                // Counting starts at tab 4. Example: with CONTAINER x1 selected at tab 5 after
                // SAMPLE a at tab 4, the count is 1, so Containers index 1 and tab 6.
                if (OPTIONS.getTitleAt(icounttabs).contains("CONTAINER"))
                {
                    icountcontainers++;
                }
            }

            Containers.add(icountcontainers, c);
            ncontainers = Containers.size();
            // Current tab is the last (inconsequential) tab processed + 1
            OPTIONS.insertTab(cname, null, c, null, icounttabs);
            OPTIONS.setSelectedIndex(icounttabs);
        }
        // ignoretab is set even when nothing was inserted, to the tab that is still selected.
        ignoretab = OPTIONS.getSelectedIndex();
    }

    private void insertSampleBackgroundAtSelection(SampleBackgroundPanel SampleBackgroundInsert)
    {
        // Inserts a new or pasted SAMPLE BACKGROUND in front of the next SAMPLE or SAMPLE
        // BACKGROUND tab after the selection, or at the end when none follows.
        int currenttab = OPTIONS.getSelectedIndex();

        // Count SAMPLE BACKGROUND tabs up to suitable position
        int icounttabs = currenttab;
        String CurrentTabTitle = OPTIONS.getTitleAt(icounttabs);
        // A selected SAMPLE or SAMPLE BACKGROUND is stepped over first. Example: in INSTRUMENT,
        // BEAM, NORMALISATION, SAMPLE BACKGROUND, SAMPLE a, selecting INSTRUMENT stops the walk at
        // 3, while selecting the SAMPLE BACKGROUND stops it at 4.
        if (CurrentTabTitle.contains("SAMPLE"))
        {
            icounttabs++;
            if (icounttabs < OPTIONS.getTabCount())
            {
                CurrentTabTitle = OPTIONS.getTitleAt(icounttabs);
            }
        }
        // When no such tab follows, icounttabs reaches the tab count and the panel is appended at
        // the end.
        while ((icounttabs < OPTIONS.getTabCount()) && !CurrentTabTitle.contains("SAMPLE"))
        {
            icounttabs++;
            if (icounttabs < OPTIONS.getTabCount())
            {
                CurrentTabTitle = OPTIONS.getTitleAt(icounttabs);
            }
        }
        int samplebackgroundtab = icounttabs;
        // The slot is never below 3, so nothing goes among the fixed tabs.
        if (samplebackgroundtab < 3)
        {
            samplebackgroundtab = 3;
        }
        int icountsamplebackgrounds = 0;
        // The SAMPLE BACKGROUNDs before the slot give the list index, keeping list and tab order
        // in step. In the second example one precedes slot 4, so the new panel goes to index 1.
        for (icounttabs = 0; icounttabs < samplebackgroundtab; icounttabs++)
        {
            if (OPTIONS.getTitleAt(icounttabs).contains("SAMPLE BACKGROUND"))
            {
                icountsamplebackgrounds++;
            }
        }

        // Check that there is something to paste back?
        String sbname = "";
        SampleBackgroundPanel sb;
        if (SampleBackgroundInsert == null)
        {
            // Nothing to paste so create a new SAMPLE BACKGROUND
            sb = new SampleBackgroundPanel(vs);
            // A new SAMPLE BACKGROUND is not named through the dialog. Each new one gets this same
            // bare title.
            sbname = "SAMPLE BACKGROUND";
            sb.DataFiles.DataFilesLabel.setText(sbname + " data files");

            sb.setName(sbname);
        }
        else
        {
            sb = SampleBackgroundInsert.getaClone(spc2, spc10, pathSeparator, ErrorReporter);
            sbname = sb.getName();
        }
        // Only insert this SAMPLE BACKGROUND after the INSTRUMENT, BEAM and
        // NORMALISATION tabs
        if (icounttabs > 2)
        {
            // After the counting loop icounttabs equals the slot, which is then used as the tab
            // index.
            SampleBackgrounds.add(icountsamplebackgrounds, sb);
            nsamplebackgrounds = SampleBackgrounds.size();
            // need to insert the tab before the first SAMPLE
            OPTIONS.insertTab(sbname, null, sb, null, icounttabs);
            OPTIONS.setSelectedIndex(icounttabs);
        }
        ignoretab = OPTIONS.getSelectedIndex();
    }

    /**
     * Reads GudrunGUI.syspar from the working directory. It must hold at least five lines, each
     * value ending in ";", in this order: Gudrun executable, purge_det executable, Gnuplot
     * executable, Gnuplot plot command, startup file. With fewer, indexOf returns -1 and substring
     * throws. A sixth line, as saveSystemValues writes, gives the default data file directory. An
     * unreadable file gives five empty values.
     */
    private void getSystemValues()
    {

        // The system file lives in the program's working directory, so each working directory has
        // its own settings.
        String GudrunSystemFileName = System.getProperty("user.dir") + pathSeparator + "GudrunGUI.syspar";

        FileInputStream fis = null;
        // The file name is put first, as its own line, which is why parsing starts after the first
        // newline.
        String str = GudrunSystemFileName + "\n";
        try
        {
            fis = new FileInputStream(GudrunSystemFileName);
            int size = fis.available();
            byte[] bytes = new byte[size];
            fis.read(bytes);
            str = str + new String(bytes);
        }
        catch (IOException e)
        {
            // A missing file, as at a first start, reads as empty values
            str = str + ";\n;\n;\n;\n;\n";
        }
        finally
        {
            try
            {
                if (fis != null)
                {
                    fis.close();
                }
            }
            catch (IOException e)
            {
            }
        }

        if (str != null)
        {
            // The text area shows the file name and raw contents until loadStartupFile replaces
            // them.
            ContentsOfCurrentInputFile.setText(str);
        }
        // Now parse this string extracting the Gudrun_DCS, purge_det,
        // Gnuplot_exe, Gnuplot_plot_command and startup file values
        int index1 = str.indexOf("\n") + 1;
        // Each entry runs from just after a newline to the next semicolon. Example: six lines a;
        // to f; give GudrunExe a, Purge_DetExe b, GnuplotExe c, GNUplotPlotCommand d,
        // StartupFilename e and DefaultDataFileDir f.
        int index2 = str.indexOf(";", index1);
        GudrunExe.setText(fck.convertToRelative(str.substring(index1, index2)));

        index1 = str.indexOf("\n", index2) + 1;
        index2 = str.indexOf(";", index1);
        Purge_DetExe.setText(fck.convertToRelative(str.substring(index1, index2)));

        index1 = str.indexOf("\n", index2) + 1;
        index2 = str.indexOf(";", index1);
        GnuplotExe.setText(fck.convertToRelative(str.substring(index1, index2)));
        // vs gets the absolute form, while the field keeps the relative one.
        vs.setVar(fck.convertToAbsolute(GnuplotExe.getText()), "GNUplotExe");

        index1 = str.indexOf("\n", index2) + 1;
        index2 = str.indexOf(";", index1);
        GNUplotPlotCommand.setText(fck.convertToRelative(str.substring(index1, index2)));
        vs.setVar(fck.convertToAbsolute(GNUplotPlotCommand.getText()), "GNUplotPlotCommand");

        index1 = str.indexOf("\n", index2) + 1;
        index2 = str.indexOf(";", index1);
        StartupFilename.setText(fck.convertToRelative(str.substring(index1, index2)));

        index1 = str.indexOf("\n", index2) + 1;
        index2 = str.indexOf(";", index1);
        // The sixth entry is optional. With only five, the semicolon search after the last newline
        // returns -1, or index1 is 0 when no newline follows, and DefaultDataFileDir keeps its
        // text.
        if (index1 > 0 && index2 > -1)
        {
            DefaultDataFileDir.setText(str.substring(index1, index2));
        }
        // The working directory, not the startup file's folder, is stored under
        // GudrunStartupFolder.
        vs.setVar(System.getProperty("user.dir"), "GudrunStartupFolder");
    }

    /**
     * Writes GudrunGUI.syspar in the order getSystemValues reads it, plus the default data file
     * directory as a sixth line. The Gnuplot executable and plot command are written as typed,
     * while the other paths go through convertToRelative. A write error is shown in a message.
     */
    private void saveSystemValues()
    {

        String GudrunSystemFileName = System.getProperty("user.dir") + pathSeparator + "GudrunGUI.syspar";

        FileOutputStream fos = null;
        // Each entry ends with a semicolon and a newline, which is the layout getSystemValues
        // parses.
        String str = fck.convertToRelative(GudrunExe.getText()) + ";\n";
        str = str + fck.convertToRelative(Purge_DetExe.getText()) + ";\n";
        str = str + GnuplotExe.getText() + ";\n";
        str = str + GNUplotPlotCommand.getText() + ";\n";
        str = str + fck.convertToRelative(StartupFilename.getText()) + ";\n";
        // Write the Default data file directory value to the system file
        str = str + DefaultDataFileDir.getText() + ";\n";

        try
        {
            fos = new FileOutputStream(GudrunSystemFileName);
            fos.write(str.getBytes());
        }
        catch (IOException e)
        {
            javax.swing.JOptionPane.showMessageDialog(this, "Could not save " + GudrunSystemFileName + ": " + e.getMessage());
        }
        finally
        {
            try
            {
                if (fos != null)
                {
                    fos.close();
                }
            }
            catch (IOException e)
            {
            }
        }
        vs.setVar(GnuplotExe.getText(), "GNUplotExe");
        vs.setVar(GNUplotPlotCommand.getText(), "GNUplotPlotCommand");
        // An empty sequence is stored in vs as 1, while the field itself stays empty.
        if (GroupPlotSequence.getText().isEmpty())
        {
            vs.setVar("1", "GroupPlotSequence");
        }
        else
        {
            vs.setVar(GroupPlotSequence.getText(), "GroupPlotSequence");
        }
        // The field GudrunStartupFolder gets the startup file's parent folder, while the store key
        // of the same name gets the working directory.
        GudrunStartupFolder = (fck.convertToAbsoluteFile(StartupFilename.getText())).getParentFile();
        vs.setVar(System.getProperty("user.dir"), "GudrunStartupFolder");

    }

    /**
     * Regenerates the text from the GUI before writing. This also rewrites Gudrun_dcs.dat when
     * there are no panel errors. The text area is then written to the given file even if errors
     * were reported. A write error is shown in a message.
     */
    private void doSave(String GudrunInputFileName)
    {
        // INSTRUMENT first takes the store's folders, so the regenerated text uses the current
        // InputFileDir and DataFileDir, including a folder just chosen in Save As.
        INSTRUMENT.setInputFileDir(vs.getVar("InputFileDir"));
        INSTRUMENT.setDataFileDir(vs.getVar("DataFileDir"));
        updateContentsOfCurrentInputFile();
        FileOutputStream fos = null;
        // The text area is written as it stands after regeneration. When errors were reported, it
        // starts with the warning block from getWarnings.
        String str = ContentsOfCurrentInputFile.getText();

        try
        {
            fos = new FileOutputStream(GudrunInputFileName);
            // getBytes uses the platform default charset, the same one used when files are read
            // into the text area.
            fos.write(str.getBytes());
        }
        catch (IOException e)
        {
            javax.swing.JOptionPane.showMessageDialog(this, "Could not save " + GudrunInputFileName + ": " + e.getMessage());
        }
        finally
        {
            try
            {
                if (fos != null)
                {
                    fos.close();
                }
            }
            catch (IOException e)
            {
            }
        }
    }

    private void doSaveAs()
    {
        // Asks for a new file name, moves InputFileDir to its folder, runs the filename check and
        // saves. OldInputFileDir keeps the folder from before the choice.
        vs.setVar(vs.getVar("InputFileDir"), "OldInputFileDir");
        FileChooserPanel fcp = new FileChooserPanel();
        String[] filetypes =
        { "txt" };
        fcp.doSaveAs(vs, "InputFileDir", "InputFileName", "Save Gudrun input file", filetypes);
        InputFileName = vs.getVar("InputFileName");
        // The folder is taken from the chosen name itself, replacing whatever the chooser stored
        // under InputFileDir.
        InputFileDir = new File(InputFileName).getParent();
        vs.setVar(InputFileDir, "InputFileDir");

        CurrentInputFileName.setText("Gudrun Input File: " + InputFileName);
        System.out.println(vs.getVar("OldInputFileDir") + " " + vs.getVar("InputFileDir") + " " + InputFileName);
        // The check runs while vs holds both the old and the new folder, and before doSave
        // regenerates the text.
        CheckFilenameExists cfe = new CheckFilenameExists(vs);
        checkFilenamesExist(cfe);
        doSave(InputFileName);
    }

    private void loadStartupFile()
    {
        // Read in the contents of the startup file to CurrentInputFile
        if (!StartupFilename.getText().isEmpty())
        {
            // fck resolves the relative path for reading. vs stores the text unconverted as
            // InputFileName, which is the name Save later tests for existence.
            String StartupFile = fck.convertToAbsolute(StartupFilename.getText());
            vs.setVar(StartupFilename.getText(), "InputFileName");
            FileInputStream fis = null;
            String str = null;
            try
            {
                fis = new FileInputStream(StartupFile);
                int size = fis.available();
                byte[] bytes = new byte[size];
                fis.read(bytes);
                str = new String(bytes);

            }
            catch (IOException e)
            {
            }
            finally
            {
                try
                {
                    if (fis != null)
                    {
                        fis.close();
                    }
                }
                catch (IOException e)
                {
                }
            }
            // A missing or unreadable startup file is silent. The panels keep their values and
            // only the steps after this block run.
            if (str != null)
            {
                ContentsOfCurrentInputFile.setText(str);
                getContentsOfCurrentInputFile();
                CurrentInputFileName.setText("Gudrun Input File: " + StartupFile);
                // Is there a data file directory that exists?
                if (new File(vs.getVar("DataFileDir")).exists())
                {
                    // Set both default data file dir and the current data file dir
                    DefaultDataFileDir.setText(vs.getVar("DataFileDir"));
                    // The data directory read from the startup file becomes the default only when
                    // that folder exists.
                    vs.setVar(vs.getVar("DataFileDir"), "DefaultDataFileDir");
                }
                // INSTRUMENT gets the startup file's folder. vs still ends this method holding the
                // working directory instead.
                vs.setVar((new File(StartupFile)).getParent(), "InputFileDir");
                INSTRUMENT.setInputFileDir(vs.getVar("InputFileDir"));
                // Set the group plot sequence values from the text after the
                // last END line
                int index1 = str.lastIndexOf("END" + spc10);
                // The sequence is the text after the line holding the last END plus spc10. A file
                // ending END, spaces, newline, 1 2 3 gives 1 2 3. A file ending right after that
                // line leaves the field alone, and with no END the text after the first line is
                // taken.
                index1 = str.indexOf("\n", index1) + 1;
                if (index1 < str.length())
                {
                    GroupPlotSequence.setText(str.substring(index1));
                }
            }
        }

        // An empty sequence becomes 1 in both the field and vs.
        if (GroupPlotSequence.getText().isEmpty())
        {
            GroupPlotSequence.setText("1");
        }
        vs.setVar(GroupPlotSequence.getText(), "GroupPlotSequence");
        vs.setVar(System.getProperty("user.dir"), "InputFileDir");

    }

    private void updateContentsOfCurrentInputFile()
    {
        // Update ContentsOfCurrentInputFile with the contents of the GUI
        // First the INSTRUMENT, BEAM and NORMALISATION panels followed by any
        // SAMPLE BACKGROUND(s), SAMPLE(S) and CONTAINER(s)

        // Clear the ErrorReporter arraylist
        while (ErrorReporter.size() > 0)
        {
            ErrorReporter.remove(ErrorReporter.size() - 1);
        }

        // The first line lists, between single quotes, the two-space and ten-space separators and
        // the path separator. writePurgeDetDat starts its file with the same line.
        String text = "'" + spc2 + "'" + spc2 + "'" + spc10 + "'" + spc2 + "'" + pathSeparator + "'" + "\n" + "\n";

        String GINstring = text;
        String GudDCSstring = text;
        String TabTitle = "";
        int icountsamples = -1;
        int icountcontainers = -1;
        // icountsamplebackgrounds starts at 0, because it is used only in the second pass, as the
        // list index of the next SAMPLE BACKGROUND.
        int icountsamplebackgrounds = 0;
        int icounttabs = 0;
        boolean SampleContainsRunFiles = false;
        int thissampletab = icounttabs;
        int thissamplenoofcontainers = 0;
        int thissamplecontainertab = -1;
        int thissamplecontainerindex = -1;

        // Record for each SAMPLE its tab, number of CONTAINERs and the tab and
        // index of its first CONTAINER
        while (icounttabs < OPTIONS.getTabCount())
        {
            // First pass. Example: INSTRUMENT, BEAM, NORMALISATION, SAMPLE BACKGROUND, SAMPLE a,
            // CONTAINER c1, CONTAINER c2, SAMPLE b records SAMPLE a as tab 4, two containers,
            // first at tab 5, index 0, and SAMPLE b as tab 7, none, tab 7, index -1. The size
            // guards stop at list lengths.
            if (OPTIONS.getTitleAt(icounttabs).contains("SAMPLE") && !OPTIONS.getTitleAt(icounttabs).contains("SAMPLE BACKGROUND") && icountsamples < Samples.size() - 1)
            {
                if (icountsamples > -1)
                {
                    // A SAMPLE's record is stored when the next SAMPLE starts, and the last one
                    // after the loop ends.
                    Samples.get(icountsamples).setTabIndices(thissampletab, thissamplenoofcontainers, thissamplecontainertab, thissamplecontainerindex);
                }
                icountsamples++;
                thissampletab = icounttabs;
                thissamplenoofcontainers = 0;
                // With no CONTAINER after it, a SAMPLE's first-container tab is its own tab and
                // its first-container index is -1. The second pass relies on this when it steps
                // past a SAMPLE with no CONTAINER.
                thissamplecontainertab = icounttabs;
                thissamplecontainerindex = -1;
            }
            else if (OPTIONS.getTitleAt(icounttabs).contains("CONTAINER") && icountcontainers < Containers.size() - 1)
            {
                // Each CONTAINER is counted against the most recent SAMPLE before it.
                icountcontainers++;
                thissamplenoofcontainers++;
                if (thissamplenoofcontainers == 1)
                {
                    thissamplecontainertab = icounttabs;
                    thissamplecontainerindex = icountcontainers;
                }
            }
            icounttabs++;
        }
        if (icountsamples > -1)
        {
            Samples.get(icountsamples).setTabIndices(thissampletab, thissamplenoofcontainers, thissamplecontainertab, thissamplecontainerindex);
        }
        for (int s = 0; s < Samples.size(); s++)
        {
            // The recorded indices are printed for each SAMPLE.
            System.out.println(Samples.get(s).getSampleTab() + " " + Samples.get(s).getNoOfContainers() + " " + Samples.get(s).getFirstContainerTab() + " " + Samples.get(s).getFirstContainerIndex());
        }
        icountsamples = 0;
        icountcontainers = 0;
        icounttabs = 0;
        while (icounttabs < OPTIONS.getTabCount())
        {

            // Second pass. Each fixed section is written as its title, ten spaces, an opening
            // brace, the panel contents and a closing brace, identically into both strings.
            if (OPTIONS.getTitleAt(icounttabs).contains("INSTRUMENT"))
            {
                TabTitle = OPTIONS.getTitleAt(icounttabs);
                text = TabTitle + spc10 + "{" + "\n" + "\n";
                text = text + INSTRUMENT.getPanelContents(spc2, spc10, pathSeparator);
                text = text + "\n" + "}" + "\n" + "\n";
                GINstring = GINstring + text;
                GudDCSstring = GudDCSstring + text;
                icounttabs++;
            }
            else if (OPTIONS.getTitleAt(icounttabs).contains("BEAM"))
            {
                TabTitle = OPTIONS.getTitleAt(icounttabs);
                text = TabTitle + spc10 + "{" + "\n" + "\n";
                text = text + BEAM.getPanelContents(spc2, spc10, pathSeparator);
                text = text + "\n" + "}" + "\n" + "\n";
                GINstring = GINstring + text;
                GudDCSstring = GudDCSstring + text;
                icounttabs++;
            }
            else if (OPTIONS.getTitleAt(icounttabs).contains("NORMALISATION"))
            {
                TabTitle = OPTIONS.getTitleAt(icounttabs);
                text = TabTitle + spc10 + "{" + "\n" + "\n";
                // NORMALISATION and the list panels also receive their tab title and
                // ErrorReporter, so their problems land in the shared list.
                text = text + NORMALISATION.getPanelContents(spc2, spc10, pathSeparator, OPTIONS.getTitleAt(icounttabs), ErrorReporter);
                text = text + "\n" + "}" + "\n" + "\n";
                GINstring = GINstring + text;
                GudDCSstring = GudDCSstring + text;
                icounttabs++;
            }
            else if ((OPTIONS.getTitleAt(icounttabs).contains("SAMPLE BACKGROUND")) && (icountsamplebackgrounds < SampleBackgrounds.size()))
            {
                TabTitle = OPTIONS.getTitleAt(icounttabs);
                text = TabTitle + spc10 + "{" + "\n" + "\n";
                text = text + SampleBackgrounds.get(icountsamplebackgrounds).getPanelContents(spc2, spc10, pathSeparator, OPTIONS.getTitleAt(icounttabs), ErrorReporter);
                text = text + "\n" + "}" + "\n" + "\n";
                GINstring = GINstring + text;
                GudDCSstring = GudDCSstring + text;
                icountsamplebackgrounds++;
                icounttabs++;
            }
            else if (OPTIONS.getTitleAt(icounttabs).contains("SAMPLE") && !OPTIONS.getTitleAt(icounttabs).contains("SAMPLE BACKGROUND") && icountsamples < Samples.size())
            {
                TabTitle = OPTIONS.getTitleAt(icounttabs);
                //Check if this SAMPLE is to be analysed
                boolean AnalyseThisSample = Samples.get(icountsamples).AnalyseThisSample.isSelected();
                //Check whether this SAMPLE has run files
                SampleContainsRunFiles = (Samples.get(icountsamples).getNoOfDataFiles() > 0);
                // icountcontainers is reset from the stored first-container index for each SAMPLE.
                // CONTAINER sections are therefore taken from the indices recorded in the first
                // pass, not from a running count across samples.
                //We need to know if this sample has run files and whether the user has chosen to run them separately
                icountcontainers = Samples.get(icountsamples).getFirstContainerIndex();
                // Separate runs need all three: the option ticked, at least one data file, and the
                // SAMPLE marked for analysis. Example: two data files give two SAMPLE blocks, each
                // with its file index, its CONTAINERs and GO, written to Gudrun_dcs.dat only.
                if (Samples.get(icountsamples).RunFilesSeparately.isSelected() && SampleContainsRunFiles && AnalyseThisSample)
                {
                    //include one run of SAMPLE GO per datafile
                    int icountrunfiles = 0;
                    while (icountrunfiles < Samples.get(icountsamples).getNoOfDataFiles())
                    {
                        text = TabTitle + spc10 + "{" + "\n" + "\n";
                        //Add the particular datafile name
                        text = text + Samples.get(icountsamples).getPanelContents(spc2, spc10, pathSeparator, OPTIONS.getTitleAt(icounttabs), ErrorReporter, icountrunfiles);
                        text = text + "\n" + "}" + "\n" + "\n";
                        //include the first three associated CONTAINERs
                        icounttabs = Samples.get(icountsamples).getFirstContainerTab();
                        // Math.min caps the CONTAINER blocks at three per SAMPLE.
                        int noofcontainersthissample = Math.min(3, Samples.get(icountsamples).getNoOfContainers());
                        for (int icountcontainersthissample = 0; icountcontainersthissample < noofcontainersthissample; icountcontainersthissample++)
                        {
                            text = text + OPTIONS.getTitleAt(icounttabs) + spc10 + "{" + "\n" + "\n";
                            text = text + Containers.get(icountcontainers).getPanelContents(spc2, spc10, pathSeparator, OPTIONS.getTitleAt(icounttabs), ErrorReporter);
                            text = text + "\n" + "}" + "\n" + "\n";
                            icounttabs++;
                            icountcontainers++;
                        }

                        text = text + "GO" + spc10 + "\n" + "\n";
                        //this gudDCSstring
                        GudDCSstring = GudDCSstring + text;
                        icountrunfiles++;
                        // Both indices are rewound after each data file, so every run repeats the
                        // same CONTAINER blocks.
                        icounttabs = Samples.get(icountsamples).getSampleTab();
                        icountcontainers = Samples.get(icountsamples).getFirstContainerIndex();

                    }
                }
                // now the GINstring
                text = TabTitle + spc10 + "{" + "\n" + "\n";
                // The text-area block always uses the panel contents without a run-file index,
                // whatever RunFilesSeparately says. The tab title passed here is the SAMPLE's own,
                // because the loop above rewinds icounttabs after each data file.
                text = text + Samples.get(icountsamples).getPanelContents(spc2, spc10, pathSeparator, OPTIONS.getTitleAt(icounttabs), ErrorReporter);
                text = text + "\n" + "}" + "\n" + "\n";
                //include the first three associated CONTAINERs
                icounttabs = Samples.get(icountsamples).getFirstContainerTab();
                int noofcontainersthissample = Math.min(3, Samples.get(icountsamples).getNoOfContainers());
                for (int icountcontainersthissample = 0; icountcontainersthissample < noofcontainersthissample; icountcontainersthissample++)
                {
                    text = text + OPTIONS.getTitleAt(icounttabs) + spc10 + "{" + "\n" + "\n";
                    text = text + Containers.get(icountcontainers).getPanelContents(spc2, spc10, pathSeparator, OPTIONS.getTitleAt(icounttabs), ErrorReporter);
                    text = text + "\n" + "}" + "\n" + "\n";
                    icounttabs++;
                    icountcontainers++;
                }
                // A SAMPLE with no CONTAINER has its own tab as first-container tab (first pass).
                // The zero-length loop leaves icounttabs on the SAMPLE, so step once to avoid
                // processing it again.
                if (noofcontainersthissample < 1)
                {
                    icounttabs++;
                }
                //last lines
                text = text + "GO" + spc10 + "\n" + "\n";
                // Every SAMPLE appears in the text area, analysed or not.
                GINstring = GINstring + text;
                // gudDCSstring when the run files of this SAMPLE are not run separately
                if (SampleContainsRunFiles && !Samples.get(icountsamples).RunFilesSeparately.isSelected() && AnalyseThisSample)
                {
                    // A SAMPLE that is not analysed, or has no data files, appears in the text
                    // area only.
                    GudDCSstring = GudDCSstring + text;
                }
                icountsamples++;
            }
            else
            {
                // Any other tab, including a CONTAINER already written with its SAMPLE, is stepped
                // over.
                icounttabs++;
            }
        }
        // Both strings end with END and ten spaces, the marker that loadStartupFile searches for.
        text = "\n" + "END" + spc10 + "\n";
        GINstring = GINstring + text;
        GudDCSstring = GudDCSstring + text;
        // Gudrun_dcs.dat in the INSTRUMENT input directory is written only when no panel reported
        // an error. RunGudrunActionPerformed checks the same list before starting Gudrun. A write
        // error joins that list. Any errors in the list are shown above GINstring.
        if (ErrorReporter.size() == 0)
        {
            // The text area is set here, but the write below can still add an error. In that case
            // the text is replaced by the warning version.
            ContentsOfCurrentInputFile.setText(GINstring);
            String GudrunDcsDat = INSTRUMENT.getInputFileDir() + pathSeparator + Gudrundcsdat;
            FileOutputStream fos = null;
            try
            {
                fos = new FileOutputStream(GudrunDcsDat);
                fos.write(GudDCSstring.getBytes());
            }
            catch (IOException e)
            {
                ErrorReporter.add("Could not write " + GudrunDcsDat + ": " + e.getMessage());
            }
            finally
            {
                try
                {
                    if (fos != null)
                    {
                        fos.close();
                    }
                }
                catch (IOException e)
                {
                }
            }
        }
        if (ErrorReporter.size() > 0)
        {
            // The errors are listed above the text
            ContentsOfCurrentInputFile.setText(getWarnings() + "\n" + GINstring);
        }
    }

    private void getContentsOfCurrentInputFile()
    {
        // Reads the contents of ContentsOfCurrentInputFile to update the GUI
        vs.setVar("0", "FileNotFound");
        //str contains the contents of the Gudrun input file, roughly:
        //INSTRUMENT { [instrument parameters]
        //}
        //BEAM { [beam parameters]
        //}
        //NORMALISATION or VANADIUM { [parameters]
        //}
        //[SAMPLE BACKGROUND sections]
        //[SAMPLE and CONTAINER sections]
        //
        String str = ContentsOfCurrentInputFile.getText();
        // Remove all SAMPLE BACKGROUND, SAMPLE and CONTAINER tabs and remove their ArrayLists
        while (SampleBackgrounds.size() > 0)
        {
            // All list panels and their tabs are dropped before parsing, so Transfer in replaces
            // the panels rather than merging with them.
            SampleBackgrounds.remove(SampleBackgrounds.size() - 1);
        }
        while (Samples.size() > 0)
        {
            Samples.remove(Samples.size() - 1);
        }
        while (Containers.size() > 0)
        {
            Containers.remove(Containers.size() - 1);
        }
        nsamplebackgrounds = SampleBackgrounds.size();
        nsamples = Samples.size();
        ncontainers = Containers.size();
        // Tabs are removed from the end until only the three fixed ones remain.
        while (OPTIONS.getTabCount() > 3)
        {
            OPTIONS.removeTabAt(OPTIONS.getTabCount() - 1);
        }

        getSectionVariables SectionVariables;

        int strindex1 = 0;
        int strindex2 = 0;
        // Get the INSTRUMENT section
        strindex1 = str.indexOf("INSTRUMENT", strindex2);
        // Each body runs from just after its opening brace to just before the next closing brace,
        // so a body cannot contain a closing brace of its own.
        strindex1 = str.indexOf(firststr, strindex1) + 1;
        strindex2 = str.indexOf(laststr, strindex1);
        SectionVariables = new getSectionVariables(spc2, spc10, str.substring(strindex1, strindex2));
        INSTRUMENT.setPanelContents(pathSeparator, SectionVariables);

        // Get the BEAM section
        strindex1 = str.indexOf("BEAM", strindex2);
        strindex1 = str.indexOf(firststr, strindex1) + 1;
        strindex2 = str.indexOf(laststr, strindex1);
        SectionVariables = new getSectionVariables(spc2, spc10, str.substring(strindex1, strindex2));
        BEAM.setPanelContents(pathSeparator, SectionVariables);


        // Get the NORMALISATION and MERGING section - either the NORMALISATION or VANADIUM
        int normalisationindex = str.indexOf("NORMALISATION", strindex2);
        // Whichever keyword appears later in the text wins, and a missing one, at -1, always
        // loses. Example: NORMALISATION at 500 and no VANADIUM gives 500.
        int vanadiumindex = str.indexOf("VANADIUM", strindex2);
        if (normalisationindex > vanadiumindex)
        {
            strindex1 = normalisationindex;
        }
        else
        {
            strindex1 = vanadiumindex;
        }
        strindex1 = str.indexOf(firststr, strindex1) + 1;
        strindex2 = str.indexOf(laststr, strindex1);
        SectionVariables = new getSectionVariables(spc2, spc10, str.substring(strindex1, strindex2));
        NORMALISATION.setPanelContents(pathSeparator, SectionVariables);


        String sname = "";
        while (strindex1 > 0)
        {
            strindex1 = str.indexOf(firststr, strindex2);
            //Add tabs for each SAMPLE BACKGROUND, SAMPLE and CONTAINER
            if ((strindex1 > strindex2) && (str.substring(strindex2, strindex1).contains("SAMPLE BACKGROUND")))
            {
                // The loop ends once no opening brace follows the last closing brace. indexOf then
                // gives -1, no branch runs and the condition fails.
                strindex1 = str.indexOf("SAMPLE BACKGROUND", strindex2);
                System.out.println(strindex1 + " " + str.substring(strindex1).indexOf(spc10));
                // The name runs from the keyword up to the first run of ten spaces, so a header
                // SAMPLE BACKGROUND water followed by spc10 and a brace gives that full title. A
                // header without spc10 makes substring throw.
                sname = str.substring(strindex1, strindex1 + str.substring(strindex1).indexOf(spc10));
                strindex1 = str.indexOf(firststr, strindex1) + 1;
                strindex2 = str.indexOf(laststr, strindex1);
                SectionVariables = new getSectionVariables(spc2, spc10, str.substring(strindex1, strindex2));
                SampleBackgroundPanel sb = new SampleBackgroundPanel(vs);
                sb.setPanelContents(pathSeparator, SectionVariables);
                sb.setName(sname);
                sb.DataFiles.DataFilesLabel.setText(sname + " data files");
                SampleBackgrounds.add(sb);
                nsamplebackgrounds = SampleBackgrounds.size();
                OPTIONS.addTab(sname, sb);
            }
            // After any branch, strindex1 lies behind the new strindex2, so at most one section is
            // taken per pass of the loop.
            if ((strindex1 > strindex2) && (str.substring(strindex2, strindex1).contains("SAMPLE")) && !(str.substring(strindex2, strindex1).contains("SAMPLE BACKGROUND")))
            {
                strindex1 = str.indexOf("SAMPLE", strindex2);
                sname = str.substring(strindex1, strindex1 + str.substring(strindex1).indexOf(spc10));
                strindex1 = str.indexOf(firststr, strindex1) + 1;
                strindex2 = str.indexOf(laststr, strindex1);
                SectionVariables = new getSectionVariables(spc2, spc10, str.substring(strindex1, strindex2));
                SamplePanel s = new SamplePanel(vs);
                s.setPanelContents(pathSeparator, SectionVariables);
                s.setName(sname);
                s.DataFiles.DataFilesLabel.setText(sname + " data files");
                Samples.add(s);
                nsamples = Samples.size();
                OPTIONS.addTab(sname, s);
            }
            if ((strindex1 > strindex2) && (str.substring(strindex2, strindex1).contains("CONTAINER")) && (nsamples > 0))
            {
                strindex1 = str.indexOf("CONTAINER", strindex2);
                sname = str.substring(strindex1, strindex1 + str.substring(strindex1).indexOf(spc10));
                strindex1 = str.indexOf(firststr, strindex1) + 1;
                strindex2 = str.indexOf(laststr, strindex1);
                SectionVariables = new getSectionVariables(spc2, spc10, str.substring(strindex1, strindex2));
                ContainerPanel c = new ContainerPanel(vs);
                c.setPanelContents(pathSeparator, SectionVariables);
                c.setName(sname);
                c.DataFiles.DataFilesLabel.setText(sname + " data files");
                Containers.add(c);
                ncontainers = Containers.size();
                OPTIONS.addTab(sname, c);
                // Searching for the closing brace from strindex2 finds that same brace, so
                // strindex2 is unchanged.
                strindex2 = str.indexOf(laststr, strindex2);
            }
            // A section that no branch took (no known keyword, or a CONTAINER before any SAMPLE)
            // is skipped to its closing brace.
            if (strindex1 > strindex2)
            {
                strindex2 = str.indexOf(laststr, strindex1);
            }
        }
        // The frame is repacked to fit the rebuilt tabs.
        pack();
    }

    /**
     * Writes purge_det.dat into INSTRUMENT's input directory. Order: header, instrument lines, the
     * two deviation limits, the ignore flag, normalisation lines, then each SAMPLE BACKGROUND,
     * SAMPLE and CONTAINER in list order. A write error is shown in a message, and false returned.
     */
    private boolean writePurgeDetDat()
    {
        // Build the contents of the purge_det input file
        String GINstring = "'" + spc2 + "'" + spc2 + "'" + spc10 + "'" + spc2 + "'" + pathSeparator + "'" + "\n" + "\n";
        // Same header line as Gudrun_dcs.dat, followed by INSTRUMENT's purge lines.
        GINstring = GINstring + INSTRUMENT.getPurgeDetInfo(spc2, spc10, pathSeparator);
        // Limits line: NoStd, two spaces, MaxStd, ten spaces, then both label texts as a trailing
        // note. With the defaults it starts 10, two spaces, 10.
        GINstring = GINstring + NoStd.getText() + spc2 + MaxStd.getText() + spc10 + NoStdLabel.getText() + " " + MaxStdLabel.getText() + "\n";
        // Check to see if "ignore .bad files" is checked and change the "Ignore" accordingly
        if (Ignore.isSelected())
        {
            // The flag is 1 or 0, followed by ten spaces and the Ignore label text.
            GINstring = GINstring + 1 + spc10 + IgnoreLabel.getText() + "\n";
        }
        else
        {
            GINstring = GINstring + 0 + spc10 + IgnoreLabel.getText() + "\n";
        }
        GINstring = GINstring + NORMALISATION.getPurgeDetInfo(spc2, spc10, pathSeparator);
        // Unlike Gudrun_dcs.dat, sections are grouped by kind rather than interleaved in tab
        // order.
        for (SampleBackgroundPanel s : SampleBackgrounds)
        {
            GINstring = GINstring + s.getPurgeDetInfo(spc2, spc10, pathSeparator);
        }
        for (SamplePanel s : Samples)
        {
            GINstring = GINstring + s.getPurgeDetInfo(spc2, spc10, pathSeparator);
        }
        for (ContainerPanel c : Containers)
        {
            GINstring = GINstring + c.getPurgeDetInfo(spc2, spc10, pathSeparator);
        }

        // The file goes into INSTRUMENT's input folder, where RunPurgeActionPerformed starts the
        // purge executable.
        String purgedetdat = INSTRUMENT.getInputFileDir() + pathSeparator + purgefilename;
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(purgedetdat);
            fos.write(GINstring.getBytes());
        }
        catch (IOException e)
        {
            javax.swing.JOptionPane.showMessageDialog(this, "Could not write " + purgedetdat + ": " + e.getMessage());
            // Returning false inside the try still runs the finally block, which closes the stream
            // if it was opened.
            return false;
        }
        finally
        {
            try
            {
                if (fos != null)
                {
                    fos.close();
                }
            }
            catch (IOException e)
            {
            }
        }
        return true;
    }

    /**
     * Walks every panel with the same checker in a fixed order: the three fixed panels, then each
     * list in list order. doSaveAs calls it too.
     */
    public void checkFilenamesExist(CheckFilenameExists cfe)
    {
        // Updates the parameter list for each filename in the GUI and tests
        // existence of that file
        INSTRUMENT.checkFilenamesExist(cfe);
        BEAM.checkFilenamesExist(cfe);
        NORMALISATION.checkFilenamesExist(cfe);
        for (SampleBackgroundPanel s : SampleBackgrounds)
        {
            s.checkFilenamesExist(cfe);
        }
        for (SamplePanel s : Samples)
        {
            s.checkFilenamesExist(cfe);
        }
        for (ContainerPanel c : Containers)
        {
            c.checkFilenamesExist(cfe);
        }
    }
//</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="PRIVATE VARIABLES">
    // PRIVATE VARIABLES
    public String InputFileDir = "";
    /**
     * InputFileName and its neighbours mirror values in vs. setVariableStore and getVariableStore
     * keep four of them in step.
     */
    public String InputFileName = "";
    public String DataFileDir = "";
    public String DataFileType = "";
    public String SampleGeom = "";
    /**
     * spc2 and spc10 are the two-space and ten-space separators of the input file format. Ten
     * spaces end each section title, and the parser finds names by them.
     */
    public String spc2 = "  ";
    public String spc10 = "          ";
    private int lenspc2 = spc2.length();
    private int lenspc10 = spc10.length();
    /**
     * The platform file separator, used both in built paths and in the file header line.
     */
    private String pathSeparator = System.getProperty("file.separator");
    private String purgefilename = "purge_det.dat";
    private String Gudrundcsdat = "Gudrun_dcs.dat";
    /**
     * vs is initialised before gwf and before the constructor runs initComponents, so every panel
     * and the plot form share this one store.
     */
    VariableStore vs = new VariableStore();
    private int nsamplebackgrounds = 0;
    private int nsamples = 0;
    private int nsamplesnames = 0;
    private int ncontainers = 0;
    private int ncontainersnames = 0;
    private int ncontainerspersamplemax = 4;
    /**
     * Each list holds its kind of panel in tab order. Every insert and remove updates the list and
     * OPTIONS together.
     */
    private ArrayList<SampleBackgroundPanel> SampleBackgrounds = new ArrayList<SampleBackgroundPanel>();
    private ArrayList<SamplePanel> Samples = new ArrayList<SamplePanel>();
    private ArrayList<ContainerPanel> Containers = new ArrayList<ContainerPanel>();
    private ArrayList<PlotFilenamePanel> PFPs = new ArrayList<PlotFilenamePanel>();
    /**
     * Shared error list. copySelection and updateContentsOfCurrentInputFile clear it, the panels
     * fill it, and RunGudrunActionPerformed checks it.
     */
    private ArrayList<String> ErrorReporter = new ArrayList<String>();
    /**
     * At most one of these flags is true, and it tells pasteSelection which clipboard field to
     * use.
     */
    private boolean isSampleBackgroundClipboard = false;
    private boolean isSampleClipboard = false;
    private boolean isContainerClipboard = false;
    private SampleBackgroundPanel SampleBackgroundClipboard;
    private SamplePanel SampleClipboard;
    private ContainerPanel ContainerClipboard;
    /**
     * Section delimiters searched for by getContentsOfCurrentInputFile.
     */
    private String firststr = "{";
    private String laststr = "}";
    private int clipboardtab = 0;
    private int clipboardi = 0;
    /**
     * The tab left out of duplicate-name checks: -1 for a new tab, otherwise the tab being renamed
     * or the tab last inserted.
     */
    private int ignoretab = -1;
    /**
     * Built during field initialisation with vs, so the same form and store serve every use of the
     * Plot menu.
     */
    private GNUplotWriteForm gwf = new GNUplotWriteForm(vs);
    private ArrayList<FileNotFoundMessagePanel> FNFMs = new ArrayList<FileNotFoundMessagePanel>();
    private File GudrunStartupFolder;
    private FileCheck fck; // FileCheck instance created on start up
    //</editor-fold>

}
