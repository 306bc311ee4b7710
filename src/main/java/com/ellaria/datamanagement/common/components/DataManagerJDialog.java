/*
 * Base class for the application's modal dialogs. The constructor builds a status bar with a
 * record-count label on the left, a status label on the right, and a hidden panel holding a
 * progress bar and a Cancel button. Subclasses supply the main panel, an optional menu and an
 * optional size. draw puts everything together and shows the dialog. setStatus then drives the
 * cursor, the cancel panel and an animated dots icon. setCancelAction is what makes the Cancel
 * button visible, and LOADING, PROCESSING and STOPPING hide it again.
 */
package com.ellaria.datamanagement.common.components;

import com.ellaria.datamanagement.util.ApplicationStatus;
import com.ellaria.datamanagement.util.DataManagerUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * Generic class for all the Dialog Frames in this application.
 * 
 */
public abstract class DataManagerJDialog extends JDialog implements DataManagerFrame {

	/**
   * serialVersionUID
   */
  private static final long serialVersionUID = -3194455931999063104L;

  // StatusBar
	private JStatusBar statusBar = new JStatusBar();
	// Progress bar for the updated remaining calculation time 
	private JProgressBar progressBar = new JProgressBar(0, 100);
	/**
	 * Left status-bar text, set through setLeftPane, such as a record count.
	 */
	private JLabel records = new JLabel("");
	private JLabel status = new JLabel(ApplicationStatus.READY.getDisplay());
	/**
	 * This panel holds the progress bar and the Cancel button. draw hides it, and setStatus shows
	 * or hides it.
	 */
	private JPanel cancelPanel;
	
	// Cancel action
	private JButton cancelButton = new JButton("Cancel");

	/**
	 * Constructor
	 */
	public DataManagerJDialog(){
		super();
		statusBar.setLeftComponent(records);
		statusBar.addRightComponent(status);
		cancelPanel = statusBar.addProgressComponent(progressBar, cancelButton);
	}
	
	/**
	 * Final draw method building and showing the dialog
	 */
	public final void draw(){
		// The dialog is application-modal, so the setVisible(true) call at the end of draw blocks
		// until the dialog is hidden.
		setModal(true);
	    setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
	    
		ImageIcon frameIcon = new ImageIcon(getClass().getClassLoader().getResource("META-INF/img/SWIFT.png"));
	    setIconImage(frameIcon.getImage());
	    
	    // generateMenu is called twice here. When it is not null, the second result is the bar
	    // that gets installed.
	    if(generateMenu() != null){
	    	setJMenuBar(generateMenu());
	    }
	    
		// Old content is removed first, so calling draw again replaces the main panel instead of
		// adding a second one.
		super.getContentPane().removeAll();
		super.getContentPane().add(generateMainPanel());
		
		progressBar.setForeground(DataManagerUtil.DARK_GREEN);
		
		cancelButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		cancelButton.setText("Cancel");
		
		cancelPanel.setVisible(false);
		super.getContentPane().add(statusBar, BorderLayout.SOUTH);
		
	    if (getDimension() != null) {
	    	// The size adds 6 pixels to the width, and the status bar height plus 20 pixels to the
	    	// height. A 600x400 dimension with a 22-pixel status bar gives 606x442. With a null
	    	// dimension, pack uses the content's own size.
	    	setPreferredSize(new Dimension(getDimension().width + 6, getDimension().height + statusBar.getPreferredSize().height + 20));
	    }
	    setResizable(false);
		pack();
		// Passing null centres the dialog on the screen.
		setLocationRelativeTo(null);
		setVisible(true);
		toFront();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ellaria.datamanagement.common.components.DataManagerFrame#setProgress(int, int)
	 */
	@Override
	public void setProgress(int progress, int indexRow) {
		// This leaves the indeterminate mode that PROCESSING and STOPPING set, and shows the
		// percentage, for example "40%" for 40.
		progressBar.setIndeterminate(false);
		progressBar.setStringPainted(true);
		progressBar.setValue(progress);
	}

	
	/** Get the current progress value
	 * @return Integer
	 */
	public final int getProgress(){
		return progressBar.getValue();
	}
	
	/* (non-Javadoc)
	 * @see java.awt.Container#setCursor(java.awt.Cursor)
	 */
	@Override
	public void setCursor(Cursor cursor) {
		super.setCursor(cursor);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ellaria.datamanagement.common.components.DataManagerFrame#setStatus(com.ellaria.datamanagement.util.ApplicationStatus)
	 */
	@Override
	public void setStatus(ApplicationStatus status) {
		// The animation of the previous status icon is stopped before that icon is dropped.
		Icon icon = this.status.getIcon();
		if (icon != null && icon instanceof AnimatedIcon) {
			AnimatedIcon animatedIcon = (AnimatedIcon) icon;
			animatedIcon.stop();
		}

		this.status.setIcon(null);
		this.status.setText(status.getDisplay());

		// The cases fall through on purpose. PROCESSING and STOPPING clear the left text and make
		// the bar indeterminate. LOADING then hides the Cancel button. IMPORTING and all of these
		// set the wait cursor, show the cancel panel and start the dots. IMPORTING alone leaves
		// the button as setCancelAction left it.
		switch (status) {
		case PROCESSING:
		case STOPPING:
			setLeftPane(null);
			progressBar.setIndeterminate(true);
			progressBar.setStringPainted(false);
		case LOADING:
			cancelButton.setVisible(false);
		case IMPORTING:
			super.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			cancelPanel.setVisible(true);
			this.status.setHorizontalTextPosition(SwingConstants.LEADING);
			// Animated icon
			AnimatedIcon animatedText = new AnimatedIcon(this.status);
			animatedText.setAlignmentX(0.0f);
			animatedText.addIcon(new TextIcon(this.status, "."));
			animatedText.addIcon(new TextIcon(this.status, ".."));
			animatedText.addIcon(new TextIcon(this.status, "..."));
			animatedText.addIcon(new TextIcon(this.status, "...."));
			animatedText.addIcon(new TextIcon(this.status, "....."));

			this.status.setIcon(animatedText);
			animatedText.start();
			break;
		// CANCELLED hides the panel and button but keeps the current cursor.
		case CANCELLED:
			cancelPanel.setVisible(false);
			cancelButton.setVisible(false);
			break;
		// Every other status, READY included, hides the cancel controls and restores the default
		// cursor.
		default:
			cancelPanel.setVisible(false);
			cancelButton.setVisible(false);
			super.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			break;
		}
	}

	@Override
	public final void setLeftPane(String text){
		records.setText(text);
	}

	/**
	 * Create the main panel of the frame
	 */
	protected abstract Container generateMainPanel();

	/**
	 * May return null for a dialog with no menu bar.
	 */
	protected abstract JMenuBar generateMenu();
	
	protected abstract Dimension getDimension();
	
	/** 
	 * Force to remove getter access to {@link getContentPane}
	 * return former value
	 */
	@Override
	@Deprecated
	public final Container getContentPane(){
		// Marked deprecated to steer subclasses away from the content pane. The class's own code
		// reaches it through super.getContentPane, since draw rebuilds it.
		return super.getContentPane();
	}

	/**
	 * Link a specific action to the cancel button
	 * @param action Action to perform
	 */
	protected void setCancelAction(Action action) {
		// Setting an action replaces the button text with the action's name, so the text is set
		// back to "Cancel" after it.
		cancelButton.setVisible(true);
		cancelButton.setAction(action);
		cancelButton.setText("Cancel");
	}

}
