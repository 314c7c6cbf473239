package com.sysazo.commander.utils.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Places components in pairs as rows: even indexes go in a fixed-width left column and odd indexes
 * fill the remaining width. The component count must be even, otherwise getComponent(i + 1) throws
 * on the last row.
 */
public class TwoColumnsLayout implements LayoutManager {

    private int minWidth = 0;
    private int minHeight = 0;
    private int preferredWidth = 0;
    private int preferredHeight = 0;
    //----------------------------------------------------- config parameters
    private int sizeOfFirstColumn;
    private int gapX;
    private int gapY;

    /**
     * Creates the layout manager
     */
    public TwoColumnsLayout(int sizeOfFirstColumn, int gapX, int gapY) {
        this.sizeOfFirstColumn = sizeOfFirstColumn;
        this.gapX = gapX;
        this.gapY = gapY;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Recomputes the cached sizes. minimumLayoutSize returns only these cached values, so it
     * reports zeros until a preferred size or layout pass has run.
     */
    private void setSizes(Container parent) {
        int nComps = parent.getComponentCount();

        //Reset preferred/minimum width and height.
        preferredWidth = 0;
        // Height is gapY on top plus, for each row, its tallest component and 2 * gapY. With gapY
        // 5 and rows of 20 and 30 this gives 5 + 30 + 40 = 75.
        preferredHeight = gapY;
        minWidth = 0;
        minHeight = 0;
        // The preferred width is the parent's current width, so this layout never asks to grow or
        // shrink horizontally.
        preferredWidth = parent.getSize().width;

        for (int i = 0; i < nComps; i = i + 2) {
            // Get two components in one row
            Component firstColumnComponent = parent.getComponent(i);
            Component secondColumnComponent = parent.getComponent(i + 1);

            Dimension firstDimension = firstColumnComponent.getPreferredSize();
            Dimension secondDimension = secondColumnComponent.getPreferredSize();

            preferredHeight += Math.max(firstDimension.height, secondDimension.height);
            preferredHeight += gapY * 2;
        }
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
     * Lays out the container in two columns, pairing components row by
     * row; each row is as tall as the taller of its two components.
     *
     * @param parent the specified component being laid out
     * @see Container
     */
    public void layoutContainer(Container parent) {

        // Rows start at gapY and step by height + 2 * gapY, which matches setSizes, so the
        // preferred height covers every row.
        int y = gapY;
        setSizes(parent);

        int parentWidth = parent.getSize().width;

        // for each row
        for (int i = 0; i < parent.getComponentCount(); i = i + 2) {
            // Get left and right components
            Component firstColumnComponent = parent.getComponent(i);
            Component secondColumnComponent = parent.getComponent(i + 1);

            // Count component's sizes
            Dimension firstDimension = firstColumnComponent.getPreferredSize();
            Dimension secondDimension = secondColumnComponent.getPreferredSize();

            // And define their maximum of heights
            int maximumOfHeights = Math.max(firstDimension.height, secondDimension.height);

            // Set components to same corresponding positions (on same multiple-line)
            firstColumnComponent.setBounds(
                    gapX,
                    y,
                    sizeOfFirstColumn - 2 * gapX,
                    maximumOfHeights);

            secondColumnComponent.setBounds(
                    sizeOfFirstColumn + gapX,
                    y,
                    parentWidth - sizeOfFirstColumn - 2 * gapX,
                    maximumOfHeights);

            y += maximumOfHeights + gapY * 2;
        }
    }
}
