/*
 * Prepares a folder for running an engine and calls into it. Deployment content and jar files are
 * resolved through a TransferableFileStorage and written under a destination folder. Class-path
 * XML files under a root dir are parsed into path lists or JarRecords, and those paths feed a
 * URLClassLoader. The engine main class is loaded from that loader, and its static step method is
 * invoked reflectively. runStep needs a Class that declares that method, such as one returned by
 * loadEngineClass from a loader that can see the engine jars.
 */
package com.sysazo.config.api;

import com.sysazo.binding.WorldsBindingStepRequestHandler;
import com.sysazo.config.api.hub.ConfigDir;
import com.sysazo.config.api.hub.JarRecord;
import com.sysazo.config.utils.DOMUtils;
import com.sysazo.config.utils.FileUtils;
import com.sysazo.config.utils.HashException;
import com.sysazo.config.utils.ZipUtil;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

public class WorldBindingUtils {



    /**
     * Resolves every record first through getJarsFiles, so an unknown jar throws before any copy
     * is made. Each file is then copied into destination under its own name, so two jars with the
     * same file name target the same file. Returns the source paths, not the copies.
     */
    public static List<String> deployJarsToFolder(File destination, List<JarRecord> jarRecords, TransferableFileStorage fileStorage) throws Exception {
        List<String> files = getJarsFiles(jarRecords, fileStorage);
        for(String fileAbs: files) {
            File file = new File(fileAbs);
            File newFile = new File(destination, file.getName());
            FileUtils.copyFile2File(file, newFile);
        }
        return files;
    }

    /**
     * ClassNotFoundException here means the loader's path does not contain the class named by the
     * constant.
     */
    public static Class loadEngineClass(ClassLoader classLoader) throws ClassNotFoundException {
        return classLoader.loadClass(WorldsBindingConstants.ENGINE_MAIN_CLASS_NAME);
    }

    public static String runStep(Class engineMainClass, String xml, String dir, Map<String, Object> context, WorldsBindingStepRequestHandler target) throws Exception {
        // getMethod finds only a public method with exactly these four parameter types, so a
        // changed signature in the engine surfaces as NoSuchMethodException.
        Method method = engineMainClass
                .getMethod(WorldsBindingConstants.ENGINE_RUN_STEP_METHOD_NAME, String.class, String.class, Map.class, WorldsBindingStepRequestHandler.class);
        // The null receiver requires the method to be static. Exceptions it throws arrive wrapped
        // in InvocationTargetException, and a non-String result fails the cast.
        return (String) method.invoke(null, xml, dir, context, target);
    }

    /**
     * Writes profile.xml, config.xml and info.xml, then fills one subfolder per ConfigDir, named
     * by its id in the deployment. A dir whose source exists on disk is copied; otherwise its
     * archive from storage is unpacked. A dir with neither throws, and files written before that
     * point stay in place.
     */
    public static void deployDeploymentToFolder(File destination, Deployment deployment, TransferableFileStorage dirStorage) throws Exception {
        File profile = new File(destination, "profile.xml");
        FileUtils.saveBytesToFile(profile, deployment.getProfile().getBytes("UTF-8"));

        File config = new File(destination, "config.xml");
        FileUtils.saveBytesToFile(config, deployment.getConfig().getBytes("UTF-8"));

        File info = new File(destination, "info.xml");
        // The release name is placed inside an info element, e.g. "r1" gives "<info>r1</info>".
        FileUtils.saveBytesToFile(info, ("<info>"+deployment.getReleaseName()+"</info>").getBytes("UTF-8"));

        StringBuilder configDirsToWatch = new StringBuilder();

        for(ConfigDir configDir: deployment.getDirs()) {
            File targetDir = new File(destination, configDir.getIdInDeployment());
            targetDir.mkdir();
            if (configDir.getSourceDir() != null && configDir.getSourceDir().exists()) {
                FileUtils.copyDirDeep(configDir.getSourceDir().getAbsolutePath(), targetDir.getAbsolutePath());
                // Adds one "source>target" line per copied dir, e.g. "/src/cfg>/deploy/cfg", for
                // watcher.txt below.
                configDirsToWatch.append(configDir.getSourceDir().getAbsolutePath()).append(">").append(targetDir.getAbsolutePath()).append("\n");
            } else {
                File file = dirStorage.get(configDir);
                if (file == null) {
                    throw new Exception("Unknown dir : " + configDir.getName());
                }
                ZipUtil.unpackZip(new FileInputStream(file), targetDir, false);
            }
        }
        // watcher.txt is written only when at least one dir was copied from a source dir; dirs
        // unpacked from archives never appear in it.
        if (configDirsToWatch.length() > 0) {
            File syncDevelWatcher = new File(destination, "watcher.txt");
            FileUtils.saveBytesToFile(syncDevelWatcher, configDirsToWatch.toString().getBytes("UTF-8"));
        }
    }

    /**
     * Keeps input order and stops at the first record that storage cannot resolve, naming it in
     * the exception. An empty list gives an empty result.
     */
    public static List<String> getJarsFiles(List<JarRecord> jarRecords, TransferableFileStorage fileStorage) throws Exception {
        List<String> files = new ArrayList<String>();
        for(JarRecord jarRecord: jarRecords) {
            File file = fileStorage.get(jarRecord);
            if (file == null) {
                throw new Exception("Unknown jar : " + jarRecord.getName());
            }
            files.add(file.getAbsolutePath());
        }
        return files;
    }


    /**
     * The model dir is a fixed relative path under rootDir; nothing here checks that it exists.
     */
    public static File getModelDir(File rootDir) throws Exception {
        return new File(rootDir, WorldsBindingConstants.ENGINE_MODEL_DIR);
    }

    public static ClassLoader getDevelClassLoader(File rootDir) throws Exception {
        List<String> classPathItems = getDevelReleaseClasspath(rootDir);
        return getClassLoaderFromFileList(classPathItems);
    }

    /**
     * Each path, whether file or directory, becomes a file URL. The parent is this class's loader,
     * so under the usual parent-first delegation a class the parent already sees is taken from it,
     * not from these URLs.
     */
    public static ClassLoader getClassLoaderFromFileList(List<String> files) throws Exception {
        URL[] urls = new URL[files.size()];
        for (int i = 0; i < files.size(); i++) {
            urls[i] = new File(files.get(i)).toURI().toURL();
        }
        return new URLClassLoader(urls, WorldBindingUtils.class.getClassLoader());
    }


    public static List<String> getDevelReleaseClasspath(File rootDir) throws Exception {
        List<String> ret = new ArrayList<>();
        // The constant starts with "/", so it is joined by string concatenation rather than new
        // File(parent, child). For example, rootDir "/opt/eng" gives
        // "/opt/eng/build/libraries/idea-classpath.xml".
        File classPathFile = new File(rootDir + WorldsBindingConstants.ENGINE_IDEA_CLASS_PATH_FILE);
        Node root = DOMUtils.parseFile(classPathFile.getAbsolutePath()).getDocumentElement();
        List<Node> items = DOMUtils.getNodeChilds(root);
        // Each child's text is a path relative to rootDir, made absolute so the class loader
        // receives full paths.
        for (Node node : items) {
            ret.add(new File(rootDir, DOMUtils.getTextContent(node)).getAbsolutePath());
        }
        return ret;
    }

    /**
     * Same layout as getDevelReleaseClasspath, but reads the build class-path file and wraps each
     * entry in a JarRecord.
     */
    public static List<JarRecord> getReleaseJars(File rootDir) throws Exception {
        List<JarRecord> ret = new ArrayList<>();
        File classPathFile = new File(rootDir + WorldsBindingConstants.ENGINE_BUILD_CLASS_PATH);
        Node root = DOMUtils.parseFile(classPathFile.getAbsolutePath()).getDocumentElement();
        List<Node> items = DOMUtils.getNodeChilds(root);
        for (Node node : items) {
            File jarFile = new File(rootDir, DOMUtils.getTextContent(node));
            ret.add(WorldBindingUtils.createJarRecord(jarFile));
        }
        return ret;
    }

    /**
     * Only the file is set; nothing here reads or hashes it.
     */
    public static JarRecord createJarRecord(File file) throws HashException {
        JarRecord jarInfo = new JarRecord();
        jarInfo.setJarFile(file);
        return jarInfo;
    }


}
