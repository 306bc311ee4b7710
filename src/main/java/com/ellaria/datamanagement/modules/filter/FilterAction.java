/*
 * Menu action that, for a table model loaded from the database, prepares its table definition's
 * column definitions through ConfigurationUtil. For a model not in the database it does nothing,
 * and with no model it asks the user to load a table first.
 */
package com.ellaria.datamanagement.modules.filter;

import com.ellaria.datamanagement.common.components.AbstractFilterAction;
import com.ellaria.datamanagement.common.components.DataManagerMainTableModel;
import com.ellaria.datamanagement.modules.configuration.handler.ConfigurationUtil;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class FilterAction extends AbstractFilterAction {
	private static final long serialVersionUID = 1179454323187698751L;
	private DataManagerMainTableModel tableModel;

	public FilterAction(DataManagerMainTableModel tableModel) {
		super("Filter...");
		this.tableModel = tableModel;
	}

	@Override
	public void actionPerformed(final ActionEvent evt) {
		if (tableModel != null) {
			if (tableModel.inDB()) {
				ConfigurationUtil.prepareColumnDefinitions(tableModel
						.getTableDefinition());
			}
		} else {
			JOptionPane
					.showMessageDialog(
							null,
							"Please load a table first, either from a file or from the database.");
		}
	}
}
