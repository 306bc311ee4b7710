/*
 * Loads a saved view into the GUI. It offers the names of existing views in a dialog and resets
 * the GUI. It then copies the chosen view's where clauses and name, and creates one ViewComponent
 * per table alias with the pivot table first. It records each alias in the shared alias map and
 * marks the view's columns as selected on their components before redrawing. Cancelling the dialog
 * leaves the GUI untouched.
 */
package com.ellaria.datamanagement.swiftref.modules.merge.controller;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.model.ViewWhereClauseDefinition;
import com.ellaria.datamanagement.datamodel.service.TableDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.TableDefinitionServiceImpl;
import com.ellaria.datamanagement.swiftref.modules.merge.ViewGUI;
import com.ellaria.datamanagement.swiftref.modules.merge.model.ViewComponent;
import com.ellaria.datamanagement.util.ViewWhereClauseOperators;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class LoadViewAction extends AbstractAction {

	private static final long serialVersionUID = 6923408666771575246L;

	private transient TableDefinitionService tableDefinitionService = new TableDefinitionServiceImpl();
	
	private ViewGUI viewGUI;

	public LoadViewAction(ViewGUI viewGUI) {
		this.viewGUI = viewGUI;
	}

	@Override
	public void actionPerformed(final ActionEvent evt) {
		final JFrame frame = new JFrame();
		final List<String> existingViews = new ArrayList<String>();

		for (final TableDefinition viewDefinition : tableDefinitionService.getExistingViews()) {
			existingViews.add(viewDefinition.getName());
		}

		// With no views the dialog gets no initial selection; it returns null on cancel.
		final String selectedView = (String) JOptionPane.showInputDialog(frame, "Select a view", "Load View",
		        JOptionPane.QUESTION_MESSAGE, null, existingViews.toArray(),
		        existingViews.isEmpty() ? null : existingViews.get(0));
		
		if (selectedView != null) {
			// The reset must run first: it clears components, clauses, selected columns and the
			// static alias map, so loaded data is not mixed with the previous view.
			ResetActionListener resetActionListener = new ResetActionListener(this.viewGUI);
			resetActionListener.actionPerformed(evt);
			
			TableDefinition viewDefinition = tableDefinitionService.getTableDefinition(selectedView);
			this.viewGUI.getViewWhereClauseDefinitions().addAll(
					viewDefinition.getViewWhereClauseDefinitions());

			this.viewGUI.getViewNameField().setText(selectedView);

			Map<String, TableDefinition> aliases = tableDefinitionService
					.getTableDefinitionAliases(viewDefinition);
			String pivotTableAlias = null;

			// The pivot table is the left-hand table of the last join clause
			for (ViewWhereClauseDefinition viewWhereClauseDefinition : viewDefinition
					.getViewWhereClauseDefinitions()) {
				ViewWhereClauseOperators operator = ViewWhereClauseOperators
						.valueOf(viewWhereClauseDefinition.getOperator());

				switch (operator) {
				case OUTER_JOIN_STRING:
				case OUTER_JOIN_INT:
				case OUTER_JOIN_DATE:
				case JOIN_STRING:
				case JOIN_INT:
				case JOIN_DATE:
					pivotTableAlias = viewWhereClauseDefinition
							.getAliasTableDefinition1();
					continue;
				default:
					continue;
				}
			}

			// A view without a join clause, such as a single-table view, takes its first alias as
			// pivot. The pivot component is added first, the others in map order.
			if (pivotTableAlias == null) {
				pivotTableAlias = aliases.keySet().iterator().next();
			}
			this.viewGUI.getViewComponents().add(
					new ViewComponent(aliases.get(pivotTableAlias),
							new HashSet<>(),
							new ArrayList<>(), pivotTableAlias));
			
			// Each component's table is registered with its alias in the shared static map that
			// ResetActionListener clears.
			TableDefinitionPanelComboboxListener.getTabledefinitionalias()
					.put(aliases.get(pivotTableAlias), pivotTableAlias);
			
			// The remaining aliases are added in the map's iteration order, skipping the pivot
			// already added.
			for (Map.Entry<String, TableDefinition> entry : aliases.entrySet()) {
				if (!pivotTableAlias.equals(entry.getKey())) {
					this.viewGUI.getViewComponents().add(
							new ViewComponent(entry.getValue(),
									new HashSet<>(),
									new ArrayList<>(), entry
											.getKey()));
					TableDefinitionPanelComboboxListener
							.getTabledefinitionalias().put(entry.getValue(),
									entry.getKey());
				}
			}
			
			// Each view column is attached to the first component whose alias equals the column's
			// table alias; a column whose alias matches no component is skipped.
			for (ColumnDefinition columnDefinition : viewDefinition
					.getColumnDefinitions()) {
				for (ViewComponent viewComponent : this.viewGUI
						.getViewComponents()) {
					if (viewComponent.getAlias().equals(
							columnDefinition.getTableDefinitionAlias())) {
						// The row pairs the referenced source column with the view's own column
						// name, and the component's selected set gets the same reference; that is
						// the set SelectColumnAction checks for duplicates.
						this.viewGUI.getSelectedColumns()
								.addData(
										viewComponent,
										columnDefinition
												.getColumnDefinitionReference(),
										columnDefinition.getName());
						viewComponent
								.getSelectedColumnDefinitions()
								.add(columnDefinition
										.getColumnDefinitionReference());
						break;
					}
				}
			}
			
			this.viewGUI.draw();
		}
	}

}
