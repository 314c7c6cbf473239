package com.sysazo.commander.utils.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Color;

import com.sysazo.commander.utils.HtmlUtils;
import org.junit.Test;

public class EditorRulesTest {

    /** Colours are six hex digits without '#'; text that is not one falls back. */
    @Test
    public void hexColours() {
        StringColorEditor editor = new StringColorEditor();
        editor.setEditorValue("0a0B0c");
        assertEquals("0A0B0C", editor.getEditorValue());
        editor.setEditorValue("#FF0080");
        assertEquals("FF0080", editor.getEditorValue());
        editor.setEditorValue("red");
        assertEquals("000000", editor.getEditorValue());
        assertEquals(new Color(1, 1, 1), new HtmlUtils().getColor("010101", Color.RED));
        assertEquals(Color.RED, new HtmlUtils().getColor("12345", Color.RED));
        try {
            editor.setEditorValue(42);
            fail();
        } catch (InvalidValueException expected) {
        }
    }

    /** With a maximum length, text that would be longer is refused; -1 is no limit. */
    @Test
    public void limitDocument() throws Exception {
        TextFieldEditor editor = new TextFieldEditor();
        editor.setText("a very long text");
        assertEquals("a very long text", editor.getText());
        editor.setMaxLength(4);
        editor.setText("");
        editor.getDocument().insertString(0, "abc", null);
        editor.getDocument().insertString(3, "de", null);
        assertEquals("abc", editor.getText());
        editor.getDocument().insertString(3, "d", null);
        assertEquals("abcd", editor.getText());
    }
}
