/*
 * Searches a temp tree of four empty files, two of them named abc.txt at different depths, in two
 * ways. One test runs SearchDialog on an FsPanel and checks the listed results, the popup that
 * goes to a result's location, and opening a result file. The other calls FileSystemAdapter.search
 * directly and checks what the catch-all pattern finds and that a handler answering false leaves
 * nothing found. The tree is rebuilt before each test, and any windows left open are disposed
 * after it.
 */
package com.sysazo.commander.commanderwindow.search;

import static com.sysazo.commander.utils.SwingTestSupport.disposeAll;
import static com.sysazo.commander.utils.SwingTestSupport.edt;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.sysazo.commander.commanderwindow.filesystem.DirectoryAdapterItem;
import com.sysazo.commander.commanderwindow.filesystem.FileSystemAdapter;
import com.sysazo.commander.model.FsPanel;
import com.sysazo.commander.model.SearchProgressHandler;
import com.sysazo.commander.model.adapter.AdapterItemCollection;
import com.sysazo.commander.model.adapter.AdapterPath;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Search from a file system panel through SearchDialog, and the wild-card rule it matches names
 * with.
 */
public class SearchTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void makeTree() throws Exception {
        for (String path : new String[] {"abc.txt", "abd.log", "sub/xbc.txt", "sub/deeper/abc.txt"}) {
            File f = new File(tmp.getRoot(), path);
            f.getParentFile().mkdirs();
            f.createNewFile();
        }
    }

    @After
    public void closeWindows() throws Exception {
        disposeAll();
    }

    /**
     * The modal dialog returns with the results in the panel; a result's popup goes to its
     * location, and opening a file result opens the file.
     */
    @Test
    public void searchOpenResultAndGoToLocation() throws Exception {
        FsPanel panel = new FsPanel(tmp.getRoot());
        // The ? matches one character, so both abc.txt files and xbc.txt match while abd.log does
        // not; once run returns, the panel lists them below the .. row.
        edt(() -> new SearchDialog(null, true).run(panel.layer, "?bc.txt"));
        assertEquals(asList("..", "abc.txt", "abc.txt", "xbc.txt"), panel.names());

        File xbc = new File(tmp.getRoot(), "sub/xbc.txt").getCanonicalFile();
        panel.clickPopup(panel.row("xbc.txt"), "Go to original location");
        // Going to the location opens the result's parent and then the file itself, so they are
        // the last two paths opened.
        assertEquals(xbc.getAbsolutePath(), panel.openedPath.get(panel.openedPath.size() - 1));
        assertEquals(xbc.getParent(), panel.openedPath.get(panel.openedPath.size() - 2));

        panel.layer.goInto(panel.row("xbc.txt"));
        assertEquals(asList(xbc), panel.opened);
    }

    /** The search goes down the whole tree and finds directories too; a false from the handler stops it. */
    @Test
    public void searchesTheTreeAndStopsOnCancel() throws Exception {
        // The catch-all pattern finds the directories sub and deeper as well as every file,
        // including the abc.txt two levels down.
        assertEquals(asList("abc.txt", "abc.txt", "abd.log", "deeper", "sub", "xbc.txt"), search("*", true));
        // A handler that always answers false leaves the result empty.
        assertEquals(asList(), search("*", false));
    }

    private List<String> search(String pattern, boolean go) throws Exception {
        AdapterPath path = new AdapterPath();
        path.add(new DirectoryAdapterItem(tmp.getRoot()));
        FileSystemAdapter adapter = new FileSystemAdapter();
        // The adapter takes its document manager from an FsPanel over the same root.
        adapter.setDocumentManager(new FsPanel(tmp.getRoot()).documentManager);
        AdapterItemCollection found = adapter.search(path, pattern, new SearchProgressHandler() {
            public boolean searchRunning(int value, String p) {
                return go;
            }

            public void searchDone() {
            }
        });
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < found.size(); i++) {
            names.add(found.get(i).getNameForPath());
        }
        // Sorting makes the comparison independent of the order in which the search walks the
        // tree.
        Collections.sort(names);
        return names;
    }
}
