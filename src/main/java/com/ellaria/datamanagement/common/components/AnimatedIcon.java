package com.ellaria.datamanagement.common.components;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Icon that shows the icons given by addIcon one after the other, on a Swing timer, and repaints
 * its component at each step. It is as large as the largest of its icons; smaller ones are placed
 * by the alignment.
 */
public class AnimatedIcon implements Icon, ActionListener {

	private static final int DELAY = 500;

	private JComponent component;
	private List<Icon> icons = new ArrayList<Icon>();
	private int currentIndex = 0;
	private int iconWidth = 0;
	private int iconHeight = 0;
	private float alignmentX = 0.5F;
	private float alignmentY = 0.5F;
	private Timer timer = new Timer(DELAY, this);

	public AnimatedIcon(JComponent component) {
		this.component = component;
	}

	/**
	 * Add an icon at the end of the cycle
	 * @param icon Icon to show
	 */
	public void addIcon(Icon icon) {
		icons.add(icon);
		iconWidth = Math.max(iconWidth, icon.getIconWidth());
		iconHeight = Math.max(iconHeight, icon.getIconHeight());
	}

	/**
	 * Horizontal place of a smaller icon: 0.0 left, 0.5 centre, 1.0 right
	 * @param alignmentX alignment
	 */
	public void setAlignmentX(float alignmentX) {
		this.alignmentX = Math.max(0.0F, Math.min(1.0F, alignmentX));
	}

	/**
	 * Start the cycle from its first icon
	 */
	public void start() {
		if (!timer.isRunning()) {
			currentIndex = 0;
			timer.start();
		}
	}

	/**
	 * Stop the cycle
	 */
	public void stop() {
		timer.stop();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!icons.isEmpty()) {
			currentIndex = (currentIndex + 1) % icons.size();
			component.repaint();
		}
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (icons.isEmpty()) {
			return;
		}
		Icon icon = icons.get(currentIndex);
		int offsetX = (int) ((iconWidth - icon.getIconWidth()) * alignmentX);
		int offsetY = (int) ((iconHeight - icon.getIconHeight()) * alignmentY);
		icon.paintIcon(c, g, x + offsetX, y + offsetY);
	}

	@Override
	public int getIconWidth() {
		return iconWidth;
	}

	@Override
	public int getIconHeight() {
		return iconHeight;
	}
}
