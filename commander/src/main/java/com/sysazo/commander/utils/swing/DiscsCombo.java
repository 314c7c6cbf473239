/*
 * A combo box whose cells show a disc's name and icon. Each cell also shows a marker icon on the
 * east side, visible only when the storage of the disc's model reports remote updates. The
 * renderer reuses one panel for every cell and fills it from each DiscInfo value.
 */
package com.sysazo.commander.utils.swing;

import com.sysazo.commander.commanderwindow.side.DiscInfo;
import com.sysazo.commander.model.CommanderPlugStorageModel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class DiscsCombo extends JComboBox  {

    public DiscsCombo() {
        super();
        setRenderer(new Renderer());
    }

    static class Renderer extends JPanel implements ListCellRenderer {
        private JLabel label = new JLabel();
        private JLabel remoteUpdatedLabel = new JLabel();

        public Renderer() {
            setLayout(new BorderLayout());
            label.setOpaque(true);

            add(label, BorderLayout.CENTER);

            // The marker icon is loaded once, when the renderer is built, and reused for every
            // cell.
            ImageIcon ruIcon = new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/icons/hotdir.png"));

            remoteUpdatedLabel.setOpaque(true);
            remoteUpdatedLabel.setToolTipText("Upstream branch has been updated");
            remoteUpdatedLabel.setIcon(ruIcon);
            add(remoteUpdatedLabel, BorderLayout.EAST);
        }

        @Override
        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {

            // Values that are not DiscInfo leave the labels as the previous cell set them, since
            // the same panel is returned every time.
            if (value instanceof DiscInfo) {
                DiscInfo discInfo = (DiscInfo)value;

                label.setText(discInfo.getNameOfDisc());
                label.setIcon(getDiscIcon(discInfo));

                remoteUpdatedLabel.setVisible(discInfo.getModel().getParentModelStorage().hasRemoteUpdates());
            }

            return this;
        }

        /**
         * The icon comes from the storage of the disc's model and is looked up by the disc's
         * index.
         */
        protected Icon getDiscIcon(DiscInfo discInfo) {
            CommanderPlugStorageModel storage = discInfo.getModel().getParentModelStorage();
            return storage.getDiscIcon(discInfo.getDiscIndex());
        }
    }
}
