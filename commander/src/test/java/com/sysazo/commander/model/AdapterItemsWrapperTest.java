package com.sysazo.commander.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sysazo.commander.model.adapter.AdapterItem;
import com.sysazo.commander.model.adapter.AdapterItemCollection;
import com.sysazo.commander.model.adapter.AdapterItemsWrapper;
import com.sysazo.commander.model.adapter.AdapterPath;
import com.sysazo.commander.model.adapter.CommanderAdapter;
import com.sysazo.commander.model.plugin.PluginCollection;

import org.junit.Test;

/**
 * Path and listing of the table wrapper stay in step when a load gives nothing or fails.
 */
public class AdapterItemsWrapperTest {

    /** Lists "a" and "b" under the root and "c" below them; fail makes loads throw, empty makes them give null. */
    static class Adapter extends CommanderAdapter {
        boolean fail, empty;

        @Override
        public AdapterItemCollection go(AdapterPath path) throws Exception {
            if (fail) {
                throw new Exception("unreadable");
            }
            if (empty) {
                return null;
            }
            AdapterItemCollection c = new AdapterItemCollection();
            for (String id : path.size() == 1 ? new String[] {"a", "b"} : new String[] {"c"}) {
                c.add(new AdapterItem(id, id, null));
            }
            return c;
        }

        @Override
        public AdapterItemCollection search(AdapterPath path, String name, SearchProgressHandler bar) {
            return null;
        }
    }

    /** Null search, failing load at the root and empty load on going up keep path and listing. */
    @Test
    public void failedOrEmptyLoadsKeepPathAndListing() throws Exception {
        Adapter adapter = new Adapter();
        AdapterPath path = new AdapterPath();
        AdapterItem root = new AdapterItem("root", "root", null);
        root.setSourceAdapter(adapter);
        path.add(root);
        AdapterItemsWrapper wrapper = new AdapterItemsWrapper(adapter.go(path), path, adapter, new PluginCollection());

        wrapper.search("x", null, null);
        assertEquals(2, wrapper.getSize());

        adapter.fail = true;
        try {
            wrapper.goInto(0);
            fail();
        } catch (Exception expected) {
        }
        assertEquals(1, path.size());
        assertEquals(2, wrapper.getSize());

        adapter.fail = false;
        wrapper.goInto(0);
        adapter.empty = true;
        assertEquals(-1, wrapper.goInto(0));
        assertEquals(2, path.size());
        assertEquals("c", wrapper.getValueAt(1, 1));
    }
}
