/*
 * Builds and runs the application's main Swing window: a menu bar, three toolbars, a directory
 * combobox with filter and file info, a master table with a details table, and a status bar with a
 * progress bar and a Cancel button. The constructor only sets state. draw() calls menuInterface(),
 * which runs mainInterface() and refreshFileLoaders(), then shows the frame and checks the
 * licence, the CSV export format and the configuration, and starts an import when no directory is
 * populated. setMasterTable swaps the table model and rebuilds every listener and action bound to
 * it, and updateMainInfoPanel then shows that model's filter and file details. setStatus and
 * setProgress drive the status bar, and disableButtons/enableButtons must be called as a pair
 * around long work, since the second restores what the first saved. Every programmatic combobox
 * change detaches the item listeners first, so only a user's choice runs
 * ShowDirectoryActionListener.
 */
package com.ellaria.datamanagement.swiftref.view;

import com.ellaria.datamanagement.RunSwiftrefDatamanager;
import com.ellaria.datamanagement.common.components.AnimatedIcon;
import com.ellaria.datamanagement.common.components.ButtonMouseListener;
import com.ellaria.datamanagement.common.components.DataManagerCellEditor;
import com.ellaria.datamanagement.common.components.DataManagerCellRenderer;
import com.ellaria.datamanagement.common.components.DataManagerJDialog;
import com.ellaria.datamanagement.common.components.DataManagerMainFrame;
import com.ellaria.datamanagement.common.components.DataManagerMainTableModel;
import com.ellaria.datamanagement.common.components.DataManagerTable;
import com.ellaria.datamanagement.common.components.DataManagerTableModel;
import com.ellaria.datamanagement.common.components.ExitDataManager;
import com.ellaria.datamanagement.common.components.FileDrop;
import com.ellaria.datamanagement.common.components.HeaderCellRenderer;
import com.ellaria.datamanagement.common.components.JStatusBar;
import com.ellaria.datamanagement.common.components.MultiBorderLayout;
import com.ellaria.datamanagement.common.components.SeparatorPanel;
import com.ellaria.datamanagement.common.components.ShowDirectoryActionListener;
import com.ellaria.datamanagement.common.components.TableHeaderMouseListener;
import com.ellaria.datamanagement.common.components.TableMouseListener;
import com.ellaria.datamanagement.common.components.TablePanelAdjustmentListener;
import com.ellaria.datamanagement.common.components.TextIcon;
import com.ellaria.datamanagement.datamodel.model.ExportFormatDefinition;
import com.ellaria.datamanagement.datamodel.model.FilterColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.service.ExportFormatDefinitionService;
import com.ellaria.datamanagement.datamodel.service.FilterDefinitionService;
import com.ellaria.datamanagement.datamodel.service.ImportFileService;
import com.ellaria.datamanagement.datamodel.service.TableDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.ExportFormatDefinitionServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.FilterDefinitionServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.ImportFileServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.TableDefinitionServiceImpl;
import com.ellaria.datamanagement.modules.configuration.handler.XMLConfigLoader;
import com.ellaria.datamanagement.modules.configuration.model.FlagType;
import com.ellaria.datamanagement.modules.export.ExportTableAction;
import com.ellaria.datamanagement.modules.export.LoadExportFormat;
import com.ellaria.datamanagement.modules.fileimport.ImportFileView;
import com.ellaria.datamanagement.modules.fileimport.controller.ImportFileAction;
import com.ellaria.datamanagement.modules.filter.FilterAction;
import com.ellaria.datamanagement.modules.licence.LicenceView;
import com.ellaria.datamanagement.modules.licence.controller.ValidateLicence;
import com.ellaria.datamanagement.swiftref.modules.compare.controller.CompareAction;
import com.ellaria.datamanagement.swiftref.modules.configuration.controller.ConfigurationAction;
import com.ellaria.datamanagement.swiftref.modules.configuration.controller.ExportConfigurationAction;
import com.ellaria.datamanagement.swiftref.modules.configuration.controller.LoadConfigurationFileAction;
import com.ellaria.datamanagement.swiftref.modules.configuration.controller.ResetConfigurationAction;
import com.ellaria.datamanagement.swiftref.modules.configuration.controller.ViewImportFileDefinitionConfigurationAction;
import com.ellaria.datamanagement.swiftref.modules.configuration.controller.ViewTableDefinitionConfigurationAction;
import com.ellaria.datamanagement.swiftref.modules.filter.FilterGUI;
import com.ellaria.datamanagement.swiftref.modules.merge.controller.ViewAction;
import com.ellaria.datamanagement.util.ApplicationStatus;
import com.ellaria.datamanagement.util.DataManagerUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.TextAttribute;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the main GUI interface for the DataManager User Interface.
 * 
 */
public class ViewSwiftRefGUI extends JFrame implements DataManagerMainFrame {
	
    private static final long serialVersionUID = 1942986144266730317L;
    /**
     * Pixel sizes for the scaled icons: 48 for toolbar buttons, 32 for the details label and 20
     * for menu items and the directory info icon. The 48-pixel source images are shrunk with
     * getScaledInstance to these sizes.
     */
    private static int IMG_TOOLBAR_SIZE = 48;
    private static int IMG_LABEL_SIZE = 32;
    private static int IMG_MENU_LABEL_SIZE = 20;
    
    /**
     * Current master table model. It stays null until the first setMasterTable call, and
     * afterwards it is never null, because a null argument installs an empty model. Listeners and
     * actions built in menuInterface and mainInterface receive this field while it is still null,
     * and setMasterTable later replaces them with ones bound to the real model.
     */
    private DataManagerMainTableModel model;
    
    private DataManagerTable tableMaster = new DataManagerTable();
    private DataManagerTable tableDetails = new DataManagerTable();
    
    /**
     * Holds the content pane the frame had when it was constructed. mainInterface clears it and
     * lays out its rows again on each call.
     */
    private Container mainPanel = this.getContentPane();
    
    /**
     * Set to true by the constructor and never changed in this class, so menuInterface always
     * builds the Configuration menu.
     */
    private boolean userAdmin;
    
    /**
     * Holds the details info row and the details table. It stays hidden until setMasterTable finds
     * that the details table belongs to the current master definition.
     */
    private JPanel detailsPanel;
    private JLabel detailsLabel;
    private JLabel detailsFilterLabel;
    /**
     * Created in mainInterface over the master scroll pane and the details panel, and exposed only
     * through getTablesSplitPane.
     */
    private JSplitPane tablesSplitPane;
    
    /**
     * Read-only text of the active filter. It is created once, so a rebuild by mainInterface keeps
     * the same area that setMasterTable writes the filter label into.
     */
    private JTextArea filterTextArea;
	
	/**
	 * Wraps tableMaster. setScrollPane gives it file drop and the scrolling listener, and
	 * setMasterTable later swaps that listener.
	 */
	private JScrollPane scrollTable;	
    
	private JScrollPane detailsScrollTable;	
    
	/**
	 * Set from outside through the setter. setMasterTable calls equals on it whenever the details
	 * table holds a DataManagerTableModel, so it must be set by then. updateMainInfoPanel uses it
	 * to decide whether info about a given model is current.
	 */
	private transient TableDefinition currentMasterTableDefinition;
    
    // Frame items
    private final JMenuItem exportItem = new JMenuItem("Export to file");
    /**
     * The menus and buttons are fields rather than locals because disableButtons and enableButtons
     * toggle them, and setMasterTable swaps the actions of the export, compare and filter
     * controls.
     */
    private final JMenu fileMenu = new JMenu("File");          
    private final JMenu directoriesMenu = new JMenu("Directories");    
    private final JMenu dataMenu = new JMenu("Data");
    private final JMenu configurationMenu = new JMenu("Configuration");
    private final JMenu helpMenu = new JMenu("Help");
    
    private final JButton importButton = new JButton("Import");
    // File > Import and the Import button give each import a new dialog, so no rows, counters or
    // Cancel of an earlier import remain.
    private final ActionListener importListener = new ActionListener() {
    	@Override
    	public void actionPerformed(ActionEvent event) {
    		// A fresh ImportFileAction over a fresh ImportFileView is built for each event, and
    		// the event is passed on unchanged.
    		new ImportFileAction(ViewSwiftRefGUI.this, new ImportFileView(ViewSwiftRefGUI.this)).actionPerformed(event);
    	}
    };
    private final JButton exportButton = new JButton("Export");
    
    /**
     * filterButton and filterItem get one shared FilterAction in setMasterTable. Until then both
     * stay disabled with no action.
     */
    private final JButton filterButton = new JButton("Filter");
    private final JMenuItem filterItem = new JMenuItem("Filter...");
    
    /**
     * compareButton and compareItem share one CompareAction, set in setMasterTable only when a
     * non-null model arrives.
     */
    private final JButton compareButton = new JButton("Compare");
    private final JMenuItem compareItem = new JMenuItem("Compare...");
    
    private final JButton createTableButton = new JButton("Create Table");
    private final JButton mergeButton = new JButton("Create Merge");
    
    /**
     * Emptied and refilled by refreshFileLoaders with one item per populated directory.
     */
    private JMenu viewDirectoryMenu = new JMenu("Show directory");
    
    // Populated directories combobox
    private JComboBox<Object> populatedDirectoriesCombobox = new JComboBox<Object>();
    
    // Tool tip on info label, displaying file and last updated
    private JLabel directoryInfoLabel = new JLabel();
    // Panel containing filter info items
    private JPanel filterInfoPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    
    // Toolbars images
    private ImageIcon compareIcon = null;
    /**
     * These icons are kept in fields because setAction resets a button's text and icon from the
     * action, so setMasterTable reapplies them after each swap.
     */
    private ImageIcon filterIcon = null;
    private ImageIcon mergeIcon = null;
    private ImageIcon exportIcon = null;
    
    // Status bar
    private JStatusBar statusBar = new JStatusBar();
    private JLabel records = new JLabel("No data loaded");
    private JLabel status = new JLabel(ApplicationStatus.READY.getDisplay());
    /**
     * Returned by statusBar.addProgressComponent in mainInterface. It is null until then, and
     * setStatus dereferences it.
     */
    private JPanel cancelPanel;
    /**
     * Range 0 to 100, so setProgress takes a percentage directly.
     */
    private JProgressBar progressBar = new JProgressBar(0,100);
    private JButton cancelButton = new JButton("Cancel");
    
    // Date format
    private final DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    //********* Services ************
	private static final transient ImportFileService IMPORT_FILE_SERVICE = new ImportFileServiceImpl();
	/**
	 * These services are static, so all instances of this frame share them.
	 */
	private static final transient TableDefinitionService TABLE_DEFINITION_SERVICE = new TableDefinitionServiceImpl();
	private static final transient FilterDefinitionService FILTER_DEFINITION_SERVICE = new FilterDefinitionServiceImpl();
	// Logger
	private static Logger log = LoggerFactory.getLogger(ViewSwiftRefGUI.class);
	
	/**
	 * Maps each component that disableButtons turned off to the enabled state enableButtons must
	 * give it back. The map is emptied after each restore.
	 */
	private Map<Component,Boolean> componentsPreviousState = new HashMap<Component,Boolean>();
	
	/**
	 * Hold the listeners that disableButtons strips from the table and its header, in the order
	 * they were removed, so enableButtons can put back exactly those.
	 */
	private transient List<MouseListener> tableMasterMouseListeners = new ArrayList<MouseListener>();
	private transient List<MouseListener> tableMasterHeaderMouseListeners = new ArrayList<MouseListener>();
  
	/**
	 * Constructor 
	 */
    public ViewSwiftRefGUI(){
    	super();
    	// Only this field is set here. Nothing is built or shown until draw() runs.
    	userAdmin = true;    	
    }

    /**
     * Draw the interface, then validate the licence, the export format
     * and the configuration
     */
    public void draw(){
    	
    	// Set menus and toolbars
    	this.menuInterface();
    	
    	// Set interface visible
    	this.setVisible(true);
    	
    	// VALIDATE LICENCE
    	log.info("Checking licence");
		// The frame is already visible at this point, so the licence, export format and
		// configuration checks below run in front of the drawn window.
		ValidateLicence.checkLicence();
		
		// VALIDATE EXPORT FORMAT
		ExportFormatDefinitionService exportFormatDefinitionService = new ExportFormatDefinitionServiceImpl();
		// The export format service is initialised before it is queried for the "CSV" definition.
		exportFormatDefinitionService.init();
		ExportFormatDefinition exportFormatDefinition;
		// Only when no "CSV" definition is stored is the bundled XSL read from the classpath and
		// persisted, so a later start finds it and takes the else branch.
		if(exportFormatDefinitionService.getExportFormatDefinition("CSV")==null){
			InputStream is = RunSwiftrefDatamanager.class.getClassLoader().getResourceAsStream("META-INF/xslt/SwiftRepositoryCSV.xsl");
			log.debug("Transformation file get");
			exportFormatDefinition = exportFormatDefinitionService.loadTransformationFile(is);
		    exportFormatDefinitionService.persist(exportFormatDefinition);
		    try {
				// The stream is closed only after persist has used it. A failure to close is
				// logged and does not stop the startup.
				is.close();
			} catch (IOException e) {
				log.error("",e);
			}
		    log.info("New export type defined for CSV");
		}else{
			log.info("Export type defined for CSV");
		}
		
		// VALIDATE CONFIGURATION
		log.info("Checking configuration");
		// The default configuration is loaded only when the service reports that none is loaded
		// yet.
		if(!TABLE_DEFINITION_SERVICE.hasLoadedConfiguration()){
			this.setStatus(ApplicationStatus.PROCESSING);
    		// Load configuration file
    		File defaultConf = new File("configuration/default_configuration.xml");
    		// The path is relative to the process working directory, not to the classpath.
    		log.info("Loading Config File {}", defaultConf.getName());
    		XMLConfigLoader xmlConfigLoader = new XMLConfigLoader();
    		// Validation runs before import, so if validateConfigurationFile throws, importFromXML
    		// is never reached.
    		try{
    			// Validate configuration file
    			xmlConfigLoader.validateConfigurationFile(defaultConf);
    			// Import the properties from this file
    			xmlConfigLoader.importFromXML(defaultConf);
    			this.setStatus(ApplicationStatus.DONE);
    		} catch (Exception e){
    			// Any exception from validation or import ends draw() here: the status becomes
    			// FAILED, a parentless error dialog is shown, and the empty-directory check below
    			// is skipped.
    			this.setStatus(ApplicationStatus.FAILED);
    			log.error("Failed to load configuration file",e);
    			log.error("Configuration file {} not valid", defaultConf.getName());
    			JOptionPane.showMessageDialog(null, "Configuration file " + defaultConf.getName() + " not valid", "Error", JOptionPane.ERROR_MESSAGE);
    			return;
    		}
		}
		
		// With no populated directory, the user is warned and an import starts at once. The status
		// shows PROCESSING until actionPerformed returns and then goes back to READY.
		if(TABLE_DEFINITION_SERVICE.getPopulatedTableDefinitions().isEmpty()){
    		JOptionPane.showMessageDialog(null,"No directory imported", "Import directories", JOptionPane.WARNING_MESSAGE);
    		this.setStatus(ApplicationStatus.PROCESSING);
    		
    		// Once the licence and the configuration are verified run the import file functionality
    		ImportFileAction action = new ImportFileAction(this,new ImportFileView(this));
    		// The import action is run directly with a null event, so it must not rely on the
    		// event.
    		action.actionPerformed(null);
    		
    		this.setStatus(ApplicationStatus.READY);
    	}
    }

    /**
     * Method for generating the Menu Bar
     */
    public void menuInterface(){   

    	// Generate menu on the top of the interface.
    	
    	log.debug("Creating menu");
    	
    	// set the name of the application
        setTitle("SwiftRef DataManager");
        setResizable(true);
        
        // Set icon
        ImageIcon frameIcon = new ImageIcon(this.getClass().getClassLoader().getResource("META-INF/img/SWIFT.png"));        
        setIconImage(frameIcon.getImage());
        
        log.debug("Frame icon created");
        
        JMenuBar menuBar = new JMenuBar();
               
        // ****************** FILE MENU ************************************
        
        // Items for the File menu
        fileMenu.setMnemonic(KeyEvent.VK_F);
        // Import data        
        JMenuItem importFile = new JMenuItem("Import directory file");
        
        // Icon
        log.debug("Preparing image");
        // Each menu and toolbar icon follows the same recipe: scale a 48-pixel source image with
        // SCALE_SMOOTH, run it through DataManagerUtil.imageFilter with a FilteredImageSource, and
        // make a new image with the default Toolkit. Here 48 becomes 20 for a menu item.
        Image img = DataManagerUtil.FILEOPEN48.getScaledInstance( IMG_MENU_LABEL_SIZE, IMG_MENU_LABEL_SIZE, Image.SCALE_SMOOTH);
        log.debug("img done");
        ImageProducer producer = img.getSource();
        log.debug("Preparing producer");
        ImageProducer importMenuIcon = new FilteredImageSource(producer, DataManagerUtil.imageFilter);
        log.debug("File open image produced");
        importFile.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(importMenuIcon)));
        
        fileMenu.add(importFile);
        // Shares importListener with the toolbar Import button, so both start an import the same
        // way.
        importFile.addActionListener(importListener);
        importFile.setMnemonic(KeyEvent.VK_I);
        
        // Export data        
        fileMenu.add(exportItem);
        // model is still null here, since menuInterface runs before any setMasterTable.
        // setMasterTable removes every listener on exportItem and adds one bound to the model it
        // installs.
        exportItem.addActionListener(new ExportTableAction(this,model));
        // Icon
        ImageProducer saveMenuIcon = new FilteredImageSource(DataManagerUtil.EXPORTFILE48.getScaledInstance( IMG_MENU_LABEL_SIZE, IMG_MENU_LABEL_SIZE, Image.SCALE_SMOOTH).getSource(), DataManagerUtil.imageFilter);
        exportItem.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(saveMenuIcon)));
        // Stays disabled until setMasterTable sees a definition that has a file name or a view
        // flag of Y.
        exportItem.setEnabled(false);
        exportItem.setMnemonic(KeyEvent.VK_E);
                
        // Separator
        fileMenu.add(new JSeparator());
        
        // Clear screen        
        JMenuItem clearScreen = new JMenuItem("Clear screen");
        // Clear screen closes the current results and empties the table. It then puts the combobox
        // back on the prompt without firing its listener, sets READY and shows "No data loaded".
        // The Clear screen button in mainInterface runs the same four steps.
        clearScreen.addActionListener(new ActionListener() {
	        	@Override
	        	public void actionPerformed(ActionEvent event) {
	        		clearTable();
        			selectTableDefinition(null);   
        			setStatus(ApplicationStatus.READY);  
        			setNumberOfRecordsText(null);  
	        	}
        	});
        fileMenu.add(clearScreen);
        
        // Separator
        fileMenu.add(new JSeparator());
        
        // Exit
        JMenuItem exitDataManager = new JMenuItem("Exit");
        // Icon
        ImageProducer exitMenuIcon = new FilteredImageSource(DataManagerUtil.EXIT48.getScaledInstance( IMG_MENU_LABEL_SIZE, IMG_MENU_LABEL_SIZE, Image.SCALE_SMOOTH).getSource(), DataManagerUtil.imageFilter);
        exitDataManager.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(exitMenuIcon)));        
        fileMenu.add(exitDataManager);
        // Before ExitDataManager's own handling runs through super, the table is cleared, which
        // closes any open results, and the status is set to STOPPING.
        exitDataManager.addActionListener(new ExitDataManager()  {
	        	private static final long serialVersionUID = -7728376104229398238L;
				@Override
	            public void actionPerformed(ActionEvent e) {
        			ViewSwiftRefGUI.this.clearTable();
	        		ViewSwiftRefGUI.this.setStatus(ApplicationStatus.STOPPING);        		
	        		super.actionPerformed(e);
	            }
	        });
        
        // Add the file menu to the menu bar
        menuBar.add(fileMenu);        
        log.debug("File menu created");
        
        // ************** DIRECTORIES MENU  *********************************
        
        // Items for the Directories menu
        directoriesMenu.setMnemonic(KeyEvent.VK_D);        
        // View directories menu
        directoriesMenu.add(viewDirectoryMenu);
        
        // Separator
        directoriesMenu.add(new JSeparator());
        
        // Compare menu
        compareItem.setMnemonic(KeyEvent.VK_C);
        // Disabled until setMasterTable gets a model whose definition has a file name. The action
        // and icon are set there as well.
        directoriesMenu.add(compareItem);        
        // Set icon for compare menu
        ImageProducer compareMenuIcon = new FilteredImageSource(DataManagerUtil.COMPARE.getScaledInstance( IMG_MENU_LABEL_SIZE, IMG_MENU_LABEL_SIZE, Image.SCALE_SMOOTH).getSource(), DataManagerUtil.imageFilter);
        compareItem.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(compareMenuIcon)));
        compareItem.setEnabled(false);
                
        // Separator for compare menu
        directoriesMenu.add(new JSeparator());
        
        // Configuration Wizard menu
        JMenuItem configurationTableDefinition = new JMenuItem("Create custom directory");
        configurationTableDefinition.setMnemonic(KeyEvent.VK_D);
        // Icon 
        ImageProducer tableConfMenuIcon = new FilteredImageSource(DataManagerUtil.TABLECONFIG.getScaledInstance( IMG_MENU_LABEL_SIZE, IMG_MENU_LABEL_SIZE, Image.SCALE_SMOOTH).getSource(), DataManagerUtil.imageFilter);
        configurationTableDefinition.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(tableConfMenuIcon)));
       
        directoriesMenu.add(configurationTableDefinition);
        // The menu item and the toolbar Create directory button each get their own
        // ConfigurationAction instance. The same holds for ViewAction and the merge button.
        configurationTableDefinition.addActionListener(new ConfigurationAction(this));
        
        
        // View Wizard menu
        JMenuItem viewWizard = new JMenuItem("Create merged directory");
        viewWizard.setMnemonic(KeyEvent.VK_M);
        // Icon
        ImageProducer viewMenuIcon = new FilteredImageSource(DataManagerUtil.MERGE48.getScaledInstance( IMG_MENU_LABEL_SIZE, IMG_MENU_LABEL_SIZE, Image.SCALE_SMOOTH).getSource(), DataManagerUtil.imageFilter);
        viewWizard.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(viewMenuIcon)));
        
        directoriesMenu.add(viewWizard);
        viewWizard.addActionListener(new ViewAction(this));
        
        // Add the menu
        menuBar.add(directoriesMenu);        
        log.debug("Directory menu created");
        
        
        // ***************** DATA MENU **************************************
        
        // Items for the Data menu
        dataMenu.setMnemonic(KeyEvent.VK_T);
        // Filter menu
        filterItem.setMnemonic(KeyEvent.VK_F);
        // Disabled here and enabled by setMasterTable only for a non-null model, which also gives
        // it its FilterAction.
        dataMenu.add(filterItem);
        // Disable while no data is loaded
        filterItem.setEnabled(false);
        // Icon
        ImageProducer filterMenuIcon = new FilteredImageSource(DataManagerUtil.FILTER.getScaledInstance( IMG_MENU_LABEL_SIZE, IMG_MENU_LABEL_SIZE, Image.SCALE_SMOOTH).getSource(), DataManagerUtil.imageFilter);
        filterItem.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(filterMenuIcon)));
        
        
        menuBar.add(dataMenu);
        log.debug("Data menu created");

        // **************** CONFIGURATION MENU *****************************
        // This menu appears only if the user is admin      
        
        if(userAdmin){
        	// Configuration menu        
        	configurationMenu.setMnemonic(KeyEvent.VK_C);
        
	        // Each item gets the 20-pixel icon recipe and its own action instance. The Reset and
	        // Show items have no icon.
	        JMenuItem loadConfig = new JMenuItem("Load configuration file...");
	        loadConfig.setMnemonic(KeyEvent.VK_C);
	        // Icon
	        ImageProducer configMenuIcon = new FilteredImageSource(DataManagerUtil.LOADCONFIGURATION48.getScaledInstance( IMG_MENU_LABEL_SIZE, IMG_MENU_LABEL_SIZE, Image.SCALE_SMOOTH).getSource(), DataManagerUtil.imageFilter);
	        loadConfig.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(configMenuIcon)));		       
	        configurationMenu.add(loadConfig);
	        loadConfig.addActionListener(new LoadConfigurationFileAction(this));
	        
	        
	        // Export format
	        JMenuItem loadXSLT = new JMenuItem("Load export format...");
	        loadXSLT.setMnemonic(KeyEvent.VK_X);
	        // Icon
	        ImageProducer exportMenuIcon = new FilteredImageSource(DataManagerUtil.LOADEXPORTFORMAT48.getScaledInstance( IMG_MENU_LABEL_SIZE, IMG_MENU_LABEL_SIZE, Image.SCALE_SMOOTH).getSource(), DataManagerUtil.imageFilter);
	        loadXSLT.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(exportMenuIcon)));	        
	        configurationMenu.add(loadXSLT);
	        loadXSLT.addActionListener(new LoadExportFormat());
	        
	        // Reset configuration
	        JMenuItem resetConfig = new JMenuItem("Reset configuration...");
	        resetConfig.setMnemonic(KeyEvent.VK_R);
	        configurationMenu.add(resetConfig);
	        resetConfig.addActionListener(new ResetConfigurationAction(this));
	
	        // Export config
	        JMenuItem exportConfig = new JMenuItem(new ExportConfigurationAction());
	        exportConfig.setMnemonic(KeyEvent.VK_E);
	        configurationMenu.add(exportConfig);
	        
	        // Separator
	        configurationMenu.add(new JSeparator());
	        
	        // Table definitions view
	        JMenuItem tableDefinitionView = new JMenuItem("Show directory definitions");
	        tableDefinitionView.setMnemonic(KeyEvent.VK_T);
	        configurationMenu.add(tableDefinitionView);
	        tableDefinitionView.addActionListener(new ViewTableDefinitionConfigurationAction(this));
	        
	        // Import file definitions view
	        JMenuItem importFileDefinitionView = new JMenuItem("Show file definitions");
	        importFileDefinitionView.setMnemonic(KeyEvent.VK_I);
	        configurationMenu.add(importFileDefinitionView);
	        importFileDefinitionView.addActionListener(new ViewImportFileDefinitionConfigurationAction());
	        
	        // Add configuration manager menu to the menu bar
	        menuBar.add(configurationMenu);
	        log.debug("Configuration menu created");
        }
        
        // ***************** HELP MENU **************************************
        
        // Help menu
        helpMenu.setMnemonic(KeyEvent.VK_H);
        
        // About        
        JMenuItem about = new JMenuItem("About SwiftRef Data Manager...");
        about.setMnemonic(KeyEvent.VK_A);
        helpMenu.add(about);
        about.addActionListener(new AbstractAction() {
			private static final long serialVersionUID = -7728376104229398238L;
			@Override
			public void actionPerformed(ActionEvent event) {
				// licence.txt is resolved against the working directory. The customer id and the
				// licence text read from it are passed to a LicenceView for display.
				File licenceFile = new File("licence.txt");
				String customerId = ValidateLicence.getCustomerFromFile(licenceFile);
				String licence = ValidateLicence.getLicenceFromFile(licenceFile);
				
				LicenceView licenceView = new LicenceView(customerId,licence);
				licenceView.draw();
			}
		});
        
        // Update Licence menu
        JMenuItem updateLicence = new JMenuItem("Update licence...");
        updateLicence.setMnemonic(KeyEvent.VK_U);
        helpMenu.add(updateLicence);
        
        updateLicence.addActionListener(new AbstractAction() {
			
			private static final long serialVersionUID = 2852395403855905256L;

			@Override
			public void actionPerformed(ActionEvent event) {
				// Only the customer id is read for the update view, and LicenceView gets false in
				// place of the licence text.
				File licenceFile = new File("licence.txt");
				String customerId = ValidateLicence.getCustomerFromFile(licenceFile);
				
				LicenceView licenceView = new LicenceView(customerId,false);
				licenceView.draw();
			}
		});
        
        // Licence menu
        JMenuItem agreement = new JMenuItem("Licence agreement...");
        agreement.setMnemonic(KeyEvent.VK_L);
        helpMenu.add(agreement);
        
        agreement.addActionListener(new AbstractAction() {
			private static final long serialVersionUID = -3561908178089379829L;
			@Override
			public void actionPerformed(ActionEvent e){    
            	
            	// A dialog with a fixed size of 512 by 342, no menu bar, and a read-only editor
            	// pane that shows the bundled licence HTML inside a scroll pane.
            	DataManagerJDialog frame = new DataManagerJDialog() {
					
					private static final long serialVersionUID = 8451632023493041127L;

					@Override
					protected Dimension getDimension() {
						return new Dimension(512,342);
					}

					@Override
					protected JMenuBar generateMenu() {
						
						return null;
					}
					
					
					@Override
					protected Container generateMainPanel() {
						
						JEditorPane jep = new JEditorPane();
						jep.setEditable(false);

						try {
							// If the page cannot be read, the IOException branch switches the pane
							// to HTML and shows a one-line message instead.
							jep.setPage(this.getClass().getClassLoader().getResource("META-INF/html/datamanagement_license.html"));
							
						} catch (IOException e) {
							jep.setContentType("text/html");
							jep.setText("<html>Could not load webpage</html>");
						}

						return new JScrollPane(jep);
					}
				};
				frame.draw();
            }
        });
        
        // Add help menu to the menu bar
        menuBar.add(helpMenu);
        log.debug("Help menu created");
        
        // Set background
        menuBar.setBackground(Color.WHITE);
        
        // Add main menu
        this.setJMenuBar(menuBar);
        
        log.debug("creating interface");
        
        // The panels are built first, then the combobox and Show directory menu are filled. pack
        // then sizes the frame before it is maximised and centred.
        mainInterface();
        refreshFileLoaders();
        
        this.pack();
        this.setExtendedState(Frame.MAXIMIZED_BOTH);
        this.setLocationRelativeTo(null);
                
    }
       
    /**
     * Create the buttons toolbar and the table
     */
    @SuppressWarnings("serial")
	private void mainInterface() {

    	// Clearing first lets this method rebuild the layout. The grid has three rows: toolbars
    	// and directory info in row 0, the master table in row 1 and the status bar in row 2.
    	mainPanel.removeAll();        
        mainPanel.setLayout(new java.awt.GridBagLayout());
        mainPanel.setBackground(Color.WHITE);
        
        // Initialise main table
        tableMaster.resize();
        tableMaster.setDragEnabled(true);
        
        
        // ************************************************
        // ********** Create the toolbar main items
        JToolBar fileToolbar = new JToolBar("File");
        JToolBar editToolbar = new JToolBar("Data");
        JToolBar configurationToolbar = new JToolBar("Directories");	        
        
    	// Create toolbar
        // Data loader button
    	ImageProducer filterImportIcon = new FilteredImageSource(DataManagerUtil.FILEOPEN48.getScaledInstance(IMG_TOOLBAR_SIZE,IMG_TOOLBAR_SIZE, Image.SCALE_SMOOTH).getSource(), DataManagerUtil.imageFilter);	        
    	// importButton and the File > Import item share importListener.
    	importButton.addActionListener(importListener);
    	importButton.setText("Import");
        importButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(filterImportIcon)));        
  
        importButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        importButton.setHorizontalTextPosition(SwingConstants.CENTER);
        fileToolbar.add(importButton);
        // Set custom look for the button        
        importButton.setBorderPainted(false);
        importButton.setOpaque(false);
        importButton.setContentAreaFilled(false);
        // Add mouse listener
        importButton.addMouseListener(new ButtonMouseListener());
         
        // Data Export button        
	    ImageProducer filterExportIcon = new FilteredImageSource(DataManagerUtil.EXPORTFILE48.getScaledInstance(IMG_TOOLBAR_SIZE,IMG_TOOLBAR_SIZE, Image.SCALE_SMOOTH).getSource(), DataManagerUtil.imageFilter);
	    exportIcon = new ImageIcon(Toolkit.getDefaultToolkit().createImage(filterExportIcon));
	    // setAction comes before setText and setIcon because setAction overwrites both from the
	    // action. model is still null here, and setMasterTable replaces this action.
	    exportButton.setAction(new ExportTableAction(this,model));
	    exportButton.setText("Export");
	    exportButton.setIcon(exportIcon);
        exportButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        exportButton.setHorizontalTextPosition(SwingConstants.CENTER);
        fileToolbar.add(exportButton);
        //disabled while no data is loaded
        exportButton.setEnabled(false);
        
        // Set custom look for the button        
        exportButton.setBorderPainted(false);
        exportButton.setOpaque(false);
        exportButton.setContentAreaFilled(false);
        // Add mouse listener
        exportButton.addMouseListener(new ButtonMouseListener());
        fileToolbar.setBackground(Color.WHITE);
        
        // Filter button
        ImageProducer filterFilterIcon = new FilteredImageSource(DataManagerUtil.FILTER.getScaledInstance(IMG_TOOLBAR_SIZE,IMG_TOOLBAR_SIZE, Image.SCALE_SMOOTH).getSource(), DataManagerUtil.imageFilter);
        filterIcon = new ImageIcon(Toolkit.getDefaultToolkit().createImage(filterFilterIcon));
        filterButton.setIcon(filterIcon);        
        filterButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        filterButton.setHorizontalTextPosition(SwingConstants.CENTER);
        editToolbar.add(filterButton);
        // disabled while no data is loaded
        filterButton.setEnabled(false);
        
        // Set custom look for the button        
        filterButton.setBorderPainted(false);
        filterButton.setOpaque(false);
        filterButton.setContentAreaFilled(false);
        // Add mouse listener
        filterButton.addMouseListener(new ButtonMouseListener());
        
        // Compare button
        ImageProducer filterCompareIcon = new FilteredImageSource(DataManagerUtil.COMPARE.getScaledInstance(IMG_TOOLBAR_SIZE,IMG_TOOLBAR_SIZE, Image.SCALE_SMOOTH).getSource(), DataManagerUtil.imageFilter);
        compareIcon = new ImageIcon(Toolkit.getDefaultToolkit().createImage(filterCompareIcon));
        compareButton.setIcon(compareIcon);
        
        compareButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        compareButton.setHorizontalTextPosition(SwingConstants.CENTER);
        configurationToolbar.add(compareButton);
        // disabled while no data is loaded
        compareButton.setEnabled(false);
        
        // Set custom look for the button
        compareButton.setBorderPainted(false);
        compareButton.setOpaque(false);
        compareButton.setContentAreaFilled(false);
        // Add mouse listener
        compareButton.addMouseListener(new ButtonMouseListener());
        editToolbar.setBackground(Color.WHITE);
        configurationToolbar.setBackground(Color.WHITE);
        
        // Create table button
        ImageProducer filterCreateIcon = new FilteredImageSource(DataManagerUtil.TABLECONFIG.getScaledInstance(IMG_TOOLBAR_SIZE,IMG_TOOLBAR_SIZE, Image.SCALE_SMOOTH).getSource(), DataManagerUtil.imageFilter);	        
        // setAction again resets text and icon, so the label and icon are set after it.
        createTableButton.setAction(new ConfigurationAction(this));
        createTableButton.setText("Create directory");
        createTableButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(filterCreateIcon)));
        
        createTableButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        createTableButton.setHorizontalTextPosition(SwingConstants.CENTER);
        configurationToolbar.add(createTableButton);
        // Set custom look for the button        
        createTableButton.setBorderPainted(false);
        createTableButton.setOpaque(false);
        createTableButton.setContentAreaFilled(false);
        // Add mouse listener
        createTableButton.addMouseListener(new ButtonMouseListener());
        
        
        // Create merge button
        ImageProducer filterMergeIcon = new FilteredImageSource(DataManagerUtil.MERGE48.getScaledInstance(IMG_TOOLBAR_SIZE,IMG_TOOLBAR_SIZE, Image.SCALE_SMOOTH).getSource(), DataManagerUtil.imageFilter);
        mergeIcon = new ImageIcon(Toolkit.getDefaultToolkit().createImage(filterMergeIcon));
        mergeButton.setAction(new ViewAction(this));
        mergeButton.setText("Create merge");
        mergeButton.setIcon(mergeIcon);
        
        mergeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        mergeButton.setHorizontalTextPosition(SwingConstants.CENTER);
        configurationToolbar.add(mergeButton);
        // Set custom look for the button        
        mergeButton.setBorderPainted(false);
        mergeButton.setOpaque(false);
        mergeButton.setContentAreaFilled(false);
        // Add mouse listener
        mergeButton.addMouseListener(new ButtonMouseListener());
        
        // ************************************************
        // ******** Populate with directories the main combobox
        JPanel mainFileInfoPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        mainFileInfoPanel.setBackground(Color.WHITE);
        
        // Add the main label
        mainFileInfoPanel.add(new JLabel("<HTML><B>Directory:</B></HTML>"));
        
        mainFileInfoPanel.add(populatedDirectoriesCombobox);
        
        ImageProducer infoIcon = new FilteredImageSource(DataManagerUtil.INFO.getScaledInstance(IMG_MENU_LABEL_SIZE, IMG_MENU_LABEL_SIZE, Image.SCALE_SMOOTH).getSource(), DataManagerUtil.imageFilter);
        directoryInfoLabel.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(infoIcon)));
        mainFileInfoPanel.add(directoryInfoLabel);
        
        // Only SELECTED events are handled, so the DESELECTED event of the old item in each change
        // is ignored. Picking a TableDefinition runs ShowDirectoryActionListener for it with a
        // null event.
        populatedDirectoriesCombobox.addItemListener(new ItemListener() {
			
        	@Override
			public void itemStateChanged(ItemEvent evt) {
        		if(evt.getStateChange()==ItemEvent.SELECTED){
	        		JComboBox<Object> source = (JComboBox<Object>) evt.getSource();
	        		Object item = source.getSelectedItem();
	        		if(item instanceof TableDefinition){
	        			// Show the selected directory
	        			ShowDirectoryActionListener listener = new ShowDirectoryActionListener(getInstance(), (TableDefinition) item);
	        			listener.actionPerformed(null);
	        		}else{        			
        				// Headings, separators and the prompt are not real choices. The selection
        				// goes back, without firing this listener again, to the directory currently
        				// shown if the combobox lists it, or to the prompt when none is shown.
        				if(model!=null){
        					selectTableDefinition(model.getTableDefinition());	
        				}else{
        					selectTableDefinition(null);
        				}	        			
	        		} 
        		}
			}
		});
        
        // The combobox holds String prompts and headings, JSeparator dividers and TableDefinition
        // entries. A separator is returned as its own component. A definition shows its name after
        // three spaces, so it sits indented under a heading. Strings go through the default label,
        // which renders the HTML headings in bold.
        populatedDirectoriesCombobox.setRenderer(new DefaultListCellRenderer() {

			
			private static final long serialVersionUID = 1473845285999319833L;

			@Override
			public Component getListCellRendererComponent(
					JList<?> list,
					Object value,
					int index,
					boolean isSelected,
					boolean cellHasFocus) {
				
				if(value instanceof JSeparator){
					return (JSeparator) value;
				}
				JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if(value instanceof TableDefinition){
						label.setText("   " + ((TableDefinition)value).getName());
				}
				return label;
		    }
        });
        
        mainFileInfoPanel.add(filterInfoPanel);
        
        filterInfoPanel.setBackground(Color.WHITE);
        // Hidden until updateMainInfoPanel finds at least one valid filter column on the current
        // model.
        filterInfoPanel.setVisible(false);
        
        // Add separator
        filterInfoPanel.add(new SeparatorPanel(Color.GRAY,Color.WHITE, SeparatorPanel.Orientation.VERTICAL));
        filterInfoPanel.add(new JLabel("<HTML><B>Active Filter:</B></HTML>"));
        
        // The area is created only on the first build and kept on later ones.
        if(filterTextArea == null){
        	filterTextArea = new JTextArea(1, 100);
        }
        // The label font makes the read-only area look like the labels beside it. Word wrap with
        // no horizontal scrollbar lets long filters grow downward.
        filterTextArea.setFont((new JLabel()).getFont());
        filterTextArea.setLineWrap(true);
        filterTextArea.setWrapStyleWord(true);
        filterTextArea.setEditable(false);
        
        JScrollPane textAreaScrollPane = new JScrollPane(filterTextArea,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        textAreaScrollPane.setBorder(BorderFactory.createEmptyBorder());
        filterInfoPanel.add(textAreaScrollPane);        
        
        // Underline plus blue foreground gives the Modify and Remove labels a link look. Only
        // mouseClicked reacts on each of them.
        Map<TextAttribute, Object> linkAttributes = new HashMap<TextAttribute, Object>();
        linkAttributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        linkAttributes.put(TextAttribute.FOREGROUND, Color.BLUE);
        
        JLabel modifyFilterLabel = new JLabel("Modify");
        modifyFilterLabel.setFont(modifyFilterLabel.getFont().deriveFont(linkAttributes));
        modifyFilterLabel.addMouseListener(new MouseListener() {
			
        	@Override
			public void mouseReleased(MouseEvent evt) {
				
			}
			
			@Override
			public void mousePressed(MouseEvent evt) {
				
			}
			
			@Override
			public void mouseExited(MouseEvent evt) {
				
			}
			
			@Override
			public void mouseEntered(MouseEvent evt) {
				
			}
			
			@Override
			public void mouseClicked(MouseEvent evt) {
				// This label can only be clicked while filterInfoPanel is visible, and
				// updateMainInfoPanel shows it only when model is non-null. FilterAction runs on
				// the current model with a null event, and then the FilterGUI dialog is drawn for
				// it.
				FilterAction action = new FilterAction(model);
				action.actionPerformed(null);
				FilterGUI filterChoice = new FilterGUI(model, getInstance());
    			filterChoice.draw();
				
			}
		});
        
        filterInfoPanel.add(modifyFilterLabel);
        
        filterInfoPanel.add(new SeparatorPanel(Color.GRAY,Color.WHITE, SeparatorPanel.Orientation.VERTICAL));
        
        JLabel removeFilterLabel = new JLabel("Remove");
        removeFilterLabel.setFont(removeFilterLabel.getFont().deriveFont(linkAttributes));
        removeFilterLabel.addMouseListener(new MouseListener() {
			
        	@Override
			public void mouseReleased(MouseEvent evt) {
				
			}
			
			@Override
			public void mousePressed(MouseEvent evt) {
				
			}
			
			@Override
			public void mouseExited(MouseEvent evt) {
				
			}
			
			@Override
			public void mouseEntered(MouseEvent evt) {
				
			}
			
			@Override
			public void mouseClicked(MouseEvent evt) {
				// The model's filter list is emptied in place and saved as the "DEFAULT" filter of
				// its definition. ShowDirectoryActionListener then runs for the same definition,
				// so the table is shown again without the filter.
				model.getFilterColumnDefinitions().clear();
				FILTER_DEFINITION_SERVICE.saveFilter("DEFAULT", model.getTableDefinition(), model.getFilterColumnDefinitions());
				ShowDirectoryActionListener listener = new ShowDirectoryActionListener(getInstance(),model.getTableDefinition());
				listener.actionPerformed(null);				
			}
		});
        
        filterInfoPanel.add(removeFilterLabel);
        
        // TOPPanel
        JPanel topPanel = new JPanel(new MultiBorderLayout(0,0));
        topPanel.setBackground(Color.WHITE);
        topPanel.add(fileToolbar,BorderLayout.NORTH);
        topPanel.add(editToolbar,BorderLayout.NORTH);	        
        topPanel.add(configurationToolbar,BorderLayout.NORTH);	        
        topPanel.add(mainFileInfoPanel,BorderLayout.CENTER);
        
        JButton clearButton = new JButton(new AbstractAction("Clear screen") {
			private static final long serialVersionUID = -29185765615873057L;
			@Override
			public void actionPerformed(ActionEvent event) {
				// The same steps as File > Clear screen.
				clearTable();
    			selectTableDefinition(null);
    			setStatus(ApplicationStatus.READY);
    			setNumberOfRecordsText(null);
        	}
        });
        
        clearButton.setBackground(Color.WHITE);
        topPanel.add(clearButton,BorderLayout.EAST);	        
        
        // *************************************************
        // ********** Create panes
                
        
        // Toolbar panel        
        GridBagConstraints layoutConstraints = new GridBagConstraints();
        // Row 0 fills its cell but has no weight, so it keeps its preferred height and extra space
        // goes to the table row.
        layoutConstraints.fill = GridBagConstraints.BOTH;	        
        layoutConstraints.insets = new Insets(0, 15, 5, 15); 
        layoutConstraints.gridx = 0;
        layoutConstraints.gridy = 0;	        
        layoutConstraints.weightx = 0;
        layoutConstraints.weighty = 0;	        
        mainPanel.add(topPanel,layoutConstraints);
        
        // ******** ************** SET ACTIONS ON MAIN TABLE
        
        tableMaster.setCellSelectionEnabled(true);
        tableMaster.setDefaultRenderer(Object.class, new DataManagerCellRenderer());
        tableMaster.setDefaultEditor(Object.class, new DataManagerCellEditor());
        
        // The cell listener and the header listener below start with FilterActions over the
        // still-null model. setMasterTable removes both kinds and installs new ones sharing one
        // action over the new model.
        tableMaster.addMouseListener(new TableMouseListener(this,new FilterAction(model){
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent evt){
    			super.actionPerformed(evt);
    			FilterGUI filterChoice = new FilterGUI(ViewSwiftRefGUI.this.model,getInstance());
    			filterChoice.draw();    			
    		}}));
        
        // Set listener for the cell table headers
        
        TableHeaderMouseListener tableHeaderMouseListener = new TableHeaderMouseListener(this,new FilterAction(model){
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent evt){
    			super.actionPerformed(evt);
    			FilterGUI filterChoice = new FilterGUI(ViewSwiftRefGUI.this.model,getInstance());
    			filterChoice.draw();    			
    		}});                
        // The header listener is registered in three places: as header mouse listener, column
        // model listener and table key listener. setMasterTable removes it from the same three
        // places.
        tableMaster.getTableHeader().addMouseListener(tableHeaderMouseListener);
        tableMaster.getTableHeader().getColumnModel().addColumnModelListener(tableHeaderMouseListener);
        tableMaster.addKeyListener(tableHeaderMouseListener);
        
        // Set header cell renderer
        tableMaster.getTableHeader().setDefaultRenderer(new HeaderCellRenderer(tableMaster));
        
        // Set table header properties
        JTableHeader header = tableMaster.getTableHeader();
        header.setUpdateTableInRealTime(true);
        header.setReorderingAllowed(true);
        
        // Set cell rendered text alignment
        ((JLabel)tableMaster.getDefaultRenderer(Object.class)).setHorizontalTextPosition(DefaultTableCellRenderer.CENTER);
        
        // Add listener to the table to call for more data when scroll bar is almost at the end
        scrollTable = new JScrollPane(tableMaster ,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
                , ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Called with model still null. setMasterTable later swaps the adjustment listener for one
        // bound to the real model.
        setScrollPane(scrollTable, model);
                                
        // Set details pane
        detailsPanel = new JPanel(new java.awt.GridBagLayout());
        detailsPanel.setBackground(Color.WHITE);
        
        GridBagConstraints detailsLayoutConstraints = new GridBagConstraints();
        detailsLayoutConstraints.fill = GridBagConstraints.BOTH;	        
        detailsLayoutConstraints.insets = new Insets(0, 0, 0, 0); 
        detailsLayoutConstraints.gridx = 0;
        detailsLayoutConstraints.gridy = 0;	        
        detailsLayoutConstraints.weightx = 1;
        detailsLayoutConstraints.weighty = 0;        
                
        // InfoPanel
        JPanel detailsInfoPanel = new JPanel(new BorderLayout());
        detailsInfoPanel.setBackground(Color.WHITE);        
        
        // Add label for the details panel
        ImageProducer filterdbIcon = new FilteredImageSource(DataManagerUtil.DB.getScaledInstance(IMG_LABEL_SIZE,IMG_LABEL_SIZE, Image.SCALE_SMOOTH).getSource(), DataManagerUtil.imageFilter);
        detailsLabel = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().createImage(filterdbIcon)),SwingConstants.CENTER);
        detailsLabel.setBackground(Color.WHITE);
        detailsInfoPanel.add(detailsLabel, BorderLayout.WEST);
        
        // Add filter label
        detailsFilterLabel = new JLabel();
        detailsInfoPanel.add(detailsFilterLabel, BorderLayout.CENTER);
        
        // Add info panel to the layout
        detailsPanel.add(detailsInfoPanel,detailsLayoutConstraints);
        
        tableDetails.setCellSelectionEnabled(true);
        tableDetails.setDefaultRenderer(Object.class, new DataManagerCellRenderer());
        tableDetails.setDefaultEditor(Object.class, new DataManagerCellEditor());
        
        detailsLayoutConstraints.weighty = 1;
        detailsLayoutConstraints.gridy = 1;
        detailsScrollTable = new JScrollPane(tableDetails ,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
                , ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        detailsPanel.add(detailsScrollTable, detailsLayoutConstraints);
        
        tablesSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrollTable, detailsPanel);        
        
        // A minimum height of 200 keeps the details table usable inside the split pane.
        Dimension dimension = detailsPanel.getPreferredSize();        
        dimension.height = 200;
        detailsPanel.setMinimumSize(dimension);
        detailsPanel.setVisible(false);
        
        // The preferred size is fixed at its current value, so later content changes do not alter
        // it.
        detailsPanel.setPreferredSize(detailsPanel.getPreferredSize());
                
        // Add main table
        layoutConstraints.gridx = 0;
        // The table row takes the vertical space, with weighty 5 while rows 0 and 2 have 0. ipady
        // adds 50 pixels to its minimum height.
        layoutConstraints.gridy = 1;
        layoutConstraints.weightx=0.5;
        layoutConstraints.weighty=5;
        layoutConstraints.ipady=50;
        layoutConstraints.insets = new Insets(0, 15, 15, 15);  
        mainPanel.add(scrollTable, layoutConstraints);
        
        
        // Set status bar
        statusBar.setLeftComponent(records);
        // Record count on the left, status text on the right, and the progress bar with Cancel in
        // a panel that setStatus shows only for busy states.
        statusBar.addRightComponent(status);
        progressBar.setForeground(DataManagerUtil.DARK_GREEN);
        cancelPanel = statusBar.addProgressComponent(progressBar, cancelButton);
        cancelButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        cancelButton.setAction(new AbstractAction(){
			
			private static final long serialVersionUID = -7995528745199695644L;

			@Override
			public void actionPerformed(java.awt.event.ActionEvent event) {
				// Cancel asks the shared import service to stop.
				IMPORT_FILE_SERVICE.cancel();
			}
		});
        // The nameless AbstractAction clears the button text when set, so the label is put back
        // after setAction.
        cancelButton.setText("Cancel");
        cancelPanel.setVisible(false);
        layoutConstraints.gridx = 0;
        // The status bar row has no weight and no insets, so it runs across the full width of the
        // frame at its preferred height.
        layoutConstraints.gridy = 2;
        layoutConstraints.weightx=0;
        layoutConstraints.weighty=0;
        layoutConstraints.ipady=0;
        layoutConstraints.insets = new Insets(0, 0, 0, 0);  
        
        mainPanel.add(statusBar, layoutConstraints);
        
        // The panel is repainted and validated once, after all rows are rebuilt.
        mainPanel.repaint();
        mainPanel.validate();        
    }
    
    /**
     * Set Methods for scrollPane
     * @param scrollPane
     * @param model
     */
    private void setScrollPane(JScrollPane scrollPane, final DefaultTableModel model){
    	
    	// Set File drop on the scroll panel
    	
    	new FileDrop(scrollPane, new FileDrop.Listener() {
            @Override
            public void filesDropped(File[] files)   {
            	
            	// An empty drop does nothing. One file goes to processFile and several go to
            	// processFiles, each time through a fresh ImportFileAction and ImportFileView.
            	if(files.length==0){
            		return;
            	}
            	
            	log.info("Filedrop performed");
            	ImportFileAction importFileAction  = new ImportFileAction(getInstance(), new ImportFileView(getInstance()));
            	if(files.length==1){
            		importFileAction.processFile(files[0]);
            	}else{
            		importFileAction.processFiles(files);
            	}
            	
            }   // end filesDropped
		});
    	
    	// Replace adjustment listeners
		TablePanelAdjustmentListener tablePanelAdjustmentListener = new TablePanelAdjustmentListener(model,this, scrollPane.getVerticalScrollBar());
		// Any earlier TablePanelAdjustmentListener is taken off both the scrollbar and the table's
		// key listeners before the new one, bound to the given model, is added. This leaves
		// exactly one of them active.
		for(AdjustmentListener adjustmentListener:scrollPane.getVerticalScrollBar().getAdjustmentListeners()){
			if(adjustmentListener instanceof TablePanelAdjustmentListener){
				scrollPane.getVerticalScrollBar().removeAdjustmentListener(adjustmentListener);
			}
		}
		scrollPane.getVerticalScrollBar().addAdjustmentListener(tablePanelAdjustmentListener);
		for(KeyListener keyListener:tableMaster.getKeyListeners()){
			if(keyListener instanceof TablePanelAdjustmentListener){
				tableMaster.removeKeyListener(keyListener);
			}
		}		
		tableMaster.addKeyListener(tablePanelAdjustmentListener);
		// The light grey viewport shows below the rows when the table is shorter than the pane.
		scrollPane.getViewport().setBackground(Color.LIGHT_GRAY);
    } 

    /**
     * Installs a new main table model and rebuilds everything tied to it: header, key and scroll
     * listeners, and the compare, export and filter actions. A null tableModel installs an empty
     * DataManagerMainTableModel, so model is never null after this call. In that case the filter,
     * compare and export controls are disabled here; compare and export keep their current actions.
     */
    @Override
    public synchronized void setMasterTable(DataManagerMainTableModel tableModel){
    	
    	// The details panel stays visible only when the details table holds a
    	// DataManagerTableModel whose master column belongs to currentMasterTableDefinition. Any
    	// other details model hides it.
    	if(tableDetails.getModel()!=null&&tableDetails.getModel() instanceof DataManagerTableModel && (currentMasterTableDefinition.equals(((DataManagerTableModel)tableDetails.getModel()).getMasterColumnDefinition().getTableDefinition()))){
			detailsPanel.setVisible(true);
		}else{
			detailsPanel.setVisible(false);
		}
    	
    	if(tableModel==null){
    		model = new DataManagerMainTableModel();
    	}else{
    		model = tableModel;    	
    	}
    	// The table shows the new model before any listener is rebuilt, so the listeners below see
    	// its columns.
    	tableMaster.setModel(model);
    	
    	
    	// Remove existing listeners
        for(MouseListener mouseListener:tableMaster.getTableHeader().getMouseListeners()){
        	if(mouseListener instanceof TableHeaderMouseListener){
        		tableMaster.getTableHeader().removeMouseListener(mouseListener);
        		tableMaster.getTableHeader().getColumnModel().removeColumnModelListener((TableColumnModelListener)mouseListener);
        		tableMaster.removeKeyListener((KeyListener)mouseListener);
        	}
        }
        // The cell listener is rebuilt too, with the same filter action as the header listener.
        for(MouseListener mouseListener:tableMaster.getMouseListeners()){
        	if(mouseListener instanceof TableMouseListener){
        		tableMaster.removeMouseListener(mouseListener);
        	}
        }
        
        
		// One FilterAction over the new model serves both the cell listener and the header
		// listener. Its dialog reads this.model at click time.
		FilterAction tableFilterAction = new FilterAction(model){
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent evt){
    			super.actionPerformed(evt);
    			FilterGUI filterChoice = new FilterGUI(ViewSwiftRefGUI.this.model,getInstance());
    			filterChoice.draw();    			
    		}};
		TableHeaderMouseListener tableHeaderMouseListener = new TableHeaderMouseListener(this,tableFilterAction);
		tableMaster.addMouseListener(new TableMouseListener(this,tableFilterAction));
        tableMaster.getTableHeader().addMouseListener(tableHeaderMouseListener);
        tableMaster.getTableHeader().getColumnModel().addColumnModelListener(tableHeaderMouseListener);
        tableMaster.addKeyListener(tableHeaderMouseListener);	        
    	
    	// Sorter, compare and export are set only for a real model. For null, only the enabled
    	// flags are cleared below.
    	if(tableModel!=null){        	
        	
        	tableMaster.setRowSorter(tableModel.getSorter());        	
        	
        	//** Add Compare Action
            CompareAction compareAction = new CompareAction(tableModel, this);
            compareButton.setAction(compareAction);
            compareButton.setText("Compare");        
        	compareItem.setAction(compareAction);                					        	
            // Compare needs a definition with a file name, while export also accepts a merged view
            // with view flag Y. For example, a merged view with no file name and flag "Y" gets
            // Compare disabled and Export enabled.
            compareButton.setEnabled(tableModel.getTableDefinition()!=null && tableModel.getTableDefinition().getFileName()!=null);
            compareItem.setEnabled(tableModel.getTableDefinition()!=null && tableModel.getTableDefinition().getFileName()!=null);
            exportItem.setEnabled(tableModel.getTableDefinition()!=null && (tableModel.getTableDefinition().getFileName()!=null || FlagType.Y.name().equals(tableModel.getTableDefinition().getViewFlag())));
            exportButton.setAction(new ExportTableAction(this,tableModel));
            // Every listener on the export item is removed, not only ExportTableActions, and then
            // a single one bound to this model is added.
            for(ActionListener actionListener:exportItem.getActionListeners()){
            	exportItem.removeActionListener(actionListener);
            }
            exportItem.addActionListener(new ExportTableAction(this,tableModel));
            // The toolbar Export button follows whatever the menu item was just set to.
            exportButton.setEnabled(exportItem.isEnabled());
            exportButton.setText("Export");
            exportButton.setIcon(exportIcon);        
            
    	}else{
    		compareButton.setEnabled(false);
    		compareItem.setEnabled(false);
    		exportItem.setEnabled(false);
    		exportButton.setEnabled(false);
    	}
    	
    	// The icons are reapplied because setAction in the branch above reset them. For a null
    	// model the actions are unchanged and the same icons are simply set again.
    	ImageProducer compareMenuIcon = new FilteredImageSource(DataManagerUtil.COMPARE.getScaledInstance( IMG_MENU_LABEL_SIZE, IMG_MENU_LABEL_SIZE, Image.SCALE_SMOOTH).getSource(), DataManagerUtil.imageFilter);
        compareItem.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(compareMenuIcon)));
        compareButton.setIcon(compareIcon);    	
        
        // This action is built over the tableModel argument, which may be null. Both filter
        // controls are enabled only when it is not null.
        FilterAction filterAction = new FilterAction(tableModel){
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent evt){
    			super.actionPerformed(evt);
    			FilterGUI filterChoice = new FilterGUI(tableModel,getInstance());
    			filterChoice.draw();    			
    		}};
    	filterButton.setAction(filterAction);
    	filterButton.setText("Filter");
    	filterItem.setAction(filterAction);
    	filterButton.setEnabled(tableModel!=null);	        	
        filterItem.setEnabled(tableModel!=null);
        
        ImageProducer filterMenuIcon = new FilteredImageSource(DataManagerUtil.FILTER.getScaledInstance( IMG_MENU_LABEL_SIZE, IMG_MENU_LABEL_SIZE, Image.SCALE_SMOOTH).getSource(), DataManagerUtil.imageFilter);
        filterItem.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(filterMenuIcon)));
        filterButton.setIcon(filterIcon);
        
        // Built over model, which is never null at this point, and bound to the master scrollbar.
        TablePanelAdjustmentListener tablePanelAdjustmentListener = new TablePanelAdjustmentListener(model,this, scrollTable.getVerticalScrollBar());
        
        // The area's width in columns follows the filter text length, capped at 100. A
        // 40-character label gives 40 columns, while a 250-character label gives 100 columns and
        // wraps onto more lines. No model means an empty text and 0 columns.
        String filtertext = (tableModel!=null)?tableModel.getFilterLabel():"";
    	if(filtertext.length()>100){
    		filterTextArea.setColumns(100);
    	}else{
    		filterTextArea.setColumns(filtertext.length());
    	}
    	filterTextArea.setText(filtertext);
    	// Moving the caret to 0 keeps the start of a long filter in view.
    	filterTextArea.setCaretPosition(0);
        
		// Remove adjustment listeners
        for(AdjustmentListener adjustmentListener:scrollTable.getVerticalScrollBar().getAdjustmentListeners()){
        	if(adjustmentListener instanceof TablePanelAdjustmentListener){
        		scrollTable.getVerticalScrollBar().removeAdjustmentListener(adjustmentListener);
        	}
        }
        scrollTable.getVerticalScrollBar().addAdjustmentListener(tablePanelAdjustmentListener);
        for(KeyListener keyListener:tableMaster.getKeyListeners()){
			if(keyListener instanceof TablePanelAdjustmentListener){
				tableMaster.removeKeyListener(keyListener);
			}
		}
		tableMaster.addKeyListener(tablePanelAdjustmentListener);		
		
		// Structure is fired before data so that columns are rebuilt for the new model before the
		// rows are read. resize then runs on the new columns.
		model.fireTableStructureChanged();
		model.fireTableDataChanged();
		tableMaster.resize();
		
    }
    

    /**
     * Hides the info when a master definition is set and the given model shows a different one or
     * none. Otherwise the filter panel is shown if any filter column of this.model is valid:
     * columns valid false, true, false give true through the |= chain. The tooltip lists the file
     * name and last load date of this.model's definition, except for no model, no definition, or a
     * view with flag "Y".
     */
    @Override
    public void updateMainInfoPanel(DataManagerTableModel tableModel){    	
    	TableDefinition tableDefinition = (tableModel!=null)?tableModel.getTableDefinition():null;
    	if(getCurrentMasterTableDefinition()!=null && (tableDefinition==null || !tableDefinition.equals(getCurrentMasterTableDefinition()))){	        		
    		filterInfoPanel.setVisible(false);
    		directoryInfoLabel.setToolTipText(null);
    	}else{
	        boolean showFilterInfoPanel = false;
	        if(model!=null && model.getFilterColumnDefinitions()!=null && !model.getFilterColumnDefinitions().isEmpty()){
	        	for(FilterColumnDefinition filterColumnDefinition:model.getFilterColumnDefinitions()){
	        		showFilterInfoPanel |= filterColumnDefinition.isValid();
	        	}
	        }
	        filterInfoPanel.setVisible(showFilterInfoPanel);
	
	        if(model==null || tableDefinition==null || "Y".equals(tableDefinition.getViewFlag())){        		
	        	directoryInfoLabel.setToolTipText(null);
	        }else{
		        StringBuffer directoryInfoSb = new StringBuffer();
				directoryInfoSb.append("<HTML>");
				directoryInfoSb.append("<B>");	
				directoryInfoSb.append("File Name: ");
				directoryInfoSb.append("</B>");	
				directoryInfoSb.append(model.getTableDefinition().getFileName());
				directoryInfoSb.append("<BR>");
				directoryInfoSb.append("<B>");
				directoryInfoSb.append("Last Updated: ");	        		
				directoryInfoSb.append("</B>");
				// The date is formatted as yyyy-MM-dd HH:mm:ss by the shared df field.
				directoryInfoSb.append(df.format(model.getTableDefinition().getLastLoadedDate()));
				directoryInfoSb.append("</HTML>");	        		
				directoryInfoLabel.setToolTipText(directoryInfoSb.toString());
	        }
    	}
    }
    
    @Override
    public void clearTable(){
    	// Clear file Resources
		if(model!=null && model.getResults()!=null){
			// Open results are closed and the source file is dropped before the model is replaced,
			// only when a model with results exists.
			model.getResults().close();
			model.setSourceFile(null);
		}
		
		// Clear table 
		setMasterTable(null);
		updateMainInfoPanel(null);
    }
    
    /**
     * Use this to refer to this instance while inside inner classes
     * @return Instance of this class
     */
    private ViewSwiftRefGUI getInstance(){
    	return this;
    }
    
    @Override
    public DataManagerTable getTableMaster(){
    	return tableMaster;
    }

	public JPanel getDetailsPanel() {
		return detailsPanel;
	}

	public JSplitPane getTablesSplitPane() {
		return tablesSplitPane;
	}

	public DataManagerTable getTableDetails() {
		return tableDetails;
	}

	public JLabel getDetailsLabel() {
		return detailsLabel;
	}

	public void setCurrentMasterTableDefinition(TableDefinition currentMasterTableDefinition) {
		this.currentMasterTableDefinition = currentMasterTableDefinition;
	}

	public TableDefinition getCurrentMasterTableDefinition() {
		return currentMasterTableDefinition;
	}

	public JLabel getDetailsFilterLabel() {
		return detailsFilterLabel;
	}

	public JScrollPane getDetailsScrollTable() {
		return detailsScrollTable;
	}	
	
	@Override
	public void disableButtons(){
		log.debug("disable buttons");
		// Import, export, create, merge, every menu and the combobox are recorded as TRUE whatever
		// their current state, so enableButtons turns them all on. Only filter and compare keep
		// their real previous state. Call this once per enableButtons, because a second call would
		// record the already-disabled filter and compare as false.
		componentsPreviousState.put(importButton, Boolean.TRUE);
		importButton.setEnabled(false);
		componentsPreviousState.put(exportButton, Boolean.TRUE);
		exportButton.setEnabled(false);
		componentsPreviousState.put(filterButton, filterButton.isEnabled());
		filterButton.setEnabled(false);
		componentsPreviousState.put(compareButton, compareButton.isEnabled());
		compareButton.setEnabled(false);
		componentsPreviousState.put(createTableButton, Boolean.TRUE);
		createTableButton.setEnabled(false);
		componentsPreviousState.put(mergeButton, Boolean.TRUE);
		mergeButton.setEnabled(false);
		componentsPreviousState.put(fileMenu, Boolean.TRUE);
		fileMenu.setEnabled(false);
		componentsPreviousState.put(directoriesMenu, Boolean.TRUE);
		directoriesMenu.setEnabled(false);
		componentsPreviousState.put(dataMenu, Boolean.TRUE);
		dataMenu.setEnabled(false);
		componentsPreviousState.put(configurationMenu, Boolean.TRUE);		
		configurationMenu.setEnabled(false);
		componentsPreviousState.put(helpMenu, Boolean.TRUE);
		helpMenu.setEnabled(false);
		componentsPreviousState.put(populatedDirectoriesCombobox, Boolean.TRUE);
		populatedDirectoriesCombobox.setEnabled(false);
		
		// Mouse Listeners
		for(MouseListener mouseListener:tableMaster.getMouseListeners()){
			tableMaster.removeMouseListener(mouseListener);
			tableMasterMouseListeners.add(mouseListener);
		}
		for(MouseListener mouseListener:tableMaster.getTableHeader().getMouseListeners()){
			tableMaster.getTableHeader().removeMouseListener(mouseListener);
			tableMasterHeaderMouseListeners.add(mouseListener);
			if(mouseListener instanceof TableColumnModelListener){
				tableMaster.getTableHeader().getColumnModel().removeColumnModelListener((TableColumnModelListener)mouseListener);
				log.debug("columns listener removed");
			}
		}
		
	}
	

	@Override
	public void enableButtons(){
		log.debug("enable buttons");
		// Each recorded component gets its saved flag back, and the map is cleared so a later
		// disable starts fresh.
		for(Component component:componentsPreviousState.keySet()){
			component.setEnabled(componentsPreviousState.get(component));
		}
		componentsPreviousState.clear();
		
		// Listeners are added back in the order they were removed. Header ones that are column
		// model listeners are registered there again, mirroring disableButtons.
		for(MouseListener mouseListener:tableMasterMouseListeners){
			tableMaster.addMouseListener(mouseListener);
		}
		tableMasterMouseListeners.clear();
		for(MouseListener mouseListener:tableMasterHeaderMouseListeners){
			tableMaster.getTableHeader().addMouseListener(mouseListener);
			if(mouseListener instanceof TableColumnModelListener){
				tableMaster.getTableHeader().getColumnModel().addColumnModelListener((TableColumnModelListener)mouseListener);
			}
		}
		tableMasterHeaderMouseListeners.clear();		
		log.debug("columns listener added");		
	}
	
	/**
	 * Selects rows for the given table using the values from start to end (exclusive)
	 * @param table main table
	 * @param start index
	 * @param end index
	 */
	public void selectRows(DataManagerTable table, int start, int end){	
		table.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setRowSelectionAllowed(true);
		// end is exclusive and must be greater than start. For example, start 10 and end 15 select
		// rows 10 to 14.
		table.setRowSelectionInterval(start, end-1);
	}

	/**
	 * Sets any value on the left side of the bar. This is by default
	 * used to show the number of results.
	 * 
	 * @param text
	 */
	@Override
	public void setLeftPane(String text) {
		records.setText(text);
	}
	
	/**
	 * Shows the number of records on the left side of the bar.
	 * 
	 * @param numberOfRecords number of records, or null when no data is loaded
	 */
	@Override
	public void setNumberOfRecordsText(Long numberOfRecords) {
		if(numberOfRecords==null){
			setLeftPane("No data loaded");
		}else{
			// For example, 1250 shows "1250 records".
			setLeftPane(numberOfRecords+" records");
		}
	}
	
	/**
	 * Shows the given application status on the right side of the bar
	 * and updates the progress panel and the cursor.
	 * 
	 * @param status application status
	 */
	@Override
	public void setStatus(ApplicationStatus status) {
		// Any running dot animation is stopped and the icon cleared first, so at most one
		// AnimatedIcon runs on the status label.
		Icon icon = this.status.getIcon();
		if(icon!=null && icon instanceof AnimatedIcon){
			((AnimatedIcon)icon).stop();
		}
		this.status.setIcon(null);
		this.status.setText(status.getDisplay());
		
		// The cases fall through. PROCESSING and STOPPING clear the record count and make the bar
		// indeterminate. With LOADING they hide Cancel. Along with IMPORTING they all show the
		// wait cursor, the progress panel and the animated dots. IMPORTING alone keeps Cancel
		// visible. Every other status hides the panel, restores Cancel and the default cursor.
		switch(status){
	    	case PROCESSING:
	    	case STOPPING:
	    		setNumberOfRecordsText(null);
	    		progressBar.setIndeterminate(true);
	    		progressBar.setStringPainted(false);
	    	case LOADING:
	    		// Disable cancel button if status is loading, stopping or processing 
	    		cancelButton.setVisible(false);
	    	case IMPORTING:
	    		// super.setCursor is used because this class's own setCursor override is marked
	    		// deprecated.
	    		super.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    		cancelPanel.setVisible(true);		    		
	    		// LEADING puts the text before the icon, so the cycling dots trail the status
	    		// word.
	    		this.status.setHorizontalTextPosition(SwingConstants.LEADING);
				// Set looping icon
				AnimatedIcon animatedText = new AnimatedIcon(this.status);
				animatedText.setAlignmentX(0.0F);				
				animatedText.addIcon(new TextIcon(this.status, "."));
				animatedText.addIcon(new TextIcon(this.status, ".."));
				animatedText.addIcon(new TextIcon(this.status, "..."));
				animatedText.addIcon(new TextIcon(this.status, "...."));
				animatedText.addIcon(new TextIcon(this.status, "....."));
				
				this.status.setIcon(animatedText);
				animatedText.start();			    		
	    		break;
	    	default:
	    		cancelPanel.setVisible(false);
	    		cancelButton.setVisible(true);
	    		super.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    		break;
		}
	}
	
	@Override
	public void setProgress(int percentage, int indexRow) {
		// Any progress call switches the bar to determinate mode and shows the percentage as text.
		// The value is expected within the bar's 0 to 100 range.
		progressBar.setIndeterminate(false);
		progressBar.setStringPainted(true);
	    progressBar.setValue(percentage);	    
	}

	@Override
	public void refreshFileLoaders() {
		
		// Populate the view menu
		viewDirectoryMenu.removeAll();
		// The Show directory submenu gets one item per populated definition, each with its own
		// ShowDirectoryActionListener. It is disabled when there are none.
		List<TableDefinition> populatedTableDefinitions = TABLE_DEFINITION_SERVICE.getPopulatedTableDefinitions();
		viewDirectoryMenu.setEnabled(!populatedTableDefinitions.isEmpty());
		for(TableDefinition tableDefinition:populatedTableDefinitions){
			JMenuItem directoryMenuItem = new JMenuItem(tableDefinition.getName());
			directoryMenuItem.addActionListener(new ShowDirectoryActionListener(this, tableDefinition));
			viewDirectoryMenu.add(directoryMenuItem);				
		}
		
		// Combobox order: the prompt at index 0, then each heading followed by its directories,
		// with separators between groups. SWIFTRef and custom tables appear only if populated, but
		// all existing views are listed. The first item added to the emptied model becomes its
		// selection, so the prompt is selected after a rebuild.
		populatedDirectoriesCombobox.removeAllItems();
		populatedDirectoriesCombobox.addItem("Select directory to display");
		
		// HTML for bold
		populatedDirectoriesCombobox.addItem("<HTML><B>SWIFTRef Directories</B></HTML>");
		for(TableDefinition tableDefinition:TABLE_DEFINITION_SERVICE.getSwiftRefTablesOnly()){
			if(populatedTableDefinitions.contains(tableDefinition)){
				populatedDirectoriesCombobox.addItem(tableDefinition);
			}
		}
		populatedDirectoriesCombobox.addItem(new JSeparator(SwingConstants.HORIZONTAL));
		
		populatedDirectoriesCombobox.addItem("<HTML><B>Custom Directories</B></HTML>");
		for(TableDefinition tableDefinition:TABLE_DEFINITION_SERVICE.getCustomTablesOnly()){
			if(populatedTableDefinitions.contains(tableDefinition)){
				populatedDirectoriesCombobox.addItem(tableDefinition);
			}
		}		
		populatedDirectoriesCombobox.addItem(new JSeparator(SwingConstants.HORIZONTAL));
		
		populatedDirectoriesCombobox.addItem("<HTML><B>Merged Directories</B></HTML>");
		for(TableDefinition tableDefinition:TABLE_DEFINITION_SERVICE.getExistingViews()){
			populatedDirectoriesCombobox.addItem(tableDefinition);
		}		
	}	
	
	/**
	 * Only delegates to the frame. setStatus sets the cursor through super.setCursor directly.
	 */
	@Override
	@Deprecated
	public void setCursor(Cursor cursor){
		super.setCursor(cursor);
	}

	@Override
	public void showTableDefinition(TableDefinition tableDefinition) {
		// The item listeners are detached while the selection changes, so this programmatic change
		// does not run ShowDirectoryActionListener again. They are put back in their original
		// order.
		ItemListener[] itemListeners = populatedDirectoriesCombobox.getItemListeners();
		for(ItemListener itemListener:itemListeners){
			populatedDirectoriesCombobox.removeItemListener(itemListener);
		}
		if(tableDefinition==null){
			populatedDirectoriesCombobox.setSelectedIndex(0);
		}else{
			// A definition that is not listed, found by equals, is appended at the end of the list
			// so it can be selected.
			if(((DefaultComboBoxModel<?>)populatedDirectoriesCombobox.getModel()).getIndexOf(tableDefinition)==-1){
				populatedDirectoriesCombobox.addItem(tableDefinition);
			}
			populatedDirectoriesCombobox.setSelectedItem(tableDefinition);
		}
		for(ItemListener itemListener:itemListeners){
			populatedDirectoriesCombobox.addItemListener(itemListener);
		}
	}
	
	/**
	 * Same as showTableDefinition, for use inside this class, except that a definition the combobox
	 * does not list is not appended: the selection then stays as it is. Null selects the prompt at
	 * index 0.
	 */
	private void selectTableDefinition(TableDefinition tableDefinition) {
		// Detaching the listeners here is what lets the combobox item listener call this method
		// without firing itself again.
		ItemListener[] itemListeners = populatedDirectoriesCombobox.getItemListeners();
		for(ItemListener itemListener:itemListeners){
			populatedDirectoriesCombobox.removeItemListener(itemListener);
		}
		if(tableDefinition==null){
			populatedDirectoriesCombobox.setSelectedIndex(0);
		}else{
			populatedDirectoriesCombobox.setSelectedItem(tableDefinition);
		}
		for(ItemListener itemListener:itemListeners){
			populatedDirectoriesCombobox.addItemListener(itemListener);
		}
	}

	@Override
	public DataManagerMainTableModel getModel() {
		// Null only before the first setMasterTable call.
		return model;
	}	
}
