/*
 * Colours completion rows by group, using the group sizes given at construction and the table
 * layout that has a heading row before each group. Each heading takes its group's colour.
 */
package net.sf.lanrolin.swing.frame.autocomplete;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class AutoCompleteRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = -5977175180156763334L;
	
	private int indicatorsLength;
	private int strategysLength;
	private int rubyLength;
	
	public AutoCompleteRenderer(int indicatorsLength,int strategysLength,int rubyLength
			) {
		this.indicatorsLength = indicatorsLength;
		this.strategysLength = strategysLength;
		this.rubyLength = rubyLength;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		if(row <= indicatorsLength) {
			this.setForeground(new Color(0x3C7CEB));
		} else if (row <= indicatorsLength + strategysLength + 1) {
			// With 3 indicators and 2 strategies, rows 4 to 6 are the strategy heading and the
			// strategies.
			this.setForeground(new Color(0xCD0000));
		} else if (row <= indicatorsLength + strategysLength + rubyLength + 2) {
			// The remaining rows, from the Ruby heading to the end.
			this.setForeground(Color.black);
		}
			
		// DefaultTableCellRenderer stores the colour set above as the unselected foreground, so
		// selected rows use the table's selection colour.
		return super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
	}
}
