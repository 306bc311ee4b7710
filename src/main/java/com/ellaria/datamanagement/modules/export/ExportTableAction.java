/*
 * A Swing action that saves the data of a DataManagerExportableModel to a file the user chooses in
 * a save dialog. The dialog offers built-in ExportFormat filters plus one filter per export format
 * definition from the service. The selected filter's description chooses the path: a name that
 * matches an ExportFormat constant makes the model write the file directly. Any other name makes
 * the model write XML to a temporary file, which the matching definition's XSLT turns into the
 * target file. The frame status goes to PROCESSING and then to DONE or FAILED, and a message
 * dialog reports the result.
 */
package com.ellaria.datamanagement.modules.export;

import com.ellaria.datamanagement.common.components.DataManagerExportableModel;
import com.ellaria.datamanagement.common.components.DataManagerFrame;
import com.ellaria.datamanagement.datamodel.model.ExportFormatDefinition;
import com.ellaria.datamanagement.datamodel.service.ExportFormatDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.ExportFormatDefinitionServiceImpl;
import com.ellaria.datamanagement.util.ApplicationStatus;
import com.ellaria.datamanagement.util.ExportFormat;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.sql.Clob;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportTableAction extends AbstractAction
{
	private static final long serialVersionUID = -2997957906998016560L;

	private static final Logger log = LoggerFactory.getLogger(ExportTableAction.class);

	private DataManagerExportableModel dataManagerExportableModel;

	private DataManagerFrame frame;

	/**
	 * When false, only ExportFormat constants whose isAlwaysLoad is true are offered; definitions
	 * from the service are offered either way.
	 */
	private boolean loadAllFormats = true;

	private transient ExportFormatDefinitionService exportFormatDefinitionService = new ExportFormatDefinitionServiceImpl();

	public ExportTableAction(DataManagerFrame frame, DataManagerExportableModel dataManagerExportableModel)
	{
		super("Export to File...");
		this.frame = frame;
		this.dataManagerExportableModel = dataManagerExportableModel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The whole dialog runs here, including the overwrite prompt, and null comes back when the
		// user cancels.
		JFileChooser fileChooser = getExportFileChooser(new File("."));

		if (fileChooser == null)
		{
			return;
		}

		// The description is either an ExportFormat constant name or a definition name, and it
		// decides which branch below runs.
		FileFilter fileFilter = fileChooser.getFileFilter();

		frame.setStatus(ApplicationStatus.PROCESSING);

		boolean saved = true;
		try
		{
			// ExportFormat.valueOf throws IllegalArgumentException for a description that names no
			// constant, such as a definition's name, and that sends control to the XSLT branch.
			dataManagerExportableModel.export(new File(getFileName(fileChooser)), ExportFormat.valueOf(fileFilter.getDescription()));
		} catch (IllegalArgumentException ex)
		{
			// Not a built-in format: export to XML first, then transform it with the matching XSLT definition
			File tmpFile = new File("tempfile.xml");
			dataManagerExportableModel.export(tmpFile, ExportFormat.XML);
			for (ExportFormatDefinition exportFormatDefinition : exportFormatDefinitionService.getExportFormatDefinitions())
			{
				// The name must match exactly, including case; the first matching definition is
				// used and break ends the loop.
				if (fileChooser.getFileFilter().getDescription().equals(exportFormatDefinition.getName()))
				{
					// saved takes the transform's result, so a failed transform leads to the
					// FAILED status and the error dialog below.
					saved = generateOutputFromXSLT(tmpFile, exportFormatDefinition, new File(getFileName(fileChooser)));
					// The temporary file is deleted whether or not the transform worked; if the
					// delete fails, only a warning is logged.
					if (!tmpFile.delete())
					{
						log.warn("Cannot delete file {}", tmpFile.getName());
					}
					if (saved)
					{
						log.info("{} file created", exportFormatDefinition.getTargetFileType());
					}
					break;
				}
			}
		} catch (UncheckedIOException ex)
		{
			// The built-in format could not open the target file.
			saved = false;
		}

		if (!saved)
		{
			frame.setStatus(ApplicationStatus.FAILED);
			// getFileName rebuilds the path from the chooser's current state, so the message names
			// the same path that was written.
			JOptionPane.showMessageDialog(null, "File " + getFileName(fileChooser) + " could not be saved.", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Reached on both paths when the file was written.
		frame.setStatus(ApplicationStatus.DONE);
		JOptionPane.showMessageDialog(null, "File " + getFileName(fileChooser) + " saved.", "File saved", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * A new chooser is built on each call. Each filter is set in turn, so the one set last starts
	 * out selected: the last definition if there are any, otherwise the last ExportFormat offered.
	 */
	private JFileChooser getExportFileChooser(File currentDirectory)
	{
		JFileChooser fileChooser = new JFileChooser();

		fileChooser.setCurrentDirectory(currentDirectory);
		fileChooser.setAcceptAllFileFilterUsed(false);

		for (ExportFormat exportFormat : ExportFormat.values())
		{
			if (loadAllFormats || exportFormat.isAlwaysLoad())
			{
				// The filter description is the constant's name, which actionPerformed and
				// getFileName later pass back to ExportFormat.valueOf.
				fileChooser.setFileFilter(new FileNameExtensionFilter(exportFormat.name(), exportFormat.getTargetFileType()));
			}
		}

		for (ExportFormatDefinition exportFormatDefinition : exportFormatDefinitionService.getExportFormatDefinitions())
		{
			// A definition whose name equals an ExportFormat constant name would make valueOf
			// succeed, so the built-in export would be used for it.
			fileChooser.setFileFilter(new FileNameExtensionFilter(exportFormatDefinition.getName(), exportFormatDefinition.getTargetFileType()));
		}

		int choice = fileChooser.showSaveDialog(null);
		if (choice == JFileChooser.APPROVE_OPTION)
		{
			// The check uses the path with the extension added, so typing Data with a format whose
			// type is xml checks Data.xml in the current directory.
			File file = new File(getFileName(fileChooser));
			if (file.exists())
			{
				int result = JOptionPane.showConfirmDialog(null, fileChooser.getSelectedFile().getName() + " already exists.\nDo you want to replace it?",
						"Confirm Save", JOptionPane.YES_NO_CANCEL_OPTION);

				// Only Yes keeps this choice. No, Cancel or closing the prompt opens a new dialog
				// in the same directory, and this repeats until a name is accepted or the save
				// dialog is cancelled.
				if (result == JOptionPane.YES_OPTION)
				{
					return fileChooser;
				} else
				{
					return getExportFileChooser(fileChooser.getCurrentDirectory());
				}
			}
			return fileChooser;
		}

		// Cancelling the save dialog, or an error in it, gives null, and actionPerformed then
		// stops without exporting.
		return null;
	}

	/**
	 * @param loadAllFormats
	 *            the loadAllFormats to set
	 */
	public void setLoadAllFormats(boolean loadAllFormats)
	{
		this.loadAllFormats = loadAllFormats;
	}

	/**
	 * The path is built from the chooser's current directory and the selected file's simple name.
	 * For a definition, both sides are lowercased before the extension check: with type CSV, out
	 * becomes out.csv, while out.CSV is left unchanged.
	 */
	private String getFileName(JFileChooser fileChooser)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(fileChooser.getSelectedFile().getName());

		try
		{
			ExportFormat exportFormat = ExportFormat.valueOf(fileChooser.getFileFilter().getDescription());
			if (!fileChooser.getSelectedFile().getName().toLowerCase().endsWith("." + exportFormat.getTargetFileType()))
			{
				sb.append(".");
				sb.append(exportFormat.getTargetFileType());
			}
		} catch (IllegalArgumentException ex)
		{
			// Custom format: take the extension from the matching export format definition
			for (ExportFormatDefinition exportFormatDefinition : exportFormatDefinitionService.getExportFormatDefinitions())
			{
				if (fileChooser.getFileFilter().getDescription().equals(exportFormatDefinition.getName()))
				{
					if (!fileChooser.getSelectedFile().getName().toLowerCase().endsWith("." + exportFormatDefinition.getTargetFileType().toLowerCase()))
					{
						sb.append(".");
						sb.append(exportFormatDefinition.getTargetFileType().toLowerCase());
					}
					break;
				}
			}
		}

		// Joined with the platform's separator: directory C:\out with Data.xml gives C:\out\Data.xml.
		return new File(fileChooser.getCurrentDirectory(), sb.toString()).getPath();
	}

	/**
	 * Writes the transformed xmlFile to targetOutputFile. Every failure is logged and the method
	 * returns false.
	 */
	private boolean generateOutputFromXSLT(File xmlFile, ExportFormatDefinition exportFormatDefinition, File targetOutputFile)
	{
        final TransformerFactory factory = TransformerFactory.newInstance();
        Source xslt = null;

		try
		{
			// The Clob the definition already holds is read first; if reading it throws
			// SQLException, the XSLT is fetched again by id from the service.
			xslt = new StreamSource(exportFormatDefinition.getXslt().getCharacterStream());
		} catch (SQLException e)
		{
			Clob c = exportFormatDefinitionService.getXSLT(exportFormatDefinition.getIdExportFormatDefinition());
			try
			{
				if (c != null)
				{
					// Read whole here, since the transformer reads the source only later.
					xslt = new StreamSource(new StringReader(c.getSubString(1, (int) c.length())));
				}
			} catch (SQLException e1)
			{
				// Logged with an empty message; xslt stays null, so the method returns false.
				log.error("", e1);
			}
		}

		if (xslt == null)
		{
			return false;
		}

        try
        {
            // A bad stylesheet makes newTransformer throw a TransformerConfigurationException,
            // which is a TransformerException, so it is caught below along with failures during
            // the transform.
            Transformer transformer = factory.newTransformer(xslt);
            Source xml = new StreamSource(xmlFile);
            transformer.transform(xml, new StreamResult(targetOutputFile));
        }
		catch (TransformerException e)
        {
        	log.error("Failed to create " + exportFormatDefinition.getName() + " file!", e);
        	return false;
        }
        return true;
	}

}
