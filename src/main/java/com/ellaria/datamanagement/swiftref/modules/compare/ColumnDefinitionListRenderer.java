/*
 * Renders each column definition in a Swing list as its name, leaving selection colours, focus
 * border and font to one shared default list renderer.
 */
package com.ellaria.datamanagement.swiftref.modules.compare;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows each column of the compare lists by its name.
 */
public class ColumnDefinitionListRenderer implements ListCellRenderer<ColumnDefinition> {

    /**
     * One renderer serves every cell; it returns itself set up for the current call, so the
     * component is valid only until the next call.
     */
    private final DefaultListCellRenderer renderer = new DefaultListCellRenderer();

    @Override
    public Component getListCellRendererComponent(JList<? extends ColumnDefinition> list, ColumnDefinition value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // A null entry shows as an empty string instead of failing on getName.
        return renderer.getListCellRendererComponent(list, value == null ? "" : value.getName(), index, isSelected, cellHasFocus);
    }
}
