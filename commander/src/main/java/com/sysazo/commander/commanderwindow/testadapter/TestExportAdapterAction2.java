/*
 * An export action that is not the default for copy. It accepts a selection only when every item
 * is a TestAnotherAdapterItem, and it exports each one as a flavoured item named after it plus
 * ".txt". That item holds one TestFileFlavour whose content is the item's name. The description is
 * the same as the size-exporting action's, while the display name differs.
 */
package com.sysazo.commander.commanderwindow.testadapter;

import com.sysazo.commander.model.FlavouredItem;
import com.sysazo.commander.model.FlavouredItemCollection;
import com.sysazo.commander.model.adapter.AdapterItemCollection;
import com.sysazo.commander.model.adapter.AdapterPath;
import com.sysazo.commander.model.adapter.ExportAdapterAction;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class TestExportAdapterAction2 implements ExportAdapterAction {

	@Override
	public boolean isDefaultForCopy() {
		return false;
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
			// This cast throws ClassCastException for any other item type, so checkItems must
			// accept the items first.
			TestAnotherAdapterItem item = (TestAnotherAdapterItem)items.get(c);
			FlavouredItem f = new FlavouredItem();
			f.setPathInSource(path.toString());
			f.setName(item.getName()+".txt");
			// The name goes through String.valueOf(Object), so "Btest" gives the five bytes of
			// "Btest" and a null name would become the text "null".
			TestFileFlavour fl = new TestFileFlavour(String.valueOf(item.getName()));
			f.add(fl);
			coll.add(f);
		}
		return coll;
	}

	@Override
	public String getName() {
		return "Test Export 2";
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
