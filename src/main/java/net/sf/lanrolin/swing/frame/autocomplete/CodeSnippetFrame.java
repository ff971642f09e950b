/*
 * Popup that lists snippet names starting with the typed word and replaces that word with the
 * chosen snippet's body. The snippet map is loaded once for the class. Each popup filters and
 * sorts the names, builds a table with one heading row and places itself under the caret. Enter or
 * a click inserts the snippet, and Escape closes the popup.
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
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.BadLocationException;

import net.sf.lanrolin.dsl.CodeSnippetLoader;

import org.syntax.jedit.JEditTextArea;

public class CodeSnippetFrame extends JFrame {

	/**
	 * Loaded when the class is first used and shared by every popup.
	 */
	private static Map<String,String> snippets = new CodeSnippetLoader().getSnippets();

	private JEditTextArea jTextArea;
	
	private static final long serialVersionUID = 8339682604292292370L;

	private JScrollPane jScrollPane1;

	private JTable jTable1;

	/**
	 * The prefix that filters the names and is replaced on insert.
	 */
	private String lastWord;

	/** Creates new form CodeSnippetFrame */
	public CodeSnippetFrame(JEditTextArea textArea, String lastWord) {
		this.jTextArea = textArea;
		this.lastWord = lastWord;
		
		initComponents();
		Point p = textArea.getLocationOnScreen();
		// Placed just below the caret, converting its line and column to pixels.
		int line = textArea.getCaretLine();
		p.translate(textArea.offsetToX(line, textArea.getCaretPosition() - textArea.getLineStartOffset(line)),
				textArea.lineToY(line + 1));
		this.setLocation(p);
		
		// Every row is red, the heading included.
		jTable1.setForeground(Color.red);
	}
	
	/**
	 * This method extracts all words from a Collection which have a 
	 * specified prefix and returns them sorted.
	 */
	private List<String> filterData(Collection<String> list, String prefix) {
		List<String> result = new LinkedList<String>();
		for (String word:list) {
			if(word.startsWith(prefix)) {
				result.add(word);
			}
		}
		// Sorted here because HashMap keys come back in no set order.
		Collections.sort(result);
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
				CodeSnippetFrame.this.jTable1MouseClicked(evt);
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

		DefaultTableModel dtm = new DefaultTableModel(0, 1);
		
		// The heading is row 0, so the names start at row 1.
		dtm.addRow(new Object[]{"SNIPPETS"});
		for(String s:filterData(snippets.keySet(), lastWord)) {
			dtm.addRow(new Object[]{s});
		}

		return dtm;
	}

	private void jTable1KeyPressed(KeyEvent evt) {
		switch (evt.getKeyCode()) {
		
		case KeyEvent.VK_ESCAPE:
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
		// No row chosen, or the heading row: the popup stays open for a choice.
		if (jt.getSelectedRow() < 1) {
			// getSelectedRow returns -1 when nothing is selected, which is also caught by the
			// check.
			return;
		}
		//Insert the selected snippet
		try {
			// The displayed name is the key used to look up the body.
			String selectedSnippet = snippets.get(jt.getValueAt(jt.getSelectedRow(),jt.getSelectedColumn()).toString());
			// Caret 50 and word "fo" replace offsets 48 to 50 with the snippet body.
			jTextArea.getDocument().replace(jTextArea.getCaretPosition() - lastWord.length(),
					lastWord.length(), 
					selectedSnippet, 
					null);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		// The popup closes after a choice, even if the replace threw.
		dispose();
	}

}
