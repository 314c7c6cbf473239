/*
 * Binds the fields of a form object to editors through reflection and lays them out as label and
 * editor rows in two columns. initForm turns each FormParam field into a label and, depending on
 * the field type and extra annotations, an editor. Each editor is seeded from the field's current
 * value and registered by field name, with this panel as its handler. Change events from the
 * editors call dataChanged, which copies every registered editor's value back into formObject and
 * then notifies the outer handler. A FormDynamicCombo field on an object that is not a
 * ValidFormObjectWithCombo needs the outer handler passed to the constructor, because initForm
 * runs there.
 */
package com.sysazo.commander.utils.forms;

import com.sysazo.commander.utils.ReflectionUtils;
import com.sysazo.commander.utils.swing.TwoColumnsLayout;

import java.awt.Dimension;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class FormPanel extends JPanel implements FormElementHandler {
    /**
     * Outer listener notified after each write-back. It may be null, in which case the
     * notification is skipped.
     */
    private FormElementHandler handler;
    /**
     * Editors keyed by field name. Only fields that received an editor appear here, so only they
     * are written back.
     */
    private Map<String, FormElement> components = new HashMap<String, FormElement>();
    private Object formObject;

    public FormPanel(Object formObject, int firstColumnSize, FormElementHandler handler) throws Exception {
        this.handler = handler;
        initForm(formObject, firstColumnSize);
    }

    public FormPanel(Object formObject, int firstColumnSize) throws Exception {
        initForm(formObject, firstColumnSize);
    }

    private void initForm(Object formObject, int firstColumnSize) throws Exception {
        this.formObject = formObject;
        TwoColumnsLayout twoColumnsLayout = new TwoColumnsLayout(firstColumnSize, 10, 10);
        setLayout(twoColumnsLayout);
        List<Field> fields = ReflectionUtils.getDeclaredFieldsWithSpecificAnotation(formObject.getClass(), FormParam.class);
        for (Field field : fields) {
            // Lets reflection read and write private fields. The same call is repeated in
            // dataChanged.
            field.setAccessible(true);
            FormParam formParam = field.getAnnotation(FormParam.class);
            String title = formParam.value();
            // Wrapping the title in html tags makes the label render it as HTML.
            JLabel label = new JLabel("<html>" + title + "</html>");
            label.setVerticalAlignment(SwingConstants.TOP);
            add(label);
            // Editors exist only for String, int, Integer, boolean and Boolean. Any other type
            // gets its label but no editor and no map entry.
            Class aClass = field.getType();
            if (aClass.equals(String.class)) {
                FormCombo formCombo = field.getAnnotation(FormCombo.class);
                FormTextArea formTextArea = field.getAnnotation(FormTextArea.class);
                FormCheckBox formCheckBox = field.getAnnotation(FormCheckBox.class);
                FormDynamicCombo formDynamicCombo = field.getAnnotation(FormDynamicCombo.class);
                // For String fields the first annotation present wins, in this order: FormCombo,
                // FormTextArea, FormCheckBox, FormDynamicCombo, and otherwise a plain text field.
                if (formCombo != null) {
                    ComboBoxFormElement comboBoxFormElement = new ComboBoxFormElement(formCombo.titles(),
                            formCombo.values());
                    // The handler is set before the initial value, so any event fired while
                    // seeding already runs dataChanged on the editors registered so far.
                    comboBoxFormElement.setHandler(this);
                    comboBoxFormElement.setFormValue((String) field.get(formObject));
                    add(comboBoxFormElement);
                    components.put(field.getName(), comboBoxFormElement);
                } else if (formTextArea != null) {
                    TextAreaFormElement textAreaFormElement = new TextAreaFormElement();
                    textAreaFormElement.setHandler(this);
                    textAreaFormElement.setFormValue((String) field.get(formObject));
                    textAreaFormElement.setPreferredSize(new Dimension(20, 100));
                    add(textAreaFormElement);
                    components.put(field.getName(), textAreaFormElement);
                } else if (formCheckBox != null) {
                    CheckBoxFormElement checkBoxFormElement = new CheckBoxFormElement(formCheckBox.trueValue(),
                            formCheckBox.falseValue());
                    checkBoxFormElement.setHandler(this);
                    checkBoxFormElement.setFormValue((String) field.get(formObject));
                    add(checkBoxFormElement);
                    components.put(field.getName(), checkBoxFormElement);
                } else if (formDynamicCombo != null) {
                    List<DynamicComboItem> list;
                    // Entries come from the form object when it implements
                    // ValidFormObjectWithCombo, and otherwise from the outer handler.
                    if (this.formObject instanceof ValidFormObjectWithCombo) {
                        System.out.println("ValidFormObjectWithCombo");
                        list = ((ValidFormObjectWithCombo) this.formObject).getComboItems(formDynamicCombo.value());
                    } else {
                        System.out.println("NOT ValidFormObjectWithCombo");
                        list = handler.getComboValues(formDynamicCombo.value());
                    }
                    // Each entry's value and name become index-aligned values and titles for the
                    // combo.
                    String[] values = new String[list.size()];
                    String[] titles = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        DynamicComboItem dynamicComboItem = list.get(i);
                        values[i] = dynamicComboItem.getValue();
                        titles[i] = dynamicComboItem.getName();
                    }
                    ComboBoxFormElement comboBoxFormElement = new ComboBoxFormElement(titles,
                            values);
                    comboBoxFormElement.setHandler(this);
                    comboBoxFormElement.setFormValue((String) field.get(formObject));
                    add(comboBoxFormElement);
                    components.put(field.getName(), comboBoxFormElement);
                } else {
                    TextFieldFormElement textFieldFormElement = new TextFieldFormElement();
                    textFieldFormElement.setHandler(this);
                    textFieldFormElement.setFormValue((String) field.get(formObject));
                    add(textFieldFormElement);
                    components.put(field.getName(), textFieldFormElement);
                }
            } else if (aClass.equals(int.class)) {
                NumberFormElement numberFormElement = new NumberFormElement();
                numberFormElement.setHandler(this);
                // For example, an int field holding 42 seeds the spinner with "42".
                numberFormElement.setFormValue(String.valueOf(field.getInt(formObject)));
                add(numberFormElement);
                components.put(field.getName(), numberFormElement);
            } else if (aClass.equals(Integer.class)) {
                NumberFormElement numberFormElement = new NumberFormElement();
                numberFormElement.setHandler(this);
                // A null Integer becomes the string "null", which NumberFormElement cannot parse,
                // so the spinner shows 0.
                numberFormElement.setFormValue(String.valueOf(field.get(formObject)));
                add(numberFormElement);
                components.put(field.getName(), numberFormElement);
            } else if (aClass.equals(boolean.class) || aClass.equals(Boolean.class)) {
                CheckBoxFormElement checkBoxFormElement = new CheckBoxFormElement("true", "false");
                checkBoxFormElement.setHandler(this);
                // Boolean.TRUE.equals treats a null Boolean as unchecked.
                if (Boolean.TRUE.equals(field.get(formObject))) {
                    checkBoxFormElement.setFormValue("true");
                } else {
                    checkBoxFormElement.setFormValue("false");
                }
                add(checkBoxFormElement);
                components.put(field.getName(), checkBoxFormElement);
            }
        }
        // The width is three times the first column, so 150 gives 450. The height is the one the
        // layout computed for the added rows.
        setPreferredSize(new Dimension(firstColumnSize * 3, getPreferredSize().height));
    }

    public List<DynamicComboItem> getComboValues(String id) {
        return null;
    }

    /**
     * Rewrites every bound field from its editor on each change, not just the one that changed,
     * then forwards the event outward.
     */
    public void dataChanged() {
        try {
            List<Field> fields = ReflectionUtils.getDeclaredFieldsWithSpecificAnotation(formObject.getClass(),
                    FormParam.class);
            Set<String> fieldNames = components.keySet();
            for (String fieldName : fieldNames) {
                FormElement formElement = components.get(fieldName);
                // Looks the field up again by its map key among the freshly fetched fields.
                Field field = getField(fields, fieldName);
                field.setAccessible(true);
                if (field.getType().equals(String.class)) {
                    field.set(formObject, formElement.getFormValue());
                } else if (field.getType().equals(boolean.class) || field.getType().equals(Boolean.class)) {
                    CheckBoxFormElement checkBoxFormElement = (CheckBoxFormElement) formElement;
                    // Stores whether the box's value equals trueValue. initForm only creates check
                    // boxes with "true" and "false" for these fields.
                    field.set(formObject, checkBoxFormElement.getFormValue().equals(checkBoxFormElement.getTrueValue()));
                } else if (field.getType().equals(int.class)) {
                    try {
                        // A value outside int range, such as "3000000000" from the spinner, fails
                        // to parse. The stack trace is printed and the field keeps its old value.
                        field.setInt(formObject, Integer.parseInt(formElement.getFormValue()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (field.getType().equals(Integer.class)) {
                    try {
                        field.set(formObject, new Integer(Integer.parseInt(formElement.getFormValue())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (handler != null) {
                handler.dataChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search by name. Returns null when no field matches.
     */
    private Field getField(List<Field> fields, String name) {
        for (Field field : fields) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    public FormElementHandler getHandler() {
        return handler;
    }

    public void setHandler(FormElementHandler handler) {
        this.handler = handler;
    }
}
