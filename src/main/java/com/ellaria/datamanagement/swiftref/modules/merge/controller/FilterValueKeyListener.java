package com.ellaria.datamanagement.swiftref.modules.merge.controller;

import com.ellaria.datamanagement.datamodel.model.ViewWhereClauseDefinition;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

public class FilterValueKeyListener implements KeyListener {

	private ViewWhereClauseDefinition viewWhereClauseDefinition = null;

	public FilterValueKeyListener(ViewWhereClauseDefinition viewWhereClauseDefinition) {
		this.viewWhereClauseDefinition = viewWhereClauseDefinition;
	}

	@Override
	public void keyPressed(KeyEvent evt) {
		// Do nothing.
	}

	@Override
	public void keyReleased(KeyEvent evt) {
		// Rewrites the field in upper case when it holds lower case, keeping the caret, and stores
		// the same text, so the stored value always matches what is shown.
		JTextField textField = (JTextField)evt.getSource();
		String text = textField.getText();
		if (!text.equals(text.toUpperCase())) {
			int caret = textField.getCaretPosition();
			textField.setText(text.toUpperCase());
			textField.setCaretPosition(caret);
		}
		viewWhereClauseDefinition.setValue(text.toUpperCase());
	}

	@Override
	public void keyTyped(KeyEvent evt) {
		// Do nothing.
	}

}
