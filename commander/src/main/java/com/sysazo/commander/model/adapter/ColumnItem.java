package com.sysazo.commander.model.adapter;

import com.sysazo.commander.utils.ReflectionUtils;

import java.lang.reflect.Method;
import java.util.Comparator;

/**
 * Class keeping information about column 
 */
public class ColumnItem {
	/**
	 * A column is built from one getter and is shared by every item class listed in classes; the
	 * first entry is the class of the item it was built from.
	 */
	private String name;
	private ClassCollection classes = new ClassCollection();
	private String nameOfProperty;
	private Comparator comparator;
	private int initSize = 100;
	private boolean resizable = true;
	/**
	 * Stays false unless the getter has one of Column, ColumnName, ColumnComparator, ColumnSize,
	 * ColumnResizable or ColumnPosition. ColumnClass alone does not make a column visible.
	 */
	private boolean visible = false;
	private int position = 0;
	private Class columnClass;
	private String nameOfGetMethod;
	private Method method;

	/**
	 * Reads the getter's column annotations. Only visible items are kept by ColumnResolver, so any
	 * change to the visibility rule changes which columns appear.
	 */
	public ColumnItem(Method method, String nameOfProperty, AdapterItem item) throws Exception {
		super();
		this.method = method;
		this.nameOfProperty = nameOfProperty;
		this.nameOfGetMethod = method.getName();
		classes.add(item.getClass());

		//Column class
		ColumnClass columnClassAnnotation = method.getAnnotation(ColumnClass.class);
		// The annotation overrides the column class. Otherwise the class comes from
		// ReflectionUtils.getWrappedClass applied to the getter's return type.
		if (columnClassAnnotation != null) {
			columnClass = columnClassAnnotation.value();
		} else {
			columnClass = ReflectionUtils.getWrappedClass(method.getReturnType());
		}

		//Visibility
		Column column = method.getAnnotation(Column.class);
		if (column != null) visible = true;

		//Name of column
		ColumnName columnName = method.getAnnotation(ColumnName.class);
		// Without ColumnName, the bean property name is shown, for example "size" for getSize().
		if (columnName != null) {
			this.name = columnName.value();
			visible = true;
		} else {
			//autoDetect
			this.name = nameOfProperty;
		}

		//Comparator
		ColumnComparator columnComparator = method.getAnnotation(ColumnComparator.class);
		if (columnComparator != null) {
			// The comparator class is created once here through its no-argument constructor. Any
			// failure aborts building the whole column.
			comparator = (Comparator)columnComparator.value().newInstance(); //we didn't expect exception - must be resolved inside Annotation class 
			visible = true;
		}

		//Size
		ColumnSize columnInitSize = method.getAnnotation(ColumnSize.class);
		if (columnInitSize != null) {
			initSize = columnInitSize.value();
			visible = true;
		}
		ColumnResizable columnResizable = method.getAnnotation(ColumnResizable.class);
		if (columnResizable != null) {
			this.resizable = columnResizable.value();
			visible = true;
		}

		//Position
		ColumnPosition columnPosition = method.getAnnotation(ColumnPosition.class);
		if (columnPosition != null) {
			this.position = columnPosition.value();
			visible = true;
		}

		//Renderer
		/** implemented inside ColumnResolver */
	}

	/**
	 * Method returns ColumnItem set method name 
	 * @return name of set method
	 */
	public String getNameOfSetMethod() {
		// Example: "getSize" gives "setSize" and "isHidden" gives "setHidden". ColumnResolver
		// looks up the setter by this name.
		return "set"+getJustNameOfMethod();
	}

	/**
	 * Method returns ColumnItem get editor method name 
	 * @return name of get editor method
	 */
	public String getNameOfGetEditorMethod() {
		// Example: "getSize" gives "getSizeEditor". ColumnResolver calls this optional method
		// before it falls back to default editors.
		return "get"+getJustNameOfMethod()+"Editor";
	}

	/**
	 * Method remove "get" or "is" prefix from method name  
	 * @return part of the method name without "get" or "is"
	 */
	private String getJustNameOfMethod() {
		// Strips the prefix by text only, so "getSize" gives "Size" and "isHidden" gives "Hidden".
		// Any name starting with "is" loses its first two characters, and a name with neither
		// prefix is kept whole.
		if (nameOfGetMethod.startsWith("get")) {
			return nameOfGetMethod.substring(3);
		}
		if (nameOfGetMethod.startsWith("is")) {
			return nameOfGetMethod.substring(2);
		}
		return nameOfGetMethod;
	}

	/**
	 * Overrided equals descendant from Object class. Compare name of ColumnItem elements 
	 * @param ob object to compare with
	 * @return true if compared object is from type ColumnItem and its name equals name of this ColumnItem 
	 */ 
	public boolean equals(Object ob) {
		// Equality uses the name only. Getters from different classes that share a column name
		// compare equal.
		if (!(ob instanceof ColumnItem)) return false;
		ColumnItem obC = (ColumnItem)ob;
		if (!obC.getName().equals(this.name)) return false;
		return true;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("Name:"+name+"\n");
		buffer.append("columnClass:"+columnClass+"\n");
		buffer.append("comparator:"+comparator+"\n");
		buffer.append("initSize:"+initSize+"\n");
		buffer.append("resizable:"+resizable+"\n");
		buffer.append("position:"+position+"\n");
		return buffer.toString();
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the classes.
	 */
	public ClassCollection getClasses() {
		return classes;
	}

	/**
	 * @param classes The classes to set.
	 */
	public void setClasses(ClassCollection classes) {
		this.classes = classes;
	}


	/**
	 * @return Returns the nameOfProperty.
	 */
	public String getNameOfProperty() {
		return nameOfProperty;
	}

	/**
	 * @param nameOfProperty The nameOfProperty to set.
	 */
	public void setNameOfProperty(String nameOfProperty) {
		this.nameOfProperty = nameOfProperty;
	}

	/**
	 * @return Returns the comparator.
	 */
	public Comparator getComparator() {
		return comparator;
	}

	/**
	 * @param comparator The comparator to set.
	 */
	public void setComparator(Comparator comparator) {
		this.comparator = comparator;
	}

	/**
	 * @return Returns the initSize.
	 */
	public int getInitSize() {
		return initSize;
	}

	/**
	 * @param initSize The initSize to set.
	 */
	public void setInitSize(int initSize) {
		this.initSize = initSize;
	}

	/**
	 * @return Returns the resizable.
	 */
	public boolean isResizable() {
		return resizable;
	}

	/**
	 * @param resizable The resizable to set.
	 */
	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}

	/**
	 * @return Returns the visible.
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * @param visible The visible to set.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * @return Returns the position.
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * @param position The position to set.
	 */
	public void setPosition(int position) {
		this.position = position;
	}



	/**
	 * @return Returns the columnClass.
	 */
	public Class getColumnClass() {
		return columnClass;
	}

	/**
	 * @param columnClass The columnClass to set.
	 */
	public void setColumnClass(Class columnClass) {
		this.columnClass = columnClass;
	}

	/**
	 * @return Returns the nameOfGetMethod.
	 */
	public String getNameOfGetMethod() {
		return nameOfGetMethod;
	}

	/**
	 * @param nameOfGetMethod The nameOfGetMethod to set.
	 */
	public void setNameOfGetMethod(String nameOfGetMethod) {
		this.nameOfGetMethod = nameOfGetMethod;
	}

	/**
	 * @return Returns the method.
	 */
	public Method getMethod() {
		return method;
	}

	/**
	 * @param method The method to set.
	 */
	public void setMethod(Method method) {
		this.method = method;
	}
}
