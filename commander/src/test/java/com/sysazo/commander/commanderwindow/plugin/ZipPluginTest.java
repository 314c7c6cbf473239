package com.sysazo.commander.commanderwindow.plugin;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.sysazo.commander.model.FlavouredItemCollection;
import com.sysazo.commander.model.FsPanel;
import com.sysazo.commander.model.OperationModel;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Browsing a zip file from the file system panel, extracting from it and opening an entry, on a
 * zip made here without directory entries.
 */
public class ZipPluginTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File zip;

    @Before
    public void makeZip() throws Exception {
        zip = new File(tmp.getRoot(), "arch.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[] {"top.txt", "docs/readme.txt", "docs/img/a.png"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes("UTF-8"));
            }
        }
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /** Going into the zip lists it like a directory; a file and a directory extract to the other panel. */
    @Test
    public void browseZipAndExtractFileAndDirectory() throws Exception {
        File out = tmp.newFolder("out");
        FsPanel panel = new FsPanel(tmp.getRoot());
        FsPanel other = new FsPanel(out);
        panel.layer.goInto(panel.row("arch"));
        assertEquals(asList("..", "docs", "top"), panel.names());

        // The one-item copy dialog offers the selected flavour's name.
        FlavouredItemCollection items = panel.layer.getFlavouredItemsForCopy(new int[] {panel.row("docs")}, OperationModel.SIMPLE_COPY_ACTION_ID);
        assertEquals("docs", items.get(0).getSelectedFlavourAsObject().getName());

        FsPanel.copy(panel.layer, new int[] {panel.row("docs")}, other.layer, "docs");
        FsPanel.copy(panel.layer, new int[] {panel.row("top")}, other.layer, "top.txt");
        assertEquals("docs/readme.txt", read(new File(out, "docs/readme.txt")));
        assertEquals("docs/img/a.png", read(new File(out, "docs/img/a.png")));
        assertEquals("top.txt", read(new File(out, "top.txt")));

        panel.layer.goInto(panel.row("docs"));
        assertEquals(asList("..", "img", "readme"), panel.names());
        // Browsing and extracting leave the archive closed (seen where /proc lists open files).
        File[] open = new File("/proc/self/fd").listFiles();
        for (int i = 0; open != null && i < open.length; i++) {
            assertNotEquals(zip.getCanonicalPath(), open[i].getCanonicalPath());
        }
    }

    /** Going into a file in the zip opens one temp copy of it in the system. */
    @Test
    public void zipFileEntryOpensOnce() throws Exception {
        FsPanel panel = new FsPanel(tmp.getRoot());
        panel.layer.goInto(panel.row("arch"));
        panel.layer.goInto(panel.row("top"));
        assertEquals(1, panel.opened.size());
        assertEquals("top.txt", read(panel.opened.get(0)));
        assertEquals(asList("..", "docs", "top"), panel.names());
    }
}
