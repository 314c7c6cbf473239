package com.sysazo.commander.model.adapter;

import java.awt.Frame;
import java.util.Map;

/**
 * run receives the variation id chosen from getVariations; null or unknown ids fall back to the
 * default.
 */
public interface RunAdapterAction extends AdapterAction
{
	/**
	 * Takes only the item, with no frame or path, so acceptance can depend on the item alone.
	 */
	public boolean checkItem( AdapterItem item )throws Exception;
	
	/**
	 * Executes the given item. <br/>
	 * The <code>variation</code> parameter allows customizing the behavior of this method when multiple execution variations 
	 * are supported. The list of supported variations can be retrieved using the {@link #getVariations()} method.  
	 * @param parentFrame Used to show dialog messages and inputs for user selected actions.
	 * @param path The actual path, this can be used to retrieve other items if relative references are used on the item to run.
	 * @param variation The variation to use. If <code>variation</code> is <code>null</code> or equals to a non-supported varition,
	 * the default variation will be used. 
	 * @throws Exception
	 */
	public void run(Frame parentFrame,AdapterPath path,String variation)throws Exception;
	
	/**
	 * Returns the different supported variations.<br/>
	 * 
	 * 
	 * @return A mapping between the name of the variation and its id, never null.
	 */
	public Map<String,String> getVariations();
}
