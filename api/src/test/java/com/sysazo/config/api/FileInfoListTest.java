/*
 * Runs FileInfoList's command-line "generate" over a folder and reads the XML back with
 * fromXmlFile. Only .jar files directly in that folder are listed. They are keyed by file name,
 * each with its byte size and the hex form of Hash.forFile.
 */
package com.sysazo.config.api;

import com.sysazo.config.utils.FileUtils;
import com.sysazo.config.utils.Hash;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

public class FileInfoListTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void generateWritesNameSizeAndHashOfEveryTopLevelJar() throws Exception {
        File dir = tmp.newFolder("lib");
        FileUtils.saveBytesToFile(new File(dir, "a.jar"), "aaa".getBytes("UTF-8"));
        File b = new File(dir, "b.jar");
        FileUtils.saveBytesToFile(b, "bbbb".getBytes("UTF-8"));
        FileUtils.saveBytesToFile(new File(dir, "notes.txt"), "x".getBytes("UTF-8"));
        new File(dir, "sub").mkdir();
        FileUtils.saveBytesToFile(new File(dir, "sub/c.jar"), "c".getBytes("UTF-8"));
        File xml = new File(tmp.getRoot(), "hieengine_jars.xml");

        // The arguments are the command, the folder to scan and the XML file to write.
        FileInfoList.main(new String[]{"generate", dir.getPath(), xml.getPath()});

        Map<String, FileInfo> files = FileInfoList.fromXmlFile(xml.getPath()).get();
        // notes.txt is left out because it is not a jar, and sub/c.jar because it is not at the
        // top level.
        assertEquals(new HashSet<>(Arrays.asList("a.jar", "b.jar")), files.keySet());
        // "bbbb" encodes to 4 UTF-8 bytes.
        assertEquals(4, files.get("b.jar").getSize());
        assertEquals(Hash.toHex(Hash.forFile(b)), files.get("b.jar").getHash());
    }
}
