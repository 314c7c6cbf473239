package com.sysazo.commander.utils.universal;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Plain document that refuses an insertion that would make the text longer than maxLength.
 * -1 means no limit.
 */
public class LimitDocument extends PlainDocument {

	private int maxLength;

	public LimitDocument(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		if (str == null)
			return;
		if (maxLength > -1 && getLength() + str.length() > maxLength)
			return;
		super.insertString(offset, str, attr);
	}
}
