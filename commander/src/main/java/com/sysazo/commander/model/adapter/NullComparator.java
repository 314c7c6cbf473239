/*
 * Comparator that treats every pair of AdapterItems as equal and equals nothing.
 */
package com.sysazo.commander.model.adapter;

import java.util.Comparator;

public class NullComparator implements Comparator<AdapterItem> {

	public int compare(AdapterItem o1, AdapterItem o2) {
		return 0;
	}

	public boolean equals(Object obj) {
		return false;
	}

}
