package com.sysazo.commander.model.adapter;

/**
 * The class represents the redirecting adapter item
 */
public class RedirectAdapterItem extends AdapterItem {
	private AdapterItem to;
	public RedirectAdapterItem(AdapterItem to) {
		// Stores the target exactly as given; getRedirectTo returns it unchanged.
		this.to = to;
	}
	public AdapterItem getRedirectTo() {
		return to;
	}
	
}
