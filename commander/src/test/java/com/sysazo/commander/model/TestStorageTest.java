package com.sysazo.commander.model;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sysazo.commander.commanderwindow.profiles.Profile;
import com.sysazo.commander.commanderwindow.testadapter.TestStorageAdapter;
import com.sysazo.commander.model.plugin.PluginCollection;
import com.sysazo.commander.utils.StreamUtils;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The test storage once a profile of it is connected: saving that profile, its columns, in-cell
 * edits and export actions.
 */
public class TestStorageTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A profile of it saves with either default configuration; once connected, its columns with
     * the italic date, edits of Neco and Check, its cell editor, and the two export actions.
     */
    @Test
    public void profileSavesAndConnectedStorageShowsColumnsEditsAndExports() throws Exception {
        TestStorageAdapter storage = new TestStorageAdapter();
        Profile profile = new Profile();
        profile.setCommanderPlugStorage(storage);
        profile.setModuleConfiguration(storage.getConfigurationPanel(new ProfileInfoCollection()).save());
        StreamUtils.serializeObjectToByteArray(profile);
        profile.setModuleConfiguration(storage.createConfigurationObject());
        StreamUtils.serializeObjectToByteArray(profile);

        FsPanel out = new FsPanel(tmp.getRoot());
        profile.connect(out.documentManager);
        CommanderPlugStorageModel storageModel = profile.getCommanderPlugStorageModel();
        CommanderPlugModel model = storageModel.createNewModel();
        model.setHandler(out);
        model.switchToDisc(storageModel.getDisc(storageModel.getInitialDisc()), new PluginCollection());
        model.goInto(0);
        int node = 1;
        assertEquals("Node 2", model.getValueAt(node, 1));

        int date = FsPanel.column(model, "Start date");
        int neco = FsPanel.column(model, "Neco");
        int check = FsPanel.column(model, "Check");
        Component cell = model.getCellRenderer(node, date).getTableCellRendererComponent(
            new JTable(), model.getValueAt(node, date), false, false, node, date);
        assertTrue(cell.getFont().isItalic());
        assertTrue(model.isCellEditable(node, neco) && model.isCellEditable(node, check));
        model.setValueAt("text", node, neco);
        model.setValueAt(true, node, check);
        assertEquals(asList("text", true), asList(model.getValueAt(node, neco), model.getValueAt(node, check)));
        // The editor edits the value the table gives it, not the one it was made with.
        TableCellEditor editor = model.getCellEditor(node, neco);
        editor.getTableCellEditorComponent(new JTable(), "other", false, node, neco);
        assertEquals("other", editor.getCellEditorValue());

        assertEquals(1, model.getNumberOfActions());
        assertEquals(2, model.getActionType(0));
        FsPanel.copy(model, new int[] {2, 3}, out.layer, null);
        assertEquals("20", new String(Files.readAllBytes(new File(tmp.getRoot(), "Atest.txt").toPath())));
        assertEquals("10", new String(Files.readAllBytes(new File(tmp.getRoot(), "Btest.txt").toPath())));
    }
}
