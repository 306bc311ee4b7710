/*
 * Builds the Swing panel for one filter condition of a view, laid out left to right: a table
 * combo, a field combo, an operator combo, a value text field and a delete button. getRow fills
 * each control from the given ViewWhereClauseDefinition. Each control is enabled only when the
 * step before it is set: alias, then column, then operator. Listeners registered on the controls
 * receive that same definition object, and the delete button removes the definition from the
 * ViewGUI's list before calling draw.
 */
package com.ellaria.datamanagement.swiftref.modules.merge.model;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.DataType;
import com.ellaria.datamanagement.datamodel.model.ViewWhereClauseDefinition;
import com.ellaria.datamanagement.datamodel.service.DataTypeService;
import com.ellaria.datamanagement.datamodel.service.impl.DataTypeServiceImpl;
import com.ellaria.datamanagement.swiftref.modules.merge.ViewGUI;
import com.ellaria.datamanagement.swiftref.modules.merge.constants.ViewConstants;
import com.ellaria.datamanagement.swiftref.modules.merge.controller.FilterFieldComboboxListener;
import com.ellaria.datamanagement.swiftref.modules.merge.controller.FilterValueKeyListener;
import com.ellaria.datamanagement.swiftref.modules.merge.controller.OperatorComboboxListener;
import com.ellaria.datamanagement.swiftref.modules.merge.controller.ViewWhereClauseTableDefinitionComboboxListener;
import com.ellaria.datamanagement.util.DataManagerUtil;
import com.ellaria.datamanagement.util.DataTypes;
import com.ellaria.datamanagement.util.ViewWhereClauseOperators;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ViewWhereClauseDefinitionRow {
	private static final int IMG_BUTTON_SIZE = 20;
	/**
	 * Shared by all rows and used only to resolve a column type name that is not itself a
	 * DataTypes constant.
	 */
	private static DataTypeService dataTypeService = new DataTypeServiceImpl();
	private ViewGUI viewGUI;

	/**
	 * getRow is static and builds a panel without an instance; the instance only keeps the
	 * ViewGUI.
	 */
	public ViewWhereClauseDefinitionRow(
			ViewWhereClauseDefinition viewWhereClauseDefinition,
			ViewGUI viewGUI) {
		this.viewGUI = viewGUI;
	}

	public ViewGUI getViewGUI() {
		return viewGUI;
	}

	public static JPanel getRow(
			final ViewWhereClauseDefinition viewWhereClauseDefinition,
			final ViewGUI viewGUI) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.setBackground(Color.WHITE);
		// Typed Object because it holds the placeholder string as well as ViewComponent entries.
		final JComboBox<Object> tableDefinitionBox = new JComboBox<Object>();
		final JComboBox<String> fieldBox = new JComboBox<String>();
		final JComboBox<ViewWhereClauseOperators> operatorBox = new JComboBox<ViewWhereClauseOperators>();
		final JTextField textField = new JTextField(ViewConstants.TEXTFIELD_SIZE);

		// This exact padded literal is compared against the selection further down, so both must
		// match character for character. The trailing spaces make the placeholder the widest
		// entry.
		tableDefinitionBox
				.addItem("-- Select --                                            ");
		
		// Each component is listed through ViewComponent.toString, so the box shows table names.
		for(ViewComponent viewComponent: viewGUI.getViewComponents())
			tableDefinitionBox.addItem(viewComponent);
		
		// The component whose alias the clause names is selected, also before a field is chosen.
		if (viewWhereClauseDefinition.getAliasTableDefinition1() != null)
			for(ViewComponent component: viewGUI.getViewComponents())
				if(component.getAlias().equals(viewWhereClauseDefinition.getAliasTableDefinition1())){
					// The loop does not stop at a match, so if several components share the alias
					// the last one stays selected. Every component's alias must be non-null for
					// equals to be called.
					tableDefinitionBox.setSelectedItem(component);
				}
		
		// Registered only after the saved component is preselected, so restoring it does not fire
		// the listener.
		tableDefinitionBox
				.addItemListener(new ViewWhereClauseTableDefinitionComboboxListener(
						fieldBox, operatorBox, textField,
						viewWhereClauseDefinition));

		fieldBox
				.addItem("-- Select --                                            ");

		
		// Field choice is possible only once the clause names a table alias.
		fieldBox.setEnabled(viewWhereClauseDefinition
				.getAliasTableDefinition1() != null);
		// Also requires that the alias matched a component. Otherwise the placeholder string is
		// still selected and the ViewComponent casts below would fail.
		if (viewWhereClauseDefinition.getAliasTableDefinition1() != null
				&& !"-- Select --                                            "
						.equals(tableDefinitionBox.getSelectedItem())) {
			for (ColumnDefinition columnDefinition : ((ViewComponent) tableDefinitionBox
					.getSelectedItem()).getTableDefinition()
					.getColumnDefinitions()) {
				fieldBox.addItem(columnDefinition.getName());
			}
			
			// Stays null when no column is saved yet, and is handed to the field listener as is.
			DataTypes datatype = null;

			if (viewWhereClauseDefinition.getColumnDefinition1() != null) {
				fieldBox.setSelectedItem(viewWhereClauseDefinition
						.getColumnDefinition1().getName());
				try {
					// The stored type name, upper-cased, is tried as a DataTypes constant first.
					// valueOf throws IllegalArgumentException for an unknown name, which sends
					// control to the catch.
					datatype = DataTypes
							.valueOf(viewWhereClauseDefinition
									.getColumnDefinition1().getDataType()
									.toUpperCase());
				} catch (Exception e) {
					// Not a known DataTypes name: resolve it through the data type service
					DataType dataType = dataTypeService
							.getDataType(viewWhereClauseDefinition
									.getColumnDefinition1().getDataType()
									.toUpperCase());
					// The type name returned by the service must itself be a DataTypes constant,
					// or this valueOf throws out of getRow.
					datatype = DataTypes.valueOf(dataType.getType()
							.toUpperCase());
				}
			}

			// Registered only inside this branch, after the field names and saved field are set,
			// so the prefill does not fire it.
			fieldBox.addItemListener(new FilterFieldComboboxListener(datatype,
					operatorBox, textField, ((ViewComponent)tableDefinitionBox.getSelectedItem())
							.getTableDefinition(), viewWhereClauseDefinition));
		}

		// NO_VALUE is always the first operator entry. The rest depend on the saved column's data
		// type value.
		operatorBox.addItem(ViewWhereClauseOperators.NO_VALUE);
		operatorBox.setEnabled(viewWhereClauseDefinition.getColumnDefinition1() != null);

		if (viewWhereClauseDefinition.getColumnDefinition1() != null) {
			for (ViewWhereClauseOperators filterOperator : ViewWhereClauseOperators
					.getFilterOperatorsByClass(viewWhereClauseDefinition
							.getColumnDefinition1().getDataTypeValue())) {
				operatorBox.addItem(filterOperator);
			}
		}

		if (viewWhereClauseDefinition.getOperator() != null) {
			// The operator is stored as the name of a ViewWhereClauseOperators constant, which
			// valueOf turns back into the enum entry.
			operatorBox.setSelectedItem(ViewWhereClauseOperators
					.valueOf(viewWhereClauseDefinition.getOperator()));
		}

		// As with the other boxes, the listener is added after the saved operator is selected.
		operatorBox.addItemListener(new OperatorComboboxListener(textField,
				viewWhereClauseDefinition));
		// The saved value is shown even when the field stays disabled because no operator is
		// saved.
		textField.setEnabled(viewWhereClauseDefinition.getOperator() != null);
		textField.setText(viewWhereClauseDefinition.getValue());
		textField.addKeyListener(new FilterValueKeyListener(
				viewWhereClauseDefinition));

		JButton supprButton = new JButton();
		supprButton.setBorder(BorderFactory.createEmptyBorder());
		// The delete image is scaled to 20x20 and passed through DataManagerUtil.imageFilter. It
		// sits on a borderless 24x24 button.
		ImageProducer filteredImgdel = new FilteredImageSource(DataManagerUtil.DELETE.getScaledInstance(IMG_BUTTON_SIZE, IMG_BUTTON_SIZE, Image.SCALE_REPLICATE).getSource(),
		DataManagerUtil.imageFilter);
		supprButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(filteredImgdel)));
		supprButton.setPreferredSize(new Dimension(24, 24));
		supprButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Only the definition is removed here, through the list's equals; the panel itself
				// is not touched before viewGUI.draw() is called.
				viewGUI.getViewWhereClauseDefinitions().remove(
						viewWhereClauseDefinition);
				viewGUI.draw();
			}
		});

		// The order of these adds sets the left-to-right order of the controls in the FlowLayout.
		panel.add(tableDefinitionBox);
		panel.add(fieldBox);
		panel.add(operatorBox);
		panel.add(textField);
		panel.add(supprButton);

		return panel;
	}
}
