/*
 * Checks the on-disk layout EnginesGround builds and the engine.xml round trip of EngineGround.
 * Each engine gets a folder named by its external id, or engine_<port> without one, plus a sibling
 * "@persistent" folder. Ports are handed out from 8311, and project engines start from 8981. The
 * XML tests write with saveToXml and read back through the folder constructor, using values that
 * need escaping.
 */
package com.sysazo.config.api;

import com.sysazo.config.api.node.InstallationSettings;
import com.sysazo.config.utils.DOMUtils;
import com.sysazo.config.utils.FileUtils;

import java.io.File;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class EnginesGroundTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void newEnginesAreListedFoundAndDeleted() throws Exception {
        File root = tmp.getRoot();
        EnginesGround enginesGround = new EnginesGround(root);

        EngineGround a = enginesGround.newEngine("ext-a", "Engine A", "r1");
        // A null external id makes the folder name come from the assigned port.
        EngineGround b = enginesGround.newEngine(null, "Engine B", "r2");

        assertEquals(new File(root, "ext-a"), a.getFile());
        assertTrue(new File(root, "ext-a/engine.xml").isFile());
        // The persistent folder sits beside the engine folder, named by the external id plus
        // "@persistent", so it outlives the engine folder.
        assertTrue(new File(root, "ext-a@persistent").isDirectory());
        assertEquals(new File(root, "engine_" + b.getPort()), b.getFile());
        assertEquals(2, enginesGround.getEngines().size());
        assertEquals("Engine B", enginesGround.getEngine(b.getEngineId()).getName());
        assertEquals(a.getEngineId(), enginesGround.getEngineByExternalId("ext-a").getEngineId());
        assertTrue(new String(a.readFile("engine.xml"), "UTF-8").contains("releaseName=\"r1\""));
        // readFile rejects a relative path that climbs out with "../", even when it lands in a
        // sibling engine's folder.
        try {
            a.readFile("../" + b.getFile().getName() + "/engine.xml");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().startsWith("Path is outside of engine directory"));
        }

        // Deleting removes both the engine folder and the persistent folder. A lookup by the
        // deleted id then throws "Unknown id".
        enginesGround.deleteEngine(a.getEngineId());

        assertFalse(a.getFile().exists());
        assertFalse(a.getPersistenceRoot().exists());
        assertEquals(1, enginesGround.getEngines().size());
        try {
            enginesGround.getEngine(a.getEngineId());
            fail();
        } catch (Exception e) {
            assertEquals("Unknown id", e.getMessage());
        }
    }

    @Test
    public void portsAreTheFirstFreeOneOrTheRedeployedEnginesOwn() throws Exception {
        EnginesGround enginesGround = new EnginesGround(tmp.newFolder("engines"));
        EngineGround a = enginesGround.newEngine("a", "A", "r1");
        EngineGround b = enginesGround.newEngine("b", "B", "r1");
        // The first two engines take 8311 and 8312 in creation order.
        assertEquals(8311, a.getPort());
        assertEquals(8312, b.getPort());

        enginesGround.deleteEngine(a.getEngineId());
        // Once a is deleted, 8311 is the lowest free port again, so the new engine c reuses it.
        assertEquals(8311, enginesGround.newEngine("c", "C", "r1").getPort());

        // A redeploy keeps id and port, wipes the engine folder and keeps the persistent data.
        FileUtils.saveBytesToFile(new File(b.getFile(), "old.txt"), new byte[1]);
        FileUtils.saveBytesToFile(new File(b.getPersistenceRoot(), "data.txt"), new byte[1]);
        // Calling newEngine with the existing external id "b" and a new release counts as a
        // redeploy of b.
        EngineGround b2 = enginesGround.newEngine("b", "B", "r2");
        assertEquals(b.getEngineId(), b2.getEngineId());
        assertEquals(8312, b2.getPort());
        assertFalse(new File(b.getFile(), "old.txt").exists());
        assertTrue(new File(b.getPersistenceRoot(), "data.txt").exists());

        File project = tmp.newFolder("project");
        // With no index, the project engine lives in project/run with id PROJECT_ID and port 8981,
        // and redeploy.txt stores the host string given.
        EngineGround run = enginesGround.newProjectEngine(project, "P", "host:1", null);
        assertEquals(8981, run.getPort());
        assertEquals("PROJECT_ID", new EngineGround(new File(project, "run")).getEngineId());
        assertEquals("host:1", new String(FileUtils.loadFileToBytes(new File(project, "run/redeploy.txt")), "UTF-8"));
        // Index 3 gives folder run3, id PROJECT_ID_3 and port 8984, three above the index-less
        // 8981.
        EngineGround run3 = enginesGround.newProjectEngine(project, "P", "host:1", 3);
        assertEquals(8984, run3.getPort());
        assertEquals("PROJECT_ID_3", new EngineGround(new File(project, "run3")).getEngineId());
    }

    @Test
    public void engineUserAndInstallationXmlReadBackAsWritten() throws Exception {
        UserInfo userInfo = new UserInfo();
        // The ampersand, angle brackets and quotes here and in the name must survive the attribute
        // escaping of saveToXml and getXml.
        userInfo.setConfiguratorHubUser("hub & <user>");
        userInfo.setConfiguratorSystemUser("sys");
        EngineGround engine = new EngineGround();
        engine.setPort(8400);
        engine.setEngineId("id-1");
        engine.setExternalId("ext-1");
        engine.setName("Engine \"A\" & <B>");
        engine.setReleaseName("r1");
        // The date is compared with equals, so the stored form must keep the exact instant in
        // milliseconds.
        engine.setDeployed(new Date(1234567890000L));
        engine.setUserInfo(userInfo);
        File dir = tmp.newFolder("engine");
        FileUtils.saveBytesToFile(new File(dir, "engine.xml"), engine.saveToXml().getBytes("UTF-8"));

        EngineGround read = new EngineGround(dir);

        assertEquals(8400, read.getPort());
        assertEquals("id-1", read.getEngineId());
        assertEquals("ext-1", read.getExternalId());
        assertEquals("Engine \"A\" & <B>", read.getName());
        assertEquals("r1", read.getReleaseName());
        assertEquals(new Date(1234567890000L), read.getDeployed());
        // UserInfo defines no equals, so the two are compared by their XML.
        assertEquals(userInfo.getXml(), read.getUserInfo().getXml());

        // Without user info and deploy date the element is empty and both read back as null.
        engine.setUserInfo(null);
        engine.setDeployed(null);
        FileUtils.saveBytesToFile(new File(dir, "engine.xml"), engine.saveToXml().getBytes("UTF-8"));
        read = new EngineGround(dir);
        assertNull(read.getUserInfo());
        assertNull(read.getDeployed());
        // A UserInfo without a hub user leaves that attribute out. fromXml reads the missing
        // attribute as null, so writing it again gives identical XML.
        UserInfo noHubUser = new UserInfo();
        noHubUser.setConfiguratorSystemUser("sys");
        assertEquals(noHubUser.getXml(), UserInfo.fromXml(DOMUtils.loadFromString(noHubUser.getXml()).getDocumentElement()).getXml());

        // InstallationSettings takes the same path through toXml and fromXmlNode, keeping its name
        // and the autoStart flag.
        InstallationSettings settings = new InstallationSettings("node-1");
        settings.setAutoStart(true);
        InstallationSettings readSettings = InstallationSettings.fromXmlNode(DOMUtils.loadFromString(settings.toXml()).getDocumentElement());
        assertEquals("node-1", readSettings.getName());
        assertTrue(readSettings.getAutoStart());
    }
}
