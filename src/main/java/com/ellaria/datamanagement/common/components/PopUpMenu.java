/*
 * Builds the right-click menu for one column of the main table, so its items depend on how it is
 * constructed. A Copy item appears only when the caller is a TableMouseListener. Every other item
 * appears only when the model reports inDB. Sort, remove-sort and reset change the given model,
 * reinitialize it, reload it through a LoadFromDBWorker and reinstall it in the frame. Hide,
 * unhide and unhide-all instead build a fresh DataManagerMainTableModel from the same table
 * definition, carrying over its filters and order-by map. The filter item reads selectedValue,
 * which callers set after construction.
 */
package com.ellaria.datamanagement.common.components;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.DataType;
import com.ellaria.datamanagement.datamodel.model.FilterColumnDefinition;
import com.ellaria.datamanagement.datamodel.service.ColumnDefinitionService;
import com.ellaria.datamanagement.datamodel.service.DataTypeService;
import com.ellaria.datamanagement.datamodel.service.impl.ColumnDefinitionServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.DataTypeServiceImpl;
import com.ellaria.datamanagement.modules.fileimport.controller.LoadFromDBWorker;
import com.ellaria.datamanagement.util.DataManagerUtil;
import com.ellaria.datamanagement.util.DataTypes;
import com.ellaria.datamanagement.util.FilterOperators;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class PopUpMenu extends JPopupMenu {

	private static final long serialVersionUID = -6258020528493195050L;
	/**
	 * Used only to turn a selected value in a DATE column into year-month-day text for the filter
	 * value; DateFormat.format accepts a Date or Number and throws IllegalArgumentException for
	 * anything else.
	 */
	private final DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Static, so every menu shares this one service instance; it resolves data type names that are
	 * not DataTypes constants.
	 */
	private static final transient DataTypeService dataTypeService = new DataTypeServiceImpl();
	
	/**
	 * Value of the clicked cell; it stays null for header clicks because only TableMouseListener
	 * calls setSelectedValue, and it is read only when the filter item fires.
	 */
	private Object selectedValue;
	
	/**
	 * Edge length in pixels that every menu icon is scaled to, both width and height.
	 */
	private static int IMG_MENU_LABEL_SIZE = 20;
	
	private static final transient ColumnDefinitionService columnDefinitionService = new ColumnDefinitionServiceImpl();
	
	public PopUpMenu(final DataManagerMainTableModel tableModel, final String columnName,
			final DataManagerMainFrame frame, MouseListener caller, AbstractFilterAction filterAction) {
		super();
		// The ExcelAdapter attached to the master table is itself the Copy listener, so it does
		// the copying when the item is chosen.
		if (caller instanceof TableMouseListener) {
			JMenuItem copyMenu = new JMenuItem("Copy");
			ExcelAdapter adapter = new ExcelAdapter();
			adapter.adapt(frame.getTableMaster());
			copyMenu.addActionListener(adapter);
			add(copyMenu);
		}
		// Sorting, filtering and column layout items all require a database-backed model;
		// otherwise the menu holds at most Copy.
		if (tableModel.inDB()) {
			add(new JSeparator());
			// The order-by map uses TRUE for ascending, FALSE for descending and no entry for
			// unsorted. For an ascending column only "Sort descending" and "Remove sorting" are
			// added; for an unsorted column both sort items appear and no remove item.
			Boolean isAsc = tableModel.getOrderBy()
				.get(columnName);
			if (!Boolean.TRUE.equals(isAsc)) {
				JMenuItem sortAscMenu = new JMenuItem("Sort ascending");
				sortAscMenu.addActionListener(new ActionListener(){
					@Override
					public void actionPerformed(ActionEvent event) {
						// The same model is reused: the order is updated and the data
						// reinitialized before the worker starts, so the background load sees the
						// new ordering.
						tableModel.getOrderBy().put(columnName, true);
						tableModel.reinitializeData();
						LoadFromDBWorker worker = new LoadFromDBWorker(tableModel, frame);
						worker.execute();
						frame.setMasterTable(tableModel);
					}});
				// The icon is scaled to 20x20, passed through DataManagerUtil.imageFilter and
				// rebuilt by the Toolkit; ORDER_DOWN is paired with ascending and ORDER_UP with
				// descending.
				ImageProducer sortAscMenuIcon = 
						new FilteredImageSource(DataManagerUtil.ORDER_DOWN.getScaledInstance(IMG_MENU_LABEL_SIZE, IMG_MENU_LABEL_SIZE, Image.SCALE_SMOOTH).getSource(), 
								DataManagerUtil.imageFilter);
				sortAscMenu.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(sortAscMenuIcon)));
				add(sortAscMenu);
			}
			if (!Boolean.FALSE.equals(isAsc)) {
				JMenuItem sortDescMenu = new JMenuItem("Sort descending");
				sortDescMenu.addActionListener(new ActionListener(){
					@Override
					public void actionPerformed(ActionEvent event) {
						tableModel.getOrderBy().put(columnName, false);
						tableModel.reinitializeData();
						LoadFromDBWorker worker = new LoadFromDBWorker(tableModel, frame);
						worker.execute();
						frame.setMasterTable(tableModel);
					}});
				ImageProducer sortDescMenuIcon = 
						new FilteredImageSource(DataManagerUtil.ORDER_UP.getScaledInstance(IMG_MENU_LABEL_SIZE, IMG_MENU_LABEL_SIZE, Image.SCALE_SMOOTH).getSource(), 
								DataManagerUtil.imageFilter);
				sortDescMenu.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(sortDescMenuIcon)));
				add(sortDescMenu);
			}
			if (isAsc != null) {
				JMenuItem removeOrder = new JMenuItem("Remove sorting on " + columnName);
				removeOrder.addActionListener(new ActionListener(){
					@Override
					public void actionPerformed(ActionEvent e) {
						tableModel.getOrderBy().remove(columnName);
						tableModel.reinitializeData();
						LoadFromDBWorker worker = new LoadFromDBWorker(tableModel, frame);
						worker.execute();
						frame.setMasterTable(tableModel);
					}});
				add(removeOrder);
			}
			if (filterAction != null) {
				add(new JSeparator());
				JMenuItem filterMenu = new JMenuItem("Filter on " + columnName);
				filterMenu.addActionListener(new ActionListener(){
					@Override
					public void actionPerformed(ActionEvent evt) {
						// The new filter definition is added to the model's list before its
						// operator and value are filled in. It is the same object, so the later
						// settings still reach the list.
						FilterColumnDefinition filterColumnDefinition = new FilterColumnDefinition();
						ColumnDefinition columnDefinition = columnDefinitionService.getColumnDefinition(columnName, tableModel.getTableDefinition());
						filterColumnDefinition.setColumnDefinition(columnDefinition);
						tableModel.getFilterColumnDefinitions().add(filterColumnDefinition);
						// convert data type
						if (columnDefinition.getDataTypeValue() == null) {
							DataTypes dataType = null;
							try {
								dataType = DataTypes.valueOf(columnDefinition.getDataType().toUpperCase());
								columnDefinition.setDataTypeLength(columnDefinition.getLength());
							} catch (IllegalArgumentException e) {
								DataType type = dataTypeService.getDataType(columnDefinition.getDataType());
								dataType = DataTypes.valueOf(type.getType().toUpperCase());
								columnDefinition.setDataTypeLength(type.getLength());
							}
							columnDefinition.setDataTypeValue(dataType);
						}
						// STRING gets CONTAINS, DATE gets EQUALS_DATE, and NUMERIC and INT share
						// EQUALS_INT. Other types leave both operator and value unset, and a null
						// selectedValue leaves the value unset for any type.
						switch (columnDefinition.getDataTypeValue()) {
							case STRING:
								filterColumnDefinition.setOperator(FilterOperators.CONTAINS.name());
								if (selectedValue != null) {
									filterColumnDefinition.setValue(selectedValue.toString());
								}
								break;
							case DATE:
								filterColumnDefinition.setOperator(FilterOperators.EQUALS_DATE.name());
								if (selectedValue != null) {
									filterColumnDefinition.setValue(df.format(selectedValue));
								}
								break;
							case NUMERIC:
							case INT:
								filterColumnDefinition.setOperator(FilterOperators.EQUALS_INT.name());
								if (selectedValue != null) {
									filterColumnDefinition.setValue(selectedValue.toString());
								}
								break;
						default:
							break;
						}
						// The shared filter action receives the original menu event only after the
						// filter definition has been appended and filled in.
						filterAction.actionPerformed(evt);
					}});
				ImageProducer filterMenuIcon = 
						new FilteredImageSource(DataManagerUtil.FILTER.getScaledInstance(IMG_MENU_LABEL_SIZE, IMG_MENU_LABEL_SIZE, Image.SCALE_SMOOTH).getSource(), 
								DataManagerUtil.imageFilter);
				filterMenu.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(filterMenuIcon)));
				add(filterMenu);
			}
			add(new JSeparator());
			JMenuItem hideColumn = new JMenuItem("Hide " + columnName);
			hideColumn.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent event) {
					// The column is removed from the current model, but the frame then switches to
					// a fresh model built from the updated table definition, with the old filters
					// and order-by map copied across.
					tableModel.removeColumn(columnName);
					DataManagerMainTableModel newTableModel = new DataManagerMainTableModel(tableModel.getTableDefinition(), true);
					newTableModel.setFilterColumnDefinitions(tableModel.getFilterColumnDefinitions());
					newTableModel.setOrderBy(tableModel.getOrderBy());
					LoadFromDBWorker worker = new LoadFromDBWorker(newTableModel, frame);
					worker.execute();
					frame.setMasterTable(newTableModel);
				}});
			add(hideColumn);
			JMenu unhideMenu = new JMenu("Unhide");
			// The Unhide submenu starts disabled and is enabled once a column with display order
			// -1 is found; each such column gets its own item.
			if (tableModel.getTableDefinition() != null) {
				unhideMenu.setEnabled(false);
				for (final ColumnDefinition columnDefinition : tableModel.getTableDefinition().getColumnDefinitions()) {
					if (columnDefinition.getDisplayOrder() == -1) {
						JMenuItem insertAfterItem = new JMenuItem(columnDefinition.getName());
						insertAfterItem.addActionListener(new ActionListener(){
							@Override
							public void actionPerformed(ActionEvent event) {
								// Passes the clicked column's name together with the hidden
								// column's name, then reloads through a fresh model exactly as
								// hiding does.
								tableModel.insertColumn(columnName, columnDefinition.getName());
								DataManagerMainTableModel newTableModel = new DataManagerMainTableModel(tableModel.getTableDefinition(), true);
								newTableModel.setFilterColumnDefinitions(tableModel.getFilterColumnDefinitions());
								newTableModel.setOrderBy(tableModel.getOrderBy());
								LoadFromDBWorker worker = new LoadFromDBWorker(newTableModel, frame);
								worker.execute();
								frame.setMasterTable(newTableModel);
							}});
						unhideMenu.add(insertAfterItem);
						unhideMenu.setEnabled(true);
					}
				}
			}
			add(unhideMenu);
			if (unhideMenu.isEnabled()) {
				JMenuItem unhideAllMenu = new JMenuItem("Unhide all");
				unhideAllMenu.addActionListener(new ActionListener(){
					@Override
					public void actionPerformed(ActionEvent event) {
						tableModel.unhideAll();
						DataManagerMainTableModel newTableModel = new DataManagerMainTableModel(tableModel.getTableDefinition(), true);
						newTableModel.setFilterColumnDefinitions(tableModel.getFilterColumnDefinitions());
						newTableModel.setOrderBy(tableModel.getOrderBy());
						LoadFromDBWorker worker = new LoadFromDBWorker(newTableModel, frame);
						worker.execute();
						frame.setMasterTable(newTableModel);	
					}});
				add(unhideAllMenu);
			}
			add(new JSeparator());
			JMenuItem resetConfiguration = new JMenuItem("Reset to Original Display");
			resetConfiguration.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent event) {
					// Unlike hiding, reset keeps the same model object: columns are reset and the
					// data reinitialized before the reload starts.
					tableModel.resetColumns();
					tableModel.reinitializeData();
					LoadFromDBWorker worker = new LoadFromDBWorker(tableModel, frame);
					worker.execute();
					frame.setMasterTable(tableModel);
				}});
			add(resetConfiguration);
		}
	}
	
	/**
	 * Must be called before the user picks the filter item for its value to be prefilled; the menu
	 * keeps no other record of the clicked cell.
	 */
	public void setSelectedValue(Object selectedValue) {
		this.selectedValue = selectedValue;
	}
}
