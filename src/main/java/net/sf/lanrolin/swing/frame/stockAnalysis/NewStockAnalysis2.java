/*
 * Second step of creating a stock analysis. It receives the main Index and a series, shows the
 * series name and tick count, and offers Finish and Cancel. Finish wraps the series in a new
 * StockAnalysis and hands it to Index.loadReport, which makes it the main window's current
 * analysis and enables New Report there. Finish then logs a console line and disposes this window.
 * Cancel only disposes the window, leaving the main window's analysis as it was. initComponents
 * reads the stock, so the constructor must store it first.
 */
package net.sf.lanrolin.swing.frame.stockAnalysis;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.sf.tail.analysis.StockAnalysis;
import net.sf.tail.series.SerializableTimeSeries;
import net.sf.lanrolin.swing.frame.Index;

/**
 * The second step of the new stock analysis: shows the stock and starts its analysis.
 */
public class NewStockAnalysis2 extends JFrame {

	/**
	 * Supplies the window title under the STOCKANALYSIS_TITLE key.
	 */
	private static final ResourceBundle messageBundle = ResourceBundle
			.getBundle("net.sf.lanrolin.i18n.Messages");
	/**
	 * Supplies the icon path under the TAILS_ICON key.
	 */
	private static final ResourceBundle iconBundle = ResourceBundle
			.getBundle("net.sf.lanrolin.i18n.icons");

	private static final long serialVersionUID = 5196431853140316517L;
	private JButton cancelButton;
	private JButton finishButton;
	private JLabel stockNameLabel;
	private JLabel stockNameValue;
	private JLabel ticksLabel;
	private JLabel ticksValue;
	private JPanel stockPanel;

	/**
	 * Gets the new analysis when Finish is pressed.
	 */
	private Index index;
	/**
	 * Read twice: by initComponents to fill the labels, and on Finish to build the analysis. A
	 * null value fails at getName.
	 */
	private SerializableTimeSeries stock;

	/**
	 * Constructor
	 * 
	 * @param index
	 *            the {@link Index} in the application
	 * @param stock
	 *            the stock created or loaded in the first step
	 */
	public NewStockAnalysis2(Index index, SerializableTimeSeries stock) {

		// Both fields must be set before initComponents; if it ran first, stock.getName would
		// throw on null.
		this.index = index;
		this.stock = stock;

		/* Initialize the components in the interface */
		initComponents();

		// Disposing closes only this step; the main window and the application keep running.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setIconImage(new ImageIcon(iconBundle.getString("TAILS_ICON"))
				.getImage());
		// The window stays at the size pack gives it.
		setResizable(false);
		setLocationByPlatform(true);

		/* Inits the title */
		setTitle(messageBundle.getString("STOCKANALYSIS_TITLE"));
	}

	private void initComponents() {
		stockPanel = new JPanel();
		stockNameLabel = new JLabel();
		stockNameValue = new JLabel();
		ticksLabel = new JLabel();
		ticksValue = new JLabel();
		finishButton = new JButton();
		cancelButton = new JButton();

		stockPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), "Stock"));

		stockNameLabel.setText("Stock Name: ");
		// With the tests' three-line series named ABC, this label reads "ABC" and the ticks label
		// reads "3".
		stockNameValue.setText(stock.getName());
		ticksLabel.setText("Ticks: ");
		// The series size is the tick count, one tick per line of the series file.
		ticksValue.setText(String.valueOf(stock.getSize()));

		GroupLayout stockPanelLayout = new GroupLayout(stockPanel);
		stockPanel.setLayout(stockPanelLayout);
		stockPanelLayout.setAutoCreateGaps(true);
		stockPanelLayout.setAutoCreateContainerGaps(true);
		// Two left-aligned columns, labels then values. The trailing container gap is at least 250
		// pixels and can grow, which keeps the panel wider than its text.
		stockPanelLayout.setHorizontalGroup(stockPanelLayout
				.createSequentialGroup()
				.addGroup(
						stockPanelLayout
								.createParallelGroup(
										GroupLayout.Alignment.LEADING)
								.addComponent(stockNameLabel)
								.addComponent(ticksLabel))
				.addGroup(
						stockPanelLayout
								.createParallelGroup(
										GroupLayout.Alignment.LEADING)
								.addComponent(stockNameValue)
								.addComponent(ticksValue))
				.addContainerGap(250, Short.MAX_VALUE));
		// Each label shares a baseline with its value, one row for the name and one for the ticks.
		stockPanelLayout.setVerticalGroup(stockPanelLayout
				.createSequentialGroup()
				.addGroup(
						stockPanelLayout
								.createParallelGroup(
										GroupLayout.Alignment.BASELINE)
								.addComponent(stockNameLabel)
								.addComponent(stockNameValue))
				.addGroup(
						stockPanelLayout
								.createParallelGroup(
										GroupLayout.Alignment.BASELINE)
								.addComponent(ticksLabel)
								.addComponent(ticksValue)));

		finishButton.setText("Finish");
		finishButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				finishButtonActionPerformed(evt);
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
		layout.setAutoCreateContainerGaps(true);
		// Trailing alignment puts the Finish and Cancel pair at the right edge under the panel, 18
		// pixels apart.
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.TRAILING)
				.addComponent(stockPanel)
				.addGroup(
						layout.createSequentialGroup()
								.addComponent(finishButton)
								.addGap(18, 18, 18)
								.addComponent(cancelButton)));
		// A fixed 19-pixel gap separates the panel from the button row.
		layout.setVerticalGroup(layout
				.createSequentialGroup()
				.addComponent(stockPanel)
				.addGap(19, 19, 19)
				.addGroup(
						layout.createParallelGroup(
								GroupLayout.Alignment.BASELINE)
								.addComponent(cancelButton)
								.addComponent(finishButton)));

		// Sizes the window to the layout's preferred sizes, which setResizable(false) then keeps
		// fixed.
		pack();
	}

	/**
	 * Starts the analysis of the stock in the main window and closes this step.
	 */
	private void finishButtonActionPerformed(ActionEvent evt) {
		// Each Finish builds a fresh analysis and replaces whatever analysis and tree the main
		// window held. The tests expect the tree to show the stock with no report nodes.
		index.loadReport(new StockAnalysis(stock));
		// Logged after loadReport, so the console line follows the tree update.
		index.appendConsoleArea("Stock analysis of " + stock.getName()
				+ " started, with no reports.");
		// Disposed last, so the main window is already updated when this step closes.
		dispose();
	}

	/**
	 * Cancel passes nothing to the main window.
	 */
	private void cancelButtonActionPerformed(ActionEvent evt) {

		/* Close the frame */
		dispose();
	}
}
