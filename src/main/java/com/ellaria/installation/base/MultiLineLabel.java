package com.ellaria.installation.base;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * JLabel that is able to handle multi-line text. You can replace your JLabel
 * with this class and it will still work the same as before, but when you want
 * to display multi-lined text it will work too.<br>
 * It is a JTextArea configured to take the same appearance as labels do.
 * 
 */
public class MultiLineLabel extends JTextArea {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     */
    public MultiLineLabel() {

        setEditable(false);
        setWrapStyleWord(true);
        setLineWrap(true);
        // Transparent so the parent's background shows through, as it does behind a label.
        setOpaque(false);
        // Take the look and feel's label font instead of the text area's default font, so it looks
        // like a label.
        setFont(UIManager.getLookAndFeelDefaults().getFont("Label.font"));
        setBorder(null);

    }

    /**
     * Constructor. Sets label text.
     * 
     * @param pText Label text.
     */
    public MultiLineLabel(String pText) {

        this();

        setText(pText);

    }

}
