/*
 * Asks for a filter name when the save-filter menu is selected, then saves the table model's
 * current filter column definitions under that name. The save goes through one
 * FilterDefinitionService shared by all instances. menuSelected repeats the prompt until the name
 * is acceptable or the user cancels. saveFilter then asks before overwriting a name that already
 * exists.
 */
package com.ellaria.datamanagement.modules.filter;

import com.ellaria.datamanagement.common.components.DataManagerTableModel;
import com.ellaria.datamanagement.datamodel.service.FilterDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.FilterDefinitionServiceImpl;
import com.ellaria.datamanagement.util.FilterConstants;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class SaveFilterAction implements MenuListener {

	private DataManagerTableModel tableModel;
	private static FilterDefinitionService filterDefinitionService = new FilterDefinitionServiceImpl();

	public SaveFilterAction(final DataManagerTableModel tableModel) {
		this.tableModel = tableModel;
	}

	@Override
	public void menuCanceled(MenuEvent evt) {
	}

	@Override
	public void menuDeselected(MenuEvent evt) {
	}

	@Override
	public void menuSelected(MenuEvent evt) {
		// An invalid menu component ends the call with no prompt.
		final JMenu saveFilterMenu = (JMenu) evt.getSource();
		if (!saveFilterMenu.isValid()) {
			return;
		}

		String filterName;

		do {
			final JOptionPane optionPane = new JOptionPane("Filter name",
					JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
			// Existing filter names become the choices, which JOptionPane shows in a combo box.
			// The following lines reach that box through fixed component indexes of the pane's
			// layout and make it editable so a new name can be typed.
			optionPane.setSelectionValues(tableModel.getTableDefinition()
					.getFilterNames().toArray());
			final JPanel componentPanel = (JPanel) optionPane.getComponents()[0];
			final JPanel componentPanel2 = (JPanel) componentPanel
					.getComponents()[0];
			final JPanel componentPanel3 = (JPanel) componentPanel2
					.getComponents()[1];
			@SuppressWarnings("unchecked")
			final JComboBox<Object> combobox = (JComboBox<Object>) componentPanel3
					.getComponents()[1];
			combobox.setEditable(true);
			final JDialog dialog = optionPane.createDialog(null, "Save filter");
			dialog.setVisible(true);

			// A closed dialog leaves no value
			final Object selectedValue = optionPane.getValue();
			// Cancel or a closed dialog ends without saving.
			if (selectedValue == null || JOptionPane.OK_OPTION != Integer.parseInt(selectedValue.toString())) {
				return;
			}
			
			// For an editable combo box this is the typed or chosen text.
			filterName = combobox.getSelectedItem().toString();
			
			// An empty name or either reserved constant shows a warning, and the loop then shows
			// the name dialog again.
			if (filterName.isEmpty() || filterName.equals(FilterConstants.FILTER_NAME_NO_VALUE) || filterName.equals(FilterConstants.DEFAULT)) {
				JOptionPane.showMessageDialog(null,
						"Filter name not valid", "Filter name not valid",
						JOptionPane.WARNING_MESSAGE);
			}
		} while (filterName.isEmpty() || filterName.equals(FilterConstants.FILTER_NAME_NO_VALUE) || filterName.equals(FilterConstants.DEFAULT));

		saveFilter(filterName);
	}

	private void saveFilter(String filterName) {
		// Only YES saves. No, Cancel or closing the overwrite prompt leave the stored filter
		// unchanged, and a name not yet used is saved without asking.
		int result=JOptionPane.NO_OPTION;
		if (tableModel.getTableDefinition().getFilterNames()
				.contains(filterName)) {
			JFrame confirm = new JFrame();
			result = JOptionPane.showConfirmDialog(confirm, "Do you want to overwrite filter?");
		} else {
			result=JOptionPane.YES_OPTION;
		}
		
		if (result == JOptionPane.YES_OPTION) {
			filterDefinitionService.saveFilter(filterName,
					tableModel.getTableDefinition(),
					tableModel.getFilterColumnDefinitions());
		}
	}

}
