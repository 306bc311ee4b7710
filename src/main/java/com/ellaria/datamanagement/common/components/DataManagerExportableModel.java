package com.ellaria.datamanagement.common.components;

import com.ellaria.datamanagement.util.ExportFormat;

import java.io.File;

/**
 * Add export function for table model.
 * 
 */
public interface DataManagerExportableModel {

  /**
   * Export table in file.
   * 
   * @param outputFile
   * @param exportFormat
   */
  void export(File outputFile, ExportFormat exportFormat);
  
}
