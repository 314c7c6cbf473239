package com.sysazo.config.api.release;

import com.sysazo.config.api.FileInfo;
import com.sysazo.config.api.FileInfoList;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * The jar list of a release, read from hieengine_jars.xml. That file is written by
 * "FileInfoList generate", so it is read back with FileInfoList.
 */
public class ReleaseInfo {

    private final Map<String, JarInfo> jars = new HashMap<String, JarInfo>();

    public static ReleaseInfo loadFromXml(String xml) throws IOException, SAXException {
        ReleaseInfo releaseInfo = new ReleaseInfo();
        for (FileInfo fileInfo : FileInfoList.fromXml(xml).get().values()) {
            releaseInfo.jars.put(fileInfo.getName(), new JarInfo(fileInfo.getHash()));
        }
        return releaseInfo;
    }

    /**
     * Keyed by jar file name.
     */
    public Map<String, JarInfo> getJars() {
        return jars;
    }
}
