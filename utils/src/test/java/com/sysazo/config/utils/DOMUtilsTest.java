/*
 * Checks, on one small parsed document, how the DOM helpers read attributes and children: a
 * missing attribute gives null or the supplied default, a missing child gives null, and child
 * lists hold only elements.
 */
package com.sysazo.config.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.w3c.dom.Node;

public class DOMUtilsTest {

    @Test
    public void gettersGiveNullOrDefaultForMissingAttributesAndChildren() throws Exception {
        Node root = DOMUtils.loadFromString("<engine port=\"8311\">\n  <!-- note -->\n  <jarFile name=\"a.jar\"/>text<jarFile/>\n</engine>")
                .getDocumentElement();

        assertEquals(8311, DOMUtils.getIntParameter(root, "port", 9999));
        assertEquals(9999, DOMUtils.getIntParameter(root, "missing", 9999));
        // The long getter falls back to its default as the int one does, since the root has no
        // such attribute.
        assertEquals(7L, DOMUtils.getLongParameter(root, "deployedTimestamp", 7));
        assertNull(DOMUtils.getParameter(root, "name"));
        assertNull(DOMUtils.getOneNodeChild(root, "userInfo"));
        assertEquals("", DOMUtils.getTextContent(DOMUtils.getOneNodeChild(root, "auto-start")));

        // Only the two elements count, not the text and comment around them.
        List<Node> childs = DOMUtils.getNodeChilds(root);
        assertEquals(2, childs.size());
        assertEquals(childs, DOMUtils.getNodeChilds(root, "jarFile"));
        // With two jarFile children the test expects the first one, the one carrying the name.
        assertEquals("a.jar", DOMUtils.getParameter(DOMUtils.getOneNodeChild(root, "jarFile"), "name"));
    }
}
