/*
 * Builds the Swing editors for one source column of a configuration table: a name field, a
 * data-type combo, a date-format combo, a max-length field, a primary-key box and an import box.
 * The constructor takes the column's PossibleType from the table model, adds candidate data types
 * and a blank format to its lists, and fills the combos from them. It then wires listeners so the
 * chosen type decides whether length and format can be edited, and unticking import disables every
 * other editor. Selecting index 0 last runs the type listener once, so the starting enabled state
 * comes from the first type.
 */
package com.ellaria.datamanagement.swiftref.modules.configuration;

import com.ellaria.datamanagement.datamodel.model.DataType;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class CustomColumnDefinition {

      private String columnName;

      private JTextField columnNameField;
      private JComboBox<DataType> columnDataType;
      private JComboBox<DateFormat> format;
      private JTextField maxLength;
      private JCheckBox pk;
      private JCheckBox importCheck;

      private DateFormat selectedDateFormat;
      private int length;

      public CustomColumnDefinition(final ConfigurationTableModel tableModel, String columnName) {
         this.columnName = columnName;

         // Cleans the raw name into a column label, e.g. " Bank name (EN) " trims to "Bank name
         // (EN)", non-word characters become "Bank_name__EN_", runs of underscores collapse to
         // "Bank_name_EN_", upper-cased "BANK_NAME_EN_".
         final String columnLabel =
                  columnName
                           .trim()
                           .replaceAll("\\W", "_")
                           .replaceAll("[_]+", "_")
                           .toUpperCase();

         final PossibleType possibleType = tableModel.getPossibleTypes().get(columnName);

         // Each candidate is inserted at index 0, so later inserts end up first: a column that is
         // numeric, integer and has formats gets Date, Number, Numeric, then the detected types.
         if (possibleType.isNumeric()) {
            possibleType.getPossibleDataTypes().add(0, new DataType("Numeric"));
         }
         if (possibleType.isInteger()) {
            possibleType.getPossibleDataTypes().add(0, new DataType("Number"));
         }
         if (!possibleType.getPossibleFormats().isEmpty()) {
            possibleType.getPossibleDataTypes().add(0, new DataType("Date"));
         }

         // String becomes the default type when only name types were detected
         boolean putStringAsDefault = true;
         // The flag stays true only if every type so far is one of the two name types, or the list
         // is empty; any Date, Number or Numeric inserted above makes it false.
         for (DataType dataType : possibleType.getPossibleDataTypes()) {
            if (!Arrays.asList("T_INSTITUTION_NAME", "T_COUNTRY_NAME").contains(dataType.getName())) {
               putStringAsDefault = false;
               break;
            }
         }
         DataType type = new DataType("String");
         // An exact size of null or -1 means none is known; then the length is at least 250, e.g.
         // minimum 40 gives 250 and minimum 300 gives 300.
         if (possibleType.getExactSize() != null && !possibleType.getExactSize().equals(-1)) {
            length = possibleType.getExactSize();
         } else {
            length = Math.max(250, possibleType.getMinimumSize());
         }
         type.setLength(length);
         if (putStringAsDefault) {
            possibleType.getPossibleDataTypes().add(0, type);
         } else {
            possibleType.getPossibleDataTypes().add(type);
         }

         // Blank format entry, offered as the "no format" choice for non-date types.
         possibleType.getPossibleFormats().add(new DateFormat("", null, null));

         // Labels longer than 30 characters are cut to their first 30.
         columnNameField = new JTextField(columnLabel.length() > 30 ? columnLabel.substring(0, 30) : columnLabel);

         columnDataType = new JComboBox<DataType>();
         for (DataType dt : possibleType.getPossibleDataTypes()) {
            columnDataType.addItem(dt);
         }

         format = new JComboBox<DateFormat>();
         for (DateFormat df : possibleType.getPossibleFormats()) {
            format.addItem(df);
         }

         maxLength = new JTextField(String.valueOf(length));

         // Pre-ticked only when the column is flagged as a key candidate and an exact size is
         // known.
         pk =
                  new JCheckBox("",
                           possibleType.isPk() && possibleType.getExactSize() != null && !possibleType.getExactSize().equals(-1));
         pk.setBackground(Color.WHITE);

         importCheck = new JCheckBox("", true);
         importCheck.setBackground(Color.WHITE);

         columnNameField.addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent arg0) {
               // Only spaces are replaced here, so other non-word characters typed by the user
               // stay in the name.
               columnNameField.setText(((JTextField) arg0.getSource()).getText().replaceAll(" ", "_").toUpperCase());
            }

            @Override
            public void focusGained(FocusEvent arg0) {

            }
         });

         maxLength.addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent arg0) {
               try {
                  // A value below the minimum size is raised to it, e.g. minimum 12 and input 5
                  // leave 12 in the field and in length; non-numeric input restores the last valid
                  // length.
                  int newValue = Integer.parseInt(((JTextField) arg0.getSource()).getText());
                  if (newValue < possibleType.getMinimumSize()) {
                     ((JTextField) arg0.getSource()).setText(String.valueOf(possibleType.getMinimumSize()));
                  }
                  length = Integer.parseInt(((JTextField) arg0.getSource()).getText());
               } catch (NumberFormatException e) {
                  ((JTextField) arg0.getSource()).setText(String.valueOf(length));
               }
            }

            @Override
            public void focusGained(FocusEvent arg0) {

            }
         });

         format.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
               // Blank-label entries are not remembered, so the last real format survives
               // switching to another type and back.
               if (evt.getStateChange() == ItemEvent.SELECTED && !((DateFormat) evt.getItem()).getLabel().equals("")) {
                  selectedDateFormat = (DateFormat) evt.getItem();
               }
            }
         });

         columnDataType.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
               if (evt.getStateChange() == ItemEvent.SELECTED) {
                  DataType dataType = (DataType) evt.getItem();
                  // The field shows the type's own length or is cleared; it is editable only for
                  // STRING, and the format combo only for DATE.
                  maxLength.setText(dataType.getLength() != null ? String.valueOf(dataType.getLength()) : "");
                  maxLength.setEnabled("STRING".equalsIgnoreCase(dataType.getName()));
                  format.setEnabled("DATE".equalsIgnoreCase(dataType.getName()));

                  if ("DATE".equalsIgnoreCase(dataType.getName())) {

                     // With no earlier choice, the first format is used unless a "DD-MM-YYYY"
                     // entry exists; the last such match wins.
                     if (selectedDateFormat == null) {
                        selectedDateFormat = possibleType.getPossibleFormats().get(0);
                        for (DateFormat format : possibleType.getPossibleFormats()) {
                           if ("DD-MM-YYYY".equals(format.getLabel())) {
                              selectedDateFormat = format;
                           }
                        }
                     }

                     format.setSelectedItem(selectedDateFormat);
                  } else {
                     format.setSelectedItem(new DateFormat("", null, null));
                  }
               }
            }
         });

         importCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
               if (evt.getStateChange() == ItemEvent.SELECTED) {
                  columnNameField.setEnabled(true);
                  columnDataType.setEnabled(true);
                  format.setEnabled(true);
                  maxLength.setEnabled(true);
                  pk.setEnabled(true);

                  // Refresh the this.maxLength and the this.format settings
                  int index = columnDataType.getSelectedIndex();
                  // Clearing then reselecting the same index makes the combo fire SELECTED again,
                  // so the type listener re-applies the length and format enabled states that the
                  // lines above set to true.
                  columnDataType.setSelectedItem(null);
                  columnDataType.setSelectedIndex(index);

               } else if (evt.getStateChange() == ItemEvent.DESELECTED) {
                  columnNameField.setEnabled(false);
                  columnDataType.setEnabled(false);
                  format.setEnabled(false);
                  maxLength.setEnabled(false);
                  pk.setEnabled(false);
               }
            }
         });

         // A combo auto-selects its first added item, so selecting index 0 alone would fire no
         // event; clearing first makes the type listener run, after all listeners are registered.
         columnDataType.setSelectedItem(null);
         columnDataType.setSelectedIndex(0);
      }

      /**
       * The live widgets are handed out; callers read the user's choices from them.
       */
      public JTextField getColumnNameField() {
         return columnNameField;
      }

      public JComboBox<DataType> getColumnDataType() {
         return columnDataType;
      }

      public JComboBox<DateFormat> getFormat() {
         return format;
      }

      public JTextField getMaxLength() {
         return maxLength;
      }

      public JCheckBox getPk() {
         return pk;
      }

      public JCheckBox getImportCheck() {
         return importCheck;
      }

      /**
       * Returns the name as given, not the cleaned label shown in the name field.
       */
      public String getColumnName() {
         return columnName;
      }

   }
