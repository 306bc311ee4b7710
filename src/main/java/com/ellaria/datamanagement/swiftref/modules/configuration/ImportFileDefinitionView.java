/*
 * Shows a table model in a read-only dialog titled Import File Definitions, with each column sized
 * from its header text and a Close button underneath. generateMainPanel builds the table and sums
 * the column widths into tableWidth, and getDimension reads that sum. The dialog's width is
 * therefore only right once the panel has been built; before that it is 50 pixels wide. Cells are
 * drawn by ImportFileDefinitionViewTableCellRenderer, and clicks go to
 * ImportFileDefinitionViewMouseListener, which is handed this dialog.
 */
package com.ellaria.datamanagement.swiftref.modules.configuration;

import com.ellaria.datamanagement.common.components.DataManagerJDialog;
import com.ellaria.datamanagement.swiftref.modules.configuration.controller.ImportFileDefinitionViewMouseListener;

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

public class ImportFileDefinitionView extends DataManagerJDialog {

	private static final long serialVersionUID = -300442080560928472L;

	private DefaultTableModel tableModel;
	
	/**
	 * Running total of the column widths plus the scroll bar, filled in by generateMainPanel; each
	 * call adds to it without resetting it.
	 */
	private int tableWidth;
	
	public ImportFileDefinitionView(DefaultTableModel tableModel) {
		super();
		this.setTitle("Import File Definitions");
		this.tableModel = tableModel;
	}
	
	@Override
	protected JPanel generateMainPanel() {
		JPanel panel = new JPanel();
		panel.setBackground(Color.WHITE);
		JTable table = new JTable(tableModel);
		table.setDefaultRenderer(Object.class,new ImportFileDefinitionViewTableCellRenderer());
		FontMetrics metrics = table.getFontMetrics(table.getFont());
		for (int i=0 ; i < table.getColumnModel().getColumnCount() ; i++) {
			TableColumn column = table.getColumnModel().getColumn(i);
			// Header text width plus 50 pixels of padding, never below 140: a 60-pixel header
			// gives 110 and is raised to 140, while a 120-pixel header gives 170.
			int calculatedWidth = metrics.stringWidth(column.getHeaderValue().toString()) + 50;
			column.setPreferredWidth(Math.max(calculatedWidth,140));
			tableWidth += Math.max(calculatedWidth,140);
		}
		// With auto-resize off, the preferred widths set above are kept, and the pane's horizontal
		// scroll bar appears when the view is narrower than the columns.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setEnabled(false);
		table.addMouseListener(new ImportFileDefinitionViewMouseListener(this));
		JScrollPane tablePane = new JScrollPane(table,ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS , ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// Adds the always-shown vertical scroll bar's width plus 2 to the width total; a 15-pixel
		// bar adds 17.
		tableWidth += tablePane.getVerticalScrollBar().getPreferredSize().width + 2;
		
		tablePane.setPreferredSize(new Dimension(tableWidth,350));
		panel.add(tablePane);
		panel.add(generateButtonPanel(),BorderLayout.SOUTH);
		return panel;
	}

	@Override
	protected JMenuBar generateMenu() { return null; }

	@Override
	protected Dimension getDimension() { return new Dimension(tableWidth + 50,400); }

    private JPanel generateButtonPanel() {
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
            	ImportFileDefinitionView.this.dispose();
            }
        });
        closeButton.setBackground(Color.WHITE);
        buttonPanel.add(closeButton);
        buttonPanel.setBackground(Color.WHITE);
        return buttonPanel;
    }

}
