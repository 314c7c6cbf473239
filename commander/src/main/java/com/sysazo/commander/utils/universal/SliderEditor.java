/*
 * A JSlider exposed as a FieldEditor for either an integer range or a double range. setup chooses
 * the mode from the argument types. Integers use the slider scale directly, while doubles map onto
 * a fixed 0 to 100 scale and are converted in both directions by getEditorValue and
 * setEditorValue. Every value change marks the editor changed, updates the drag tooltip and
 * notifies the handler. Value calls made before setup throw IllegalStateException.
 */
package com.sysazo.commander.utils.universal;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SliderEditor extends JSlider implements FieldEditor {
    private FieldEditorHandler handler;
    private boolean changed;
    /**
     * Registered below as both mouse and motion listener, so it shows while pressing or dragging.
     */
    private SliderToolTipDisplay toolTipDisplay = new SliderToolTipDisplay(this);
    private int minInt, maxInt, incInt;
    private double minDouble, maxDouble, incDouble;
    /**
     * Stays null until setup succeeds, and the value methods and getters branch on it.
     */
    private SliderType type;

    public SliderEditor() {
        // JSlider fires change events for programmatic setValue too, so setEditorValue also sets
        // changed.
        this.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                generateChangeEvent();
            }
        });
        this.setBackground(Color.WHITE);
        addMouseMotionListener(toolTipDisplay);
        addMouseListener(toolTipDisplay);
    }

    public FieldEditorHandler getHandler() {
        return handler;
    }

    public void setHandler(FieldEditorHandler handler) {
        this.handler = handler;
    }

    public Object getEditorValue() {
        int sliderValue = getValue();
        if (type == SliderType.INTEGER)
            return sliderValue;
        else if (type == SliderType.DOUBLE) {
            double extent = maxDouble - minDouble;
            // With a range of 0.0 to 1.0, slider position 50 gives 0 + (50 / 100) * 1.0 = 0.5.
            return minDouble + (sliderValue / (double) (maxInt - minInt)) * extent;
        } else
            throw new IllegalStateException("SliderEditor has not been setup before calling getEditorValue() method.");
    }

    public void setEditorValue(Object value) {
        if (type == null)
            throw new IllegalStateException("SliderEditor has not been setup before calling setEditorValue() method.");
        if (value instanceof Integer) {
            if (type == SliderType.INTEGER) {
                setValue((Integer) value);
            } else if (type == SliderType.DOUBLE) {
                double doubleValue = (Integer) value;
                double extent = maxDouble - minDouble;
                double delta = doubleValue - minDouble;
                // The inverse of getEditorValue: 0.75 in a 0.0 to 1.0 range gives round(0.75 *
                // 100) = 75. A value outside the range is clamped by JSlider's model.
                int intValue = (int) Math.round((delta / extent) * 100.0);
                setValue(intValue);
            }
        } else if (value instanceof Double) {
            if (type == SliderType.INTEGER) {
                // An integer slider given a Double rounds it, so 2.5 becomes 3.
                setValue((int) Math.round((Double) value));
            } else if (type == SliderType.DOUBLE) {
                double doubleValue = (Double) value;
                double extent = maxDouble - minDouble;
                double delta = doubleValue - minDouble;
                int intValue = (int) Math.round((delta / extent) * 100.0);
                setValue(intValue);
            }
        } else
            throw new InvalidValueException("SliderEditor does not support values of type: " + value.getClass());
    }

    public boolean isReadOnly() {
        return !isEnabled();
    }

    public void setReadOnly(boolean readOnly) {
        setEnabled(!readOnly);
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    private void generateChangeEvent() {
        changed = true;
        toolTipDisplay.dataChanged();
        if (handler != null)
            handler.dataChanged();
    }

    /**
     * All three arguments must share a type, either all Integer or all Double. A mixed set throws
     * InvalidValueException.
     */
    public void setup(Number minValue, Number maxValue, Number increment) {
        if (minValue instanceof Integer && maxValue instanceof Integer && increment instanceof Integer) {
            type = SliderType.INTEGER;
            minInt = (Integer) minValue;
            maxInt = (Integer) maxValue;
            incInt = (Integer) increment;
            setMinimum(minInt);
            setMaximum(maxInt);
            setMajorTickSpacing(incInt);
        } else if (minValue instanceof Double && maxValue instanceof Double && increment instanceof Double) {
            type = SliderType.DOUBLE;
            minDouble = (Double) minValue;
            maxDouble = (Double) maxValue;
            incDouble = (Double) increment;
            // Double ranges are mapped onto an integer scale of 0..100
            int tickCount = (int) Math.floor((maxDouble - minDouble) / incDouble);
            minInt = 0;
            maxInt = 100;
            incInt = 100 / tickCount;
            setMinimum(minInt);
            setMaximum(maxInt);
            setMajorTickSpacing(incInt);

            // Only the two end positions get labels, showing the real double bounds rather than 0
            // and 100.
            Hashtable<Integer, JLabel> labelTable = new Hashtable<Integer, JLabel>();
            labelTable.put(minInt, new JLabel(createLabel(minValue)));
            labelTable.put(maxInt, new JLabel(createLabel(maxValue)));
            setLabelTable(labelTable);
        } else
            throw new InvalidValueException("SliderEditor supports only Integer and Double types in its setup() method. Found types: " +
                    minValue.getClass() + ", " + maxValue.getClass() + ", " + increment.getClass());
    }

    /**
     * Doubles and Floats use at most two decimals, so 0.333 becomes "0.33". Longs print as is, and
     * any other type throws.
     */
    private String createLabel(Number number) {
        DecimalFormat twoDForm = new DecimalFormat("#.##");
        if (number instanceof Double || number instanceof Float)
            return twoDForm.format(number);
        else if (number instanceof Long)
            return Long.toString((Long) number);
        else
            throw new InvalidValueException("Forbidden object sent to createLabel method. Type of value: " + number.getClass());
    }

    /**
     * Returns the bounds in the type given to setup, or null before setup.
     */
    public Number getMinValue() {
        if (type == SliderType.INTEGER)
            return minInt;
        else if (type == SliderType.DOUBLE)
            return minDouble;
        else
            return null;
    }

    public Number getMaxValue() {
        if (type == SliderType.INTEGER)
            return maxInt;
        else if (type == SliderType.DOUBLE)
            return maxDouble;
        else
            return null;
    }

    public Number getIncrement() {
        if (type == SliderType.INTEGER)
            return incInt;
        else if (type == SliderType.DOUBLE)
            return incDouble;
        else
            return null;
    }
}
