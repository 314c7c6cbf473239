/*
 * Specializes the dialog for integers edited in a spinner, with setters for the spinner's minimum,
 * maximum and step size. The bound setters keep the shown value inside the new range. A main
 * method shows the dialog with bounds 1 to 100 and prints the accepted value.
 */
package com.sysazo.commander.form.dialogs;

import com.sysazo.commander.form.fields.Field;
import com.sysazo.commander.form.fields.NumberField;

import java.awt.Frame;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

public class SimpleNumberDialog extends SimpleDialog<Integer, JSpinner> {

    public SimpleNumberDialog(Frame parent, String title, String header) {
        super(parent, title, header);
    }

    @Override
    protected Field<Integer, JSpinner> createValueField() {
        return new NumberField();
    }

    public void setMinimum(Integer minimum) {
        getSpinnerNumberModel().setMinimum(minimum);
        // Once a bound is set, a null or out-of-range value is moved onto it: a spinner showing 0
        // becomes 1 after setMinimum(1). A null bound only clears the model's limit.
        if (minimum != null) {
            Integer value = (Integer) getValueField().getComponent().getValue();
            if (value==null || value<minimum) {
                getValueField().setValue(minimum);
            }
        }
    }

    public void setMaximum(Integer maximum) {
        getSpinnerNumberModel().setMaximum(maximum);
        if (maximum != null) {
            Integer value = (Integer) getValueField().getComponent().getValue();
            if (value==null || value>maximum) {
                getValueField().setValue(maximum);
            }
        }
    }

    public void setStepSize(Integer stepSize) {
        getSpinnerNumberModel().setStepSize(stepSize);
    }

    protected SpinnerNumberModel getSpinnerNumberModel() {
        // If the spinner's model is not a SpinnerNumberModel, a fresh one replaces it, and all
        // bounds and steps set afterwards apply to that new model.
        SpinnerModel model = getValueField().getComponent().getModel();
        if (model instanceof SpinnerNumberModel) {
            return (SpinnerNumberModel) model;
        }
        else {
            SpinnerNumberModel numberModel = new SpinnerNumberModel();
            getValueField().getComponent().setModel(numberModel);
            return numberModel;
        }
    }

    public static void main(String[] args) {
        Frame f = new Frame("frame");
        f.setVisible(true);
        SimpleNumberDialog dialog = new SimpleNumberDialog(f, "Test", "Value");
        dialog.setMinimum(1);
        dialog.setStepSize(1);
        dialog.setMaximum(100);
        dialog.setVisible(true);
        System.out.println(dialog.getValue());
    }

}
