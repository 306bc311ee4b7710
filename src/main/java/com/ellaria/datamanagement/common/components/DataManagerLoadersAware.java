package com.ellaria.datamanagement.common.components;

/**
 * Lets a frame reload its file loader definitions after they change.
 */
public interface DataManagerLoadersAware {

  /**
   * Refresh the file loaders definitions
   */
  public void refreshFileLoaders();
  
}
