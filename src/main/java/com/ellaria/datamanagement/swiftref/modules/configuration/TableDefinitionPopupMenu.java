/*
 * Builds the right-click menu for one table definition, with a Delete item and a Display item.
 * Delete asks for confirmation, then removes each import file definition and clears the main
 * window. It then removes references to the table definition, drops its table, closes the
 * TableDefinitionView and runs ViewTableDefinitionConfigurationAction. Any exception along the way
 * is treated as fatal and leads into the exit action. Display closes the view and loads the
 * definition's stored rows into the main window through a LoadFromDBWorker.
 */
package com.ellaria.datamanagement.swiftref.modules.configuration;

import com.ellaria.datamanagement.common.components.DataManagerMainTableModel;
import com.ellaria.datamanagement.common.components.ExitDataManager;
import com.ellaria.datamanagement.datamodel.model.ImportFileDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.service.TableDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.TableDefinitionServiceImpl;
import com.ellaria.datamanagement.modules.configuration.handler.ConfigurationUtil;
import com.ellaria.datamanagement.modules.configuration.model.FlagType;
import com.ellaria.datamanagement.modules.fileimport.controller.LoadFromDBWorker;
import com.ellaria.datamanagement.swiftref.modules.configuration.controller.ViewTableDefinitionConfigurationAction;
import com.ellaria.datamanagement.swiftref.view.ViewSwiftRefGUI;
import com.ellaria.datamanagement.util.ApplicationStatus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableDefinitionPopupMenu extends JPopupMenu {

	private static final long serialVersionUID = 5440397973402118638L;

	private static Logger log = LoggerFactory.getLogger(TableDefinitionPopupMenu.class);
	
	private transient TableDefinitionService tableDefinitionService;


	public TableDefinitionPopupMenu(final TableDefinition tableDefinition,
			final TableDefinitionView tableDefinitionView, final ViewSwiftRefGUI viewFileGUI) {
		super();
		this.tableDefinitionService = new TableDefinitionServiceImpl();
		JMenuItem removeTableDefinition = new JMenuItem("Delete " + tableDefinition.getName());
		// Display's enabled state is set after its listener below, and a file name of only spaces
		// counts as unset: with a view flag other than Y, such a definition leaves the item
		// disabled.
		JMenuItem displayTableDefinition = new JMenuItem("Display " + tableDefinition.getName());
		removeTableDefinition.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int exit = JOptionPane.showConfirmDialog(null, "Warning: This action will delete "
						+ tableDefinition.getName() + " configuration and stored data! Are you sure?", "Delete Data and Configuration",
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
				if (exit == JOptionPane.OK_OPTION) {
					// The view is put into PROCESSING before the removal steps; on success it is
					// disposed below rather than given another status.
					tableDefinitionView.setStatus(ApplicationStatus.PROCESSING);
					try {
                        // Iterates over a copy, so the loop is unaffected if removing a definition
                        // changes the table definition's own collection.
                        List<ImportFileDefinition> importFileDefinitions = new ArrayList<ImportFileDefinition>(tableDefinition.getImportFileDefinitions());
                        for (ImportFileDefinition importFileDefinition : importFileDefinitions) {
							ConfigurationUtil.removeImportFileDefinition(importFileDefinition);
						}
                        // The main window is cleared and set to show no table definition before
                        // the definition's table is dropped.
                        viewFileGUI.clearTable();
                        viewFileGUI.showTableDefinition(null);

						ConfigurationUtil.removeTableDefinitionRefs(Arrays.asList(tableDefinition));
						tableDefinitionService.dropTable(tableDefinition,false);
						tableDefinitionView.dispose();
						viewFileGUI.refreshFileLoaders();
						
                        ViewTableDefinitionConfigurationAction action = new ViewTableDefinitionConfigurationAction(viewFileGUI);
                        // Runs ViewTableDefinitionConfigurationAction with a new event from the
                        // same source, since the view that listed this definition has just been
                        // disposed.
                        action.actionPerformed(new ActionEvent(evt.getSource(), ActionEvent.ACTION_FIRST, null));
					} catch (Exception e) {
						log.error("", e);
						JOptionPane.showMessageDialog(null, "A fatal error occured\nThe application will shutdown", "Fatal error", JOptionPane.ERROR_MESSAGE);
						// The subclass clears the main table and sets the STOPPING status before
						// ExitDataManager's own action runs with the original menu event.
						ExitDataManager exitdm = new ExitDataManager() {
							private static final long serialVersionUID = 2580975717852229426L;

							public void actionPerformed(ActionEvent e) {
                                viewFileGUI.clearTable();
								viewFileGUI.setStatus(ApplicationStatus.STOPPING);
								super.actionPerformed(e);
							}
						};
						exitdm.actionPerformed(evt);

					}
				}
			}
		});

		displayTableDefinition.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				log.info("Loading {} from the database",tableDefinition.getName());
				// The model is set as the master table before its worker starts.
				tableDefinitionView.dispose();
				viewFileGUI.clearTable();
				DataManagerMainTableModel tableModel = new DataManagerMainTableModel(tableDefinition,true);
				viewFileGUI.setMasterTable(tableModel);
				LoadFromDBWorker worker = new LoadFromDBWorker(tableModel,viewFileGUI);
				worker.execute();
			}
		});
		// Enabled only if a file name is set or the view flag is Y
		displayTableDefinition.setEnabled(
				(tableDefinition.getFileName() != null && tableDefinition.getFileName().trim().length() != 0)
					|| FlagType.Y.name().equals(tableDefinition.getViewFlag()));
		// Delete is added first, so it sits above Display.
		this.add(removeTableDefinition);
		this.add(displayTableDefinition);
	}

}
