/*
 * Loads built-in plugins listed in a classpath XML resource and keeps one instance of each, in a
 * static map keyed by class. init() must run first: it reads the profiles prefix from the root
 * element, then creates a plugin for each usable plugin element. Until then the getters return
 * null or empty sets. The getters filter the stored classes or instances by a parent type and
 * return them in the order the XML listed them.
 */
package com.sysazo.commander.commanderwindow.modules;

import com.sysazo.config.utils.DOMUtils;
import com.sysazo.commander.utils.StreamUtils;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BuildInPluginsManager {

    protected static final Logger log = Logger.getLogger(BuildInPluginsManager.class.getName());
    protected static final String XML_RESOURCE_PATH = "/com/sysazo/commander/commanderwindow/modules/BuildInPlugins.xml";
    protected static final String PLUGIN_TAG_NAME = "plugin";
    protected static final String PLUGIN_TAG_CLASS_PARAMETER = "class";
    protected static final String PROFILES_PREFIX_PARAMETER = "profilesPrefix";
    protected static String profilesPrefix;
    /**
     * The map keeps insertion order, so results follow the XML order. init() never clears it, so a
     * second call replaces the instance of a class already present and keeps all other entries.
     */
    protected static Map<Class, Object> plugins = new LinkedHashMap<Class, Object>();

    /**
     * Skips child nodes that are not plugin elements and plugin elements with an empty or missing
     * class. A ClassNotFoundException from Class.forName is outside the try, so it ends init() and
     * leaves the plugins loaded so far in the map.
     */
    public static void init() throws Exception {
        String xml = loadResourceXML(XML_RESOURCE_PATH);
        if (xml == null) {
            throw new Exception("BuildInPlugins.xml resource not found!");
        }
        Node root = DOMUtils.loadFromString(xml).getDocumentElement();
        profilesPrefix = DOMUtils.getParameter(root, PROFILES_PREFIX_PARAMETER);
        NodeList childs = root.getChildNodes();
        for (int i = 0; i < childs.getLength(); i++) {
            Node child = childs.item(i);
            if (child.getNodeType() != Node.ELEMENT_NODE || !child.getNodeName().equals(PLUGIN_TAG_NAME)) {
                continue;
            }
            String className = DOMUtils.getParameter(child, PLUGIN_TAG_CLASS_PARAMETER);
            if ((className == null) || (className.isEmpty())) {
                continue;
            }
            Class pluginClass = Class.forName(className);
            if (pluginClass == null) {
                throw new Exception("Plugin '" + className + "' is not class!");
            }
            try {
                log.info("Loading plugin '" + className + "'");
                // Calls the public constructor with no arguments, so a plugin needs a public
                // no-argument constructor. A class without one is logged, not added to the map.
                Constructor constructor = pluginClass.getConstructor();
                Object plugin = constructor.newInstance();
                plugins.put(pluginClass, plugin);
            } catch (Exception e) {
                log.log(Level.SEVERE, "Error while loading plugin '" + className + "'", e);
            }
        }
    }

    /**
     * Returns null when the resource is not on the classpath, which init() turns into an
     * exception. Otherwise the bytes are decoded as UTF-8.
     */
    protected static String loadResourceXML(String resource) throws Exception {
        InputStream inputStream = BuildInPluginsManager.class.getResourceAsStream(resource);
        if (inputStream == null) {
            return null;
        }
        return StreamUtils.loadInputStreamToString(inputStream, "UTF-8");
    }

    public static String getProfilesPrefix() {
        return profilesPrefix;
    }

    public static Set<Class> getPluginsClasses() {
        return getPluginsClasses(null);
    }

    /**
     * A null parent returns every class. Otherwise a class is kept if it is the parent or extends
     * or implements it.
     */
    public static Set<Class> getPluginsClasses(Class parentClass) {
        Set<Class> ret = new LinkedHashSet<Class>();
        for (Class pluginClass : plugins.keySet()) {
            if ((parentClass == null) || (parentClass.isAssignableFrom(pluginClass))) {
                ret.add(pluginClass);
            }
        }
        return ret;
    }

    /**
     * Unlike getPluginsClasses, null is not accepted here, because calling isInstance on it throws
     * a NullPointerException. The cast is unchecked but holds, since isInstance has already tested
     * each object.
     */
    public static <T> Set<T> getPlugins(Class<T> parentClass) {
        Set<T> ret = new LinkedHashSet<T>();
        for (Object plugin: plugins.values()) {
            if (!parentClass.isInstance(plugin)) {
                continue;
            }
            ret.add((T) plugin);
        }
        return ret;
    }
}
