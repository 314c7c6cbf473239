package com.sysazo.commander.utils.swing;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Tab component for a plain JTabbedPane: the tab's title and an X button. The constructor installs
 * it on the tab at the given index. The X is shown only when closeVisible is true and removes its
 * own tab.
 */
public class TabCloseButton extends JPanel implements ActionListener {

    private final JTabbedPane pane;

    public TabCloseButton(JTabbedPane pane, int index, boolean closeVisible) {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.pane = pane;
        setOpaque(false);

        add(new JLabel(pane.getTitleAt(index) + " "));

        JButton btClose = new JButton("x");
        btClose.setUI(new BasicButtonUI());
        btClose.setContentAreaFilled(false);
        btClose.setBorderPainted(false);
        btClose.setRolloverEnabled(false);
        btClose.setPreferredSize(new Dimension(14, 14));
        btClose.setVisible(closeVisible);
        btClose.addActionListener(this);
        add(btClose);

        pane.setTabComponentAt(index, this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The index is looked up at click time because earlier tabs may have been removed.
        int i = pane.indexOfTabComponent(this);
        if (i != -1) {
            pane.remove(i);
        }
    }
}
