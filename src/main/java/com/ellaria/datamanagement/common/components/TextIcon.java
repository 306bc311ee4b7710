/*
 * Paints a string as an icon, sized by the font metrics of the given component, so its size
 * follows that component's current font.
 */
package com.ellaria.datamanagement.common.components;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Icon painting a text in the font and colour of its component.
 */
public class TextIcon implements Icon {

	private JComponent component;
	private String text;

	public TextIcon(JComponent component, String text) {
		this.component = component;
		this.text = text;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Drawing on a copy keeps font and colour changes out of the caller's Graphics; y is the
		// top edge, so adding the ascent moves the baseline down.
		Graphics g2 = g.create();
		g2.setFont(component.getFont());
		g2.setColor(component.getForeground());
		g2.drawString(text, x, y + getFontMetrics().getAscent());
		g2.dispose();
	}

	@Override
	public int getIconWidth() {
		return getFontMetrics().stringWidth(text);
	}

	@Override
	public int getIconHeight() {
		return getFontMetrics().getHeight();
	}

	private FontMetrics getFontMetrics() {
		return component.getFontMetrics(component.getFont());
	}
}
