package net.sf.lanrolin.swing.frame.stockAnalysis;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import net.sf.tail.io.StockSerializer;
import net.sf.tail.series.SerializableTimeSeries;
import net.sf.lanrolin.swing.frame.Index;
import net.sf.lanrolin.swing.helper.FrameHelper;

/**
 * This class is here to shows the fields necessary to create any new
 * {@link StockAnalysisTab}
 */
public class NewStockAnalysis extends JFrame {

	/**
	 * Bundles are loaded when the class is initialized. A missing bundle, or later a missing key
	 * in getString, throws MissingResourceException.
	 */
	private static final ResourceBundle messageBundle = ResourceBundle
			.getBundle("net.sf.lanrolin.i18n.Messages");
	private static final ResourceBundle folderBundle = ResourceBundle
			.getBundle("net.sf.lanrolin.i18n.Folders");
	private static final ResourceBundle iconBundle = ResourceBundle
			.getBundle("net.sf.lanrolin.i18n.icons");

	private static final long serialVersionUID = -8970828566986978459L;
	private JButton cancelButton;
	private JButton stockBrowseButton;
	private JTextField stockField;
	private JFileChooser stockFileChooser;
	private JLabel stockLabel;
	private JRadioButton loadRadioButton;
	private JRadioButton newRadioButton;
	private JButton nextButton;
	private JButton seriesBrowseButton;
	private JTextField seriesField;
	private JFileChooser seriesFileChooser;
	private JComboBox seriesFormatComboBox;
	private JLabel seriesFormatLabel;
	private JLabel seriesLabel;
	private JTextField stockAnalysisField;
	private JLabel stockAnalysisLabel;
	private ButtonGroup stockButtonGroup;
	private JTextField stockNameField;
	private JLabel stockNameLabel;
	private JPanel stockPanel;

	/**
	 * Passed on unchanged to NewStockAnalysis2.
	 */
	private Index index;
	private FrameHelper helper;

	/**
	 * Constructor
	 * 
	 * @param index
	 *            the {@link Index} in the application
	 */
	public NewStockAnalysis(Index index) {

		/* Inits the index */
		this.index = index;

		/* Initialize the components in the interface */
		initComponents();

		/* Initialize other variables */
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setIconImage(new ImageIcon(iconBundle.getString("TAILS_ICON"))
				.getImage());
		// Together with pack() in initComponents, the frame keeps the size computed from the
		// layouts' preferred sizes.
		setResizable(false);
		setLocationByPlatform(true);

		/* Inits the title */
		setTitle(messageBundle.getString("STOCKANALYSIS_TITLE"));
	}

	/**
	 * Builds every control before configuring any of them. The newRadioButtonSelected call and the
	 * combo model both reach fields that must already exist.
	 */
	private void initComponents() {

		// The helper must be created first, because the series format combo box takes its items
		// from it.
		helper = new FrameHelper();
		stockFileChooser = new JFileChooser();
		stockButtonGroup = new ButtonGroup();
		seriesFileChooser = new JFileChooser();
		stockPanel = new JPanel();
		newRadioButton = new JRadioButton();
		loadRadioButton = new JRadioButton();
		stockLabel = new JLabel();
		stockField = new JTextField();
		stockNameLabel = new JLabel();
		stockNameField = new JTextField();
		stockBrowseButton = new JButton();
		seriesLabel = new JLabel();
		seriesField = new JTextField();
		seriesBrowseButton = new JButton();
		seriesFormatLabel = new JLabel();
		seriesFormatComboBox = new JComboBox();
		stockAnalysisLabel = new JLabel();
		stockAnalysisField = new JTextField();
		nextButton = new JButton();
		cancelButton = new JButton();

		stockFileChooser
				.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// New stock XML files are written to this same STOCK_DIR folder, so the chooser opens
		// where they were saved.
		stockFileChooser.setCurrentDirectory(new File(folderBundle
				.getString("STOCK_DIR")));

		seriesFileChooser
				.setFileSelectionMode(JFileChooser.FILES_ONLY);
		seriesFileChooser.setCurrentDirectory(new File(folderBundle
				.getString("BOVESPA_DIR")));

		stockPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), "Stock"));

		// The group keeps the two modes exclusive; nextButtonActionPerformed decides the mode
		// through stockButtonGroup.isSelected.
		stockButtonGroup.add(newRadioButton);
		newRadioButton.setSelected(true);
		// Setting the selection in code fires no action event, and the listener is not attached
		// yet. The handler is called directly so the initial editable state matches the default
		// "new" mode. The null event is ignored by the handler.
		newRadioButtonSelected(null);
		newRadioButton.setText("Create a New Stock");
		newRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		newRadioButton.setMargin(new Insets(0, 0, 0, 0));
		// Action events for presses closer than 1 ms apart are dropped, so a double click counts
		// once.
		newRadioButton.setMultiClickThreshhold(1L);
		newRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				newRadioButtonSelected(evt);
			}
		});

		stockButtonGroup.add(loadRadioButton);
		loadRadioButton.setText("Load Stock From File");
		loadRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		loadRadioButton.setMargin(new Insets(0, 0, 0, 0));
		loadRadioButton.setMultiClickThreshhold(1L);
		loadRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				loadRadioButtonSelected(evt);
			}
		});

		stockLabel.setText("Stock File: ");

		stockNameLabel.setText("Stock Name: ");

		stockBrowseButton.setText("Browse");
		stockBrowseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				stockBrowseButtonActionPerformed(evt);
			}
		});

		seriesLabel.setText("Series File: ");

		seriesBrowseButton.setText("Browse");
		seriesBrowseButton
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						seriesBrowseButtonActionPerformed(evt);
					}
				});

		seriesFormatLabel.setText("Series Format: ");

		// The selected item's toString() is later passed back to helper.getSelectedLoader, so each
		// item's text must be a name the helper accepts.
		seriesFormatComboBox
				.setModel(new DefaultComboBoxModel(helper.getLoaders()));

		GroupLayout stockPanelLayout = new GroupLayout(stockPanel);
		stockPanel.setLayout(stockPanelLayout);
		// The three text fields sit in a non-resizable parallel group, so each takes the group's
		// width. With seriesField preferring 329, all three are 329 wide and their Browse buttons
		// line up 21 pixels to the right.
		stockPanelLayout.setHorizontalGroup(stockPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						stockPanelLayout
								.createSequentialGroup().addContainerGap()
								.addGroup(
										stockPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(loadRadioButton)
												.addGroup(
														stockPanelLayout
																.createSequentialGroup()
																.addGroup(
																		stockPanelLayout
																				.createParallelGroup(
																						GroupLayout.Alignment.LEADING)
																				.addComponent(
																						seriesFormatLabel)
																				.addComponent(
																						seriesLabel)
																				.addComponent(
																						stockLabel))
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addGroup(
																		stockPanelLayout
																				.createParallelGroup(
																						GroupLayout.Alignment.LEADING)
																				.addComponent(
																						seriesFormatComboBox,
																						GroupLayout.PREFERRED_SIZE,
																						GroupLayout.DEFAULT_SIZE,
																						GroupLayout.PREFERRED_SIZE)
																				.addGroup(
																						stockPanelLayout
																								.createSequentialGroup()
																								.addGroup(
																										stockPanelLayout
																												.createParallelGroup(
																														GroupLayout.Alignment.LEADING,
																														false)
																												.addComponent(
																														stockField)
																												.addComponent(
																														stockNameField,
																														GroupLayout.Alignment.TRAILING)
																												.addComponent(
																														seriesField,
																														GroupLayout.Alignment.TRAILING,
																														GroupLayout.DEFAULT_SIZE,
																														329,
																														Short.MAX_VALUE))
																								.addGap(
																										21,
																										21,
																										21)
																								.addGroup(
																										stockPanelLayout
																												.createParallelGroup(
																														GroupLayout.Alignment.LEADING)
																												.addComponent(
																														seriesBrowseButton)
																												.addComponent(
																														stockBrowseButton)))))
												.addComponent(stockNameLabel)
												.addComponent(newRadioButton))
								.addContainerGap(27, Short.MAX_VALUE)));
		// Rows top to bottom: new, load, stock name, series file, series format, stock file. Each
		// labelled row is baseline-aligned.
		stockPanelLayout
				.setVerticalGroup(stockPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								stockPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(newRadioButton)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(loadRadioButton)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												stockPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																stockNameLabel)
														.addComponent(
																stockNameField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												stockPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																seriesField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																seriesLabel)
														.addComponent(
																seriesBrowseButton))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												stockPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																seriesFormatLabel)
														.addComponent(
																seriesFormatComboBox,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												stockPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																stockLabel)
														.addComponent(
																stockBrowseButton)
														.addComponent(
																stockField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap(
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));

		stockAnalysisLabel.setText("Stock Analysis: ");

		nextButton.setText("Next");
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				nextButtonActionPerformed(evt);
			}
		});

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Left offsets: 44 for the analysis label, 31 for the stock panel and 241 for the buttons.
		// The analysis field is fixed at 417 wide.
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.LEADING)
												.addGroup(
														layout.createSequentialGroup()
																.addGap(44, 44,
																		44)
																.addComponent(
																		stockAnalysisLabel)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(
																		stockAnalysisField,
																		GroupLayout.PREFERRED_SIZE,
																		417,
																		GroupLayout.PREFERRED_SIZE))
												.addGroup(
														layout.createSequentialGroup()
																.addGap(31, 31,
																		31)
																.addComponent(
																		stockPanel,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE))
												.addGroup(
														layout.createSequentialGroup()
																.addGap(241,
																		241,
																		241)
																.addComponent(
																		nextButton)
																.addGap(18, 18,
																		18)
																.addComponent(
																		cancelButton)))
								.addContainerGap(29, Short.MAX_VALUE)));
		// Vertical spacing: 25 above the name row, then 19 before and after the stock panel.
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addGap(25, 25, 25).addGroup(
						layout.createParallelGroup(
								GroupLayout.Alignment.BASELINE)
								.addComponent(stockAnalysisLabel,
										GroupLayout.PREFERRED_SIZE, 17,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(stockAnalysisField,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)).addGap(
						19, 19, 19).addComponent(stockPanel,
						GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE).addGap(19, 19, 19).addGroup(
						layout.createParallelGroup(
								GroupLayout.Alignment.BASELINE).addComponent(
								cancelButton).addComponent(nextButton))
						.addContainerGap(23, Short.MAX_VALUE)));

		// Sizes the frame from both layouts. It must run after every group has been set.
		pack();
	}

	/**
	 * Load mode: only the stock file path and its Browse button are active. setEditable keeps any
	 * text already typed, but the next step reads only the fields of the selected mode.
	 */
	protected void loadRadioButtonSelected(ActionEvent evt) {

		/* Disables the corresponding fields */
		stockNameField.setEditable(false);
		seriesField.setEditable(false);
		seriesBrowseButton.setEnabled(false);

		/* Enables the corresponding fields */
		stockField.setEditable(true);
		stockBrowseButton.setEnabled(true);
		// The series format applies only when building a stock from a series file, so it is
		// switched off here.
		seriesFormatComboBox.setEnabled(false);
	}

	/**
	 * New mode is the exact opposite of load mode for the same six controls. Keep the two handlers
	 * in step when adding a control.
	 */
	protected void newRadioButtonSelected(ActionEvent evt) {

		/* Enables the corresponding fields */
		stockNameField.setEditable(true);
		seriesField.setEditable(true);
		seriesBrowseButton.setEnabled(true);

		/* Disables the corresponding fields */
		stockField.setEditable(false);
		stockBrowseButton.setEnabled(false);
		seriesFormatComboBox.setEnabled(true);
	}

	/**
	 * Validates in a fixed order. The analysis name comes first, then only the fields of the
	 * selected mode. The checks only test for the empty string, so text made of spaces passes. The
	 * analysis name is only tested here, not passed on. On a warning or an error this frame stays
	 * open so the user can correct the fields.
	 */
	private void nextButtonActionPerformed(ActionEvent evt) {

		/* Checks if the user have defined a name to the stock analysis */
		if (stockAnalysisField.getText().equals(""))
			JOptionPane.showMessageDialog(null, messageBundle
					.getString("STOCKANALYSIS_NAME"), "Error",
					JOptionPane.WARNING_MESSAGE);

		else {

			/* Creates the serializer */
			StockSerializer stockSerializer = new StockSerializer();

			/* initializes stock as null */
			SerializableTimeSeries stock = null;

			/*
			 * If the stock analysis is the new stock analysis.
			 */
			if (stockButtonGroup.isSelected(newRadioButton
					.getModel())) {

				/*
				 * If the stock name and series file are filled, then creates
				 * the XML file and starts the analysis, else shows an error
				 * message.
				 */
				if (stockNameField.getText().equals("")
						|| seriesField.getText().equals(""))
					JOptionPane.showMessageDialog(null, messageBundle
							.getString("SERIES_FIELDS"), "Error",
							JOptionPane.WARNING_MESSAGE);
				else
					try {

						/* Makes sure the stock directory exists */
						helper
								.generateFolders(folderBundle
										.getString("STOCK_DIR"));

						/* Creates the stock */
						stock = new SerializableTimeSeries(stockNameField.getText(),
								seriesField.getText(), helper.getSelectedLoader(seriesFormatComboBox
				.getSelectedItem()
				.toString()));

						/* Sets the content of the XML file */
						String xmlFile = stockSerializer.toXML(stock);

						/* Gets the path to the final XML file */
						String filePath = folderBundle.getString("STOCK_DIR")
								+ "/" + stockNameField.getText();

						/* Object that keeps the XML file. */
						File stockAnalysisXML = new File(filePath + ".xml");

						/*
						 * Creates the BufferedOutputStream as the target to the
						 * PrintWrite used to write the XML file.
						 */
						// The target is STOCK_DIR plus "/" plus the stock name plus ".xml", e.g.
						// "ABC" gives STOCK_DIR/ABC.xml. FileOutputStream truncates an existing
						// file of that name; a file that can't be written ends in the catch below.
						OutputStream out = new BufferedOutputStream(new FileOutputStream(
								stockAnalysisXML));

						/* Writes the XML file */
						PrintWriter write = new PrintWriter(out);
						write.print(xmlFile);
						// close() flushes the buffered stream into the file. Without it the XML
						// could be incomplete while the next frame already uses the stock.
						write.close();

						/* Starts the new stock analysis */
						new NewStockAnalysis2(index, stock).setVisible(true);
						// Disposes only after the next frame is shown, so no step reached after a
						// failure closes this window.
						dispose();
					}

					catch (Exception e) {
						// Any exception thrown while creating the folders, building the series,
						// serializing or writing ends here with the SERIES_FILE message.
						JOptionPane.showMessageDialog(null, messageBundle
								.getString("SERIES_FILE"), "Error",
								JOptionPane.ERROR_MESSAGE);
					}
				/* If it is not a new stock analysis. */
			} else {

				/*
				 * If the stock file field is filled, then starts the analysis,
				 * else shows an error message.
				 */
				if (stockField.getText().equals(""))
					JOptionPane.showMessageDialog(null, messageBundle
							.getString("STOCK_ADDRESS"), "Error",
							JOptionPane.WARNING_MESSAGE);

				else {
					// Reads and deserializes the chosen file. A read or parse failure falls into
					// the catch below with the STOCK_FILE message.
					try {

						/* Loads the stock from its file */
						stock = stockSerializer.fromXML(helper.readFile(stockField.getText()));

						/* Generates the stock analysis */
						new NewStockAnalysis2(index, stock).setVisible(true);
						// As in the new-stock branch, this frame closes only once the loaded stock
						// has been handed on.
						dispose();
					}

					catch (Exception e) {
						JOptionPane.showMessageDialog(null, messageBundle
								.getString("STOCK_FILE"), "Error",
								JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
	}

	/**
	 * Same effect as closing the window, since the close operation is DISPOSE_ON_CLOSE.
	 */
	private void cancelButtonActionPerformed(ActionEvent evt) {

		/* Close the frame */
		dispose();
	}

	/**
	 * Only an approved choice changes seriesField. Cancel or a chooser error leaves the previous
	 * text. FILES_ONLY means the path is always a file.
	 */
	private void seriesBrowseButtonActionPerformed(ActionEvent evt) {

		/* Opens the file browse window */
		int value = seriesFileChooser.showOpenDialog(this);

		/*
		 * Depending on the option selected by the user this performs one
		 * operation or the other
		 */
		switch (value) {

		/* If the user select some file */
		case JFileChooser.APPROVE_OPTION:

			/* Gets the selected file */
			seriesField.setText(seriesFileChooser.getSelectedFile()
					.getAbsolutePath());
			break;

		/* If the user cancel the selection */
		case JFileChooser.CANCEL_OPTION:
			break;

		/*
		 * If the user makes an error in the selection or if the option was not
		 * the previous ones
		 */
		default:
			break;
		}
	}

	/**
	 * Fills stockField with the chosen file's absolute path; cancel or error leaves it unchanged.
	 */
	private void stockBrowseButtonActionPerformed(ActionEvent evt) {

		/* Opens the file browse window */
		int value = stockFileChooser.showOpenDialog(this);

		/*
		 * Depending on the option selected by the user this performs one
		 * operation or the other
		 */
		switch (value) {

		/* If the user select some file */
		case JFileChooser.APPROVE_OPTION:

			/* Gets the selected file */
			stockField.setText(stockFileChooser.getSelectedFile()
					.getAbsolutePath());
			break;

		/* If the user cancel the selection */
		case JFileChooser.CANCEL_OPTION:
			break;

		/*
		 * If the user makes an error in the selection or if the option was not
		 * the previous ones
		 */
		default:
			break;
		}
	}
}
