package com.ellaria.datamanagement.common.components;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Abstract action to differentiate In/Out filters for the same column.
 * 
 */
public abstract class AbstractFilterAction extends AbstractAction {

	/**
	 * Subclasses of this type mark an action as a filter.
	 */
	private static final long serialVersionUID = 369384044392636872L;

	/**
	 * Empty constructor 
	 */
	public AbstractFilterAction() {
		super();
	}

	public AbstractFilterAction(String name) {
		super(name);
	}
	
	public AbstractFilterAction(String name, Icon icon) {
		super(name, icon);
	}
	
	
	
}
