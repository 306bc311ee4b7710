/*
 * A Swing action labelled "Cancel" that disposes the dialog it was constructed with.
 */
package com.ellaria.datamanagement.common.components;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CancelAction extends AbstractAction {

	/** generated serialVersionUID */
	private static final long serialVersionUID = -43302833161277585L;

	/**
	 * This is the dialog the action closes. It is fixed at construction and never replaced.
	 */
	private DataManagerJDialog frame;
	
	public CancelAction(DataManagerJDialog frame) {
		super("Cancel");
		this.frame = frame;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		frame.dispose();
	}

}
