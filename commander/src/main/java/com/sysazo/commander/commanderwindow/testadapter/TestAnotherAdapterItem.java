/*
 * A test item with its own icon and two column-annotated properties. The constructor loads the
 * icon from a classpath resource and sets the string to "Something", while the int size starts at
 * zero; TestAdapter overwrites both through the setters.
 */
package com.sysazo.commander.commanderwindow.testadapter;

import com.sysazo.commander.model.adapter.AdapterItem;
import com.sysazo.commander.model.adapter.Column;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class TestAnotherAdapterItem extends AdapterItem {
	
	private Icon icon;
	private String another;
	private int size;
	
	public TestAnotherAdapterItem(String title) {
		super(title);
		icon = new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/profiles/add.png"));
		another = "Something";
	}
	
	@Override
	public Icon getIcon() {
		return icon;
	}

	@Column
	public String getAnother() {
		return another;
	}

	public void setAnother(String another) {
		this.another = another;
	}

	@Column
	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

}
