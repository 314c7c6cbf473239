/*
 * Reflection helpers that gather annotated methods or fields across a class hierarchy and map
 * primitive types to their wrapper classes. Both gathering walks recurse to the topmost superclass
 * first, so ancestors' members come before the subclass's in the result.
 */
package com.sysazo.commander.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ReflectionUtils {

	public static List<Method> getMethodsWithSpecificAnotation(Class clazz, Class anotationClass){
		List<Method> ret=new ArrayList<Method>();
		addMethodsRecursive(clazz, ret, anotationClass);
		return ret;
	}
	
	/**
	 * getMethods already includes public inherited methods, so an equal Method can turn up again
	 * at a lower level. The contains check keeps such a repeat from being added twice.
	 */
	private static void addMethodsRecursive(Class clazz, List<Method> ret , Class anotationClass){
		Method[] methods = clazz.getMethods();
		Class superClass = clazz.getSuperclass();
		if(superClass != null){
			addMethodsRecursive(superClass, ret, anotationClass);
		}
		
		for(Method method : methods){
			if(method.getAnnotation(anotationClass) != null && !ret.contains(method)){
				ret.add(method);
			}
		}
	}
	
	public static List<Field> getDeclaredFieldsWithSpecificAnotation(Class clazz, Class anotationClass){
		List<Field> ret=new ArrayList<Field>();
		addFieldsRecursive(clazz, ret, anotationClass);
		return ret;
	}
	
	/**
	 * getDeclaredFields sees private fields but not inherited ones, hence the walk up the
	 * hierarchy. Every scanned field is made accessible, annotated or not, so callers can read or
	 * write the returned fields directly.
	 */
	private static void addFieldsRecursive(Class clazz, List<Field> ret, Class anotationClass){
		Field[] fields = clazz.getDeclaredFields();
		Class superClass = clazz.getSuperclass();
		if(superClass != null){
			addFieldsRecursive(superClass, ret, anotationClass);
		}
		
		for(Field field : fields){
			field.setAccessible(true);
			if(field.getAnnotation(anotationClass) != null){
				ret.add(field);
			}
		}
	}
	
	/**
	 * Maps a primitive class to its wrapper; for example, int.class gives Integer.class. Any
	 * non-primitive class, including a wrapper class, is returned unchanged.
	 */
	public static Class getWrappedClass(Class clazz) {
		if (clazz.isPrimitive()) {
			if (clazz.getName().equals("boolean"))
				return Boolean.class;
			else
				if (clazz.getName().equals("byte"))
					return Byte.class;
				else
					if (clazz.getName().equals("char"))
						return Character.class;
					else
						if (clazz.getName().equals("double"))
							return Double.class;
						else
							if (clazz.getName().equals("float"))
								return Float.class;
							else
								if (clazz.getName().equals("int"))
									return Integer.class;
								else
									if (clazz.getName().equals("long"))
										return Long.class;
									else
										if (clazz.getName().equals("short"))
											return Short.class;
										else
											if (clazz.getName().equals("void"))
												return Void.class;
		}
		return clazz;
	}
	
}
