/*
 * Checks that MultiLineLabel wraps whole words and is read-only. With the width set just past
 * "alpha beta ", the offset of gamma maps to a lower line that starts at the same x as alpha.
 */
package com.ellaria.installation.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

import org.junit.Test;

public class MultiLineLabelTest {

    @Test
    public void wrapsWholeWordsAndCannotBeEdited() throws Exception {
        MultiLineLabel label = new MultiLineLabel("alpha beta gamma");
        // Two pixels of slack keep "alpha beta " on the first line but leave no room for gamma.
        label.setSize(new Dimension(label.getFontMetrics(label.getFont()).stringWidth("alpha beta ") + 2, 200));

        Rectangle2D alpha = label.modelToView2D(0);
        Rectangle2D gamma = label.modelToView2D("alpha beta ".length());

        assertTrue(gamma.getY() > alpha.getY());
        // A half-pixel tolerance allows for rounding in the text layout.
        assertEquals(alpha.getX(), gamma.getX(), 0.5);
        assertFalse(label.isEditable());
    }
}
