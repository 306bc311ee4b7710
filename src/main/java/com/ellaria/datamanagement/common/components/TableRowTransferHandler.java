/*
 * Lets a user drag a row to a new place within one table. The drag carries only the index of the
 * selected row, captured when the drag starts. The drop reads the index back, has the model
 * reorder the rows and reselects the moved row. Only MOVE is offered, and only drops on the same
 * table in this row-index flavour are accepted.
 */
package com.ellaria.datamanagement.common.components;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * Moves a row of a table to where it is dropped in the same table; the table's model must be
 * {@link Reorderable}.
 */
public class TableRowTransferHandler extends TransferHandler {

	private static final long serialVersionUID = 2746517236459610264L;

	private static final DataFlavor ROW_INDEX_FLAVOR = new DataFlavor(Integer.class, "Row index");

	private JTable table;

	public TableRowTransferHandler(JTable table) {
		this.table = table;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		// getSelectedRow gives -1 when nothing is selected; importData rejects that index.
		final Integer row = table.getSelectedRow();
		return new Transferable() {
			@Override
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { ROW_INDEX_FLAVOR };
			}

			@Override
			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return ROW_INDEX_FLAVOR.equals(flavor);
			}

			@Override
			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
				if (!isDataFlavorSupported(flavor)) {
					throw new UnsupportedFlavorException(flavor);
				}
				return row;
			}
		};
	}

	@Override
	public int getSourceActions(JComponent c) {
		return MOVE;
	}

	@Override
	public boolean canImport(TransferSupport support) {
		return support.isDrop() && support.getComponent() == table && support.isDataFlavorSupported(ROW_INDEX_FLAVOR);
	}

	@Override
	public boolean importData(TransferSupport support) {
		// The check runs first because getDropLocation is valid only for a drop.
		if (!canImport(support)) {
			return false;
		}
		int to = ((JTable.DropLocation) support.getDropLocation()).getRow();
		try {
			int from = (Integer) support.getTransferable().getTransferData(ROW_INDEX_FLAVOR);
			// Dropping a row on itself, or with no row selected, changes nothing; e.g. moving row
			// 1 to drop row 4 asks the model to reorder and leaves row 3 selected.
			if (from < 0 || from == to) {
				return false;
			}
			((Reorderable) table.getModel()).reorder(from, to);
			// The row now sits one place higher when it moved down
			int selected = to > from ? to - 1 : to;
			table.getSelectionModel().setSelectionInterval(selected, selected);
			return true;
		} catch (UnsupportedFlavorException | IOException e) {
			return false;
		}
	}
}
