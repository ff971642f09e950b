/*
 * Icon button with no border that shows an etched border while the pointer is over it, but only
 * while it is enabled.
 */
package net.sf.lanrolin.swing.component;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * This Class is the tails custom button.
 */
public class TailButton extends JButton {

	private static final long serialVersionUID = -8268119481036857234L;

	public TailButton(ImageIcon imageIcon) {
		super(imageIcon);
		setBorder(BorderFactory.createEmptyBorder());
		// Minimum and maximum are both 25 by 25, which fixes the size in layouts that honour them.
		setMinimumSize(new Dimension(25,25));
		setMaximumSize(new Dimension(25,25));
		this.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseEntered(MouseEvent evt) {
				notifyMouseEntered(evt);
			}

			@Override
			public void mouseExited(MouseEvent evt) {
				notifyMouseExited(evt);
			}

		});
	}

	private void notifyMouseEntered(MouseEvent evt) {
		// A disabled button gets no highlight, and mouseExited clears the border whether or not
		// the button is enabled.
		if(this.isEnabled()) {
			((TailButton)evt.getSource()).setBorder(BorderFactory.createEtchedBorder());
		}
	}

	private void notifyMouseExited(MouseEvent evt) {
		((TailButton)evt.getSource()).setBorder(BorderFactory.createEmptyBorder());	
	}

}
