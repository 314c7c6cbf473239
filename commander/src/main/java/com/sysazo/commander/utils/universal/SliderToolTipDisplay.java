/*
 * Shows the slider's current value in a one-item popup just above the slider while the mouse is
 * pressed or dragged, and hides it on release. The slider must call dataChanged on each value
 * change to refresh the text.
 */
package com.sysazo.commander.utils.universal;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;

public class SliderToolTipDisplay implements MouseMotionListener, MouseListener {

    final JPopupMenu pop = new JPopupMenu();
    private JMenuItem item = new JMenuItem();
    private JSlider slider;

    public SliderToolTipDisplay(JSlider slider) {
        this.slider = slider;
        pop.add(item);
        pop.setDoubleBuffered(true);
    }

    public void showToolTip(MouseEvent me) {
        Rectangle b = slider.getBounds();
        // Clamp the popup position around the slider bounds
        int x = me.getX();
        // With bounds x=10 and width=200, x is held within -90 to 110, so a mouse x of 150 becomes
        // 110.
        x = x > b.x + b.width / 2 ? b.x + b.width / 2 : x < b.x - b.width / 2 ? b.x - b.width / 2 : x;
        pop.show(slider, x - 5, -30);
        // Disarming the item keeps the popup from drawing it as a highlighted menu choice.
        item.setArmed(false);
    }

    public void dataChanged() {
        // Shows the raw slider position, which for a double-mode SliderEditor is on the 0 to 100
        // scale.
        item.setText(String.valueOf(slider.getValue()));
    }

    public void mouseDragged(MouseEvent e) {
        showToolTip(e);
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        showToolTip(e);
    }

    public void mouseReleased(MouseEvent e) {
        pop.setVisible(false);
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
}
