/*
 * One editable filter condition shown as a panel with a field combo box, an operator combo box, a
 * value text field and a delete button. It is bound to a single FilterColumnDefinition taken from
 * the table model's filter list. The constructor pre-fills the widgets from that definition.
 * Listeners then push user changes back: the key listener does so directly, and the two combo
 * listeners receive this row and reach its widgets through the getters. The delete button removes
 * the definition from the shared list and asks the parent FilterGUI to draw again.
 */
package com.ellaria.datamanagement.swiftref.modules.filter;

import com.ellaria.datamanagement.common.components.DataManagerTableModel;
import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.FilterColumnDefinition;
import com.ellaria.datamanagement.swiftref.modules.filter.controller.FilterFieldComboboxListener;
import com.ellaria.datamanagement.swiftref.modules.filter.controller.OperatorComboboxListener;
import com.ellaria.datamanagement.util.DataManagerUtil;
import com.ellaria.datamanagement.util.FilterConstants;
import com.ellaria.datamanagement.util.FilterOperators;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represent one row of the filter.
 * 
 */
public class FilterColumnDefinitionRow extends JPanel {

	private static final long serialVersionUID = 6482896599300920641L;

	/** Button image default size. */
	private static final int IMG_BUTTON_SIZE = 20;

	/**
	 * Logger.
	 */
	private static final Logger log = LoggerFactory
			.getLogger(FilterColumnDefinitionRow.class);

	/** Parent filter dialog. */
	private FilterGUI filterGUI;

	/**
	 * The definition this row edits, taken from the table model's list; the delete button removes
	 * it from that list by this reference.
	 */
	private FilterColumnDefinition filterColumnDefinition;

	/** Combo box containing all fields according to table definition. */
	private JComboBox<String> fieldBox = new JComboBox<String>();
	/** Combo box containing all filter operator. */
	private JComboBox<FilterOperators> operatorBox = new JComboBox<FilterOperators>();;
	/** Text field to insert filter value. */
	private JTextField textField = new JTextField(FilterConstants.TEXTFIELD_SIZE);
	/** button to remove the filter row. */
	private JButton supprButton = new JButton();;

	/**
	 * Constructor.
	 * 
	 * @param filterColumnDefinition
	 *            FilterColumnDefinition
	 * @param tableModel
	 *            DataManagerTableModel
	 * @param filterGUI
	 */
	public FilterColumnDefinitionRow(
			final FilterColumnDefinition filterColumnDefinition,
			final DataManagerTableModel tableModel, final FilterGUI filterGUI) {

		log.debug("New filter row");

		this.filterGUI = filterGUI;

		// Placeholder at index 0; its trailing spaces make it wide, so the combo is at least that
		// wide even when the headers are short.
		fieldBox.addItem("-- Select --                    ");
		operatorBox.addItem(FilterOperators.NO_VALUE);
		// Fixes the preferred size as computed while only NO_VALUE is present, so operators added
		// later do not resize the combo.
		operatorBox.setPreferredSize(operatorBox.getPreferredSize());

		for (final String header : tableModel.getHeader()) {
			fieldBox.addItem(header);
		}
		this.filterColumnDefinition = filterColumnDefinition;

		final ColumnDefinition selectedFilter = filterColumnDefinition
				.getColumnDefinition();
		if (selectedFilter != null) {
			// A saved column whose name is not among the current headers is appended so it can
			// still be selected and shown.
			if (((DefaultComboBoxModel<String>) fieldBox.getModel())
					.getIndexOf(selectedFilter.getName()) == -1) {
				fieldBox.addItem(selectedFilter.getName());
			}
			fieldBox.setSelectedItem(selectedFilter.getName());
			// Only operators matching the column's data type are offered.
			for (final FilterOperators filterOperator : FilterOperators
					.getFilterOperatorsByClass(selectedFilter
							.getDataTypeValue())) {
				operatorBox.addItem(filterOperator);
			}
			// A stored value is shown upper-cased; a null value leaves the field empty.
			textField
					.setText(filterColumnDefinition.getValue() != null ? filterColumnDefinition
							.getValue().toUpperCase() : null);

			if (filterColumnDefinition.getOperator() != null) {
				// The operator is stored as an enum constant name; valueOf throws
				// IllegalArgumentException for a name FilterOperators does not define.
				operatorBox.setSelectedItem(FilterOperators
						.valueOf(filterColumnDefinition.getOperator()));
				// The value field is editable only for operators that take a text value.
				textField.setEnabled(FilterOperators.valueOf(
						filterColumnDefinition.getOperator())
						.isHasTextValue());
			}
		} else {
			// With no column chosen, the operator and value widgets start disabled.
			operatorBox.setEnabled(false);
			textField.setEnabled(false);
		}

		// Generate delete button
		supprButton.setBorder(BorderFactory.createEmptyBorder());
		// The shared DELETE image is scaled to 20 × 20 and passed through the shared image filter
		// before becoming the icon.
		final ImageProducer filteredImgdel = new FilteredImageSource(
				DataManagerUtil.DELETE.getScaledInstance(IMG_BUTTON_SIZE,
						IMG_BUTTON_SIZE, Image.SCALE_SMOOTH).getSource(),
						DataManagerUtil.imageFilter);
		supprButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(
				filteredImgdel)));
		// The fixed 24 × 24 button leaves a small margin around the 20 px icon.
		supprButton.setPreferredSize(new Dimension(24, 24));
		supprButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				// The row's definition leaves the list, so it is neither saved nor applied. The
				// redraw numbers the remaining rows anew.
				tableModel.getFilterColumnDefinitions().remove(filterColumnDefinition);
				getFilterGUI().draw();
			}
		});

		// add listeners
		fieldBox.addItemListener(new FilterFieldComboboxListener(this,
				tableModel));

		operatorBox.addItemListener(new OperatorComboboxListener(this));

		textField.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(final KeyEvent event) {
				// do nothing
			}

			@Override
			public void keyReleased(final KeyEvent event) {
				// Every key release stores the text upper-cased and writes it back into the field
				// when it holds lower case, keeping the caret. The model and the display stay
				// identical.
				final String text = ((JTextField) event.getSource()).getText();
				filterColumnDefinition.setValue(text.toUpperCase());
				if (!text.equals(filterColumnDefinition.getValue())) {
					final int caret = textField.getCaretPosition();
					textField.setText(filterColumnDefinition.getValue());
					textField.setCaretPosition(caret);
				}
				// The typed text can change whether this condition is valid, so the save menu's
				// enabled state is recomputed after each key release.
				filterGUI.resetSaveFilterMenu();
			}

			@Override
			public void keyPressed(final KeyEvent event) {
				// do nothing
			}
		});

		// Add order sets the on-screen order of the four widgets.
		add(fieldBox);
		add(operatorBox);
		add(textField);
		add(supprButton);

		// Change background
		setBackground(Color.WHITE);
		fieldBox.setBackground(Color.WHITE);
		operatorBox.setBackground(Color.WHITE);
		textField.setBackground(Color.WHITE);
		supprButton.setBackground(Color.WHITE);

	}

	/**
	 * Exposed for the combo box listeners, which need the dialog, the widgets and the bound
	 * definition.
	 */
	public FilterGUI getFilterGUI() {
		return filterGUI;
	}

	public JComboBox<FilterOperators> getOperatorBox() {
		return operatorBox;
	}

	public JTextField getTextField() {
		return textField;
	}

	public FilterColumnDefinition getFilterColumnDefinition() {
		return filterColumnDefinition;
	}

}
