package com.ellaria.datamanagement.common.components;

import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.service.TableDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.TableDefinitionServiceImpl;
import com.ellaria.datamanagement.util.ExportFormat;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.hibernate.ScrollableResults;

/**
 * Extension of standard data table model for Main screen.
 * 
 */
public class DataManagerMainTableModel extends DataManagerTableModel implements DataManagerExportableModel {

  /**
   * Exports either the whole DB table or only the rows held in memory.
   */
  private static final long serialVersionUID = 2002628450093138529L;
  
  /**
   * Empty constructor 
   */
  public DataManagerMainTableModel( ){
    super();
  }
  
  /**
   * Constructor 
   * @param header Header
   */
  public DataManagerMainTableModel(List<String> header) {
    super(header);
  }

  /**
   * Constructor 
   * @param tableDefinition Table definition associated with the table model
   */
  public DataManagerMainTableModel(TableDefinition tableDefinition, boolean showCustomLayout) {
    super(tableDefinition, showCustomLayout);
  }

  @Override
  public void export(File file, ExportFormat exportFormat) {
    // Order matters: initialize, header, rows, then finalize.
    exportFormat.initializeExport(file);
    
    // A row that throws still leaves the file finalized and closed.
    try {
      // Export header
      exportFormat.exportHeader(getHeader());
    
      // DB tables are read through a scrolling cursor, which applies the current filters, sort order
      // and layout.
      if (inDB()) {
        // Get the corresponding definition
        TableDefinitionService tableDefinitionService = new TableDefinitionServiceImpl();
        ScrollableResults results = tableDefinitionService.getTableRows(getTableDefinition(), getFilterColumnDefinitions(), getOrderBy(), isShowCustomLayout());
        // Set after the header is written and before any row goes out.
        exportFormat.setColumnDefinitions(tableDefinitionService.getTableHeader(getTableDefinition(), isShowCustomLayout()));
      
        try {
          while(results.next()){
            exportFormat.exportline(Arrays.asList(results.get()));
          }
        } finally {
          results.close();
        }
      } else {
        // Iterate on existing table model
        for(List<Object> row : getData()) {
          exportFormat.exportline(row);
        }
      }
    } finally {
      exportFormat.finalizeExport();
    }
  }
}
