/*
 * Offers the F7 new-directory command for the file panels. doNew looks at the last item of the
 * current path. When that item is a directory or a disc root, it opens a modal NewDirectoryDialog
 * at that item's absolute path; any other item type does nothing. checkItem accepts any item, and
 * the name, description, icon and key code describe the command to the surrounding UI.
 */
package com.sysazo.commander.commanderwindow.filesystem.actions;

import com.sysazo.commander.commanderwindow.filesystem.DirectoryAdapterItem;
import com.sysazo.commander.commanderwindow.filesystem.DiscAdapterItem;
import com.sysazo.commander.model.adapter.AdapterItem;
import com.sysazo.commander.model.adapter.AdapterPath;
import com.sysazo.commander.model.adapter.CustomKeyListener;
import com.sysazo.commander.model.adapter.NewAdapterAction;

import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;

public class NewDirectoryAction implements NewAdapterAction, CustomKeyListener
{
	private Icon icon;

	public NewDirectoryAction()
	{
		super();
		// The icon is loaded from the classpath each time an action instance is built.
		icon = new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/icons/new.png")); 
	}

	public boolean checkItem(AdapterItem item) throws Exception
	{
		return true;
	}

	public void doNew(Frame parentFrame, AdapterPath path) throws Exception
	{
		AdapterItem item = path.getLast();
		JDialog dialog = null;
		if (item instanceof DirectoryAdapterItem)
		{
			dialog = new NewDirectoryDialog(parentFrame, true, ((DirectoryAdapterItem)item).getFile().getAbsolutePath());
			// The dialog is modal, so setVisible blocks until it closes and doNew returns only
			// after that.
			dialog.setVisible(true);
		}
		else if (item instanceof DiscAdapterItem)
		{
			dialog = new NewDirectoryDialog(parentFrame, true, ((DiscAdapterItem)item).getFile().getAbsolutePath());
			dialog.setVisible(true);
		}
		
	}

	public String getName()
	{
		return "F7 New Directory";
	}

	public Icon getIcon()
	{
		return icon;
	}

	public String getDescription()
	{
		return "F7 New Directory";
	}

	public int getCustomKeyCode()
	{
		return KeyEvent.VK_F7;
	}
}
