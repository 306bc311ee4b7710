/*
 * Stand-in for the installer framework, a host program that cannot be had.
 * Only the members the installer files call are here.
 */
package com.ellaria.installation.services;

import javax.swing.JOptionPane;

/**
 * Talks to the user of an installation run with its windows.
 */
public class InteractionService {

    /**
     * Shows a message and waits until the user closes it.
     * 
     * @param pTitle Title of the message.
     * @param pText Text of the message.
     */
    public void showMessage(String pTitle, String pText) {
        JOptionPane.showMessageDialog(null, pText, pTitle, JOptionPane.WARNING_MESSAGE);
    }
}
