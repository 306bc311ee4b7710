package com.ellaria.datamanagement.common.components;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

/**
 * Hover feedback for borderless toolbar buttons: the border and the fill show while the mouse is
 * over an enabled button and go when it leaves.
 */
public class ButtonMouseListener extends MouseAdapter {

	@Override
	public void mouseEntered(MouseEvent e) {
		AbstractButton button = (AbstractButton) e.getComponent();
		if (button.isEnabled()) {
			button.setBorderPainted(true);
			button.setContentAreaFilled(true);
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		AbstractButton button = (AbstractButton) e.getComponent();
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
	}
}
