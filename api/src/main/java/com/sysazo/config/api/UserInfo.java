package com.sysazo.config.api;

import com.sysazo.config.utils.DOMUtils;

import java.io.Serializable;

import org.w3c.dom.Node;

/**
 * Who acted on an engine: the ReleaseHub user and the operating system user. It is kept in
 * engine.xml as a userInfo element and posted as the same XML to the engine's stop URL.
 */
public class UserInfo implements Serializable {

    private String configuratorHubUser;

    private String configuratorSystemUser;

    public void setConfiguratorHubUser(String configuratorHubUser) {
        this.configuratorHubUser = configuratorHubUser;
    }

    public void setConfiguratorSystemUser(String configuratorSystemUser) {
        this.configuratorSystemUser = configuratorSystemUser;
    }

    /**
     * One userInfo element, one attribute per line. A null user is left out, so it reads back as
     * null.
     */
    public String getXml() {
        StringBuilder ret = new StringBuilder();

        ret.append("<userInfo");
        if (configuratorHubUser != null) {
            ret.append("\n    configuratorHubUser=\"").append(DOMUtils.stringToEntity(configuratorHubUser)).append("\"");
        }
        if (configuratorSystemUser != null) {
            ret.append("\n    configuratorSystemUser=\"").append(DOMUtils.stringToEntity(configuratorSystemUser)).append("\"");
        }
        ret.append("/>");

        return ret.toString();
    }

    public static UserInfo fromXml(Node userInfoNode) {
        UserInfo userInfo = new UserInfo();
        userInfo.configuratorHubUser = DOMUtils.getParameter(userInfoNode, "configuratorHubUser");
        userInfo.configuratorSystemUser = DOMUtils.getParameter(userInfoNode, "configuratorSystemUser");
        return userInfo;
    }
}
