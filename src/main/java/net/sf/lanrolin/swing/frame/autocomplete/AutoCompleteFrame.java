/*
 * Undecorated popup that lists completions for the word before the caret. The constructor filters
 * the three shared lists by the typed prefix and builds a one-column table with a heading row
 * before each group. It then places itself under the caret and installs a renderer that colours
 * rows by their index. Enter or a click replaces the typed word with the chosen row, and Escape
 * closes the popup.
 */
package net.sf.lanrolin.swing.frame.autocomplete;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.BadLocationException;

import net.sf.lanrolin.dsl.CodeAssistLoader;

import org.syntax.jedit.JEditTextArea;

public class AutoCompleteFrame extends JFrame {

	/**
	 * Shared by all popups, so the keyword and script files are read only once.
	 */
	private static CodeAssistLoader assistLoader = new CodeAssistLoader();

	private JEditTextArea jTextArea;
	
	private static final long serialVersionUID = 8339682604292292370L;

	private List<String> filtredRubyKeyWords;
	
	private List<String> filtredTailIndicatorsKeyWords;
	
	private List<String> filtredTailStrategiesKeyWords;
	
	private JScrollPane jScrollPane1;

	private JTable jTable1;

	/**
	 * The prefix typed before the popup opened; the rows are filtered by it and it is the text
	 * that gets replaced.
	 */
	private String lastWord;

	/**
	 * Where the typed word starts. The caret moves on when Ctrl+Space types its space.
	 */
	private int wordStart;

	/** Creates new form AutoCompleteFrame */
	public AutoCompleteFrame(JEditTextArea textArea, String lastWord) {
		this.jTextArea = textArea;
		this.lastWord = lastWord;
		// For example, caret 42 and word "sm" give 40.
		this.wordStart = textArea.getCaretPosition() - lastWord.length();
		
		//Filter the Lists
		filtredTailIndicatorsKeyWords = filterData(assistLoader.getIndicatorSignatures(),lastWord);
		filtredRubyKeyWords = filterData(assistLoader.getRubyKeyWords(),lastWord);
		filtredTailStrategiesKeyWords = filterData(assistLoader.getStrategySignatures(),lastWord);
		
		initComponents();
		// getLocationOnScreen needs the text area to be showing on screen.
		Point p = textArea.getLocationOnScreen();
		// Placed just below the caret, converting its line and column to pixels.
		int line = textArea.getCaretLine();
		p.translate(textArea.offsetToX(line, textArea.getCaretPosition() - textArea.getLineStartOffset(line)),
				textArea.lineToY(line + 1));
		this.setLocation(p);
		
		// The renderer gets the group sizes so that its row ranges line up with the model rows.
		this.jTable1.getColumnModel().getColumn(0).setCellRenderer(new AutoCompleteRenderer(filtredTailIndicatorsKeyWords.size(),filtredTailStrategiesKeyWords.size(),filtredRubyKeyWords.size()));
	}
	
	/**
	 * This method extracts all words from a List which has a 
	 * specified prefix.
	 */
	private List<String> filterData(List<String> list, String prefix) {
		// An empty prefix matches every word.
		List<String> result = new LinkedList<String>();
		for (String word:list) {
			if(word.startsWith(prefix)) {
				result.add(word);
			}
		}
		return result;
	}

	private void initComponents() {
		DefaultTableModel dtm = loadAutoCompleteDataModel();
		jTable1 = new JTable(dtm);
		jScrollPane1 = new JScrollPane();
		jScrollPane1.setViewportView(jTable1);
		
		this.jTable1.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent evt) {
				AutoCompleteFrame.this.jTable1MouseClicked(evt);
			}
			
		});
		
		this.jTable1.addKeyListener(new KeyListener() {
			
			public void keyTyped(KeyEvent e) {
			}
			
			public void keyReleased(KeyEvent e) {
			}
			
			public void keyPressed(KeyEvent e) {
				jTable1KeyPressed(e);
			}
		});
		
		
		
		setUndecorated(true);

		jTable1.setBackground(new Color(255, 255, 204));
		jTable1.setFont(new Font("Tahoma", Font.BOLD, 11));
		jTable1.setGridColor(new Color(255, 255, 204));
		jTable1.setSelectionBackground(new Color(212, 208, 200));
		jTable1.setTableHeader(null);

		jScrollPane1.setViewportView(jTable1);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addComponent(jScrollPane1,
						GroupLayout.DEFAULT_SIZE, 268,
						Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addComponent(jScrollPane1,
						GroupLayout.DEFAULT_SIZE, 178,
						Short.MAX_VALUE));
		pack();
	}

	private DefaultTableModel loadAutoCompleteDataModel() {

		// The model has no rows and a single column.
		DefaultTableModel dtm = new DefaultTableModel(0, 1);
		
		// Rows are laid out as follows: heading at 0, indicators at 1 to I, strategies heading at
		// I+1, Ruby heading at I+S+2.
		dtm.addRow(new Object[]{"INDICATORS"});
		for(String s:filtredTailIndicatorsKeyWords) {
			dtm.addRow(new Object[]{s});
		}
		dtm.addRow(new Object[]{"STRATEGIES"});
		for(String s:filtredTailStrategiesKeyWords) {
			dtm.addRow(new Object[]{s});
		}
		dtm.addRow(new Object[]{"RUBYKEYWORDS"});
		for(String s:filtredRubyKeyWords) {
			dtm.addRow(new Object[]{s});
		}

		return dtm;
	}

	private void jTable1KeyPressed(KeyEvent evt) {
		switch (evt.getKeyCode()) {
		
		case KeyEvent.VK_ESCAPE:
			// Escape closes the popup without inserting anything.
			dispose();
			break;
		case KeyEvent.VK_ENTER:
			appendMethod(evt);
			break;
		}
	}
	
	private void jTable1MouseClicked(MouseEvent evt) {
		appendMethod(evt);
	}
	
	private void appendMethod(InputEvent evt) {
		JTable jt = (JTable)evt.getSource();
		int row = jt.getSelectedRow();
		// With 3 indicators and 2 strategies, the headings are at rows 0, 4 and 7. The chosen
		// row's text replaces the lastWord.length() characters that start at wordStart.
		int strategiesHeading = filtredTailIndicatorsKeyWords.size() + 1;
		// No row chosen, or a heading row: the popup stays open for a choice.
		if (row <= 0 || row == strategiesHeading
				|| row == strategiesHeading + filtredTailStrategiesKeyWords.size() + 1) {
			return;
		}
		//Append Method Name
		try {
			// The range is exactly the typed word, wherever the caret is now.
			jTextArea.getDocument().replace(wordStart,
					lastWord.length(), 
					jt.getValueAt(jt.getSelectedRow(),jt.getSelectedColumn()).toString(), 
					null);
		} catch (BadLocationException e) {
			// A bad offset is only printed.
			e.printStackTrace();
		}
		// The popup closes after a choice, even if the replace threw.
		dispose();
	}

}
