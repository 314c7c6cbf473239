/*
 * Adapts a Swing spinner into a FieldEditor for one numeric kind fixed at construction. The
 * constructor installs a SpinnerNumberModel suited to that kind and a listener, so every value
 * change of the spinner marks the editor changed and notifies the handler when one is set.
 * getEditorValue turns the stored number into the kind's boxed type, and the step and bound
 * accessors pass straight through to the same model.
 */
package com.sysazo.commander.utils.universal;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SpinnerEditor extends JSpinner implements FieldEditor{
	
	private FieldEditorHandler handler;
	/**
	 * Set true by every spinner change, including ones caused by setEditorValue with a different
	 * value, and cleared only through setChanged.
	 */
	private boolean changed;
	private SpinnerNumberModel model;
	
	private SpinnerType type;
	
	public SpinnerEditor(SpinnerType type){
		this.type = type;
		// FLOAT and DOUBLE use a Double model, other types an Integer model; BYTE and SHORT are
		// bounded by their type's range, the others have no bounds until setMinimum or setMaximum.
		if(type == SpinnerType.DOUBLE || type == SpinnerType.FLOAT)
			model = new SpinnerNumberModel(0d, null, null, 1d);
		else if(type == SpinnerType.BYTE)
			model = new SpinnerNumberModel(0, Byte.MIN_VALUE, Byte.MAX_VALUE, 1);
		else if(type == SpinnerType.SHORT)
			model = new SpinnerNumberModel(0, Short.MIN_VALUE, Short.MAX_VALUE, 1);
		else model = new SpinnerNumberModel(0, null, null, 1);
		setModel(model);
		addChangeListener(new ChangeListener(){

			@Override
			public void stateChanged(ChangeEvent arg0) {
				generateChangeEvent();
			}
			
		});
	}

	@Override
	public FieldEditorHandler getHandler() {
		return handler;
	}

	@Override
	public void setHandler(FieldEditorHandler handler) {
		this.handler = handler;
	}

	@Override
	public Object getEditorValue() {
		Object object = super.getValue();
		// Each case parses the value's text, so that text must fit the kind: a FLOAT model holding
		// Double 1.5 yields Float 1.5, and a BYTE model holding Integer 7 yields Byte 7.
		switch(type){
			case BYTE:{
				return Byte.valueOf(object.toString());
			}	
			case SHORT:{
				return Short.valueOf(object.toString());
			}
			case INTEGER:{
				return Integer.valueOf(object.toString());
			}	
			case LONG:{
				return Long.valueOf(object.toString());
			}
			case FLOAT:{
				return Float.valueOf(object.toString());
			}
			case DOUBLE:{
				return Double.valueOf(object.toString());
			}	
			// Reached only by a kind outside the six listed, and then returns the model value
			// unconverted.
			default:return object;
		}
	}

	@Override
	public void setEditorValue(Object value) {
		// Any Number is stored unconverted, except that BYTE and SHORT store an Integer to match their
		// Integer bounds; null fails at getClass with a NullPointerException.
		if(value instanceof Number){
			super.setValue(type == SpinnerType.BYTE || type == SpinnerType.SHORT ? ((Number)value).intValue() : value);
		}else throw new InvalidValueException("SpinnerEditor does not support value of type: " + value.getClass());
	}

	@Override
	public boolean isReadOnly() {
		return !isEnabled();
	}

	@Override
	public void setReadOnly(boolean readOnly) {
		setEnabled(!readOnly);
	}

	@Override
	public boolean isChanged() {
		return changed;
	}

	@Override
	public void setChanged(boolean changed) {
		this.changed = changed;
	}
	
	/**
	 * Runs from the spinner's change listener; the handler is optional, so with none set only the
	 * flag changes.
	 */
	private void generateChangeEvent(){
		changed = true;
		if(handler != null)
			handler.dataChanged();
	}

	public Number getStepSize() {
		return model.getStepSize();
	}

	public void setStepSize(Number stepSize) {
		model.setStepSize(stepSize);
	}

	public Comparable getMinimim() {
		return model.getMinimum();
	}

	public void setMinimum(Comparable minimum) {
		model.setMinimum(minimum);
	}

	public Comparable getMaximum() {
		return model.getMaximum();
	}

	public void setMaximum(Comparable maximum) {
		model.setMaximum(maximum);
	}
	
}
