/*
 * Delete handler for one where clause row: it removes the clause object it was built with from the
 * window's list, matched through the list's equals-based remove, and redraws so the row
 * disappears.
 */
package com.ellaria.datamanagement.swiftref.modules.merge.controller;

import com.ellaria.datamanagement.datamodel.model.ViewWhereClauseDefinition;
import com.ellaria.datamanagement.swiftref.modules.merge.ViewGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class WhereCLauseSupprAction implements ActionListener {

  private ViewWhereClauseDefinition viewWhereClauseDefinition;
  private ViewGUI viewGUI;

  /**
   * Creates a new WhereCLauseSupprAction.
   * 
   * @param viewWhereClauseDefinition view where clause definition
   * @param viewGUI view GUI
   */
  public WhereCLauseSupprAction(ViewWhereClauseDefinition viewWhereClauseDefinition, ViewGUI viewGUI) {
    this.viewWhereClauseDefinition = viewWhereClauseDefinition;
    this.viewGUI = viewGUI;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void actionPerformed(ActionEvent evt) {

    viewGUI.getViewWhereClauseDefinitions().remove(viewWhereClauseDefinition);
    viewGUI.draw();
  }
}
