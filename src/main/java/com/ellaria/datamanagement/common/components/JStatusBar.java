package com.ellaria.datamanagement.common.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Status bar at the bottom of a frame: one component on the left, the others on the right in the
 * order they are added.
 */
public class JStatusBar extends JPanel {

	private static final long serialVersionUID = 4283960582145617304L;

	private JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 2));
	private JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 2));

	public JStatusBar() {
		super(new BorderLayout());
		setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
		add(leftPanel, BorderLayout.WEST);
		add(rightPanel, BorderLayout.EAST);
	}

	/**
	 * Set the component on the left side of the bar
	 * @param component component to show
	 */
	public void setLeftComponent(JComponent component) {
		leftPanel.removeAll();
		leftPanel.add(component);
	}

	/**
	 * Add a component on the right side of the bar
	 * @param component component to show
	 */
	public void addRightComponent(JComponent component) {
		rightPanel.add(component);
	}

	/**
	 * Add a progress bar and its cancel button on the right side of the bar
	 * @param progressBar progress bar
	 * @param cancelButton cancel button
	 * @return the panel holding both, to show or hide them together
	 */
	public JPanel addProgressComponent(JProgressBar progressBar, JButton cancelButton) {
		JPanel progressPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 0));
		progressPanel.setOpaque(false);
		progressPanel.add(progressBar);
		progressPanel.add(cancelButton);
		rightPanel.add(progressPanel);
		return progressPanel;
	}
}
