package com.ellaria.datamanagement.common.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * A separator line drawn in two colours side by side, across the middle of the panel. A vertical
 * one has its own small preferred size; the caller sizes a horizontal one.
 */
public class SeparatorPanel extends JPanel {

	private static final long serialVersionUID = -6937413622095473105L;

	/**
	 * Direction of the line
	 */
	public enum Orientation {
		HORIZONTAL, VERTICAL
	}

	private Color leftColor;
	private Color rightColor;
	private Orientation orientation;

	public SeparatorPanel(Color leftColor, Color rightColor, Orientation orientation) {
		this.leftColor = leftColor;
		this.rightColor = rightColor;
		this.orientation = orientation;
		setOpaque(false);
		if (orientation == Orientation.VERTICAL) {
			setPreferredSize(new Dimension(2, 20));
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (orientation == Orientation.VERTICAL) {
			int x = getWidth() / 2 - 1;
			g.setColor(leftColor);
			g.drawLine(x, 0, x, getHeight());
			g.setColor(rightColor);
			g.drawLine(x + 1, 0, x + 1, getHeight());
		} else {
			int y = getHeight() / 2 - 1;
			g.setColor(leftColor);
			g.drawLine(0, y, getWidth(), y);
			g.setColor(rightColor);
			g.drawLine(0, y + 1, getWidth(), y + 1);
		}
	}
}
