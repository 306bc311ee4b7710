/*
 * Lists table definitions from the given model in a read-only dialog titled Directory Definitions,
 * sizing each column from its header and adding a Close button. generateMainPanel fills tableWidth
 * as it sizes the columns, and getDimension adds 50 to it. The dialog width therefore depends on
 * the panel having been built first. Clicks on the table go to TableDefinitionViewMouseListener,
 * together with this dialog and the main window.
 */
package com.ellaria.datamanagement.swiftref.modules.configuration;

import com.ellaria.datamanagement.common.components.DataManagerJDialog;
import com.ellaria.datamanagement.swiftref.modules.configuration.controller.TableDefinitionViewMouseListener;
import com.ellaria.datamanagement.swiftref.view.ViewSwiftRefGUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class TableDefinitionView extends DataManagerJDialog {

	private static final long serialVersionUID = 7364467597415655935L;
	
	private DefaultTableModel tableModel;
	/**
	 * Main window, kept only to hand to the mouse listener.
	 */
	private ViewSwiftRefGUI viewFileGUI;

	private int tableWidth;
	
	public TableDefinitionView(DefaultTableModel tableModel, ViewSwiftRefGUI viewFileGUI) {
		super();
		this.setTitle("Directory Definitions");
		this.tableModel = tableModel;
		this.viewFileGUI = viewFileGUI;
	}

	@Override
	protected JMenuBar generateMenu() { return null; }

	@Override
	protected Dimension getDimension() {
		return new Dimension(tableWidth + 50,400);	
	}

	@Override
	protected JPanel generateMainPanel() {
		JPanel panel = new JPanel();
		panel.setBackground(Color.WHITE);
		JTable table = new JTable(tableModel);
		table.setDefaultRenderer(Object.class,new TableDefinitionViewTableCellRenderer());
		FontMetrics metrics = table.getFontMetrics(table.getFont());
		for (int i=0 ; i < table.getColumnModel().getColumnCount() ; i++) {
			TableColumn column = table.getColumnModel().getColumn(i);
			// Each column gets its header width plus 50 pixels, at least 140: a 100-pixel header
			// becomes 150 and a 40-pixel one 140; the same figure is added to tableWidth.
			int calculatedWidth = metrics.stringWidth(column.getHeaderValue().toString()) + 50;
			column.setPreferredWidth(Math.max(calculatedWidth,140));
			tableWidth += Math.max(calculatedWidth,140);
		}
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setEnabled(false);
		table.addMouseListener(new TableDefinitionViewMouseListener(this,viewFileGUI));
		JScrollPane tablePane = new JScrollPane(table,ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS , ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// Reserves room for the vertical scroll bar, which is always shown, plus 2 pixels. The
		// pane's preferred width is then this total, and its height is 350, 50 less than the
		// dialog's 400.
		tableWidth += tablePane.getVerticalScrollBar().getPreferredSize().width + 2;
		
		tablePane.setPreferredSize(new Dimension(tableWidth,350));
		
		panel.add(tablePane);
		panel.add(generateButtonPanel(),BorderLayout.SOUTH);
		return panel;
	}

    private JPanel generateButtonPanel() {
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
            	// Only this dialog is disposed; the main window is untouched.
            	TableDefinitionView.this.dispose();
            }
        });
        closeButton.setBackground(Color.WHITE);
        buttonPanel.add(closeButton);
        buttonPanel.setBackground(Color.WHITE);
        return buttonPanel;
    }
}
