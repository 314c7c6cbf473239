/*
 * A toolbar panel that places buttons left to right at fixed positions and hides the ones that no
 * longer fit its width. Buttons go into a null-layout inner panel. By default each button also
 * gets a matching menu item in a popup, which a ">>" button on the east side opens.
 * hideAndShowButtons runs after each addition and whenever the inner panel is resized, and it
 * shows ">>" only when a button is hidden or the popup holds a submenu. lastX holds the next free
 * x coordinate and is reset by removeAllButtons.
 */
package com.sysazo.commander.utils.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

public class ButtonPanel extends JPanel{

    /**
     * Buttons in the order they were added, which is also their left-to-right order on screen.
     */
    private final List<JButton> buttons = new LinkedList<>();

    private final JPanel buttonPanel;
    private JPopupMenu popup;
    private final JButton showButton;
    private int HORIZONTAL_PADDING = 5;
    private int VERTICAL_PADDING = 5;
    /**
     * Next free x position; each added button moves it forward by the button's preferred width
     * plus the padding.
     */
    private int lastX = HORIZONTAL_PADDING;

    public ButtonPanel() {
        super(new BorderLayout());

        // Null layout, so button positions come only from the setBounds calls in addButton.
        buttonPanel = new JPanel(null);
        buttonPanel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                hideAndShowButtons();
            }
        });
        popup = new JPopupMenu();
        showButton = new JButton(">>");
        showButton.setVisible(false);
        showButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                popup.show(e.getComponent(), e.getX(), e.getY());
            }
        });

        JPanel showButtonPanel = new JPanel(null);
        showButtonPanel.add(showButton);
        // The ">>" button is made three pixels taller than its preferred height and is inset by
        // the padding inside its own panel.
        showButton.setBounds(HORIZONTAL_PADDING, VERTICAL_PADDING, showButton.getPreferredSize().width, showButton.getPreferredSize().height + 3);
        showButtonPanel.setPreferredSize(new Dimension(showButton.getPreferredSize().width + 2*HORIZONTAL_PADDING, showButton.getPreferredSize().height + 2*VERTICAL_PADDING));

        super.add(buttonPanel);
        super.add(showButtonPanel, BorderLayout.EAST);
    }

    public void addButton(JButton button) {
        addButton(button, true);
    }

    public void addButton(JButton button, boolean addPopupItem) {
        buttons.add(button);
        buttonPanel.add(button);
        // For example, with padding 5, a first button 60 wide sits at x 5 and moves lastX to 70,
        // so the next button starts at 70.
        button.setBounds(lastX, VERTICAL_PADDING, button.getPreferredSize().width, button.getPreferredSize().height);
        lastX += button.getPreferredSize().width + HORIZONTAL_PADDING;
        if (addPopupItem) {
            // The menu item copies the button's text, icon and every action listener, so choosing
            // it runs the same actions as clicking the button.
            JMenuItem menuItem = new JMenuItem(button.getText());
            menuItem.setIcon(button.getIcon());
            for (ActionListener actionListener : button.getActionListeners()) {
                menuItem.addActionListener(actionListener);
            }
            popup.add(menuItem);
        }
        hideAndShowButtons();
    }

    public void addPopupItem(JMenuItem menuItem) {
        popup.add(menuItem);
        hideAndShowButtons();
    }

    public void removeAllButtons() {
        // lastX goes back to the padding so that buttons added afterwards start again at the left
        // edge; hideAndShowButtons is not called here.
        buttonPanel.removeAll();
        popup.removeAll();
        buttons.clear();
        lastX = HORIZONTAL_PADDING;
    }

    private void hideAndShowButtons() {
        if (buttons.size() == 0) {
            return;
        }

        int wholeWidth = this.getWidth();
        int buttonPanelWidth = buttonPanel.getWidth();
        boolean somethingHidden = false;

        // the last button is checked against the whole width of this panel
        JButton button = buttons.get(buttons.size()-1);

        int maxX = button.getX() + button.getWidth();
        if (maxX > wholeWidth) {
            button.setVisible(false);
            somethingHidden = true;
        } else {
            button.setVisible(true);
        }

        // The other buttons are checked against the inner panel's width, which excludes the ">>"
        // panel; a button is hidden when its right edge passes that width.
        for (int i = buttons.size() - 2; i >= 0; i--) {
            button = buttons.get(i);
            maxX = button.getX() + button.getWidth();
            if (maxX > buttonPanelWidth) {
                button.setVisible(false);
                somethingHidden = true;
            } else {
                button.setVisible(true);
            }
        }


        //show it when there are invisible buttons or submenus in the popup
        boolean hasSubMenu = false;
        for (MenuElement menuElement : popup.getSubElements()) {
            if (menuElement instanceof JMenu) {
                hasSubMenu = true;
                break;
            }
        }

        if (somethingHidden || hasSubMenu) {
            showButton.setVisible(true);
        } else {
            showButton.setVisible(false);
        }
    }

    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.setSize(400, 300);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.addButton(new JButton("ahoj1"));
        buttonPanel.addButton(new JButton("ahoj2"));
        buttonPanel.addButton(new JButton("ahoj3"));
        buttonPanel.addButton(new JButton("ahoj4"));
        frame.getContentPane().add(buttonPanel);
        frame.setVisible(true);
    }
}
