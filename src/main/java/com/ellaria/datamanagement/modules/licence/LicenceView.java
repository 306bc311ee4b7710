/*
 * Builds the licence dialog in two modes. In entry mode (the first three constructors) the
 * customer and key fields are editable, LicenceKeyListener enables Activate, and Activate hands
 * the values to ValidateLicence.updateNewLicence. In read-only mode (customer ID plus key) both
 * fields are disabled, Activate is hidden, a Close button is offered, and the key label shows the
 * expiry found by probing the validator day by day. generateMainPanel and getSubmitPanel read
 * fields the constructors set, notably cancelButton and stopAppAtCancel.
 */
package com.ellaria.datamanagement.modules.licence;

import com.ellaria.datamanagement.common.components.CancelAction;
import com.ellaria.datamanagement.common.components.DataManagerJDialog;
import com.ellaria.datamanagement.common.components.ExitDataManager;
import com.ellaria.datamanagement.modules.licence.controller.LicenceKeyListener;
import com.ellaria.datamanagement.modules.licence.controller.TiboliValidationResult;
import com.ellaria.datamanagement.modules.licence.controller.TiboliValidator;
import com.ellaria.datamanagement.modules.licence.controller.ValidateLicence;
import com.ellaria.datamanagement.util.DataManagerUtil;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenceView extends DataManagerJDialog {
	private static final long serialVersionUID = -4664284145527177786L;
	private static Logger log = LoggerFactory.getLogger(LicenceView.class);

	private JTextField customerIdField = new JTextField();
	private JTextField licenceField = new JTextField();
	private JButton submitButton = new JButton();
	/**
	 * True makes Cancel use ExitDataManager; false makes it use CancelAction on this dialog.
	 */
	private boolean stopAppAtCancel = true;
	private JLabel licenceLabel;
	private JLabel comapnyLabel;
	private JButton cancelButton;
	private JLabel banner = new JLabel(new ImageIcon(
			DataManagerUtil.DATAMANAGERBANNER));

	public LicenceView() {
		super();
		
		this.setTitle("SwiftRef Data Manager License Key");

		// One listener serves both fields, so typing in either re-checks both.
		KeyListener keyListener = new LicenceKeyListener(customerIdField,
				licenceField, submitButton);
		customerIdField.addKeyListener(keyListener);
		licenceField.addKeyListener(keyListener);
		licenceLabel = new JLabel("Please enter your License Key:");
		comapnyLabel = new JLabel("Please enter the provided Contract Number:");
	}

	public LicenceView(String customerId) {
		this();

		customerIdField.setText(customerId);
	}

	public LicenceView(String customerId, boolean stopAppAtCancel) {
		this(customerId);

		this.stopAppAtCancel = stopAppAtCancel;
	}

	/**
	 * Read-only mode chains with stopAppAtCancel false, then disables input and replaces both
	 * labels.
	 */
	public LicenceView(String customerId, String licence) {
		this(customerId, false);
		
		licenceField.setText(licence);
		
		customerIdField.setEnabled(false);
		licenceField.setEnabled(false);
		submitButton.setVisible(false);
		
		comapnyLabel = new JLabel("Contract Number:");

		StringBuffer sb = new StringBuffer("License Key expires on ");

		// remainingDays is post-incremented, so after the loop it is one past cal's day offset.
		// For example, if today+3 is the first EXPIRED date, offsets 0 to 3 are tried,
		// remainingDays ends at 4, and the label says 3. The loop ends only on EXPIRED or an
		// exception; after an exception cal holds the last date tried.
		int remainingDays = 0;

		Calendar cal = new GregorianCalendar();
		try {
			do {
				cal.setTime(new Date());
				cal.add(Calendar.DATE, remainingDays++);
			} while(!TiboliValidationResult.EXPIRED.equals(TiboliValidator.validateTiBoli("SRDM", customerId.toUpperCase(),
					cal.getTime(), licence)));
		} catch (Exception e) {
			log.error("", e);
		}

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		sb.append(df.format(cal.getTime()));
		sb.append(" (in :");
		sb.append(remainingDays-1);
		sb.append(" day(s)):");

		licenceLabel = new JLabel(sb.toString());
		// Setting cancelButton here makes getSubmitPanel keep Close instead of building its own
		// Cancel.
		cancelButton = new JButton(new CancelAction(this));
		cancelButton.setText("Close");
		
	}

	@Override
	protected JMenuBar generateMenu() {
		return null;
	}

	@Override
	protected Dimension getDimension() {
		// Width follows the banner image plus 10 pixels; height is fixed at 385.
		return new Dimension(banner.getPreferredSize().width + 10, 385);
	}

	@Override
	protected JPanel generateMainPanel() {

		// The window's close button does nothing, so the dialog is left only through Cancel, Close
		// or Activate.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		JPanel mainPanel = new JPanel(new GridBagLayout());

		Insets titleInsets = new Insets(20, 5, 0, 0);
		Insets componentInsets = new Insets(5, 5, 5, 0);

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.VERTICAL;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.insets = new Insets(0, 0, 0, 0);

		mainPanel.add(banner, constraints);
		constraints.gridx = 0;
		constraints.gridy = 0;

		mainPanel.add(customerIdField, constraints);
		constraints.gridy = 1;
		constraints.insets = titleInsets;
		mainPanel.add(comapnyLabel, constraints);

		constraints.gridy = 2;
		constraints.insets = componentInsets;
		customerIdField.setPreferredSize(new Dimension(300, customerIdField
				.getPreferredSize().height));
		mainPanel.add(customerIdField, constraints);

		constraints.gridy = 3;
		constraints.insets = titleInsets;
		mainPanel.add(licenceLabel, constraints);

		constraints.gridy = 4;
		constraints.insets = componentInsets;
		licenceField.setPreferredSize(new Dimension(300, licenceField
				.getPreferredSize().height));
		mainPanel.add(licenceField, constraints);

		constraints.gridy = 5;
		constraints.insets = titleInsets;
		JLabel infoLabel = new JLabel(
				"<HTML>Please visit http://www.vendor.example/datamanager or contact licensing@vendor.example<BR> for any questions on licensing, pricing and ordering.</HTML>");
		mainPanel.add(infoLabel, constraints);

		constraints.gridy = 6;
		constraints.anchor = GridBagConstraints.PAGE_END;
		mainPanel.add(getSubmitPanel(), constraints);

		return mainPanel;
	}

	private JPanel getSubmitPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		submitButton.setAction(new AbstractAction() {
			private static final long serialVersionUID = -9009369128485004574L;

			@Override
			public void actionPerformed(ActionEvent evt) {

				// The dialog is disposed first because updateNewLicence opens a fresh LicenceView
				// when the key fails.
				dispose();
					ValidateLicence.updateNewLicence(customerIdField.getText(),
							licenceField.getText());
			}
		});

		// Null only in entry mode; read-only mode has already created Close.
		if (cancelButton == null) {
			if (stopAppAtCancel) {
				cancelButton = new JButton(new ExitDataManager());
				cancelButton.setText("Cancel");
			} else {
				cancelButton = new JButton(new CancelAction(this));
			}
		}

		// Text and the disabled state are set after setAction, which copies the action's
		// properties onto the button. Activate stays disabled until both fields hold text.
		submitButton.setText("Activate");
		submitButton.setEnabled(false);

		panel.add(cancelButton);
		panel.add(submitButton);
		return panel;
	}
}
