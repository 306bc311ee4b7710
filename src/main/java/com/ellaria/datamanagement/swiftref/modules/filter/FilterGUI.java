/*
 * Dialog that edits the list of filter conditions held by the shared table model.
 * generateMainPanel builds one FilterColumnDefinitionRow per entry in that list. The add, delete
 * and reset actions each change the list, or flag a change, and then call draw. Two one-shot
 * fields steer the next panel build: a pending loaded filter definition and a reset flag, and each
 * is cleared once used. The save menu is enabled only while at least one condition is valid, and
 * rows trigger that check as the user types.
 */
package com.ellaria.datamanagement.swiftref.modules.filter;

import com.ellaria.datamanagement.common.components.CancelAction;
import com.ellaria.datamanagement.common.components.DataManagerJDialog;
import com.ellaria.datamanagement.common.components.DataManagerMainFrame;
import com.ellaria.datamanagement.common.components.DataManagerMainTableModel;
import com.ellaria.datamanagement.datamodel.model.FilterColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.FilterDefinition;
import com.ellaria.datamanagement.modules.filter.SaveFilterAction;
import com.ellaria.datamanagement.swiftref.modules.filter.controller.ApplyFilterAction;
import com.ellaria.datamanagement.swiftref.modules.filter.controller.LoadFilterAction;
import com.ellaria.datamanagement.swiftref.view.ViewSwiftRefGUI;
import com.ellaria.datamanagement.util.DataManagerUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Show a graphical window with the fields of the current file.
 * 
 */
public class FilterGUI extends DataManagerJDialog {

	private static final long serialVersionUID = -4820527179856482749L;

	/** Button image default size. */
	private static final int IMG_BUTTON_SIZE = 19;

	/**
	 * Shared model whose filter column definition list is the single source of the conditions
	 * shown and applied.
	 */
	private DataManagerMainTableModel tableModel;

	private DataManagerMainFrame mainGui;

	/** Contain the loaded filter definition. */
	private FilterDefinition filterDefinition;

	/** Save filter menu. */
	private JMenu saveFilterMenu = new JMenu("Save filter");

	/** Reset sign. */
	private boolean reset;

	/**
	 * Constructor.
	 * 
	 * @param tableModel
	 *            DataManagerMainTableModel
	 * @param mainGui
	 */
	public FilterGUI(final DataManagerMainTableModel tableModel,
			DataManagerMainFrame mainGui) {

		// Initialize title
		setTitle("Filter");

		this.tableModel = tableModel;
		this.mainGui = mainGui;
	}

	/**
	 * Constructor.
	 * 
	 * @param filterDefinition
	 *            FilterDefinition
	 * @param tableModel
	 *            DataManagerMainTableModel
	 * @param viewFileGUI
	 */
	public FilterGUI(final FilterDefinition filterDefinition,
			final DataManagerMainTableModel tableModel,
			final ViewSwiftRefGUI viewFileGUI) {
		this(tableModel, viewFileGUI);

		// The pending definition is copied into the model at the next generateMainPanel and then
		// dropped.
		this.filterDefinition = filterDefinition;
	}

	@Override
	protected JPanel generateMainPanel() {

		final JPanel mainPanel = new JPanel();

		// Reset takes priority. If both reset and a pending definition are set, this build clears
		// the list and leaves the definition pending, so the following build loads it.
		if (!reset) {
			if (filterDefinition != null) {
				// Loading replaces all current conditions; a definition with a null list leaves
				// the list empty, and a blank row is added below.
				tableModel.getFilterColumnDefinitions().clear();
				if (filterDefinition.getFilterColumnDefinitions() != null) {
					tableModel.getFilterColumnDefinitions().addAll(
							filterDefinition.getFilterColumnDefinitions());
				}
				// Cleared so later redraws after add or delete do not reload the definition and
				// discard the user's edits.
				filterDefinition = null;
			}
		} else {
			setLeftPane(null);
			tableModel.getFilterColumnDefinitions().clear();
			// Cleared after one use, so only the build right after resetFilter empties the list.
			reset = false;
		}

		// Add one empty row by default
		if (tableModel.getFilterColumnDefinitions().isEmpty()) {
			// Guarantees at least one row; the blank row is a real entry in the model's list, not
			// only a widget.
			tableModel.getFilterColumnDefinitions().add(
					new FilterColumnDefinition());
		}

		for (final FilterColumnDefinition filterColumnDefinition : tableModel
				.getFilterColumnDefinitions()) {
			// Every row shares this dialog and the model, so its edits and deletions act on the
			// same list.
			mainPanel.add(new FilterColumnDefinitionRow(
					filterColumnDefinition, tableModel, FilterGUI.this));
		}

		// Generate button panel
		mainPanel.add(generateButtonPanel());

		// Grid rows equal the component count: N condition rows plus the button panel. Three
		// conditions give a 4 x 1 grid of equal-height cells.
		final GridLayout layout = new GridLayout(mainPanel.getComponentCount(),
				1);
		mainPanel.setLayout(layout);
		mainPanel.setBackground(Color.WHITE);

		return mainPanel;
	}

	@Override
	protected JMenuBar generateMenu() {

		final JMenuBar menuBar = new JMenuBar();

		// Load filter
		final JMenu loadFilterMenu = new JMenu("Load filter");
		loadFilterMenu.setMnemonic(KeyEvent.VK_L);
		// remove listeners
		for (final MenuListener menuListener : loadFilterMenu
				.getMenuListeners()) {
			loadFilterMenu.removeMenuListener(menuListener);
		}
		loadFilterMenu.addMenuListener(new LoadFilterAction(
				tableModel.getTableDefinition(), this));
		// Enabled when the model has no table definition, or when it has more than one filter
		// name. One name or a null name list disables loading.
		loadFilterMenu.setEnabled(tableModel.getTableDefinition() == null
				|| (tableModel.getTableDefinition().getFilterNames() != null && tableModel
						.getTableDefinition().getFilterNames().size() > 1));
		menuBar.add(loadFilterMenu);

		// Save filter
		saveFilterMenu.setMnemonic(KeyEvent.VK_S);
		// remove listeners
		for (final MenuListener menuListener : saveFilterMenu
				.getMenuListeners()) {
			// saveFilterMenu is a field reused each time the menu is generated, so earlier
			// listeners are removed to avoid running save more than once.
			saveFilterMenu.removeMenuListener(menuListener);
		}
		// add the apply filter to do the application of the filter before
		// displaying the "save filter" pop-up
		final ApplyFilterAction applyFilterAction = new ApplyFilterAction(
				tableModel, this, this.mainGui);

		saveFilterMenu.addMenuListener(new SaveFilterAction(tableModel) {

			@Override
			public void menuSelected(MenuEvent evt) {
				super.menuSelected(evt);
				// SaveFilterAction's own menuSelected runs first, then the current conditions are
				// applied through a separate ApplyFilterAction instance.
				applyFilterAction.applyFilter();
			}

		});
		// Sets the initial enabled state from the conditions already in the model.
		resetSaveFilterMenu();
		menuBar.add(saveFilterMenu);

		// Reset filter
		final JMenu resetFilterMenu = new JMenu("Reset");
		resetFilterMenu.setMnemonic(KeyEvent.VK_R);
		// remove listeners
		for (final MenuListener menuListener : resetFilterMenu
				.getMenuListeners()) {
			resetFilterMenu.removeMenuListener(menuListener);
		}
		resetFilterMenu.addMenuListener(new MenuListener() {
			@Override
			public void menuSelected(final MenuEvent evt) {
				// Sets the reset flag first so the draw that follows builds the panel from an
				// emptied list.
				resetFilter();
				draw();
			}

			@Override
			public void menuDeselected(final MenuEvent evt) {
				// do nothing
			}

			@Override
			public void menuCanceled(final MenuEvent evt) {
				// do nothing
			}
		});
		menuBar.add(resetFilterMenu);

		// Change background
		menuBar.setBackground(Color.WHITE);

		return menuBar;
	}

	/**
	 * Create the add, confirm and cancel buttons.
	 * 
	 * @return JPanel
	 */
	private JPanel generateButtonPanel() {

		// Generate button panel
		final JPanel innerButtonContainer = new JPanel(
				new FlowLayout(FlowLayout.RIGHT));
		// Button row: add appends a blank condition and draws, confirm applies the filter, and
		// cancel closes through CancelAction.
		innerButtonContainer.setBackground(Color.WHITE);

		// Create add filter button
		final JButton addFilter = new JButton(new AbstractAction() {

			private static final long serialVersionUID = -3605148324940910634L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				tableModel.getFilterColumnDefinitions().add(
						new FilterColumnDefinition());
				draw();
			}
		});

		addFilter.setBorder(BorderFactory.createEmptyBorder());
		final ImageProducer filteredAdd = new FilteredImageSource(
				DataManagerUtil.ADD.getScaledInstance(IMG_BUTTON_SIZE,
						IMG_BUTTON_SIZE, Image.SCALE_SMOOTH).getSource(),
						DataManagerUtil.imageFilter);
		addFilter.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(
				filteredAdd)));
		// A 23 × 23 button around the 19 px icon.
		addFilter.setPreferredSize(new Dimension(23, 23));
		innerButtonContainer.add(addFilter);
		addFilter.setBackground(Color.WHITE);

		// Create confirm button
		final JButton confirmFilterButton = new JButton(new ApplyFilterAction(
				tableModel, this, this.mainGui));
		// The confirm button uses its own ApplyFilterAction, distinct from the one attached to the
		// save menu.
		innerButtonContainer.add(confirmFilterButton);
		confirmFilterButton.setBackground(Color.WHITE);

		// Create cancel button
		final JButton cancel = new JButton(new CancelAction(this));
		innerButtonContainer.add(cancel);
		cancel.setBackground(Color.WHITE);

		return innerButtonContainer;
	}

	/**
	 * Takes effect at the next generateMainPanel, or the one after it if a reset is pending.
	 */
	public void setFilterDefinition(final FilterDefinition filterDefinition) {
		this.filterDefinition = filterDefinition;
	}

	@Override
	protected Dimension getDimension() {
		return null;
	}

	/**
	 * Reset the filter.
	 */
	public void resetFilter() {
		// Only sets the flag; nothing changes until the panel is rebuilt, so callers follow with
		// draw as the reset menu does.
		reset = true;
	}

	/**
	 * Manage the status of the save filter menu
	 */
	public void resetSaveFilterMenu() {
		boolean enableSave = false;
		if (tableModel.getFilterColumnDefinitions() != null
				&& !tableModel.getFilterColumnDefinitions().isEmpty()) {
			for (FilterColumnDefinition filterColumnDefinition : tableModel
					.getFilterColumnDefinitions()) {
				// The OR over all rows enables saving if any condition is valid: rows [invalid,
				// valid] give true, while an empty or null list gives false.
				enableSave |= filterColumnDefinition.isValid();
			}
		}
		saveFilterMenu.setEnabled(enableSave);

	}

	
}
