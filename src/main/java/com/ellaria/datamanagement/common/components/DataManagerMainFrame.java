/*
 * Contract for the main window. It adds record-count text, enabling and disabling of buttons,
 * display of a table definition, and access to the master table and its model to the status,
 * progress and file-loader refresh contracts it extends.
 */
package com.ellaria.datamanagement.common.components;

import com.ellaria.datamanagement.datamodel.model.TableDefinition;

public interface DataManagerMainFrame extends DataManagerFrame, DataManagerLoadersAware {

  public void setNumberOfRecordsText(Long numberOfRecords);

  public void enableButtons();

  public void disableButtons();

  public void showTableDefinition(final TableDefinition tableDefinition);

  public void updateMainInfoPanel(DataManagerTableModel mainTableModel);

  public DataManagerTable getTableMaster();
  
  public void clearTable();
  
  public DataManagerMainTableModel getModel();
  
  public void setMasterTable(DataManagerMainTableModel tableModel);
}
