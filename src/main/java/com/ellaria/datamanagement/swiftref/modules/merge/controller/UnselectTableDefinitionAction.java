package com.ellaria.datamanagement.swiftref.modules.merge.controller;

import com.ellaria.datamanagement.datamodel.model.ViewWhereClauseDefinition;
import com.ellaria.datamanagement.swiftref.modules.merge.ViewGUI;
import com.ellaria.datamanagement.swiftref.modules.merge.model.ViewComponent;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Removes the component at this index, along with its selected column rows and every clause in
 * which that component's alias appears on either side.
 */
public class UnselectTableDefinitionAction extends AbstractAction {

  private static final long serialVersionUID = 359530772491184834L;
  private ViewGUI viewGUI;
  private int index;

  /**
   * Creates a new UnselectTableDefinitionAction.
   * 
   * @param viewGUI view GUI
   * @param index table component index
   */
  public UnselectTableDefinitionAction(ViewGUI viewGUI, int index) {
    super("Remove");
    this.viewGUI = viewGUI;
    this.index = index;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void actionPerformed(ActionEvent evt) {

    // Removing by index shifts later components down by one.
    ViewComponent viewComponent = viewGUI.getViewComponents().remove(index);
    List<ViewWhereClauseDefinition> toRemove = new ArrayList<ViewWhereClauseDefinition>();
    for (ViewWhereClauseDefinition viewWhereClauseDefinition : viewGUI.getViewWhereClauseDefinitions()) {
      if (viewComponent.getAlias().equals(viewWhereClauseDefinition.getAliasTableDefinition1())
          || viewComponent.getAlias().equals(viewWhereClauseDefinition.getAliasTableDefinition2())) {
        toRemove.add(viewWhereClauseDefinition);
      }
    }

    viewGUI.getViewWhereClauseDefinitions().removeAll(toRemove);
    viewGUI.getSelectedColumns().removeRowObjects(viewComponent);
    viewGUI.draw();
  }
}
