/*
 * Loads Properties from a resource found through the given class's getResourceAsStream. A name
 * without a leading slash therefore resolves relative to that class's package, and a missing
 * resource raises IOException.
 */
package com.sysazo.commander.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyLoader {
	public static Properties getPropertyFile(Class theClass, String propertiesFile) throws Exception {
		Properties retVal = new Properties();
		InputStream stream = theClass.getResourceAsStream(propertiesFile);
		if (stream != null) {
			retVal.load(stream);
		} else {
			throw new IOException("properties file '" + propertiesFile + "' not found.");
		}
		return retVal;
	}
}
