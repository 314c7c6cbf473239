package com.sysazo.config.utils;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads XML documents and the attributes, children and text of their nodes. The getters throw no
 * checked exception; a missing attribute or child gives null or the default.
 */
public class DOMUtils {

    public static Document parseFile(String absolutePath) throws IOException, SAXException {
        return newBuilder().parse(new File(absolutePath));
    }

    public static Document loadFromString(String xml) throws IOException, SAXException {
        return newBuilder().parse(new InputSource(new StringReader(xml)));
    }

    private static DocumentBuilder newBuilder() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the attribute's value, or null when the node has no such attribute
     */
    public static String getParameter(Node node, String name) {
        Node attribute = node.getAttributes().getNamedItem(name);
        return attribute == null ? null : attribute.getNodeValue();
    }

    public static int getIntParameter(Node node, String name, int defaultValue) {
        String value = getParameter(node, name);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public static long getLongParameter(Node node, String name, long defaultValue) {
        String value = getParameter(node, name);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    /**
     * @return the first child element with the given tag, or null when there is none
     */
    public static Node getOneNodeChild(Node node, String tag) {
        List<Node> childs = getNodeChilds(node, tag);
        return childs.isEmpty() ? null : childs.get(0);
    }

    /**
     * Child elements with the given tag, in document order.
     */
    public static List<Node> getNodeChilds(Node node, String tag) {
        List<Node> ret = new ArrayList<Node>();
        for (Node child : getNodeChilds(node)) {
            if (child.getNodeName().equals(tag)) {
                ret.add(child);
            }
        }
        return ret;
    }

    /**
     * Child elements in document order; text, comments and other nodes between them are left out.
     */
    public static List<Node> getNodeChilds(Node node) {
        List<Node> ret = new ArrayList<Node>();
        NodeList childs = node.getChildNodes();
        for (int i = 0; i < childs.getLength(); i++) {
            if (childs.item(i).getNodeType() == Node.ELEMENT_NODE) {
                ret.add(childs.item(i));
            }
        }
        return ret;
    }

    /**
     * @return the node's text, or "" for a null node (e.g. a missing child)
     */
    public static String getTextContent(Node node) {
        return node == null ? "" : node.getTextContent();
    }

    /**
     * Escapes &amp; &lt; &gt; &quot; and &apos; so the text can stand in an attribute or element.
     * Null stays null.
     */
    public static String stringToEntity(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
