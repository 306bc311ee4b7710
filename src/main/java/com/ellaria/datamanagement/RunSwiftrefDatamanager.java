/*
 * Starts the desktop application: it checks the running Java version, shows an undecorated splash
 * window, fills the BIC, country and currency tooltip maps, then builds and draws the main window.
 * The splash stays on screen until the main window's draw call returns, and is disposed after it.
 * Closing the main window is routed through an ExitDataManager listener, which clears the table
 * and sets the STOPPING status before running the inherited close handling.
 */
package com.ellaria.datamanagement;

import com.ellaria.datamanagement.common.components.ExitDataManager;
import com.ellaria.datamanagement.datamodel.service.TableDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.TableDefinitionServiceImpl;
import com.ellaria.datamanagement.swiftref.view.ViewSwiftRefGUI;
import com.ellaria.datamanagement.util.ApplicationStatus;
import com.ellaria.datamanagement.util.DataManagerUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RunSwiftrefDatamanager {

	private static final Logger log = LoggerFactory.getLogger(RunSwiftrefDatamanager.class);

	public static void main(String[] args) throws InterruptedException {

    // Check the Java version
    if (System.getProperty("java.version").compareTo("1.7") <= 0){
      // The version strings are compared character by character. So "1.6.0_45", and "1.7" itself,
      // sort at or below "1.7" and end the program with exit status 0. "1.7.0_80" and "11" sort
      // above it and continue.
      JOptionPane.showMessageDialog(null, "Your version of Java is not correct, found "+System.getProperty("java.version"), "Update Java to 1.7 or above", JOptionPane.ERROR_MESSAGE);
      System.exit(0);
    }

		// Show loader
		JFrame launchingFrame = new JFrame();
		// With no title bar, the splash window only shows the banner image. It has no close
		// control of its own.
		launchingFrame.setUndecorated(true);

		// The icon is loaded from the classpath. The same resource path is used by
		// DataManagerJDialog.draw.
		ImageIcon frameIcon = new ImageIcon(RunSwiftrefDatamanager.class.getClassLoader().getResource("META-INF/img/SWIFT.png"));
	    launchingFrame.setIconImage(frameIcon.getImage());

		launchingFrame.setTitle("DataManager");

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// The 450x300 window is centred by taking half its size off the screen centre. On a
		// 1920x1080 screen it lands at x=735, y=390.
		launchingFrame.setBounds(dim.width/2-225, dim.height/2-150, 450, 300);		

		JPanel contentPane = new JPanel();
		contentPane.add(new JLabel(new ImageIcon(DataManagerUtil.DATAMANAGERBANNER)));
		contentPane.setBackground(Color.WHITE);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		launchingFrame.add(contentPane);
		
		launchingFrame.setVisible(true);

		log.info("Java version: {}", System.getProperty("java.version"));
		log.info("------------------------");
		log.info("| DataManager Started! |");
		log.info("------------------------");

    // Load the tooltip data
    TableDefinitionService tableDefinitionService = new TableDefinitionServiceImpl();
    // Each tooltip map loads in its own try block. A failure is logged only at debug level and
    // does not stop the other maps loading or the startup. The cell renderer then finds no entry
    // and shows no tooltip.
    try {
    	tableDefinitionService.populateBICTooltipMap();
    }catch (Exception e) {
      log.debug("No config loaded", e);
    }
    try {
    	tableDefinitionService.populateCountryTooltipMap();
    }catch (Exception e) {
      log.debug("No config loaded", e);
    }
    try {
    	tableDefinitionService.populateCurrencyTooltipMap();
    }catch (Exception e) {
      log.debug("No config loaded", e);
    }
    log.info("ToolTips generated");
		
		// Display the DataManager main frame
		final ViewSwiftRefGUI viewSwiftRefGUI = new ViewSwiftRefGUI();
		// The default close action is switched off so that closing the window goes only through
		// the listener added below.
		viewSwiftRefGUI.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		viewSwiftRefGUI.addWindowListener(new ExitDataManager(){
			private static final long serialVersionUID = 5765795407775264516L;

			/* (non-Javadoc)
			* @see com.ellaria.datamanagement.common.components.ExitDataManager#actionPerformed(java.awt.event.ActionEvent)
			*/
			@Override
			public void actionPerformed(ActionEvent e) {
				// The table is cleared and the status set to STOPPING before the inherited handler
				// runs, so the window reflects the shutdown first.
				viewSwiftRefGUI.clearTable();
				viewSwiftRefGUI.setStatus(ApplicationStatus.STOPPING);
				super.actionPerformed(e);
			}
		});
		viewSwiftRefGUI.draw();
	    
		// The splash is disposed only after draw returns, so it covers the time spent building the
		// main window.
		launchingFrame.dispose();
		
	}

}
