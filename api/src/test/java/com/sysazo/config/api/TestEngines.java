package com.sysazo.config.api;

import com.sysazo.config.api.system.OperatingSystem;
import com.sysazo.config.api.system.OperatingSystemFactory;
import com.sysazo.config.utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.util.Collections;

/**
 * Installs an engine the way its users do: EnginesGround.newEngine, then
 * OperatingSystem.createScripts. The engine's only jar is the engine stand-in
 * (worlds_binding.jar), and its control port is a free one instead of its fixed one.
 */
public class TestEngines {

    public static final String JAVA_BIN_DIR = new File(System.getProperty("java.home"), "bin").getAbsolutePath();

    public static OperatingSystem operatingSystem() throws Exception {
        return OperatingSystemFactory.getCurrentOperatingSystem(JAVA_BIN_DIR, null, null);
    }

    public static EngineGround newEngine(File root) throws Exception {
        return install(new EnginesGround(root).newEngine("test-engine", "Test engine", "r1"));
    }

    /** Writes the engine's scripts with the default JVM options. */
    public static EngineGround install(EngineGround engine) throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            engine.setPort(socket.getLocalPort());
        }
        FileUtils.saveBytesToFile(new File(engine.getFile(), "engine.xml"), engine.saveToXml().getBytes("UTF-8"));

        File engineJar = new File(engine.getFile(), "lib/worlds_binding.jar");
        engineJar.getParentFile().mkdir();
        try (InputStream in = TestEngines.class.getResourceAsStream("/com/sysazo/config/api/jars/worlds_binding.jar")) {
            FileUtils.saveBytesToFile(engineJar, in.readAllBytes());
        }
        operatingSystem().createScripts(engine.getEngineId(), engine.getFile(), engine.getFile().getAbsolutePath(),
                engine.getPersistenceRoot().getAbsolutePath(), Collections.singletonList(engineJar.getAbsolutePath()), true, null);
        return engine;
    }
}
