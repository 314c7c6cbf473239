/*
 * Holds an installation's name and auto-start flag and converts them to and from a small XML
 * element. fromXmlNode reads the name attribute and the auto-start child, and toXml writes the
 * same shape back, so the two must change together for a round trip to keep its values.
 */
package com.sysazo.config.api.node;

import com.sysazo.config.utils.DOMUtils;

import java.io.Serializable;

import org.w3c.dom.Node;

public class InstallationSettings implements Serializable {

    public static final String ROOT_ELEMENT_TAG = "installation";

    private String name;
    private boolean autoStart = false;

    public InstallationSettings(String name) {
        this.name = name;
    }

    public static InstallationSettings fromXmlNode(Node node) {
        String name = DOMUtils.getParameter(node, "name");
        Node subNode = DOMUtils.getOneNodeChild(node, "auto-start");
        // Any text other than "true", in any letter case, yields false: "TRUE" gives true, while
        // "yes" or "1" give false.
        boolean autoStart = DOMUtils.getTextContent(subNode).equalsIgnoreCase("true");

        InstallationSettings installation = new InstallationSettings(name);
        installation.autoStart = autoStart;
        return installation;
    }

    public String toXml() {
        StringBuilder builder = new StringBuilder();
        builder.append("<").append(ROOT_ELEMENT_TAG).append(" name=\"").append(name).append("\">").append("\n");
        // Always writes lowercase true or false, which fromXmlNode reads back to the same value.
        builder.append("    <auto-start>" + (autoStart ? "true" : "false") + "</auto-start>" + "\n");
        builder.append("</").append(ROOT_ELEMENT_TAG).append(">");

        return builder.toString();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public boolean getAutoStart() {
        return autoStart;
    }

}
