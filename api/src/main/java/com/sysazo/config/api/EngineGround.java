/*
 * Holds the metadata of one deployed engine directory: port, ids, name, release, deploying user
 * and deployment time. It is filled either from the directory's engine.xml through loadFromXml or
 * by setters. saveToXml writes the same fields back in the form loadFromXml reads. readFile serves
 * files from inside the engine directory, and deleteEngine hands removal to the owning
 * EnginesGround.
 */
package com.sysazo.config.api;

import com.sysazo.config.utils.DOMUtils;
import com.sysazo.config.utils.FileUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Node;

public class EngineGround {

    private File file;

    private int port;

    private String engineId;

    private String externalId;

    private String name;

    private String releaseName;

    private UserInfo userInfo;

    private Date deployed;

    /**
     * Directory for data kept apart from the engine directory. Nothing in this class reads it from
     * XML, so it stays null unless set.
     */
    private File persistenceRoot;

    /**
     * Owner used by deleteEngine. Only the EnginesGround-taking constructor sets it, so instances
     * built by the other constructors hold null.
     */
    private EnginesGround enginesGround;

    public EngineGround(EnginesGround enginesGround) {
        this.enginesGround = enginesGround;
    }

    /**
     * Reads engine.xml inside the given directory and leaves the persistence root unset.
     */
    public EngineGround(File file) throws Exception {
        this.file = file;
        loadFromXml(DOMUtils.parseFile(new File(file, "engine.xml").getAbsolutePath()).getDocumentElement());
    }

    public EngineGround() {

    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getEngineId() {
        return engineId;
    }

    public void setEngineId(String engineId) {
        this.engineId = engineId;
    }

    public void loadFromXml(Node engine) {
        // 9999 is passed as the port default. deployed is set only when deployedTimestamp is
        // positive, so an absent or zero timestamp leaves it null on a fresh instance.
        port = DOMUtils.getIntParameter(engine, "port", 9999);
        engineId = DOMUtils.getParameter(engine, "engineId");
        externalId = DOMUtils.getParameter(engine, "externalId");
        name = DOMUtils.getParameter(engine, "name");
        releaseName = DOMUtils.getParameter(engine, "releaseName");
        long deployedTimestamp = DOMUtils.getLongParameter(engine, "deployedTimestamp", 0);
        if (deployedTimestamp > 0) {
            deployed = new Date(deployedTimestamp);
        }

        // userInfo likewise changes only when a userInfo child element is present.
        Node userInfoNode = DOMUtils.getOneNodeChild(engine, "userInfo");
        if (userInfoNode != null) {
            userInfo = UserInfo.fromXml(userInfoNode);
        }

    }

    /**
     * Writes a self-closing element when there is no userInfo. Otherwise the userInfo XML is
     * nested, each line indented four spaces. The text attributes are entity-escaped.
     */
    public String saveToXml() {
        StringBuilder ret = new StringBuilder();

        ret.append("<engine\n");
        ret.append("    port=\"").append(port).append("\"\n");
        ret.append("    name=\"").append(DOMUtils.stringToEntity(name)).append("\"\n");
        ret.append("    externalId=\"").append(DOMUtils.stringToEntity(externalId)).append("\"\n");
        ret.append("    engineId=\"").append(DOMUtils.stringToEntity(engineId)).append("\"\n");
        ret.append("    releaseName=\"").append(DOMUtils.stringToEntity(releaseName)).append("\"\n");

        if (deployed != null) {
            // The deployment time is written twice, as a readable formatted date and as epoch
            // milliseconds, and loadFromXml reads back only deployedTimestamp.
            DateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z");
            ret.append("    deployed=\"").append(dateFormat.format(deployed)).append("\"\n");
            ret.append("    deployedTimestamp=\"").append(deployed.getTime()).append("\"\n");
        }

        if (userInfo != null) {
            ret.append(">\n");

            String userInfoXml = userInfo.getXml();
            for (String line : userInfoXml.split("\n")) {
                ret.append("    ").append(line).append("\n");
            }
            ret.append("</engine>");
        } else {
            ret.append("/>");
        }

        return ret.toString();
    }

    public File getPersistenceRoot() {
        return persistenceRoot;
    }

    public void setPersistenceRoot(File persistenceRoot) {
        this.persistenceRoot = persistenceRoot;
    }

    public void deleteEngine() {
        enginesGround.deleteEngine(engineId);
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReleaseName() {
        return releaseName;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public Date getDeployed() {
        return deployed;
    }

    public void setDeployed(Date deployed) {
        this.deployed = deployed;
    }

    public byte[] readFile(String relativePath) throws Exception {
        // Both paths are made canonical, which resolves ".." and symbolic links, before the prefix
        // test. For example, "../x" resolves outside the engine directory and throws.
        // Path.startsWith compares whole name elements, so a sibling named engine2 does not match
        // a base named engine.
        File base = (file != null ? file : new File("")).getCanonicalFile();
        File target = new File(file, relativePath).getCanonicalFile();
        if (!target.toPath().startsWith(base.toPath())) {
            throw new Exception("Path is outside of engine directory: " + relativePath);
        }
        return FileUtils.loadFileToBytes(target);
    }

}
