/*
 * Menu action that opens and draws a new merge window for the main GUI each time it fires, keeping
 * nothing but the main GUI reference.
 */
package com.ellaria.datamanagement.swiftref.modules.merge.controller;

import com.ellaria.datamanagement.swiftref.modules.merge.ViewGUI;
import com.ellaria.datamanagement.swiftref.view.ViewSwiftRefGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ViewAction extends AbstractAction {

  private static final long serialVersionUID = -8727112308656207850L;
  private ViewSwiftRefGUI mainGui;

  /**
   * ViewAction Constructor
   * 
   * @param mainGui the main GUI
   */
  public ViewAction(ViewSwiftRefGUI mainGui) {
    super("Table Merge...");
    this.mainGui = mainGui;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    ViewGUI viewFrame = new ViewGUI(mainGui);
    viewFrame.draw();
  }
}
