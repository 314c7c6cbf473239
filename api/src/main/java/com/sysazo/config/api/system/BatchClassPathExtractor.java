/*
 * Reads a generated launch script and turns its classpath into one JarRecord per entry, as input
 * for release verification. It takes the text after the first "-cp" and strips an opening quote.
 * It cuts at the matching quote or the next space and splits on ":" for .sh files or ";" for .bat
 * files. Relative entries are resolved against the script's own directory.
 */
package com.sysazo.config.api.system;

import com.sysazo.config.api.hub.JarRecord;
import com.sysazo.config.utils.HashException;
import com.sysazo.config.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class BatchClassPathExtractor {

    public static List<JarRecord> getJars(File batchFile) throws IOException, HashException {
        String batch;
        try (InputStream inputStream = new FileInputStream(batchFile)) {
            byte[] data = StreamUtils.loadInputStreamToBytes(inputStream);
            batch = new String(data, StandardCharsets.UTF_8);
        }

        // Only the first "-cp" in the file is used.
        int index = batch.indexOf("-cp");
        if (index == -1) {
            throw new IOException("No classpath found in "  + batchFile.getAbsolutePath());
        }

        String tmpData = batch.substring(index + 3).trim();

        String cpEnd = " ";
        if (tmpData.startsWith("\"")) {
            cpEnd = "\"";
            tmpData = tmpData.substring(1);
        } else if (tmpData.startsWith("'")) {
            cpEnd = "'";
            tmpData = tmpData.substring(1);
        }

        // Example: "java -cp lib/a.jar:lib/b.jar Main" leaves "lib/a.jar:lib/b.jar Main" after the
        // trim, and cutting at the first space gives "lib/a.jar:lib/b.jar".
        index = tmpData.indexOf(cpEnd);
        tmpData = tmpData.substring(0, index);

        String delimiter;
        if (batchFile.getName().endsWith(".sh")) {
            delimiter = ":";
        } else if (batchFile.getName().endsWith(".bat")) {
            delimiter = ";";
        } else {
            throw new IOException("Unknown batch file type");
        }

        String[] paths = tmpData.split(delimiter);
        File deploymentDir = batchFile.getParentFile();

        List<JarRecord> ret = new ArrayList<>();
        for (String path : paths) {
            File jarFile;
            if (Paths.get(path).isAbsolute()) {
                jarFile = new File(path);
            } else {
                jarFile = new File(deploymentDir, path).getAbsoluteFile();
            }

            String jarName = jarFile.getName();
            index = jarName.indexOf(".jar");
            // The name is cut just after the first ".jar", so "x.jar.old" becomes "x.jar".
            jarName = jarName.substring(0, index+4);

            JarRecord jarRecord = new JarRecord();
            jarRecord.setJarFile(jarFile, true);
            jarRecord.setName(jarName);

            ret.add(jarRecord);
        }
        return ret;
    }
}
