/*
 * Builds an ordered list of table columns from the AdapterItems in a collection by bean
 * introspection of their classes, then serves column metadata and per-item values, setters,
 * renderers and editors by column index. Columns come from annotated getters, sorted by position
 * per class and merged into the shared ColumnCollection. Every per-item lookup first checks that
 * the item's class is recorded for the column, then finds the getter, setter or editor method on
 * that class by name through reflection.
 */
package com.sysazo.commander.model.adapter;

import com.sysazo.commander.model.adapter.editor.BooleanEditor;
import com.sysazo.commander.model.adapter.editor.StringEditor;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Class resolve informations from annotations, names and content of AdapterItemCollection  
 */ 
public class ColumnResolver {
	private ColumnCollection columns = new ColumnCollection();

	public ColumnResolver(AdapterItemCollection collection) throws Exception {
		//Cycle for get objects
		for (int i=0; i<collection.size(); i++) {
			AdapterItem item = collection.get(i);
			// Classes that columns.classSomewhereInside already reports are not introspected
			// again, so later items of such a class add no columns.
			if (!columns.classSomewhereInside(item.getClass())) {
				//if class of object wasn't resolved yet
				PropertyDescriptor[] properties = getObjectGetSetProperties(item.getClass());
				List<ColumnItem> infos = new ArrayList<ColumnItem>();
				//Cycle for get properties
				for (PropertyDescriptor property:properties) {
					// Write-only properties are skipped because ColumnItem takes its name and
					// annotations from the read method.
					if(property.getReadMethod()!=null) {
						ColumnItem info = new ColumnItem(property.getReadMethod(),property.getName(), item);
						// A getter becomes a column only when it carries at least one column
						// annotation that ColumnItem checks. The inherited getClass property is
						// never annotated, so it never appears.
						if (info.isVisible()) infos.add(info);
					}
				}
				//infos resorting 
				Collections.sort(infos, new Comparator(){
					// Ascending by position. Collections.sort is stable, so getters with equal
					// positions, such as the default 0, keep their introspection order; positions
					// 2, 0, 1 end up as 0, 1, 2.
					public int compare(Object o1, Object o2) {
						ColumnItem c1 = (ColumnItem)o1;
						ColumnItem c2 = (ColumnItem)o2;
						if (c1.getPosition()<c2.getPosition()) return -1;
						if (c1.getPosition()>c2.getPosition()) return 1;
						return 0;
					}
				});
				//detect if Column already exist
				for (ColumnItem info:infos) {
					// When sameColumnSomewhereInside finds a matching column, only the item's
					// class is added to it. The new ColumnItem's own size, comparator and other
					// settings are dropped, so the settings of the first class seen are kept.
					ColumnItem sameColumn = columns.sameColumnSomewhereInside(info);
					if (sameColumn!=null) {
						sameColumn.getClasses().add(item.getClass());
					} else {
						columns.add(info);
					}
				}
			}
		}
	}


	public int getSize() {
		return columns.size();
	}

	public String getColumnName(int index) {
		return columns.get(index).getName();
	}

	public int getColumnInitSize(int index) {
		return columns.get(index).getInitSize();
	}

	public boolean isColumnResizable(int index) {
		return columns.get(index).isResizable();
	}

	public Class getColumnClass(int index) {
		return columns.get(index).getColumnClass();
	}

	/**
	 * The ColumnRenderer annotation is read from the getter stored in the column. A constructor
	 * taking an AdapterItem receives the item; if that fails for any reason, the no-argument
	 * constructor is used. Otherwise customRenderer is returned, which may be null.
	 */
	public TableCellRenderer getColumnRenderer(int columnIndex, AdapterItem item, TableCellRenderer customRenderer) throws IllegalAccessException, InstantiationException {
		ColumnItem column = columns.get(columnIndex);
		if (column.getClasses().isInside(item.getClass())) {
			ColumnRenderer columnRenderer = column.getMethod().getAnnotation(ColumnRenderer.class);
			if (columnRenderer!=null) {
				Class columnRendererClass = columnRenderer.value();
				try {
					Constructor<TableCellRenderer> constructor = columnRendererClass.getConstructor(new Class[]{AdapterItem.class});
					return constructor.newInstance(new Object[]{item});
				}catch (Exception e) {
					return (TableCellRenderer)columnRendererClass.newInstance();
				}
			}
		}
		if (customRenderer!=null) return customRenderer;
		return null;
	}

	public TableCellEditor getColumnEditor(int columnIndex, AdapterItem item) throws Exception {
		ColumnItem column = columns.get(columnIndex);
		if (column.getClasses().isInside(item.getClass())) {
			// The getter is looked up on the item's own class, so Editable must be present on that
			// class's method.
			Method method = item.getClass().getMethod(column.getNameOfGetMethod());
			Editable editable = method.getAnnotation(Editable.class);
			if (editable!=null) {
				ColumnEditor columnEditor = resolveColumnEditor(item,column);
				if (columnEditor!=null) {
					columnEditor.setEditorValue(method.invoke(item,new Class[]{}));
					return new AdapterTableCellEditor(columnEditor);
				}
			}
		}
		return null;
	}

	/**
	 * For a getter isHidden, this looks for getHiddenEditor(). Its result must be a ColumnEditor;
	 * if the method is absent, a default editor is chosen from the getter's return type.
	 */
	private ColumnEditor resolveColumnEditor(AdapterItem item, ColumnItem column) throws Exception {
		try {
			//non-default type-specific editor
			Method methodOfEditor = item.getClass().getMethod(column.getNameOfGetEditorMethod());
			Object ret = methodOfEditor.invoke(item); //we don't use arguments
			if (!(ret instanceof ColumnEditor)) throw new Exception("Method \""+column.getNameOfGetEditorMethod()+"\" must return ColumnEditor ");
			return (ColumnEditor)ret;
		} catch (NoSuchMethodException e) {
			//if we don't have founded non-default editor use our defined default editors
			return getDefaultEditorForType(item.getClass().getMethod(column.getNameOfGetMethod()));
		}
	}

	private ColumnEditor getDefaultEditorForType(Method methodOfEditor) {
		Class aClass = methodOfEditor.getReturnType();
		// Only String and primitive boolean get default editors. Boolean's getName is
		// java.lang.Boolean, so it doesn't match, and every other type yields null, meaning no
		// editor.
		if (aClass.equals(String.class)) 
			return new StringEditor(methodOfEditor);
		else if(aClass.getName().equals("boolean")) 
			return new BooleanEditor();
		return null;
	}

	public Comparator getColumnComparator(int index) {
		return columns.get(index).getComparator();
	}

	public Object getValueForColumn(int index, AdapterItem item) throws Exception {
		ColumnItem column = columns.get(index);
		if (column.getClasses().isInside(item.getClass())) {
			Method method = item.getClass().getMethod(column.getNameOfGetMethod());
			return method.invoke(item);
		}
		// Null is returned both when the column doesn't apply to this item's class and when the
		// getter itself returns null.
		return null;
	}

	public void setValueForColumn(int index, AdapterItem item, Object value) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		ColumnItem column = columns.get(index);
		if (column.getClasses().isInside(item.getClass())) {
			Method methodGet = item.getClass().getMethod(column.getNameOfGetMethod());
			Class[] params = new Class[1];
			params[0] = methodGet.getReturnType();
			// The setter's parameter type must match the getter's return type exactly; for
			// example, String getName() needs setName(String), or NoSuchMethodException is thrown.
			Method methodSet = item.getClass().getMethod(column.getNameOfSetMethod(), params);
			Object[] paramsObjects = new Object[1];
			paramsObjects[0] = value;
			methodSet.invoke(item, paramsObjects);
		}
	}

	private PropertyDescriptor[] getObjectGetSetProperties(Class clazz) throws IntrospectionException {
		return Introspector.getBeanInfo(clazz).getPropertyDescriptors();
	}
}
