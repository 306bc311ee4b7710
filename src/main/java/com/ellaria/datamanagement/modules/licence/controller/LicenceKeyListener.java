/*
 * Keeps the Activate button in step with the customer ID and licence fields.
 */
package com.ellaria.datamanagement.modules.licence.controller;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JTextField;

public class LicenceKeyListener implements KeyListener {
	private JTextField customerIdField;
	private JTextField licenceField;
	private JButton submitButton;
	
	public LicenceKeyListener(JTextField customerIdField,
			JTextField licenceField, JButton submitButton) {
		this.customerIdField = customerIdField;
		this.licenceField = licenceField;
		this.submitButton = submitButton;
	}
	
	@Override
	public void keyPressed(KeyEvent evt) {
	}
	@Override
	public void keyReleased(KeyEvent evt) {
		// Release fires after the key has changed the text, so the check sees the new content;
		// clearing either field disables the button again.
		submitButton.setEnabled(!customerIdField.getText().isEmpty() && !licenceField.getText().isEmpty());
	}
	@Override
	public void keyTyped(KeyEvent evt) {
	}
}
