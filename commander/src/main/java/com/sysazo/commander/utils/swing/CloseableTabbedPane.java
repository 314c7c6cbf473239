package com.sysazo.commander.utils.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * JTabbedPane that exposes buttons for closing its tabs.
 * Does not provide an accessor for the individual tab objects.
 */
public class CloseableTabbedPane extends JTabbedPane {

    /**
     * Optional. When it is null, tabs close without asking.
     */
    private CloseableTabbedPaneHandler handler;

    /**
     * Creates a new instance of CloseableTabbedPane
     */
    public CloseableTabbedPane() {
        // Forwards every change event of the pane, such as selection changes, to the handler if
        // one is set.
        addChangeListener((e) -> {
            if (handler != null) {
                handler.tabbedPanelChanged();
            }
        });
    }

    @Override
    public void addTab(String title, Icon icon, Component component) {
        // The pane's own title and icon stay null. The title and icon are shown only by the tab
        // component, so getTitleAt returns null for these tabs.
        super.addTab(null, null, component);
        TabCloseButton closableTab = new TabCloseButton(this, true, icon, title);
        // getTabCount() - 1 is the new tab because super.addTab appends at the end. Selecting it
        // fires the change listener.
        setTabComponentAt(getTabCount() - 1, closableTab);
        setSelectedIndex(getTabCount() - 1);
    }

    public CloseableTabbedPaneHandler getHandler() {
        return handler;
    }

    public void setHandler(CloseableTabbedPaneHandler handler) {
        this.handler = handler;
    }

    /**
     * Extends JPanel to provide a tab component with a text Label
     * and close button; this is made up from little more than a JLabel
     * and JButton which is substituted for the 'X' tab close control.
     * <p/>
     * Also allows the Close Button to be hidden.
     */
    public class TabCloseButton extends JPanel implements ActionListener {

        private JTabbedPane parentPane;
        private JLabel titleLabel;

        /**
         * The title starts bold. setBoldFont and setPlainFont switch between these two fixed 11 pt
         * fonts.
         */
        private Font plainFont = new Font("Arial Unicode MS", Font.PLAIN, 11);
        private Font boldFont = new Font("Arial", Font.BOLD, 11);

        public TabCloseButton(JTabbedPane parentPane, boolean visible, Icon icon, String label) {
            super(new BorderLayout());

            this.parentPane = parentPane;

            setOpaque(false);

            // NORTH: create a slender gap between Labels and edge of Tab
            JPanel gap = new JPanel();
            gap.setOpaque(false);
            gap.setPreferredSize(new Dimension(3, 3));

            // CENTER: Title Label and Close Button
            JPanel panel = new JPanel();

            // Create a FlowLayout that will space and align its components
            FlowLayout fl = new FlowLayout(FlowLayout.LEFT, 0, 0);
            // The gaps are zero, so the only space between title and close button is the trailing
            // space in the label text.
            fl.setAlignOnBaseline(true);
            panel.setLayout(fl);

            panel.setOpaque(false);

            // Title Label
            titleLabel = new JLabel(label + " ", icon, JLabel.LEADING);
            titleLabel.setFont(boldFont);
            panel.add(titleLabel);

            // Close Button
            Icon closeIcon = new CloseIcon();

            JButton btClose = new JButton(closeIcon);
            btClose.setBorderPainted(true);
            btClose.setRolloverEnabled(false);
            btClose.setVisible(visible);
            btClose.setContentAreaFilled(false);
            // A fixed BasicButtonUI keeps the close button's look independent of the installed
            // look and feel.
            btClose.setUI(new BasicButtonUI());
            // Matches the 10x10 size of CloseIcon.
            btClose.setPreferredSize(new Dimension(10, 10));

            panel.add(btClose);

            btClose.addActionListener(this);

            // Assemble the components into the panel
            add(gap, BorderLayout.NORTH);
            add(panel, BorderLayout.CENTER);
        }

        public void setTitle(String title) {
            // Keeps the trailing space so the spacing matches the constructor.
            titleLabel.setText(title + " ");
        }

        public JLabel getTitleLabel() {
            return titleLabel;
        }

        public void setBoldFont() {
            titleLabel.setFont(boldFont);
        }

        public void setPlainFont() {
            titleLabel.setFont(plainFont);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The index is looked up at click time because earlier tabs may have been removed. It
            // is -1 when this component is no longer in the pane.
            int i = parentPane.indexOfTabComponent(this);
            if (i != -1) {
                if (handler != null) {
                    // The handler decides: true closes the tab, false keeps it.
                    boolean decision = handler.closeTab(i);
                    if (decision) {
                        parentPane.remove(i);
                        System.gc();
                    }
                } else {
                    parentPane.remove(i);
                    System.gc();
                }
            }
        }
    }

    /**
     * Draws an X from two lines inside a fixed 10x10 box.
     */
    class CloseIcon implements Icon {

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(Color.BLACK);
            g.drawLine(x + 1, y + 1, x + 6, y + 6);
            g.drawLine(x + 7, y + 1, x + 1, y + 7);
        }

        @Override
        public int getIconWidth() {
            return 10;
        }

        @Override
        public int getIconHeight() {
            return 10;
        }
    }
}
