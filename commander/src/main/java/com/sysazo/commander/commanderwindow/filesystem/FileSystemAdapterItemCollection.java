package com.sysazo.commander.commanderwindow.filesystem;

import com.sysazo.commander.model.adapter.AdapterItemCollection;

/**
 * A file system listing. The inherited grouping by class name puts DirectoryAdapterItem before
 * FileAdapterItem, so directories come first.
 */
public class FileSystemAdapterItemCollection extends AdapterItemCollection {

}
