/*
 * A test item whose three getters are annotated as columns: a start date tagged with the italic
 * renderer, an editable string and an editable boolean. Each getter has a plain setter, and the
 * title passes straight to the AdapterItem constructor.
 */
package com.sysazo.commander.commanderwindow.testadapter;

import com.sysazo.commander.model.adapter.AdapterItem;
import com.sysazo.commander.model.adapter.Column;
import com.sysazo.commander.model.adapter.ColumnName;
import com.sysazo.commander.model.adapter.ColumnRenderer;
import com.sysazo.commander.model.adapter.Editable;
import com.sysazo.commander.model.adapter.renderer.ItalicCellRenderer;

import java.util.Date;

public class TestAdapterItem extends AdapterItem {
	/**
	 * Starts at the moment the item is constructed, so items built at different times show
	 * different dates.
	 */
	private Date date = new Date();
	private String neco;
	private boolean check;
	
	public TestAdapterItem(String title) {
		super(title);
	}

	@Column
	@ColumnName("Start date")
	@ColumnRenderer(ItalicCellRenderer.class)
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	@Column
	@ColumnName("Neco")
	@Editable
	public String getNeco() {
		return neco;
	}

	public void setNeco(String neco) {
		this.neco = neco;
	}

	@Column
	@ColumnName("Check")
	@Editable
	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}
