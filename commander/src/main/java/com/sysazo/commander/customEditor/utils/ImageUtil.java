/*
 * Supplies the save-button icons: one icon loaded once from a resource beside this class, and a
 * faded copy drawn from it on request.
 */
package com.sysazo.commander.customEditor.utils;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icons of the diff editor's save buttons.
 */
public final class ImageUtil {

    /**
     * Loaded when the class initialises; the relative name is resolved against this class's
     * package.
     */
    private static final ImageIcon SAVE = new ImageIcon(ImageUtil.class.getResource("save.png"));

    private ImageUtil() {
    }

    public static Icon getSaveButtonImage() {
        return SAVE;
    }

    /**
     * The save icon at 30% opacity, for the disabled button.
     */
    public static Icon getSaveButtonTransparentImage() {
        // Each call paints a new ARGB image, whose alpha channel keeps the 30% blend see-through.
        BufferedImage image = new BufferedImage(SAVE.getIconWidth(), SAVE.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
        g.drawImage(SAVE.getImage(), 0, 0, null);
        g.dispose();
        return new ImageIcon(image);
    }
}
