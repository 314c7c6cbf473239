package com.sysazo.commander.model.adapter;

import com.sysazo.commander.model.Flavour;

/**
 * CompareAction adapter interface
 */
public interface CompareAction extends AdapterAction {

	/**
	 * The method defines if the compare action will be present for the non focused flavour
	 * @param nonFocusedFlavour non focused flavour
	 * @return true, if compare action will be present for the non focused flavour, false otherwise
	 */
	public boolean checkNonFocusedFlavour(Flavour nonFocusedFlavour);
	
	/**
	 * The method defines if the compare action will be present for the focused flavour
	 * @param focusedFlavour focused flavour
	 * @return true, if compare action will be present for the focused flavour, false otherwise
	 */
	public boolean checkFocusedFlavour(Flavour focusedFlavour);
	
	
	/**
	 * The method compares adapter item
	 * @param sourceFlavour 	source flavour
	 * @param targetFlavour		target flavour
	 * @throws Exception
	 */
	public void compareItem(Flavour sourceFlavour, Flavour targetFlavour) throws Exception;
}
