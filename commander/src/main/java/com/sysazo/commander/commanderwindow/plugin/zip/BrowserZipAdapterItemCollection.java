package com.sysazo.commander.commanderwindow.plugin.zip;

import com.sysazo.commander.model.adapter.AdapterItemCollection;

/**
 * A listing inside a zip archive. The inherited grouping by class name puts
 * ZipEntryDirectoryAdapterItem before ZipEntryFileAdapterItem, so directories come first.
 */
public class BrowserZipAdapterItemCollection extends AdapterItemCollection {

}
