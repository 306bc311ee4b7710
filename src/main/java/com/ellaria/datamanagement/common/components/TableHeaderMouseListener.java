/*
 * Turns mouse activity on the main table header into menu, reorder and resize actions. A right
 * click opens a PopUpMenu for the column; it has no Copy item and no preset value, since this
 * listener is not a TableMouseListener. Column moves are accumulated from columnMoved events and
 * committed once on mouse release by reordering the definition and loading a fresh model. A resize
 * is captured on mouse press and committed on release with a minimum width based on the header
 * text. The drag and resize fields carry state from press and move events to the release, which
 * resets them each time.
 */
package com.ellaria.datamanagement.common.components;

import com.ellaria.datamanagement.modules.fileimport.controller.LoadFromDBWorker;

import java.awt.FontMetrics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableHeaderMouseListener implements MouseListener,
		TableColumnModelListener, KeyListener {

	private static Logger log = LoggerFactory
			.getLogger(TableHeaderMouseListener.class);

	private DataManagerMainFrame mainGui;
	/**
	 * Both indexes hold -1 while no drag is in progress; a column move sets them and mouseReleased
	 * resets them.
	 */
	private int oldIndex = -1;
	private int newIndex = -1;
	private boolean dragging = false;
	private boolean resizing = false;
	/**
	 * Model index and starting preferred width of the column being resized, captured on press so
	 * the release can detect a width change.
	 */
	private int resizingColumn = -1;
	private int oldWidth = -1;
	
	private AbstractFilterAction filterAction;
	
	public TableHeaderMouseListener(DataManagerMainFrame mainGui, AbstractFilterAction filterAction) {
		this.mainGui = mainGui;
		this.filterAction = filterAction;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		DataManagerMainTableModel tableModel = mainGui.getModel();
		final int columnIndex = mainGui.getTableMaster().columnAtPoint(e.getPoint());
		String columnName = mainGui.getTableMaster().getColumnName(columnIndex);
		// Models without a table definition get no header menu; the column name has already been
		// looked up by then.
		if (tableModel.getTableDefinition() == null) {
			return;
		}
		if (e.getButton() == MouseEvent.BUTTON3) { // right mouse click : show popup menu
			PopUpMenu popUpMenu = new PopUpMenu(tableModel, columnName, mainGui, this, filterAction);
			popUpMenu.show(e.getComponent(), e.getX(), e.getY());			
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// check if a column is resized
		if (e.getSource() instanceof JTableHeader) {
			// A non-null resizing column means the press started a resize. Its model index and
			// starting width are kept for comparison on release.
			TableColumn tc = ((JTableHeader) e.getSource())
					.getResizingColumn();
			if (tc != null) {
				this.resizing = true;
				this.resizingColumn = tc.getModelIndex();
				this.oldWidth = tc.getPreferredWidth();
			} else {
				this.resizingColumn = -1;
				this.oldWidth = -1;
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// A drag that ends where it began commits nothing. For moves 2→3 then 3→4, oldIndex stays
		// 2 and newIndex becomes 4, so one reorder from 2 to 4 is saved.
		if (dragging && this.oldIndex != this.newIndex) {
			DefaultTableModel tm = (DefaultTableModel) mainGui.getTableMaster()
					.getModel();
			if (tm instanceof DataManagerTableModel) {
				// reorder uigeneric column
				DataManagerTableModel tableModel = (DataManagerTableModel) tm;
				if (tableModel.getTableDefinition() != null) {
					// After the move, the dragged column sits at newIndex in the header's column
					// model, so its identifier is read there.
					TableColumn tc = ((JTableHeader) e.getSource())
							.getColumnModel().getColumn(newIndex);
					log.debug("column {} moved: {} -> {}", tc.getIdentifier()
							.toString(), this.oldIndex, this.newIndex);
					tableModel.reorderColumns(tc.getIdentifier().toString(),
							this.oldIndex, this.newIndex);
					// The frame gets a new model built from the reordered definition, keeping the
					// current filters and order-by map, and it is loaded in the background.
					DataManagerMainTableModel newTableModel = new DataManagerMainTableModel(tableModel.getTableDefinition(), true);
					newTableModel.setFilterColumnDefinitions(tableModel.getFilterColumnDefinitions());
					newTableModel.setOrderBy(tableModel.getOrderBy());
					LoadFromDBWorker worker = new LoadFromDBWorker(newTableModel, mainGui);
					worker.execute();
					mainGui.setMasterTable(newTableModel);
				}
			}
		}
		// Drag state is cleared on every release, including plain clicks, so the next drag starts
		// with oldIndex -1.
		this.dragging = false;
		this.oldIndex = -1;
		this.newIndex = -1;

		// new width
		if (resizing && e.getSource() instanceof JTableHeader) {
			JTableHeader jTableHeader = (JTableHeader) e.getSource();
			FontMetrics metrics = jTableHeader.getFontMetrics(jTableHeader.getFont());
			TableColumn tc = jTableHeader.getColumnModel().getColumn(
					resizingColumn);
			if (tc != null) {
				int newWidth = tc.getPreferredWidth();
				// Only an actual width change is stored; releasing at the starting width saves
				// nothing.
				if (newWidth != this.oldWidth) {
					DefaultTableModel tm = (DefaultTableModel) mainGui
							.getTableMaster().getModel();
					if (tm instanceof DataManagerTableModel) {
						// resize uigeneric column
						DataManagerTableModel tableModel = (DataManagerTableModel) tm;
						if (tableModel.getTableDefinition() != null) {
							log.debug("column before: {} -> {}", tc
									.getIdentifier().toString(), oldWidth);
							log.debug("column before: {} -> {}", tc
									.getIdentifier().toString(), newWidth);
							// The stored width never falls below the header text width plus 55
							// pixels. With text 80 pixels wide, a drag to 100 stores 135, and a
							// drag to 200 stores 200.
							tableModel.resizeColumn(tc.getIdentifier()
								.toString(), Math.max(metrics.stringWidth(tc.getIdentifier()
									.toString()) + 55, newWidth));
						}
					}
				}
			}
		}
		// Resize state is cleared after each release, whether or not a width was stored.
		this.resizing = false;
		this.resizingColumn = -1;
		this.oldWidth = -1;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		e.getComponent().setFocusable(true);
	}

	@Override
	public void mouseExited(MouseEvent event) {
	}

	@Override
	public void columnAdded(TableColumnModelEvent event) {
	}

	@Override
	public void columnMarginChanged(ChangeEvent event) {
	}

	@Override
	public void columnRemoved(TableColumnModelEvent event) {
	}

	@Override
	public void columnSelectionChanged(ListSelectionEvent event) {
	}

	@Override
	public void columnMoved(TableColumnModelEvent e) {
		// columnMoved fires for each step of a single drag. Only the first event sets oldIndex,
		// while newIndex tracks the latest position.
		dragging = true;
		if (oldIndex == -1) {
			oldIndex = e.getFromIndex();
		}
		newIndex = e.getToIndex();
	}

	@Override
	public void keyPressed(KeyEvent evt) {
	}

	@Override
	public void keyReleased(KeyEvent evt) {
	}

	@Override
	public void keyTyped(KeyEvent evt) {
	}

}
