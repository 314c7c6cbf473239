package com.sysazo.commander.model.adapter;

/**
 * Special interface which says that this adapter action will definitely
 * respond to the key stroke containing given key code.
 */
public interface CustomKeyListener {
	/**
	 * Returns key code for which this action will disable original system handler
	 * @return key code for which original action will be disabled and this one called
	 */
	public int getCustomKeyCode();
}
