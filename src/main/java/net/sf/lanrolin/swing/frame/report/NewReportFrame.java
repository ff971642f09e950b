/*
 * Builds a fixed-size window for adding one report to a StockAnalysis, with a shared report-name
 * field above two tabs. On the default tab the radio buttons record a choice in selectedEnum, and
 * Create turns the selected button's name plus an optional "_NotSoFast" suffix into a ".rb"
 * snippet name that CodeSnippetLoader turns into the script. On the custom tab the script is
 * whatever is typed into a syntax-coloured editor, and that editor's text can be loaded from or
 * saved to files through one shared file chooser. Both Create paths first reject an empty name or
 * one already used by a report in stockAnalysis, then add the report, ask index to reload and log
 * to its console, and close the frame.
 */
package net.sf.lanrolin.swing.frame.report;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import net.sf.tail.analysis.StockAnalysis;
import net.sf.tail.report.Report;
import net.sf.lanrolin.dsl.CodeSnippetLoader;
import net.sf.lanrolin.dsl.TailSTokenMarker;
import net.sf.lanrolin.swing.component.TailButton;
import net.sf.lanrolin.swing.frame.Index;
import net.sf.lanrolin.swing.frame.autocomplete.AutoCompleteFrame;
import net.sf.lanrolin.swing.frame.autocomplete.CodeSnippetFrame;
import net.sf.lanrolin.swing.helper.EnumIndicator;
import net.sf.lanrolin.swing.helper.FrameHelper;

import org.syntax.jedit.InputHandler;
import org.syntax.jedit.JEditTextArea;

/**
 * The New Report frame
 */
public class NewReportFrame extends JFrame {

	/**
	 * Supplies the user-facing texts: the window title and the error messages shown by the Create
	 * and Save actions.
	 */
	private static final ResourceBundle messageBundle = ResourceBundle
			.getBundle("net.sf.lanrolin.i18n.Messages");

	/**
	 * Supplies the scripts folder, which is both prepared through helper and used as the file
	 * chooser's starting directory.
	 */
	private static final ResourceBundle folderBundle = ResourceBundle
			.getBundle("net.sf.lanrolin.i18n.Folders");

	/**
	 * Supplies the tooltip text for each indicator radio button and for the not-so-fast check box.
	 */
	private static final ResourceBundle indicatorBundle = ResourceBundle
			.getBundle("net.sf.lanrolin.i18n.IndicatorDescription");

	/**
	 * Supplies the image paths for the window icon and the Save and Open script buttons.
	 */
	private static final ResourceBundle iconBundle = ResourceBundle
			.getBundle("net.sf.lanrolin.i18n.icons");

	private static final long serialVersionUID = 4704921929974302846L;

	/**
	 * Used to prepare the scripts folder and to read a script file into one string.
	 */
	private FrameHelper helper;

	/**
	 * One chooser serves both Open and Save, so the folder reached in one dialog is where the next
	 * dialog starts.
	 */
	private JFileChooser directoryFileChooser;

	/**
	 * Keeps at most one indicator selected; the default Create action scans this group to find
	 * which button is on.
	 */
	private ButtonGroup indicatorsButtonGroup;

	private JButton customStrategyCreateButton;

	private JButton customStrategyCancelButton;

	private JButton createButtonDefaultPanel;

	private JButton cancelButtonDefaultPanel;

	private TailButton openScriptButton;

	private TailButton saveScriptButton;

	private JPanel customReportPanel;

	private JPanel defaultReportPanel;

	private JPanel radioGroupPanel;

	private JRadioButton radioButtonSMA;

	private JRadioButton radioButtonEMA;

	private JRadioButton radioButtonRSI;

	private JRadioButton radioButtonBollingerBands;

	private JRadioButton radioButtonParabolicSAR;

	private JRadioButton radioButtonWMA;

	private JCheckBox notSoFastCheckBox;

	private JScrollPane customStrategyPane;

	private JTabbedPane newReportTabbedPane;

	private JEditTextArea customStrategyTextArea;

	private JLabel reportNameLabel;

	private JTextField reportNameField;

	/**
	 * Source of the existing reports for the duplicate-name check and the target that receives
	 * each new report.
	 */
	private StockAnalysis stockAnalysis;

	/**
	 * Told to reload reports and given a console message after each successful Create.
	 */
	private Index index;

	/**
	 * Default Constructor for the Frame
	 * 
	 * @param index
	 * @param stockAnalysis
	 */
	public NewReportFrame(Index index, StockAnalysis stockAnalysis) {
		// Both references are stored before initComponents runs, so every listener it registers
		// can reach them.
		this.index = index;
		this.stockAnalysis = stockAnalysis;
		initComponents();
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		this.setIconImage(new ImageIcon(iconBundle.getString("TAILS_ICON"))
				.getImage());
		// Set after initComponents has called pack, so this fixed 800 by 600 size replaces the
		// packed size.
		this.setSize(800, 600);
		this.setResizable(false);
		this.setLocationByPlatform(true);
		this.setTitle(messageBundle.getString("REPORT_TITLE"));
	}

	private void initComponents() {
		// Starting with no choice makes the default Create action refuse until the user clicks one
		// of the radio buttons.
		selectedEnum = null; // No item is selected yet
		helper = new FrameHelper();
		indicatorsButtonGroup = new javax.swing.ButtonGroup();
		newReportTabbedPane = new javax.swing.JTabbedPane();
		defaultReportPanel = new javax.swing.JPanel();
		createButtonDefaultPanel = new javax.swing.JButton();
		cancelButtonDefaultPanel = new javax.swing.JButton();
		radioGroupPanel = new javax.swing.JPanel();
		radioButtonSMA = new javax.swing.JRadioButton();
		radioButtonEMA = new javax.swing.JRadioButton();
		radioButtonRSI = new javax.swing.JRadioButton();
		radioButtonBollingerBands = new javax.swing.JRadioButton();
		radioButtonParabolicSAR = new javax.swing.JRadioButton();
		radioButtonWMA = new javax.swing.JRadioButton();
		notSoFastCheckBox = new javax.swing.JCheckBox();
		customReportPanel = new javax.swing.JPanel();
		customStrategyPane = new javax.swing.JScrollPane();
		customStrategyTextArea = new org.syntax.jedit.JEditTextArea();
		customStrategyCreateButton = new javax.swing.JButton();
		customStrategyCancelButton = new javax.swing.JButton();
		reportNameField = new JTextField();
		reportNameLabel = new JLabel();
		saveScriptButton = new TailButton(new ImageIcon(iconBundle
				.getString("SAVE")));
		openScriptButton = new TailButton(new ImageIcon(iconBundle
				.getString("OPEN")));
		directoryFileChooser = new JFileChooser();

		saveScriptButton.setToolTipText("Save Script as...");
		saveScriptButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				saveScriptButtonItemActionPerformed(evt);
			}
		});
		openScriptButton.setToolTipText("Open Script...");
		openScriptButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				openScriptButtonItemActionPerformed(evt);
			}
		});

		// Turns off the editor's markers for lines past the end of the text and for line ends.
		customStrategyTextArea.getPainter().setInvalidLinesPainted(false);
		customStrategyTextArea.getPainter().setEOLMarkersPainted(false);
		directoryFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// The helper is handed the scripts folder before the chooser is pointed at that same
		// folder.
		helper.generateFolders(folderBundle.getString("SCRIPTS_DIR"));
		directoryFileChooser.setCurrentDirectory(new File(folderBundle
				.getString("SCRIPTS_DIR")));

		reportNameLabel.setText("Report Name: ");
		reportNameField.setSize(170, 20);
		// The maximum size stops GroupLayout from stretching the name field across the whole row;
		// it stays 170 by 20.
		reportNameField.setMaximumSize(new Dimension(170, 20));

		createButtonDefaultPanel.setText("Create");
		createButtonDefaultPanel
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						defaultPanelCreateButtonActionPerformed(evt);
					}
				});

		cancelButtonDefaultPanel.setText("Cancel");
		cancelButtonDefaultPanel
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						defaultPanelCancelButtonActionPerformed(evt);
					}
				});

		// Grouping makes the six radio buttons mutually exclusive, so selecting one clears the
		// others.
		indicatorsButtonGroup.add(radioButtonSMA);
		indicatorsButtonGroup.add(radioButtonEMA);
		indicatorsButtonGroup.add(radioButtonRSI);
		indicatorsButtonGroup.add(radioButtonBollingerBands);
		indicatorsButtonGroup.add(radioButtonParabolicSAR);
		indicatorsButtonGroup.add(radioButtonWMA);

		radioButtonSMA.setToolTipText(indicatorBundle
				.getString("SMAIndicator"));
		radioButtonSMA.setText("SMA");
		// The component name is the stem of the snippet file the default Create action loads:
		// "Default_SMA" becomes "Default_SMA.rb", or "Default_SMA_NotSoFast.rb" when the check box
		// is ticked. Renaming a button changes which file is requested.
		radioButtonSMA.setName("Default_SMA");
		// The recorded value is only checked against null by the Create action; the script itself
		// is chosen from the selected button's name.
		radioButtonSMA.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent evt) {
				selectedEnum = EnumIndicator.SMA;
			}
		});
		
		
		radioButtonEMA.setToolTipText(indicatorBundle
				.getString("EMAIndicator"));
		radioButtonEMA.setText("EMA");
		radioButtonEMA.setName("Default_EMA");
		radioButtonEMA.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent evt) {
				selectedEnum = EnumIndicator.EMA;
			}
		});
		
		
		radioButtonRSI.setToolTipText(indicatorBundle
				.getString("RSIIndicator"));
		radioButtonRSI.setText("RSI");
		radioButtonRSI.setName("Default_RSI");
		radioButtonRSI.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent evt) {
				selectedEnum = EnumIndicator.RSI;
			}
		});
		
		
		radioButtonBollingerBands.setToolTipText(indicatorBundle
				.getString("BollingerBandsIndicator"));
		radioButtonBollingerBands.setText("Bollinger Bands");
		radioButtonBollingerBands.setName("Default_BollingerBands");
		radioButtonBollingerBands.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent evt) {
				selectedEnum = EnumIndicator.BOLLINGERBANDS;
			}
		});
		
		radioButtonParabolicSAR.setToolTipText(indicatorBundle
				.getString("ParabolicSarIndicator"));
		radioButtonParabolicSAR.setText("Parabolic SAR");
		radioButtonParabolicSAR.setName("Default_ParabolicSAR");
		radioButtonParabolicSAR.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent evt) {
				selectedEnum = EnumIndicator.PARABOLICSAR;
			}
		});
		
		
		radioButtonWMA.setToolTipText(indicatorBundle
				.getString("WMAIndicator"));
		radioButtonWMA.setText("WMA");
		radioButtonWMA.setName("Default_WMA");
		radioButtonWMA.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent evt) {
				selectedEnum = EnumIndicator.WMA;
			}
		});
		
		// The check box has no listener; its state is read only when Create builds the snippet
		// file name.
		notSoFastCheckBox.setText("No trades in less than 4 ticks.");
		notSoFastCheckBox.setToolTipText(indicatorBundle
				.getString("NotSoFastStrategy"));
		// Zero margins let the check box line up with the left edge of the radio panel above it.
		notSoFastCheckBox.setMargin(new Insets(0, 0, 0, 0));

		radioGroupPanel
				.setBorder(javax.swing.BorderFactory
						.createTitledBorder(javax.swing.BorderFactory
								.createTitledBorder(
										javax.swing.BorderFactory
												.createEtchedBorder(),
										"Select Default Strategy",
										javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
										javax.swing.border.TitledBorder.DEFAULT_POSITION,
										new java.awt.Font("Dialog", java.awt.Font.BOLD, 12))));
		// Equal minimum and maximum sizes pin the radio panel at 750 by 100 in the GroupLayout.
		radioGroupPanel.setMaximumSize(new java.awt.Dimension(750, 100));
		radioGroupPanel.setMinimumSize(new java.awt.Dimension(750, 100));
		// Zero rows with two columns lays the six buttons out as three rows of two, filled left to
		// right in the order they are added.
		radioGroupPanel.setLayout(new java.awt.GridLayout(0, 2));

		radioGroupPanel.add(radioButtonSMA);
		radioGroupPanel.add(radioButtonEMA);
		radioGroupPanel.add(radioButtonRSI);
		radioGroupPanel.add(radioButtonBollingerBands);
		radioGroupPanel.add(radioButtonParabolicSAR);
		radioGroupPanel.add(radioButtonWMA);

		GroupLayout defaultReportPanelLayout = new GroupLayout(defaultReportPanel);
		defaultReportPanel.setLayout(defaultReportPanelLayout);
		// Horizontally: a 12-pixel indent, then one left-aligned column holding the radio panel
		// and the check box, with the Cancel and Create pair aligned to the right edge of that
		// column.
		defaultReportPanelLayout
				.setHorizontalGroup(defaultReportPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)

						.addGroup(
								defaultReportPanelLayout
										.createSequentialGroup()
										.addGap(12)
										.addGroup(
												defaultReportPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)

														.addGroup(
																GroupLayout.Alignment.TRAILING,
																defaultReportPanelLayout
																		.createSequentialGroup()
																		.addComponent(
																				cancelButtonDefaultPanel)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				createButtonDefaultPanel)

																)

														.addComponent(radioGroupPanel)

														.addComponent(
																notSoFastCheckBox

														))
										.addContainerGap()

						));
		// Gives Create and Cancel the same width, the wider of the two.
		defaultReportPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {
				createButtonDefaultPanel, cancelButtonDefaultPanel });

		// Vertically: 12 pixels, the radio panel, 12 pixels, the check box, 20 pixels, then the
		// two buttons sharing one text baseline.
		defaultReportPanelLayout
				.setVerticalGroup(defaultReportPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								GroupLayout.Alignment.TRAILING,
								defaultReportPanelLayout
										.createSequentialGroup()
										.addGap(12)
										.addComponent(radioGroupPanel)

										.addGap(12)
										.addComponent(notSoFastCheckBox)
										.addGap(20)
										.addGroup(
												defaultReportPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																createButtonDefaultPanel)
														.addComponent(
																cancelButtonDefaultPanel))

						)

		);

		newReportTabbedPane.addTab("Default Report", defaultReportPanel);

		// The token marker decides how the editor colours the script text.
		customStrategyTextArea.setTokenMarker(new TailSTokenMarker());
		// The text area hands its key events to its input handler, so the code assist and
		// snippet keys are bound there. Text areas share that handler, so each key works on the
		// text area it was pressed in.
		customStrategyTextArea.getInputHandler().addKeyBinding("C+SPACE",
				new ActionListener() {

					public void actionPerformed(ActionEvent evt) {
						JEditTextArea textArea = InputHandler.getTextArea(evt);
						// The popup gets the word typed so far; with "x = sm" before the caret it
						// receives "sm".
						new AutoCompleteFrame(textArea, wordBeforeCaret(textArea))
								.setVisible(true);
					}
				});
		customStrategyTextArea.getInputHandler().addKeyBinding("C+J",
				new ActionListener() {

					public void actionPerformed(ActionEvent evt) {
						JEditTextArea textArea = InputHandler.getTextArea(evt);
						// The snippet popup is given the same word before the caret as the
						// code-assist popup.
						new CodeSnippetFrame(textArea, wordBeforeCaret(textArea))
								.setVisible(true);
					}
				});

		customStrategyPane.setViewportView(customStrategyTextArea);
		// Scroll bars appear only when the script is wider or longer than the visible area.
		customStrategyPane
				.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		customStrategyPane
				.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		customStrategyCreateButton.setText("Create");
		customStrategyCreateButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						customStrategyCreateButtonActionPerformed(evt);
					}
				});

		customStrategyCancelButton.setText("Cancel");
		customStrategyCancelButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						customStrategyCancelButtonActionPerformed(evt);
					}
				});

		GroupLayout customReportPanelLayout = new GroupLayout(customReportPanel);
		customReportPanel.setLayout(customReportPanelLayout);
		// Horizontally the editor starts at 375 pixels and may grow without limit, the Save and
		// Open buttons sit 4 pixels apart in the same column, and Cancel and Create are aligned to
		// the right edge.
		customReportPanelLayout
				.setHorizontalGroup(customReportPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)

						.addGroup(
								customReportPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												customReportPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																GroupLayout.Alignment.TRAILING,
																customReportPanelLayout
																		.createParallelGroup()
																		.addComponent(
																				customStrategyPane,
																				GroupLayout.DEFAULT_SIZE,
																				375,
																				Short.MAX_VALUE)
																		.addGroup(
																				customReportPanelLayout
																						.createSequentialGroup()
																						.addComponent(
																								saveScriptButton)
																						.addGap(4)
																						.addComponent(
																								openScriptButton)))
														.addGroup(
																GroupLayout.Alignment.TRAILING,
																customReportPanelLayout
																		.createSequentialGroup()
																		.addComponent(
																				customStrategyCancelButton)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				customStrategyCreateButton)))

										.addContainerGap()

						));
		// Same width for the custom tab's Create and Cancel, matching the default tab.
		customReportPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {
				customStrategyCreateButton, customStrategyCancelButton });

		// Vertically: 10 pixels, the Save and Open row, 7 pixels, a container gap, the editor
		// starting at 251 pixels and free to grow, the Create and Cancel row, then 18 pixels at
		// the bottom.
		customReportPanelLayout
				.setVerticalGroup(customReportPanelLayout
						.createSequentialGroup()
						.addGap(10)

						.addGroup(
								customReportPanelLayout.createParallelGroup().addComponent(
										openScriptButton).addComponent(
										saveScriptButton))

						.addGap(7)

						.addGroup(
								customReportPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(customStrategyPane,

												GroupLayout.DEFAULT_SIZE, 251,
												Short.MAX_VALUE)

										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)

										.addGroup(
												customReportPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																customStrategyCreateButton)
														.addComponent(
																customStrategyCancelButton)
						)

						.addGap(18)

						));

		newReportTabbedPane.addTab("Custom Report", customReportPanel);

		newReportTabbedPane.getAccessibleContext().setAccessibleName(
				"Default Report");

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Horizontally the label and name field form the first row after a 10-pixel indent, and
		// the tabbed pane fills the width below with 10 pixels on each side.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)

		.addGroup(
				layout.createSequentialGroup()
						.addGap(10)
						.addComponent(reportNameLabel)
						.addComponent(reportNameField)

		)

		.addGroup(
				layout.createSequentialGroup()
						.addGap(10)
						.addComponent(newReportTabbedPane,
								GroupLayout.DEFAULT_SIZE, 400,
								Short.MAX_VALUE)
						.addGap(10)

		)

		);
		// Vertically the label and the field each start 10 pixels from the top in parallel groups,
		// so they are top-aligned; the tabbed pane follows the label after a gap and starts at 327
		// pixels high.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)

		.addGroup(
				layout.createSequentialGroup()
						.addGap(10)

						.addComponent(reportNameLabel)
						
						.addGap(10)

						.addContainerGap().addComponent(newReportTabbedPane,
								GroupLayout.DEFAULT_SIZE, 327,
								Short.MAX_VALUE)

						.addGap(10)
		)
		.addGroup(
				layout.createSequentialGroup()
						.addGap(10)
						
						.addComponent(reportNameField)
		)

		);

		// Packing sizes the frame to this layout, though the constructor then sets the final size.
		pack();
	}

	/**
	 * The letters, digits and underscores just before the caret.
	 */
	private String wordBeforeCaret(JEditTextArea textArea) {
		// The pattern "\w*$" matches the run of word characters that ends at the caret, and it may
		// be empty. For "close(ab" it yields "ab"; right after "(" it yields an empty string.
		Matcher word = Pattern.compile("\\w*$").matcher(
				textArea.getText(0, textArea.getCaretPosition()));
		// A match always exists because an empty run at the end qualifies, so group() below has a
		// match to return.
		word.find();
		return word.group();
	}

	protected void openScriptButtonItemActionPerformed(ActionEvent evt) {
		// The dialog is modal on this frame; only an approved choice changes the editor.
		int value = directoryFileChooser.showOpenDialog(this);
		switch (value) {
		case JFileChooser.APPROVE_OPTION:
			final String filePath = directoryFileChooser.getSelectedFile()
					.getAbsolutePath();

			try {
				// The whole file replaces the editor's text. If reading fails, the stack trace and
				// message go to the console and the editor keeps its old text.
				final String script = helper.readLinedFile(filePath);
				customStrategyTextArea.setText(script);

			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(e.getMessage());
			}

			break;
		// Cancel, like a dialog error or close, leaves everything unchanged.
		case JFileChooser.CANCEL_OPTION:
		}
	}

	protected void saveScriptButtonItemActionPerformed(ActionEvent evt) {
		// Opens in the same folder the last Open or Save dialog ended in.
		int value = directoryFileChooser.showSaveDialog(this);
		switch (value) {
		case JFileChooser.APPROVE_OPTION:
			final String filePath = directoryFileChooser.getSelectedFile()
					.getAbsolutePath();
			String fixedFilePath = filePath;
			// Adds the ".rb" extension only if it is missing, so "myScript" is saved as
			// "myScript.rb" and "a.rb" stays "a.rb".
			if (!filePath.endsWith(".rb")) {
				fixedFilePath += ".rb";
			}
			final File scriptFile = new File(fixedFilePath);
			OutputStream out;
			try {
				// Opening the stream replaces any existing file of that name without asking; if
				// the file cannot be opened, an error dialog is shown and nothing is written.
				out = new BufferedOutputStream(new FileOutputStream(scriptFile));
			} catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(null, messageBundle
						.getString("SCRIPT_FILE"), "Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			final PrintWriter write = new PrintWriter(out);

			// Each editor line is written with println, so lines end with the platform's line
			// separator and the last line ends with one too.
			for (int i = 0; i < customStrategyTextArea.getLineCount(); i++) {
				write.println(customStrategyTextArea.getLineText(i));
			}
			// Closing the writer flushes the buffered stream and closes the file.
			write.close();
			break;
		case JFileChooser.CANCEL_OPTION:
		}

	}

	/**
	 * The default Panel Create button action
	 * 
	 * @param evt
	 *            the ActionEvent
	 */
	private void defaultPanelCreateButtonActionPerformed(
			java.awt.event.ActionEvent evt) {

		// Checks run in a fixed order, and each one shows a warning and returns: empty name, then
		// a name already in use, then no indicator chosen. A name made only of spaces is not empty
		// and passes.
		if (reportNameField.getText().equals("")) {

			JOptionPane.showMessageDialog(null, messageBundle
					.getString("EMPTY_REPORT_NAME"), "Error",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		

		// The name comparison is exact and case-sensitive, so "Test" and "test" count as different
		// reports.
		for (final Report report : stockAnalysis.getReports()) {
			if (reportNameField.getText().equals(report.getName())) {

				JOptionPane.showMessageDialog(null, messageBundle
						.getString("SAME_REPORT_NAME"), "Error",
						JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		
		if (selectedEnum == null) {

			JOptionPane.showMessageDialog(null, messageBundle
					.getString("NODEFAULT_SELECTED"), "Error",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		/*
		 * Set Wait cursor
		 */
		Cursor cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		// The wait cursor covers loading the snippet and adding the report.
		this.setCursor(cursor);

		AbstractButton selectedButton = null;
		// The selected button is found by scanning the group, because its component name, not
		// selectedEnum, determines the file to load.
		final Enumeration<AbstractButton> buttons = indicatorsButtonGroup
				.getElements();
		while (buttons.hasMoreElements()) {
			final AbstractButton button = buttons.nextElement();
			if (button.isSelected()) {
				selectedButton = button;
				break;
			}
		}

		String value = selectedButton.getName();
		
		if (notSoFastCheckBox.isSelected()) {
			// For example, "Default_RSI" with the box ticked becomes "Default_RSI_NotSoFast.rb",
			// and without it "Default_RSI.rb".
			value += "_NotSoFast.rb";
		} else {
			value += ".rb";
		}
		CodeSnippetLoader loader = new CodeSnippetLoader();
		String script = loader.loadFileByName(value);

		// The report is added before index reloads, so the reload includes the new report.
		stockAnalysis.addReport(reportNameField.getText(), script);
		index.loadReport(stockAnalysis);
		index.appendConsoleArea("Report "+reportNameField.getText()+" added succesfully.");
		// Closes only this frame once the report has been added and logged.
		dispose();

		/*
		 * Default cursor
		 */
		cursor = Cursor.getDefaultCursor();
		this.setCursor(cursor);
	}

	/**
	 * The default Panel Cancel button action
	 * 
	 * @param evt
	 *            the ActionEvent
	 */
	private void defaultPanelCancelButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
		dispose(); // Close the frame without disposing the main window
	}

	/**
	 * The custom report Create button action
	 * 
	 * @param evt
	 *            the ActionEvent
	 */
	private void customStrategyCreateButtonActionPerformed(
			java.awt.event.ActionEvent evt) {

		// Uses the same empty-name and duplicate-name checks as the default tab, but does not need
		// an indicator choice.
		if (reportNameField.getText().equals("")) {

			JOptionPane.showMessageDialog(null, messageBundle
					.getString("EMPTY_REPORT_NAME"), "Error",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		for (final Report report : stockAnalysis.getReports()) {
			if (reportNameField.getText().equals(report.getName())) {

				JOptionPane.showMessageDialog(null, messageBundle
						.getString("SAME_REPORT_NAME"), "Error",
						JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		/*
		 * Set Wait cursor
		 */
		Cursor cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		this.setCursor(cursor);
		// Everything from adding the report to closing the frame is in one try block. Any
		// exception shows the invalid-script warning and leaves the frame open so the script can
		// be edited.
		try {
			// The entire editor text, unchanged, becomes the report's script.
			final String script = customStrategyTextArea.getText();
			stockAnalysis.addReport(reportNameField.getText(), script);
			index.loadReport(stockAnalysis);
			index.appendConsoleArea("Report "+reportNameField.getText()+" added succesfully.");
			dispose();
        
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, messageBundle
					.getString("INVALID_CUSTOM"), "Error",
					JOptionPane.WARNING_MESSAGE);
			e.printStackTrace();
		}
		/*
		 * Default cursor
		 */
		cursor = Cursor.getDefaultCursor();
		this.setCursor(cursor);

	}

	/**
	 * The custom report Cancel button action
	 * 
	 * @param evt
	 *            the ActionEvent
	 */
	private void customStrategyCancelButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
		dispose(); // Close the frame without disposing the main window
	}

	/**
	 * Holds the selected Enumeration value
	 */
	protected EnumIndicator selectedEnum;


}
