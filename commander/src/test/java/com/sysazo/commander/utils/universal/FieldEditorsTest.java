package com.sysazo.commander.utils.universal;

import static com.sysazo.commander.utils.SwingTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

public class FieldEditorsTest {

    /** Read-only disables every editor and is reported as such; writable enables it again. */
    @Test
    public void readOnlyDisablesEachEditor() {
        StringColorEditor color = new StringColorEditor();
        FieldEditor[] editors = {new CheckBoxEditor(), new SpinnerEditor(SpinnerType.INTEGER), new TextFieldEditor(),
                new ComboBoxEditor(), new SliderEditor(), color};
        for (FieldEditor editor : editors) {
            Component c = editor == color ? find(color, JButton.class, b -> true) : (Component) editor;
            editor.setReadOnly(true);
            assertTrue(editor.getClass().getSimpleName(), editor.isReadOnly() && !c.isEnabled());
            editor.setReadOnly(false);
            assertFalse(editor.getClass().getSimpleName(), editor.isReadOnly() || !c.isEnabled());
        }
        color.setReadOnly(true);
        assertFalse(find(color, JTextField.class, t -> true).isEditable());
    }

    /** Arrows step a DOUBLE spinner by one and stop a BYTE spinner at its type's bound. */
    @Test
    public void spinnerStepsAndBounds() {
        SpinnerEditor d = new SpinnerEditor(SpinnerType.DOUBLE);
        d.setEditorValue(1.5);
        d.setValue(d.getNextValue());
        assertEquals(2.5, d.getEditorValue());
        SpinnerEditor b = new SpinnerEditor(SpinnerType.BYTE);
        b.setEditorValue(Byte.MAX_VALUE);
        assertNull(b.getNextValue());
        assertEquals(Byte.MAX_VALUE, b.getEditorValue());
    }

    /** An empty char editor reads as the NUL character, which setEditorValue treats as no value. */
    @Test
    public void emptyCharEditorReadsNul() {
        TextFieldEditor t = new TextFieldEditor();
        t.setCharEditor(true);
        assertEquals('\0', t.getEditorValue());
    }
}
