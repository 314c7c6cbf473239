/*
 * An in-memory file flavour. The constructor encodes a string with the platform default charset.
 * The flavour then reports one element, needs no preparation and reports the array length as its
 * size. Each openInputStream call creates a new stream over the same bytes, so it can be opened
 * repeatedly.
 */
package com.sysazo.commander.commanderwindow.testadapter;

import com.sysazo.commander.model.FileFlavour;
import com.sysazo.commander.model.PreparingHandler;
import com.sysazo.config.utils.streams.SizedInputStream;

import java.io.ByteArrayInputStream;

public class TestFileFlavour extends FileFlavour {
	
	private byte[] bytes;
	
	public TestFileFlavour(String content) {
		this.bytes = content.getBytes();
	}

	@Override
	public boolean hasLongPreparing() {
		return false;
	}

	@Override
	public int getNumberOfElements() {
		return 1;
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public void prepare(PreparingHandler handler) throws Exception {
	}

	@Override
	public SizedInputStream openInputStream() throws Exception {
		ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
		return new SizedInputStream(byteStream, bytes.length);
	}

	@Override
	public long getByteSize() {
		return bytes.length;
	}

}
