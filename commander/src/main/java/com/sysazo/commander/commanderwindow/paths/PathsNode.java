/*
 * Keeps navigation paths and the hotlist in the user preferences node for this class's package,
 * serialising each value to a byte array through StreamUtils. Paths live under keys the caller
 * chooses. The hotlist lives under hotlist_count plus one entry per index, named hotlist_0,
 * hotlist_1 and so on.
 */
package com.sysazo.commander.commanderwindow.paths;

import com.sysazo.commander.utils.StreamUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

public class PathsNode {

	Preferences preferences = Preferences.userNodeForPackage(this.getClass());
    
	public List<String> getPath(String key) throws IOException, ClassNotFoundException {
	   byte[] bytes = preferences.getByteArray(key, null);
	   // A key with nothing stored gives null, not an empty list.
	   if (bytes == null){
		   return null;
	   }
	   return (List<String>) StreamUtils.deserializeByteArrayToObject(bytes);
    }
	
	public void setPath(String key, List<String> path) throws IOException {
		preferences.putByteArray(key, StreamUtils.serializeObjectToByteArray(path));
	}
	
	public List<HotDirectoryListItem> getHotlist() throws ClassNotFoundException, IOException{
		int hotlistCount = preferences.getInt("hotlist_count", 0);
		List<HotDirectoryListItem> hotlist = new ArrayList<HotDirectoryListItem>();
		for (int i = 0; i < hotlistCount; i++){
			byte[] bytes = preferences.getByteArray("hotlist_" + i, null);
			// An index below the count that has no bytes is skipped, so the list can be shorter
			// than the count.
			if (bytes != null) {
				hotlist.add((HotDirectoryListItem) StreamUtils.deserializeByteArrayToObject(bytes));
			}
		}
		return hotlist;
	}
	
	public void setHotlist(List<HotDirectoryListItem> hotlist) throws IOException{
		// Entries at or above the new size are not removed but fall outside the count. After
		// saving 2 items over 5, hotlist_2 to hotlist_4 stay stored but are never read.
		preferences.putInt("hotlist_count", hotlist.size());
		for (int i = 0; i < hotlist.size(); i++) {
			byte[] bytes = StreamUtils.serializeObjectToByteArray(hotlist.get(i));
			preferences.putByteArray("hotlist_" + i, bytes);
		}
	}
}
