/*
 * Checks that FormPanel builds one editor per @FormParam field, picking the component kind from
 * the field's type and its extra annotations. Each editor must show the field's value, and edits
 * must land in the field with no confirm step. Components are located with SwingTestSupport.find
 * by class and a predicate, and the last test checks that ReflectionUtils counts an inherited
 * annotated method once.
 */
package com.sysazo.commander.utils.forms;

import static com.sysazo.commander.utils.SwingTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysazo.commander.utils.ReflectionUtils;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

public class FormPanelTest {

    /**
     * One field per editor kind: a plain String, a combo with values and titles, a text area, a
     * String check box with its own true and false words, an int and an Integer number field, and
     * a primitive boolean.
     */
    public static class Bean {
        @FormParam("Name")
        private String name = "n";
        @FormParam("Mode")
        @FormCombo(values = {"a", "b"}, titles = {"Mode A", "Mode B"})
        private String mode = "a";
        @FormParam("Notes")
        @FormTextArea
        private String notes = "x";
        @FormParam("Flag")
        @FormCheckBox(trueValue = "yes", falseValue = "no")
        private String flag = "no";
        @FormParam("Count")
        private int count = 3;
        @FormParam("Limit")
        private Integer limit = 5;
        @FormParam("On")
        private boolean on;
    }

    /** Each field kind shows the object's value, and an edit writes every field back. */
    @Test
    public void formValueRoundTrip() throws Exception {
        Bean bean = new Bean();
        FormPanel panel = new FormPanel(bean, 100);
        JTextField name = find(panel, TextFieldFormElement.class, f -> true);
        TextAreaFormElement notes = find(panel, TextAreaFormElement.class, f -> true);
        JComboBox<?> mode = find(panel, ComboBoxFormElement.class, f -> true);
        NumberFormElement count = find(panel, NumberFormElement.class, f -> true);
        // The two number elements are told apart by taking the first as count and any other as
        // limit.
        NumberFormElement limit = find(panel, NumberFormElement.class, f -> f != count);
        // The two check boxes differ by their true value: "yes" comes from the annotation, and
        // "true" belongs to the plain boolean field.
        JCheckBox flag = find(panel, CheckBoxFormElement.class, f -> "yes".equals(f.getTrueValue()));
        JCheckBox on = find(panel, CheckBoxFormElement.class, f -> "true".equals(f.getTrueValue()));
        assertEquals("n", name.getText());
        // The combo shows the title "Mode A" for the stored value "a"; selecting index 1 must
        // store "b".
        assertEquals("Mode A", mode.getSelectedItem().toString());
        assertEquals("x", notes.getFormValue());
        assertEquals("3", count.getFormValue());
        assertEquals("5", limit.getFormValue());

        // No button is pressed before the bean is checked, so each edit has to be written back as
        // it is made.
        name.setText("name2");
        mode.setSelectedIndex(1);
        notes.getTextPane().setText("line1\nline2");
        flag.doClick();
        on.doClick();
        // Steps count from 3 up to the 4 asserted below.
        count.setValue(count.getNextValue());
        // Because -1 is expected, unparsable text must not keep the old 5; stepping down from what
        // it leaves gives -1.
        limit.setFormValue("not a number");
        limit.setValue(limit.getPreviousValue());
        assertEquals("name2", bean.name);
        assertEquals("b", bean.mode);
        assertEquals("line1\nline2", bean.notes);
        assertEquals("yes", bean.flag);
        assertTrue(bean.on);
        assertEquals(4, bean.count);
        assertEquals(Integer.valueOf(-1), bean.limit);
    }

    public static class Wrapped {
        @FormParam("Flag")
        private Boolean flag = true;

        @Deprecated
        public String getX() {
            return "";
        }
    }

    /**
     * Declares nothing, so getX is reachable only by inheritance.
     */
    public static class SubWrapped extends Wrapped {
    }

    /** A Boolean wrapper field is shown as a check box and a toggle is written back. */
    @Test
    public void booleanWrapperField() throws Exception {
        Wrapped bean = new Wrapped();
        JCheckBox flag = find(new FormPanel(bean, 100), CheckBoxFormElement.class, f -> true);
        assertTrue(flag.isSelected());
        flag.doClick();
        // The box started selected from the true wrapper value, so one click must store Boolean
        // false.
        assertFalse(bean.flag);
    }

    /** An inherited public annotated method is listed once. */
    @Test
    public void inheritedAnnotatedMethodListedOnce() {
        // A count of one means getX is not reported again for being seen through both SubWrapped
        // and Wrapped.
        assertEquals(1, ReflectionUtils.getMethodsWithSpecificAnotation(SubWrapped.class, Deprecated.class).size());
    }
}
