/*
 * Moves columns out of the merged selection: the '<' variant removes the rows selected in the
 * table, the '<<' variant clears every row and every component's chosen set, and both redraw.
 */
package com.ellaria.datamanagement.swiftref.modules.merge.controller;

import com.ellaria.datamanagement.swiftref.modules.merge.ViewGUI;
import com.ellaria.datamanagement.swiftref.modules.merge.model.SelectedColumnObject;
import com.ellaria.datamanagement.swiftref.modules.merge.model.ViewComponent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

public class UnSelectColumnAction extends AbstractAction {

  private static final long serialVersionUID = 7092310485351179457L;
  private ViewGUI viewGUI;
  private JTable table;
  private boolean selectAll;

  /**
   * Creates a new UnSelectColumnAction.
   * 
   * @param viewGUI view GUI
   * @param table selected columns table component
   */
  public UnSelectColumnAction(ViewGUI viewGUI, JTable table) {
    super("<");
    this.viewGUI = viewGUI;
    this.table = table;
    selectAll = false;
  }

  /**
   * Creates a new UnSelectColumnAction.
   * 
   * @param viewGUI view GUI
   */
  public UnSelectColumnAction(ViewGUI viewGUI) {
    // No table is kept in this mode; the table is read only in the single-row branch.
    super("<<");
    this.viewGUI = viewGUI;
    selectAll = true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void actionPerformed(ActionEvent evt) {
    
    if (selectAll) {
      viewGUI.getSelectedColumns().clearRows();
      for (ViewComponent viewComponent : viewGUI.getViewComponents()) {
        viewComponent.getSelectedColumnDefinitions().clear();
      }
    } else {
      // getSelectedRows is ascending and each removal shifts the later rows up, so each index is
      // lowered by the removals so far. Selecting rows 2 and 5 removes row 2, then index 4. The
      // offset only grows when the row's component also held that column.
      int columnsAlreadyDeleted = 0;
      for (int index : table.getSelectedRows()) {
        SelectedColumnObject rowObject = viewGUI.getSelectedColumns().removeIndex(
            index - columnsAlreadyDeleted);

        for (ViewComponent viewComponent : viewGUI.getViewComponents()) {
          if (viewComponent.equals(rowObject.getViewComponent())) {
            if (viewComponent.getSelectedColumnDefinitions().remove(rowObject.getColumnDefinition())) {
              columnsAlreadyDeleted++;
              break;
            }
          }
        }
      }
    }
    viewGUI.draw();
  }
}
