/*
 * Builds and runs a Swing dialog that compares the rows of a table model against a file the user
 * picks. generateMainPanel lays out a GridBagLayout in rows 0 to 6: the file chooser, the model's
 * active filter, two column lists split by each column's compare flag with buttons to move between
 * them, compare-option checkboxes, then submit and cancel. The submit button starts disabled.
 * setStatus enables it on IMPORTED, and during IMPORTING it swaps the cancel action for one that
 * marks the dialog CANCELLED and cancels the shared static import service. Getters hand out the
 * live components and the model, and updateFileNameField writes the chosen name into the read-only
 * field.
 */
package com.ellaria.datamanagement.swiftref.modules.compare;

import com.ellaria.datamanagement.common.components.CancelAction;
import com.ellaria.datamanagement.common.components.DataManagerCompareFrame;
import com.ellaria.datamanagement.common.components.DataManagerJDialog;
import com.ellaria.datamanagement.common.components.DataManagerTableModel;
import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.service.ImportFileService;
import com.ellaria.datamanagement.datamodel.service.impl.ImportFileServiceImpl;
import com.ellaria.datamanagement.modules.configuration.model.FlagType;
import com.ellaria.datamanagement.modules.fileimport.controller.ImportFileAction;
import com.ellaria.datamanagement.swiftref.modules.compare.controller.SelectColumnAction;
import com.ellaria.datamanagement.swiftref.modules.compare.controller.SubmitCompareAction;
import com.ellaria.datamanagement.swiftref.modules.compare.controller.UnSelectColumnAction;
import com.ellaria.datamanagement.swiftref.view.ViewSwiftRefGUI;
import com.ellaria.datamanagement.util.ApplicationStatus;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Description: Dialog for the "Compare with file" utility in Swift Reference.
 *
 */
public class CompareGUI extends DataManagerJDialog implements DataManagerCompareFrame {

    private static final long serialVersionUID = 843142295591553221L;

    /**
     * Used only by the cancel action that setStatus installs during IMPORTING.
     */
    private static Logger log = LoggerFactory.getLogger(CompareGUI.class);

    /**
     * Static, so every CompareGUI instance cancels through this one service; statics are never
     * serialized, so transient changes nothing here.
     */
    private static transient ImportFileService importFileService = new ImportFileServiceImpl();

    /**
     * Source of the filter label, the table definition and its column definitions; it is assigned
     * only in the constructor.
     */
    private DataManagerTableModel model;

    /**
     * Read-only display; the placeholder text stays until updateFileNameField replaces it.
     */
    private JTextField fileLabel = new JTextField("--- select a file ---");
    /**
     * Compared columns (right-hand list); null until generateMainPanel runs.
     */
    private JList<ColumnDefinition> selectedColumnNamesList;
    /**
     * Ignored columns (left-hand list); null until generateMainPanel runs.
     */
    private JList<ColumnDefinition> columnNamesList;

    /**
     * Defaults: identical rows are off, while added, deleted and modified rows are on.
     */
    private JCheckBox equalCheckbox = new JCheckBox("Identical", false);
    private JCheckBox addedCheckbox = new JCheckBox("Added", true);
    private JCheckBox deletedCheckbox = new JCheckBox("Deleted", true);
    private JCheckBox updatedCheckbox = new JCheckBox("Modified", true);

    private JPanel filterInfoPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    /**
     * Created in generateMainPanel, so setStatus(IMPORTED) needs that method to have run first.
     */
    private JButton submitButton;

    /**
     * Creates the compare dialog for the given table model.
     *
     * @param model - table model whose data is compared with a file.
     * @param viewFileGUI - view associated with this compare GUI.
     */
    public CompareGUI(DataManagerTableModel model, ViewSwiftRefGUI viewFileGUI) {

        super();
        this.setTitle("Compare with file");
        // viewFileGUI is not stored; only the model is kept.
        this.model = model;
    }

    @Override
    protected JMenuBar generateMenu() {
        // Supplies no menu bar; null is returned in place of one.
        return null;
    }

    @Override
    protected Dimension getDimension() {
        // The dialog uses a fixed size of 560 by 510, wide enough for the file row (label, 400 px
        // field, Browse); a narrower one makes the GridBagLayout fall back to minimum sizes.
        return new Dimension(560, 510);
    }

    @Override
    protected JPanel generateMainPanel() {
        // Construct file selection panel
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        // Row 0 spans both grid columns.
        constraints.gridwidth = 2;
        JPanel fileLabelPanel = new JPanel();
        JLabel fLabel = new JLabel("File:");
        fLabel.setBackground(Color.WHITE);
        fileLabelPanel.add(fLabel);

        fileLabel.setEditable(false);
        // Only the width is fixed at 400; the height keeps the field's own preferred height.
        fileLabel.setPreferredSize(new Dimension(400, fileLabel.getPreferredSize().height));
        fileLabel.setBackground(Color.WHITE);
        fileLabelPanel.add(fileLabel);

        JButton importButton = new JButton(new ImportFileAction(this));
        importButton.setText("Browse");
        importButton.setBackground(Color.WHITE);
        fileLabelPanel.add(importButton);
        fileLabelPanel.setBackground(Color.WHITE);
        mainPanel.add(fileLabelPanel, constraints);

        // filter panel
        constraints.gridx = 0;
        // gridwidth is still 2 from row 0, so the filter row also spans both columns.
        constraints.gridy = 1;

        filterInfoPanel.setBackground(Color.WHITE);
        filterInfoPanel.add(new JLabel("<HTML><B>Active Filter:</B></HTML>"));
        JTextArea filterTextArea = new JTextArea(1, 30);
        // Borrows a label's font so the text area matches the surrounding labels.
        filterTextArea.setFont(new JLabel().getFont());
        filterTextArea.setLineWrap(true);
        filterTextArea.setWrapStyleWord(true);
        filterTextArea.setEditable(false);

        String filterString = model.getFilterLabel();
        // A null or empty filter label is shown as "None".
        if (filterString == null || filterString.isEmpty()) {
            filterString = "None";
        }

        // Width follows the text up to 30 columns. For example, "None" gives 4 columns, while a
        // 45-character label gives 30 columns and wraps onto more lines.
        if (filterString.length() > 30) {
            filterTextArea.setColumns(30);
        } else {
            filterTextArea.setColumns(filterString.length());
        }

        filterTextArea.setText(filterString);
        // Moving the caret to the start keeps the scroll pane showing the beginning of the text.
        filterTextArea.setCaretPosition(0);

        // With horizontal scrolling off, line wrap handles long filters and a vertical bar appears
        // only when needed.
        JScrollPane textAreaScrollPane = new JScrollPane(filterTextArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        textAreaScrollPane.setBorder(BorderFactory.createEmptyBorder());
        filterInfoPanel.add(textAreaScrollPane);
        mainPanel.add(filterInfoPanel, constraints);
        // column selection panel
        Dimension dimension = new Dimension(250, 300);
        // Append columns in names list.
        ListCellRenderer<ColumnDefinition> renderer = new ColumnDefinitionListRenderer();

        DefaultListModel<ColumnDefinition> columndefinitions = new DefaultListModel<ColumnDefinition>();
        DefaultListModel<ColumnDefinition> selectedColumndefinitions = new DefaultListModel<ColumnDefinition>();

        for (ColumnDefinition columnDefinition : model.getTableDefinition().getColumnDefinitions()) {

            // Only a compare flag equal to the name of FlagType.Y puts the column in the compared
            // list. Any other value, including null, goes to the ignored list, and equals on the
            // constant's name cannot fail on null.
            if (FlagType.Y.name().equals(columnDefinition.getCompareFlag())) {
                selectedColumndefinitions.addElement(columnDefinition);
            } else {
                columndefinitions.addElement(columnDefinition);
            }
        }
        // The ignored list is on the left in column 0; one renderer instance serves both lists.
        columnNamesList = new JList<ColumnDefinition>(columndefinitions);
        columnNamesList.setCellRenderer(renderer);
        // list content panel
        constraints.gridx = 0;
        constraints.gridy = 2;
        // From here the rows use two grid cells of width 1: ignored on the left, compared on the
        // right.
        constraints.gridwidth = 1;
        JLabel ignoredCol = new JLabel("Ignored Columns");
        ignoredCol.setBackground(Color.WHITE);
        mainPanel.add(ignoredCol, constraints);

        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.gridwidth = 1;
        JLabel comparedCol = new JLabel("Compared Columns");
        comparedCol.setBackground(Color.WHITE);
        mainPanel.add(comparedCol, constraints);

        JScrollPane columnNames = new JScrollPane(columnNamesList);
        // Both scroll panes share the fixed 250 by 300 size and keep their vertical bars visible
        // even when empty.
        columnNames.setPreferredSize(dimension);
        columnNames.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.gridwidth = 1;
        mainPanel.add(columnNames, constraints);

        selectedColumnNamesList = new JList<ColumnDefinition>(selectedColumndefinitions);
        selectedColumnNamesList.setCellRenderer(renderer);

        JScrollPane selectedColumnNames = new JScrollPane(selectedColumnNamesList);
        selectedColumnNames.setPreferredSize(dimension);
        selectedColumnNames.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        constraints.gridx = 1;
        constraints.gridy = 3;
        constraints.gridwidth = 1;
        mainPanel.add(selectedColumnNames, constraints);

        JPanel selectButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // Each button pair gets both lists with the ignored list first; the second button of each
        // pair passes true as an extra argument.
        JButton selectColumnButton = new JButton(new SelectColumnAction(columnNamesList, selectedColumnNamesList));
        selectColumnButton.setBackground(Color.WHITE);
        selectButtonPanel.add(selectColumnButton);
        JButton selectAllColumnButton = new JButton(new SelectColumnAction(
                columnNamesList, selectedColumnNamesList, true));
        selectAllColumnButton.setBackground(Color.WHITE);
        selectButtonPanel.add(selectAllColumnButton);
        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.gridwidth = 1;
        selectButtonPanel.setBackground(Color.WHITE);
        mainPanel.add(selectButtonPanel, constraints);

        JPanel unselectButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JButton unselectColumnButton = new JButton(new UnSelectColumnAction(
                columnNamesList, selectedColumnNamesList));
        unselectColumnButton.setBackground(Color.WHITE);
        unselectButtonPanel.add(unselectColumnButton);
        JButton unselectAllColumnButton = new JButton(new UnSelectColumnAction(
                columnNamesList, selectedColumnNamesList, true));
        unselectAllColumnButton.setBackground(Color.WHITE);
        unselectButtonPanel.add(unselectAllColumnButton);
        constraints.gridx = 1;
        constraints.gridy = 4;
        constraints.gridwidth = 1;
        unselectButtonPanel.setBackground(Color.WHITE);
        mainPanel.add(unselectButtonPanel, constraints);

        // panel2: contains checkboxes
        JPanel checkboxPanel = new JPanel(new FlowLayout());
        // checkboxes panel
        JLabel label = new JLabel("Compare options:");
        label.setBackground(Color.WHITE);
        checkboxPanel.add(label);

        checkboxPanel.add(equalCheckbox);
        equalCheckbox.setBackground(Color.WHITE);
        checkboxPanel.add(addedCheckbox);
        addedCheckbox.setBackground(Color.WHITE);
        checkboxPanel.add(deletedCheckbox);
        deletedCheckbox.setBackground(Color.WHITE);
        checkboxPanel.add(updatedCheckbox);
        updatedCheckbox.setBackground(Color.WHITE);
        constraints.gridx = 0;
        constraints.gridy = 5;
        // The options row and the button row below span both columns again.
        constraints.gridwidth = 2;
        checkboxPanel.setBackground(Color.WHITE);
        mainPanel.add(checkboxPanel, constraints);

        // panel3: submit and cancel buttons
        JPanel submitButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        submitButton = new JButton(new SubmitCompareAction(this));
        submitButton.setBackground(Color.WHITE);
        // Stays disabled until setStatus receives IMPORTED.
        submitButton.setEnabled(false);
        submitButtonPanel.add(submitButton);
        // CancelAction gets this dialog; setStatus may later replace the cancel action while
        // importing.
        JButton cancelButton = new JButton(new CancelAction(this));
        cancelButton.setBackground(Color.WHITE);
        submitButtonPanel.add(cancelButton);
        constraints.gridx = 0;
        constraints.gridy = 6;
        constraints.gridwidth = 2;
        submitButtonPanel.setBackground(Color.WHITE);
        mainPanel.add(submitButtonPanel, constraints);

        mainPanel.setBackground(Color.WHITE);
        return mainPanel;
    }

    /**
     * Returns the live field, not a copy, so callers can change its text.
     */
    public JTextField getFileLabel() {
        return fileLabel;
    }

    public JCheckBox getEqualCheckbox() {
        return equalCheckbox;
    }

    public JCheckBox getAddedCheckbox() {
        return addedCheckbox;
    }

    public JCheckBox getDeletedCheckbox() {
        return deletedCheckbox;
    }

    public JCheckBox getUpdatedCheckbox() {
        return updatedCheckbox;
    }

    /**
     * Its list model holds the columns chosen for comparison.
     */
    public JList<ColumnDefinition> getSelectedColumnNamesList() {
        return selectedColumnNamesList;
    }

    /**
     * Its list model holds the columns left out of the comparison.
     */
    public JList<ColumnDefinition> getColumnNamesList() {
        return columnNamesList;
    }

    public DataManagerTableModel getModel() {
        return model;
    }

    @Override
    public void setStatus(ApplicationStatus status) {
        // The base class handles the status first, and the switch then adds this dialog's own
        // reactions.
        super.setStatus(status);
        switch (status) {
            case IMPORTING: {
                // set to Cancel action
                super.setCancelAction(new AbstractAction() {

                    private static final long serialVersionUID = 7546986006089033627L;

                    @Override
                    public void actionPerformed(ActionEvent event) {

                        log.info("Cancel import");
                        // The status is set before the service is cancelled. This call re-enters
                        // setStatus and falls into the default branch, so submit stays as it was.
                        CompareGUI.this.setStatus(ApplicationStatus.CANCELLED);
                        importFileService.cancel();
                    }
                });
            }
            break;
            case IMPORTED: {
                // Once enabled, submit stays enabled, because no other branch disables it.
                submitButton.setEnabled(true);
            }
            break;
            default: {
                // Nothing to do for other states
            }
        }
    }

    @Override
    public TableDefinition getComparedTableDefinition() {
        // The table compared with the file is always the model's own table definition.
        return model.getTableDefinition();
    }

    @Override
    public void updateFileNameField(String filename) {
        // Goes through the getter, so it writes to the same field the layout shows.
        getFileLabel().setText(filename);
    }
}
