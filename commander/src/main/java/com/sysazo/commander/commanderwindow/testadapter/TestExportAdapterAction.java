/*
 * An export action that is the default for copy. It accepts a selection only when every item is a
 * TestAnotherAdapterItem, and it turns each item into a flavoured item named after it plus ".txt".
 * That item carries one TestFileFlavour whose content is the item's size written in decimal.
 * exportItems casts without checking, so it depends on checkItems having accepted the same items.
 */
package com.sysazo.commander.commanderwindow.testadapter;

import com.sysazo.commander.model.FlavouredItem;
import com.sysazo.commander.model.FlavouredItemCollection;
import com.sysazo.commander.model.adapter.AdapterItemCollection;
import com.sysazo.commander.model.adapter.AdapterPath;
import com.sysazo.commander.model.adapter.ExportAdapterAction;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class TestExportAdapterAction implements ExportAdapterAction {

	@Override
	public boolean isDefaultForCopy() {
		return true;
	}

	@Override
	public boolean checkItems(AdapterItemCollection items, AdapterPath path) throws Exception {
		// An empty selection passes, since the loop never runs and true is returned.
		for(int c = 0;c<items.size();c++) {
			if(!(items.get(c) instanceof TestAnotherAdapterItem)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public FlavouredItemCollection exportItems(AdapterItemCollection items, AdapterPath path) throws Exception {
		FlavouredItemCollection coll = new FlavouredItemCollection();
		for(int c = 0;c<items.size();c++) {
			TestAnotherAdapterItem item = (TestAnotherAdapterItem)items.get(c);
			FlavouredItem f = new FlavouredItem();
			f.setPathInSource(path.toString());
			// An item titled "Atest" becomes "Atest.txt", and every exported item records the same
			// source path string.
			f.setName(item.getName()+".txt");
			// A size of 20 becomes the two-character text "20", so the file holds those bytes.
			TestFileFlavour fl = new TestFileFlavour(String.valueOf(item.getSize()));
			f.add(fl);
			coll.add(f);
		}
		return coll;
	}

	@Override
	public String getName() {
		return "Test Export";
	}

	@Override
	public Icon getIcon() {
		return new ImageIcon(getClass().getResource("/com/sysazo/commander/model/adapter/test.png"));
	}

	@Override
	public String getDescription() {
		return "Test Export";
	}

}
