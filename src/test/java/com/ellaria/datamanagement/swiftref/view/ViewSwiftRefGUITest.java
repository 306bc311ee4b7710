package com.ellaria.datamanagement.swiftref.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ellaria.datamanagement.common.components.AnimatedIcon;
import com.ellaria.datamanagement.util.ApplicationStatus;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ViewSwiftRefGUITest {

	@Test
	public void statusBarShowsTheStatusWithDotsWhileBusy() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ViewSwiftRefGUI gui = new ViewSwiftRefGUI();
			try {
				gui.menuInterface();
				assertNotNull(findLabel(gui.getContentPane(), "No data loaded"));
				JLabel status = findLabel(gui.getContentPane(), "Ready");
				assertNotNull(status);

				gui.setStatus(ApplicationStatus.PROCESSING);
				assertEquals("Processing", status.getText());
				assertTrue(status.getIcon() instanceof AnimatedIcon);

				gui.setStatus(ApplicationStatus.DONE);
				assertEquals("Done", status.getText());
				assertNull(status.getIcon());
			} finally {
				gui.dispose();
			}
		});
	}

	private static JLabel findLabel(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof JLabel && text.equals(((JLabel) c).getText())) {
				return (JLabel) c;
			}
			if (c instanceof Container) {
				JLabel label = findLabel((Container) c, text);
				if (label != null) {
					return label;
				}
			}
		}
		return null;
	}
}
