package com.sysazo.commander.utils.prefs;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Object stream that looks classes up in the given class loader first, e.g. the loader of a
 * plugin whose objects were stored in preferences.
 */
public class ObjectInputStreamWithClassLoader extends ObjectInputStream {
	private final ClassLoader classLoader;

	public ObjectInputStreamWithClassLoader(InputStream in, ClassLoader classLoader) throws IOException {
		super(in);
		this.classLoader = classLoader;
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		try {
			return Class.forName(desc.getName(), false, classLoader);
		} catch (ClassNotFoundException e) {
			return super.resolveClass(desc);
		}
	}
}
