package com.sysazo.commander.utils.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Flows components left to right at their preferred sizes and wraps rows against the width of the
 * parent's parent, so the container must already have a parent.
 */
public class VerticalWrapLayout implements LayoutManager {

    private int minWidth = 0;
    private int minHeight = 0;
    private int preferredWidth = 0;
    private int preferredHeight = 0;
    //----------------------------------------------------- config parameters
    private int gapX;
    private int gapY;

    /**
     * Creates the layout manager
     */
    public VerticalWrapLayout(int gapX, int gapY) {
        this.gapX = gapX;
        this.gapY = gapY;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /**
     * This also calls setBounds, so asking for the preferred size already moves the components.
     */
    private void setSizes(Container parent) {
        int parentWidth = parent.getParent().getSize().width;
        int X = gapX;
        int actualLineHeight = 0;
        int Y = gapY;

        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component comp = parent.getComponent(i);
            Dimension dim = comp.getPreferredSize();
            // The test is strict. With width 100, gapX 5 and components 40 wide, two fit (at x 5
            // and 50), and the third wraps because 95 + 40 is not below 95.
            if (X + dim.getWidth() < parentWidth - gapX) {
                comp.setBounds(X, Y, (int) dim.getWidth(), (int) dim.getHeight());
                X += (dim.getWidth() + gapX);
                if (dim.getHeight() > actualLineHeight)
                    actualLineHeight = (int) dim.getHeight();
            } else {
                // If the very first component is too wide, it still wraps, so the first row then
                // starts at 2 * gapY instead of gapY.
                X = gapX;
                Y += actualLineHeight + gapY;
                actualLineHeight = 0;
                comp.setBounds(X, Y, (int) dim.getWidth(), (int) dim.getHeight());
                X += (dim.getWidth() + gapX);
                if (dim.getHeight() > actualLineHeight)
                    actualLineHeight = (int) dim.getHeight();
            }
        }

        // With no components this gives 2 * gapY.
        preferredHeight = Y + actualLineHeight + gapY;
        preferredWidth = parentWidth;
        minHeight = preferredHeight;
    }

    public int getPreferredHeight() {
        return preferredHeight;
    }

    /**
     * Calculates the preferred size dimensions for the specified
     * panel given the components in the specified parent container.
     *
     * @param parent the component to be laid out
     * @see #minimumLayoutSize
     */
    public Dimension preferredLayoutSize(Container parent) {
        Dimension dim = new Dimension(0, 0);
        setSizes(parent);

        parent.getInsets();

        dim.width = preferredWidth;
        dim.height = preferredHeight;
        return dim;
    }

    /**
     * Calculates the minimum size dimensions for the specified
     * panel given the components in the specified parent container.
     *
     * @param parent the component to be laid out
     * @see #preferredLayoutSize
     */
    public Dimension minimumLayoutSize(Container parent) {
        Dimension dim = new Dimension(0, 0);
        parent.getInsets();
        dim.width = minWidth;
        dim.height = minHeight;
        return dim;
    }

    /**
     * Lays out the container. This method lets each component take
     * its preferred size and places the components in rows, wrapping
     * to a new row when the width of the parent's parent is exceeded.
     *
     * @param parent the specified component being laid out
     * @see Container
     */
    public void layoutContainer(Container parent) {
        // This repeats the placement that setSizes has already done, using the same rules, so the
        // result is the same.
        setSizes(parent);
        int parentWidth = parent.getParent().getSize().width;
        int X = gapX;
        int actualLineHeight = 0;
        int Y = gapY;

        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component comp = parent.getComponent(i);
            Dimension dim = comp.getPreferredSize();
            if (X + dim.getWidth() < parentWidth - gapX) {
                comp.setBounds(X, Y, (int) dim.getWidth(), (int) dim.getHeight());
                X += (dim.getWidth() + gapX);
                if (dim.getHeight() > actualLineHeight)
                    actualLineHeight = (int) dim.getHeight();
            } else {
                X = gapX;
                Y += actualLineHeight + gapY;
                actualLineHeight = 0;
                comp.setBounds(X, Y, (int) dim.getWidth(), (int) dim.getHeight());
                X += (dim.getWidth() + gapX);
                if (dim.getHeight() > actualLineHeight)
                    actualLineHeight = (int) dim.getHeight();
            }
        }
    }
}
