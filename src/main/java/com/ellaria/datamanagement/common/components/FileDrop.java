/*
 * Makes a component and every component under it a drop target for lists of files, and passes each
 * dropped list to one listener. The constructor registers the root. Registration walks the
 * containment tree depth first and puts a container listener on every container, so children added
 * later are registered the same way. All targets share one drop handler, which accepts only the
 * file-list flavour as a copy and turns the list into an array for the listener.
 */
package com.ellaria.datamanagement.common.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Accepts files dropped on a component or any of its children, also children added later, and
 * hands them to a listener.
 */
public class FileDrop {

	private static final Logger log = LoggerFactory.getLogger(FileDrop.class);

	/**
	 * Told of the files dropped
	 */
	public interface Listener {

		/**
		 * Files have been dropped
		 * @param files dropped files
		 */
		void filesDropped(File[] files);
	}

	private final Listener listener;

	/**
	 * One instance serves every registered component, so a drop anywhere in the tree reaches the
	 * same listener.
	 */
	private final DropTargetAdapter dropListener = new DropTargetAdapter() {

		@Override
		public void dragEnter(DropTargetDragEvent evt) {
			if (evt.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				evt.acceptDrag(DnDConstants.ACTION_COPY);
			} else {
				evt.rejectDrag();
			}
		}

		@Override
		public void drop(DropTargetDropEvent evt) {
			if (!evt.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				evt.rejectDrop();
				return;
			}
			// The drop is accepted before the transfer data is read, as the drag-and-drop API
			// requires; if reading fails, the drop is still ended, as failed.
			evt.acceptDrop(DnDConstants.ACTION_COPY);
			try {
				@SuppressWarnings("unchecked")
				List<File> files = (List<File>) evt.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
				listener.filesDropped(files.toArray(new File[files.size()]));
				evt.dropComplete(true);
			} catch (UnsupportedFlavorException | IOException e) {
				log.error("Dropped files could not be read", e);
				evt.dropComplete(false);
			}
		}
	};

	private final ContainerAdapter containerListener = new ContainerAdapter() {
		@Override
		public void componentAdded(ContainerEvent e) {
			register(e.getChild());
		}
	};

	public FileDrop(Component component, Listener listener) {
		this.listener = listener;
		register(component);
	}

	private void register(Component component) {
		new DropTarget(component, DnDConstants.ACTION_COPY, dropListener, true);
		if (component instanceof Container) {
			Container container = (Container) component;
			container.addContainerListener(containerListener);
			for (Component child : container.getComponents()) {
				register(child);
			}
		}
	}
}
