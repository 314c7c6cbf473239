/*
 * Base class for platform-specific engine control: subclasses supply the kill command, classpath
 * separator, script extension and the shell token that forwards script arguments. init stores the
 * JDK and Oracle paths and sets up JpsManager. createScripts writes run.<ext>, which starts the
 * engine with a classpath relative to the destination, and hieengine.<ext>, which starts the
 * control process from jars copied into engine_control. verifyRelease reads the classpath back out
 * of run.<ext> through BatchClassPathExtractor, so the -cp part written there must stay in a shape
 * that parser accepts.
 */
package com.sysazo.config.api.system;

import com.sysazo.config.api.hub.JarRecord;
import com.sysazo.config.api.release.ReleaseVerificationException;
import com.sysazo.config.api.release.ReleaseVerifier;
import com.sysazo.config.utils.FileUtils;
import com.sysazo.config.utils.HashException;
import com.sysazo.config.utils.RuntimeUtils;
import com.sysazo.config.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

public abstract class OperatingSystem {

    private String javaBinDir = "";
    private String oracleLibraryDir = "";
    private String oracleDriverPath = "";

    protected abstract String[] getCommandForKill(String pid);

    protected abstract String getClassPathSeparator();

    protected abstract String getExtensionForBatch();

    protected abstract String getArgumentPrefix();

    public void init(String javaBinDir, String oracleLibraryDir, String oracleDriverPath) {
        this.javaBinDir = javaBinDir;
        this.oracleLibraryDir = oracleLibraryDir;
        // Empty Oracle settings become null, so the later null checks decide whether the library
        // path and driver replacement apply; javaBinDir keeps an empty string.
        if (oracleLibraryDir != null && oracleLibraryDir.isEmpty()) {
            this.oracleLibraryDir = null;
        }
        this.oracleDriverPath = oracleDriverPath;
        if (oracleDriverPath != null && oracleDriverPath.isEmpty()) {
            this.oracleDriverPath = null;
        }
        // JpsManager keeps only the first bin directory it is given, for the whole process.
        JpsManager.init(javaBinDir);
    }

    public void killEngine(String engineId) throws Exception {
        String processId = findOutProcessId(engineId);
        if (processId != null) {
            String[] command = getCommandForKill(processId);
            RuntimeUtils.runCmdSync(command, null, new File("."));
        }
    }

    public boolean isEngineRunning(String engineId) throws Exception {
        return findOutProcessId(engineId) != null;
    }

    private String findOutProcessId(String engineId) throws Exception {
        if (engineId == null) {
            return null;
        }
        return JpsManager.findEnginePid(engineId);
    }

    public void createScripts(String engineId, File destination, String root, String persistentRoot, List<String> files, boolean relative, String javaOpts) throws Exception {
        StringBuilder stringBuilder = new StringBuilder();

        String javaBin = "java";
        if (javaBinDir != null && !javaBinDir.equals("")) {
            // With a bin directory set, the launcher is the quoted absolute path to java there;
            // otherwise plain "java" is looked up on the search path.
            javaBin = "\"" + new File(javaBinDir, "java").getAbsolutePath() + "\"";
        }
        if (javaOpts == null) {
            javaOpts = "-Xmx2048M";
        }

        stringBuilder.append(javaBin)
                .append(" ").append(javaOpts)
                .append(" ").append("-Duser.timezone=UTC")
                .append(" ").append("-Djava.awt.headless=true");

        if (oracleLibraryDir != null) {
            stringBuilder.append(" -Djava.library.path=").append("\"").append(oracleLibraryDir).append("\"");
        }

        // The three trailing quoted values reach the engine as positional arguments: root,
        // persistent root, then engine id, the id JpsManager later matches in jps output to find
        // this process.
        stringBuilder.append(" ").append("-cp")
                .append(" ").append(createRelativeClassPath(destination, files))
                .append(" ").append("com.sysazo.medicalflow.MedicalBoxManager")
                .append(" ").append("\"").append(root).append("\"")
                .append(" ").append("\"").append(persistentRoot).append("\"")
                .append(" ").append("\"").append(engineId).append("\"");

        FileUtils.saveBytesToFile(new File(destination, "run." + getExtensionForBatch()), stringBuilder.toString().getBytes());

        stringBuilder = new StringBuilder();
        // The argument prefix plus "*" forms the shell token that passes every argument of
        // hieengine.<ext> on to ControlProcess, "$*" on Unix.
        stringBuilder.append(javaBin)
                .append(" ").append("-cp")
                .append(" ").append("engine_control/api.jar").append(getClassPathSeparator())
                .append("engine_control/utils.jar").append(getClassPathSeparator())
                .append("engine_control/commons-exec.jar").append(getClassPathSeparator())
                .append("engine_control/commons-cli.jar").append(getClassPathSeparator())
                .append("engine_control/worlds_binding.jar").append(getClassPathSeparator())
                .append("engine_control/xercesImpl.jar")
                .append(" ").append("com.sysazo.config.api.control.ControlProcess")
                .append(" ").append(getArgumentPrefix()).append("*");
        FileUtils.saveBytesToFile(new File(destination, "hieengine." + getExtensionForBatch()), stringBuilder.toString().getBytes());

        File dir = new File(destination, "engine_control");
        // The result of mkdir is not checked; an existing directory is reused and its jars are
        // overwritten.
        dir.mkdir();

        copyJar(dir, "api.jar");
        copyJar(dir, "utils.jar");
        copyJar(dir, "worlds_binding.jar");
        copyJar(dir, "commons-exec.jar");
        copyJar(dir, "commons-cli.jar");
        copyJar(dir, "xercesImpl.jar");
    }

    private void copyJar(File root, String jarName) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // The jars are read from this code's classpath, under /com/sysazo/config/api/jars/.
            inputStream = OperatingSystem.class.getResourceAsStream("/com/sysazo/config/api/jars/" + jarName);
            if (inputStream == null) {
                throw new IOException("Can`t find jar " + jarName + " in the /com/sysazo/config/api/jars/ path."
                        + "Try to run publish-all ant task.");
            }

            outputStream = new FileOutputStream(new File(root, jarName));

            StreamUtils.inputStreamToOutputStream(inputStream, outputStream);
        } finally {
            // Close errors are ignored so they cannot replace an exception thrown by the copy
            // itself.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public String runScript(File root, String name) throws Exception {
        return runScript(root, name, null);
    }

    public String runScript(File root, String name, String appendCmd) throws Exception {
        File file = new File(root, name);

        // The script's contents, not its path, are handed to runCmdSync.
        String script = new String(FileUtils.loadFileToBytes(file), "UTF-8");

        Map<String, String> env = new HashMap<>(System.getenv());

        // Only on Unix is the Oracle directory added to LD_LIBRARY_PATH, and only when not already
        // contained in it.
        if (this instanceof UnixOperatingSystem && oracleLibraryDir != null && !oracleLibraryDir.isEmpty()) {
            String ldPath = env.getOrDefault("LD_LIBRARY_PATH", "");
            if (ldPath.isEmpty()) {
                env.put("LD_LIBRARY_PATH", oracleLibraryDir);
            } else if (!ldPath.contains(oracleLibraryDir)) {
                env.put("LD_LIBRARY_PATH", ldPath + ":" + oracleLibraryDir);
            }
        }

        if (appendCmd != null && !appendCmd.isEmpty()) {
            // appendCmd is joined directly to the script text, so callers supply their own leading
            // space.
            script += appendCmd;
        }

        return RuntimeUtils.runCmdSync(script, env, root);
    }

    public String runScriptNatively(File root, String name) throws Exception {
        // Runs the file itself from root, with the inherited environment and no Oracle library
        // path.
        String[] command = new String[]{"./" + name};
        return RuntimeUtils.runCmdSync(command, null, root);
    }

    public String runEngine(File root) throws Exception {
        return runScript(root, "./run." + getExtensionForBatch());
    }

    public String executeEngineCommand(File root, String command) throws Exception {
        // The command becomes one more argument after the engine id on the engine's command line.
        return runScript(root, "./run." + getExtensionForBatch(), " " + command);
    }

    public String createRelativeClassPath(File root, List<String> files) throws Exception {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<String> iterator = files.iterator();
        while (iterator.hasNext()) {
            String file = iterator.next();
            Path filepath = Paths.get(file);
            String filename = filepath.getFileName().toString();

            // Any entry whose file name is "ojdbc" followed by a digit, such as ojdbc8.jar, is
            // replaced by the configured driver path as given.
            if (oracleDriverPath != null && !oracleDriverPath.equals("") && filename.matches("^ojdbc\\d+.*$")) {
                stringBuilder.append(oracleDriverPath);
            } else {
                Path rootPath = Paths.get(root.getAbsolutePath());
                // Path.relativize needs both paths to be of the same kind, so entries must be
                // absolute like root: root /opt/eng and /opt/eng/lib/a.jar give lib/a.jar, with
                // backslashes then turned into forward slashes.
                String path = rootPath.relativize(filepath).toString();
                stringBuilder.append(path.replace('\\', '/'));
            }

            if (iterator.hasNext()) {
                stringBuilder.append(getClassPathSeparator());
            }
        }

        return stringBuilder.toString();
    }

    public void verifyRelease(File root) throws IOException, HashException, ReleaseVerificationException, SAXException, CertificateException {
        File batchFile = new File(root, "run." + getExtensionForBatch());
        // The jar list comes from the script on disk, so it reflects what run.<ext> actually
        // launches.
        List<JarRecord> jars = BatchClassPathExtractor.getJars(batchFile);

        ReleaseVerifier.verify(jars);
    }

}
