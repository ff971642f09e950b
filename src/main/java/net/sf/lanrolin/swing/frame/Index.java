/*
 * Main application window: main builds it on the Swing event thread, and it lays out two buttons,
 * a stock-analysis tree and a read-only console. New Stock Analysis opens a NewStockAnalysis
 * window that is given this frame. loadReport is called from outside, for example by
 * NewStockAnalysis2's Finish. It stores the analysis, rebuilds the tree from the stock name and
 * report names, and enables New Report. New Report then passes that stored analysis to a
 * NewReportFrame. Other windows write their status lines through appendConsoleArea.
 */
package net.sf.lanrolin.swing.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import net.sf.tail.analysis.StockAnalysis;
import net.sf.tail.report.Report;
import net.sf.lanrolin.swing.frame.report.NewReportFrame;
import net.sf.lanrolin.swing.frame.stockAnalysis.NewStockAnalysis;

/**
 * The main window: opens New Stock Analysis and New Report, shows the current stock analysis
 * with its reports, and holds the console.
 */
public class Index extends JFrame {

	/**
	 * Loaded when the class initialises, so a missing bundle or key surfaces as a
	 * MissingResourceException before any window shows.
	 */
	private static final ResourceBundle messageBundle = ResourceBundle
			.getBundle("net.sf.lanrolin.i18n.Messages");
	/**
	 * Maps TAILS_ICON to the path of the window icon image.
	 */
	private static final ResourceBundle iconBundle = ResourceBundle
			.getBundle("net.sf.lanrolin.i18n.icons");

	private static final long serialVersionUID = 2710588361264850512L;
	private JButton newStockAnalysisButton;
	private JButton newReportButton;
	private JTree analysisTree;
	private JScrollPane analysisPane;
	private JTextArea consoleArea;
	private JScrollPane consolePane;

	/**
	 * New reports are added to this analysis. It is null until one is loaded, and New Report is
	 * disabled until then.
	 */
	private StockAnalysis stockAnalysis;

	public Index() {

		/* Initialize the components in the interface */
		initComponents();

		// Closing this window ends the application, unlike the child windows, which only dispose
		// themselves.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setIconImage(new ImageIcon(iconBundle.getString("TAILS_ICON"))
				.getImage());
		setLocationByPlatform(true);

		/* Inits the title */
		setTitle(messageBundle.getString("INDEX_TITLE"));
	}

	private void initComponents() {
		newStockAnalysisButton = new JButton();
		newReportButton = new JButton();
		// Placeholder root, shown until loadReport replaces the whole tree model.
		analysisTree = new JTree(new DefaultMutableTreeNode("No Stock Analysis"));
		analysisPane = new JScrollPane(analysisTree);
		// Eight rows by sixty columns sets the console's preferred size, which the vertical layout
		// keeps fixed.
		consoleArea = new JTextArea(8, 60);
		consolePane = new JScrollPane(consoleArea);

		newStockAnalysisButton.setText("New Stock Analysis");
		newStockAnalysisButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				newStockAnalysisButtonActionPerformed(evt);
			}
		});

		newReportButton.setText("New Report");
		// Starts disabled because stockAnalysis is still null; only loadReport enables it.
		newReportButton.setEnabled(false);
		newReportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				newReportButtonActionPerformed(evt);
			}
		});

		analysisPane.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), "Stock Analysis"));
		consoleArea.setEditable(false);
		consolePane.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), "Console"));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		// The buttons sit in a row along the top. The tree pane prefers 600 pixels of width and,
		// with the console, stretches to the window width.
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addComponent(newStockAnalysisButton)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(newReportButton))
				.addComponent(analysisPane, GroupLayout.DEFAULT_SIZE, 600,
						Short.MAX_VALUE)
				.addComponent(consolePane));
		// The buttons share a baseline. The tree pane prefers 250 pixels and takes all extra
		// height, while the console is held at its preferred height, so resizing never grows it.
		layout.setVerticalGroup(layout
				.createSequentialGroup()
				.addGroup(
						layout.createParallelGroup(
								GroupLayout.Alignment.BASELINE)
								.addComponent(newStockAnalysisButton)
								.addComponent(newReportButton))
				.addComponent(analysisPane, GroupLayout.DEFAULT_SIZE, 250,
						Short.MAX_VALUE)
				.addComponent(consolePane, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));

		// Must follow the layout setup, so the window opens at the preferred sizes computed above.
		pack();
	}

	/**
	 * Makes the analysis the current one and shows its stock and reports.
	 */
	public void loadReport(StockAnalysis stockAnalysis) {
		// The argument must not be null: getStock is called on it next.
		this.stockAnalysis = stockAnalysis;
		DefaultMutableTreeNode stockNode = new DefaultMutableTreeNode(
				stockAnalysis.getStock().getName());
		// The nodes copy the report names in getReports order, so a report added afterwards shows
		// only when loadReport runs again.
		for (Report report : stockAnalysis.getReports()) {
			stockNode.add(new DefaultMutableTreeNode(report.getName()));
		}
		// A new model replaces the old one rather than editing it, so no node from a previous
		// analysis remains.
		analysisTree.setModel(new DefaultTreeModel(stockNode));
		// Nothing in this class disables the button again.
		newReportButton.setEnabled(true);
	}

	/**
	 * Adds a line to the console.
	 */
	public void appendConsoleArea(String line) {
		// The added line break keeps each call on a line of its own.
		consoleArea.append(line + "\n");
	}

	private void newStockAnalysisButtonActionPerformed(ActionEvent evt) {
		// Each click opens another window; nothing stops several from being open at once.
		new NewStockAnalysis(this).setVisible(true);
	}

	private void newReportButtonActionPerformed(ActionEvent evt) {
		// The button is enabled only after loadReport, so stockAnalysis is non-null here.
		new NewReportFrame(this, stockAnalysis).setVisible(true);
	}

	public static void main(String[] args) {
		// Swing components must be created on the event dispatch thread, hence invokeLater instead
		// of building the frame directly in main.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new Index().setVisible(true);
			}
		});
	}
}
