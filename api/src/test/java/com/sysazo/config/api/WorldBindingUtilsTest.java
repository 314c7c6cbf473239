/*
 * Exercises deployment end to end in one test. It builds a development engine tree whose
 * classpath.xml names a bundled engine jar, then asks WorldBindingUtils for the release jars and
 * puts them into a file-backed storage. It copies the jars into a release folder, loads the engine
 * class from those copies and runs a step through a callback. It then deploys two config dirs, one
 * read from its source folder and one stored as a zip. Finally it checks the profile, config, info
 * and watcher files written.
 */
package com.sysazo.config.api;

import com.sysazo.config.api.hub.ConfigDir;
import com.sysazo.config.api.hub.JarRecord;
import com.sysazo.config.utils.FileUtils;
import com.sysazo.config.utils.ZipUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WorldBindingUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Decodes a whole file as UTF-8 so deployed contents can be compared with plain strings.
     */
    private static String read(File file) throws Exception {
        return new String(FileUtils.loadFileToBytes(file), StandardCharsets.UTF_8);
    }

    @Test
    public void deploysAReleaseAndADeploymentAndRunsAStepOnTheEngine() throws Exception {
        // A devel engine tree whose build classpath lists the engine jar.
        File devel = tmp.newFolder("devel");
        new File(devel, "lib").mkdir();
        // The engine jar comes from the test classpath resources and is copied whole into
        // lib/engine.jar.
        try (InputStream in = getClass().getResourceAsStream("/com/sysazo/config/api/jars/worlds_binding.jar")) {
            FileUtils.saveBytesToFile(new File(devel, "lib/engine.jar"), in.readAllBytes());
        }
        new File(devel, "build/libraries").mkdirs();
        // The item is a path relative to the devel folder, which getReleaseJars is expected to
        // resolve to the jar written above.
        FileUtils.saveBytesToFile(new File(devel, "build/libraries/classpath.xml"),
                "<classpath>\n  <item>lib/engine.jar</item>\n</classpath>".getBytes(StandardCharsets.UTF_8));

        TransferableFileStorage storage = new StaticTransferableFileStorage(new File(tmp.getRoot(), "cache"));
        List<JarRecord> jars = WorldBindingUtils.getReleaseJars(devel);
        for (JarRecord jar : jars) {
            // Each jar goes into storage under its JarRecord before deployJarsToFolder fetches it
            // by that same record.
            storage.put(jar, new FileInputStream(jar.getJarFile()), null);
        }
        File release = tmp.newFolder("release");
        // files holds the paths of the copies; get(0) relies on the single engine jar being
        // listed.
        List<String> files = WorldBindingUtils.deployJarsToFolder(release, jars, storage);
        // The copy takes the name of the storage's file.
        assertTrue(new File(release, new File(files.get(0)).getName()).isFile());

        // The loader is built from the deployed copies, not from devel, so the step below proves
        // the release folder alone is enough.
        Class engineClass = WorldBindingUtils.loadEngineClass(WorldBindingUtils.getClassLoaderFromFileList(files));
        // The assertion expects the callback's reply, built from box id b1 and the body hello, to
        // come back as the step's result.
        String result = WorldBindingUtils.runStep(engineClass, "<step box=\"b1\">hello</step>", release.getAbsolutePath(), new HashMap<String, Object>(),
                (boxId, data) -> (boxId + " got " + new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        assertEquals("b1 got hello", result);

        // One dir is copied from its source folder and watched, the other comes zipped from storage.
        File configs = tmp.newFolder("src", "configs");
        FileUtils.saveBytesToFile(new File(configs, "c.txt"), "c".getBytes(StandardCharsets.UTF_8));
        File settings = tmp.newFolder("src", "settings");
        FileUtils.saveBytesToFile(new File(settings, "s.txt"), "s".getBytes(StandardCharsets.UTF_8));
        ConfigDir copied = new ConfigDir(configs, "configs", "DIR");
        copied.setIdInDeployment("configs");
        ConfigDir zipped = new ConfigDir(settings, "settings", "DIR");
        zipped.beforeSerialization();
        zipped.setIdInDeployment("settings");
        // zipped reaches storage as a zip of the settings folder, so its deployed content comes
        // from storage rather than from its source.
        storage.put(zipped, new ByteArrayInputStream(ZipUtil.zipDir(settings.getAbsolutePath())), null);
        File deployment = tmp.newFolder("deployment");

        // Release id r1 is expected to end up in info.xml, and each dir under its idInDeployment.
        WorldBindingUtils.deployDeploymentToFolder(deployment, new Deployment("<profile/>", "<config/>", "r1", Arrays.asList(copied, zipped)), storage);

        assertEquals("<profile/>", read(new File(deployment, "profile.xml")));
        assertEquals("<config/>", read(new File(deployment, "config.xml")));
        assertEquals("<info>r1</info>", read(new File(deployment, "info.xml")));
        assertEquals("c", read(new File(deployment, "configs/c.txt")));
        assertEquals("s", read(new File(deployment, "settings/s.txt")));
        // The whole file is one "source>target" line, so only the copied dir is watched.
        assertEquals(configs.getAbsolutePath() + ">" + new File(deployment, "configs").getAbsolutePath() + "\n", read(new File(deployment, "watcher.txt")));
    }
}
