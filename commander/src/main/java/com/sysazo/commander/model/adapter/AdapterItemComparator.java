/*
 * Orders listing items for a table column: the first comparator groups them, and only on a tie
 * does the second compare the name (column 1) or the resolver's value for column minus 2.
 * Descending order negates only this tie-break, so the groups keep their order. Column 0 and any
 * exception give a tie.
 */
package com.sysazo.commander.model.adapter;

import java.util.Comparator;

public class AdapterItemComparator implements Comparator {

	private Comparator first;
	private Comparator second;
	private boolean ascendent;
	private ColumnResolver resolver;
	private int column;
	
	public AdapterItemComparator(Comparator first, Comparator second,
			boolean ascendent, ColumnResolver resolver, int column) {
		super();
		this.first = first;
		this.second = second;
		this.ascendent = ascendent;
		this.resolver = resolver;
		this.column = column;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		try {
			if(column == 0)
				return 0;
			
			int result = first.compare(arg0, arg1);
			
			if( result == 0){
				AdapterItem item1 = (AdapterItem)arg0;
				AdapterItem item2 = (AdapterItem)arg1;
				if(column == 1)
					result = second.compare(
							item1.getName(),
							item2.getName());
				else{
					Object val1 = resolver.getValueForColumn(
							column - 2,
							item1);
					Object val2 = resolver.getValueForColumn(
							column - 2,
							item2);
					result = second.compare(val1, val2);
				}
				if(!ascendent)
					result = -1 * result;
			}
						
			return result;
		} catch (Exception e) {			
			return 0;
		}		
	}
}
