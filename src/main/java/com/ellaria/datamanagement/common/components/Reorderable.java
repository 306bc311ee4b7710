package com.ellaria.datamanagement.common.components;

/**
 * Reorders elements in a list
 */
public interface Reorderable {

	/**
	 * Reorder list 
	 * 
	 * @param fromIndex	old index
	 * @param toIndex new index
	 */
	public void reorder(int fromIndex, int toIndex);
	
}
