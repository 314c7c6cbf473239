/*
 * Builds a test listing for any path. go creates a fresh collection with one TestAdapterItem
 * titled with the path depth, for example "Node 2" for a two-element path. For exactly two
 * elements it also adds two TestAnotherAdapterItem entries. It then attaches the two export
 * actions that the constructor created once.
 */
package com.sysazo.commander.commanderwindow.testadapter;

import com.sysazo.commander.model.adapter.AdapterActionCollection;
import com.sysazo.commander.model.adapter.AdapterItemCollection;
import com.sysazo.commander.model.adapter.AdapterPath;
import com.sysazo.commander.model.adapter.CommanderAdapter;

public class TestAdapter extends CommanderAdapter {
	
	private AdapterActionCollection actions = new AdapterActionCollection();
	
	public TestAdapter() {
		actions.add(new TestExportAdapterAction());
		actions.add(new TestExportAdapterAction2());
	}

	@Override
	public AdapterItemCollection go(AdapterPath path) throws Exception {
		// The class test uses equals, so it matches only TestAnotherAdapterItem itself and not
		// subclasses; such a last element gets null rather than a collection.
		if(path.getLast()!=null && path.getLast().getClass().equals(TestAnotherAdapterItem.class)) {
			return null;
		}
		AdapterItemCollection coll = new AdapterItemCollection();
		coll.add(new TestAdapterItem("Node " + path.size()));
		if(path.size()==2) {
			TestAnotherAdapterItem anothterItem = new TestAnotherAdapterItem("Btest");
			anothterItem.setAnother("AA");
			anothterItem.setSize(10);
			coll.add(anothterItem);
			anothterItem = new TestAnotherAdapterItem("Atest");
			anothterItem.setAnother("BB");
			anothterItem.setSize(20);
			coll.add(anothterItem);
		}
		coll.setActions(actions);
		return coll;
	}

}
