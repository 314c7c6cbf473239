/*
 * Manages a root directory in which each subdirectory holding an engine.xml is one engine, with
 * its persistent data in a sibling directory carrying the "@persistent" suffix. Every lookup
 * rescans and reparses the disk, so nothing is cached. newEngine and deleteEngine are synchronized
 * on the instance, so port choice and directory changes do not interleave.
 */
package com.sysazo.config.api;

import com.sysazo.config.utils.DOMUtils;
import com.sysazo.config.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.w3c.dom.Node;

public class EnginesGround {
    private static final String PERSISTENT_DIR_SUFFIX = "@persistent";

    /**
     * newEngine throws once its counter reaches maximumPort, so it hands out ports from
     * minimumPort through maximumPort minus one.
     */
    private int minimumPort = 8311;

    private int maximumPort = 8399;

    private File root;

    public EnginesGround(File root) {
        this.root = root;
    }

    public synchronized EngineGround newEngine(String externalId, String name, String releaseName) throws Exception {
        // Try to get existing engine by given externalId. If exists, then use its engineId.
        EngineGround oldEngine = null;
        // Any lookup failure, including there being no engine with this externalId, is treated as
        // having no previous engine.
        try {
            oldEngine = getEngineByExternalId(externalId);
        } catch (Exception e) {
            // Ignore exception (do nothing)
        }

        List<EngineGround> infos = getEngines();

        int port = minimumPort;

        // Takes the lowest port that no listed engine uses; for example, with 8311 and 8312 taken
        // it picks 8313. The search runs even when an old engine's port will be reused.
        while (!checkPort(port, infos)) {
            port++;
            if (port == maximumPort) {
                throw new Exception("No free port available for control interface");
            }
        }

        String dirName = externalId;
        // Without an externalId the directory is named after the chosen port, for example
        // engine_8313.
        if (dirName == null) {
            dirName = "engine_" + port;
        }

        EngineGround engineInfo = new EngineGround(this);
        engineInfo.setEngineId(oldEngine != null ? oldEngine.getEngineId() : UUID.randomUUID().toString());
        engineInfo.setFile(new File(root, dirName));
        engineInfo.setPersistenceRoot(new File(root, dirName + PERSISTENT_DIR_SUFFIX));
        engineInfo.setPort(oldEngine != null ? oldEngine.getPort() : port);
        engineInfo.setName(name);
        engineInfo.setReleaseName(releaseName);
        engineInfo.setExternalId(externalId);
        engineInfo.setUserInfo(UserInfoProvider.getUserInfo());
        engineInfo.setDeployed(new Date());

        // An existing directory for this engine, including a redeployed one with the same
        // externalId, is deleted and recreated empty before engine.xml is written. The persistence
        // directory is kept.
        if (engineInfo.getFile().exists()) {
            FileUtils.deleteDir(engineInfo.getFile());
        }

        engineInfo.getFile().mkdirs();
        engineInfo.getPersistenceRoot().mkdirs();

        File engineXml = new File(engineInfo.getFile(), "engine.xml");
        FileUtils.saveBytesToFile(engineXml, engineInfo.saveToXml().getBytes("UTF-8"));

        return engineInfo;
    }

    public EngineGround newProjectEngine(File projectRoot, String projectName, String addr, Integer engineNumber)
            throws Exception {
        // Project engines use fixed names instead of the port search. engineNumber 3 gives port
        // 8984, directories run3 and run_persistent3, and id PROJECT_ID_3, while null or values
        // below 2 keep 8981, run and PROJECT_ID.
        int port = 8981;
        String dirName = "run";
        String persistentDirName = "run_persistent";
        String engineId = "PROJECT_ID";

        if (engineNumber != null && engineNumber >= 2) {
            port += engineNumber;
            dirName += String.valueOf(engineNumber);
            persistentDirName += String.valueOf(engineNumber);
            engineId = String.format("%s_%d", engineId, engineNumber);
        }

        EngineGround engineInfo = new EngineGround(this);
        engineInfo.setEngineId(engineId);
        engineInfo.setFile(new File(projectRoot, dirName));
        engineInfo.setName(projectName);
        engineInfo.setPersistenceRoot(new File(projectRoot, persistentDirName));
        engineInfo.setPort(port);

        if (engineInfo.getFile().exists()) {
            FileUtils.deleteDir(engineInfo.getFile());
        }

        // mkdir creates only the last level, so projectRoot must already exist. The persistence
        // directory is not created here.
        engineInfo.getFile().mkdir();

        File engineXml = new File(engineInfo.getFile(), "engine.xml");
        FileUtils.saveBytesToFile(engineXml, engineInfo.saveToXml().getBytes("UTF-8"));

        File redeployTxt = new File(engineInfo.getFile(), "redeploy.txt");
        FileUtils.saveBytesToFile(redeployTxt, addr.getBytes("UTF-8"));

        return engineInfo;
    }

    private boolean checkPort(int port, List<EngineGround> infos) {
        for (EngineGround engineInfo : infos) {
            if (engineInfo.getPort() == port) {
                return false;
            }
        }

        return true;
    }

    public List<EngineGround> getEngines() {
        List<EngineGround> ret = new ArrayList<EngineGround>();

        // Non-directories and directories without engine.xml are skipped. A directory whose
        // engine.xml fails to parse is printed and left out rather than failing the whole listing.
        for (File file : root.listFiles()) {
            if (file.isDirectory()) {
                try {
                    EngineGround engineInfo = constructInfo(file);
                    if (engineInfo != null) {
                        ret.add(engineInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;

    }

    public EngineGround getEngine(String engineId) throws Exception {
        List<EngineGround> engines = getEngines();

        for (EngineGround engineGround : engines) {
            if (engineGround.getEngineId().equals(engineId)) {
                return engineGround;
            }
        }

        throw new Exception("Unknown id");
    }

    public EngineGround getEngineByExternalId(String externalId) throws Exception {
        List<EngineGround> engines = getEngines();

        for (EngineGround engineGround : engines) {
            // Engines without an externalId never match, so a null externalId argument always ends
            // in the exception.
            if (engineGround.getExternalId() != null && engineGround.getExternalId().equals(externalId)) {
                return engineGround;
            }
        }

        throw new Exception("Unknown external id");
    }

    private EngineGround constructInfo(File file) throws Exception {
        File engineXml = new File(file, "engine.xml");

        if (!engineXml.exists()) {
            return null;
        }

        Node engine = DOMUtils.parseFile(engineXml.getAbsolutePath()).getDocumentElement();

        EngineGround newEngineInfo = new EngineGround(this);
        newEngineInfo.loadFromXml(engine);
        newEngineInfo.setFile(file);
        // The persistence root is derived from the directory name, not read from engine.xml.
        newEngineInfo
                .setPersistenceRoot(new File(file.getParentFile(), file.getName() + PERSISTENT_DIR_SUFFIX));
        return newEngineInfo;
    }

    public synchronized void deleteEngine(String engineId) {
        List<EngineGround> infos = getEngines();

        for (EngineGround engineInfo : infos) {
            if (engineInfo.getEngineId().equals(engineId)) {
                FileUtils.deleteDir(engineInfo.getFile());
                // The persistence directory is removed only if it exists and is not the root
                // itself. Only the first engine with a matching id is deleted, and an unknown id
                // does nothing.
                if (engineInfo.getPersistenceRoot().exists() && !engineInfo.getPersistenceRoot().equals(root)) {
                    FileUtils.deleteDir(engineInfo.getPersistenceRoot());
                }
                break;
            }
        }
    }

    public File getRoot() {
        return root;
    }
}
