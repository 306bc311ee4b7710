/*
 * Closes a comparison results window and cleans up after it, whether the user closes it from the
 * window frame or through a Close button that uses this action. Both paths first close the
 * scrollable cursors held by the four result table models and then drop the comparison table, and
 * the button path also disposes the window. Cleanup is static so that other actions can close the
 * cursors without dropping the table.
 */
package com.ellaria.datamanagement.swiftref.modules.compare.controller;

import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.service.TableDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.TableDefinitionServiceImpl;
import com.ellaria.datamanagement.swiftref.modules.compare.CompareResultGUI;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CompareResultGUIWindowListener extends AbstractAction implements WindowListener {

	private static final long serialVersionUID = 9043724344900620121L;

	private static final Logger log = LoggerFactory.getLogger(CompareResultGUIWindowListener.class);

	private CompareResultGUI compareResultGUI;

	public CompareResultGUIWindowListener(final CompareResultGUI compareResultGUI) {
		super("Close");
		this.compareResultGUI = compareResultGUI;
	}

	/** {@inheritDoc} */
	@Override
	public void windowOpened(final WindowEvent e) {
	}

	/** {@inheritDoc} */
	@Override
	public void windowClosing(final WindowEvent e) {

		cleanup(compareResultGUI);
		dropTable(compareResultGUI.getTableDefinition(), true);
	}

	/** 
	 * Clear the cursors for all readers
	 * @param compareResultGUI
	 */
	public static void cleanup(final CompareResultGUI compareResultGUI) {

		// Each model and its results are checked for null and skipped if absent. The loader stores
		// results only when rows remain beyond those it displayed, so a fully read tab may hold
		// none.
		if (compareResultGUI.getAddedTableModel() != null && compareResultGUI.getAddedTableModel().getResults() != null) {
			compareResultGUI.getAddedTableModel().getResults().close();
		}
		if (compareResultGUI.getIdenticTableModel() != null && compareResultGUI.getIdenticTableModel().getResults() != null) {
			compareResultGUI.getIdenticTableModel().getResults().close();
		}
		if (compareResultGUI.getModifiedTableModel() != null && compareResultGUI.getModifiedTableModel().getResults() != null) {
			compareResultGUI.getModifiedTableModel().getResults().close();
		}
		if (compareResultGUI.getDeletedTableModel() != null &&  compareResultGUI.getDeletedTableModel().getResults() != null) {
			compareResultGUI.getDeletedTableModel().getResults().close();
		}
	}

	/** 
	 * Drops the comparison table, retrying once on failure. A table still left is dropped by the
	 * cleanup at exit.
	 * @param tableDefinition
	 * @param retry
	 */
	private void dropTable(final TableDefinition tableDefinition, final boolean retry) {

		// The first failure is logged and one more attempt is made with retry false, so there are
		// at most two attempts. A second failure is only logged and is never thrown to the caller.
		try {
			final TableDefinitionService tableDefinitionService = new TableDefinitionServiceImpl();
			tableDefinitionService.dropTable(tableDefinition, false, false, true);
		} catch (Exception e) {
			log.warn(null, e);
			if (retry) {
				dropTable(tableDefinition, false);
			}
		}
	}


	/** {@inheritDoc} */
	@Override
	public void windowClosed(final WindowEvent e) {
	}

	/** {@inheritDoc} */
	@Override
	public void windowIconified(final WindowEvent e) {
	}

	/** {@inheritDoc} */
	@Override
	public void windowDeiconified(final WindowEvent e) {
	}

	/** {@inheritDoc} */
	@Override
	public void windowActivated(final WindowEvent e) {
	}

	/** {@inheritDoc} */
	@Override
	public void windowDeactivated(final WindowEvent e) {
	}

	/** {@inheritDoc} */
	@Override
	public void actionPerformed(ActionEvent evt){

		cleanup(compareResultGUI);
		dropTable(compareResultGUI.getTableDefinition(), true);
		// dispose() raises windowClosed, not windowClosing, so the listener does not repeat the
		// table drop above.
		compareResultGUI.dispose();

	}
}
