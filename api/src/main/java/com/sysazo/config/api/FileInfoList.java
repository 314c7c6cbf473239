/*
 * Records the name, size and hex hash of every .jar file directly inside a directory, keyed by
 * file name. It converts that list to and from a small XML form kept in a file. Its main method,
 * given generate, a directory and a target path, writes such a manifest, and any other arguments
 * do nothing.
 */
package com.sysazo.config.api;

import com.sysazo.config.utils.DOMUtils;
import com.sysazo.config.utils.Hash;
import com.sysazo.config.utils.HashException;
import com.sysazo.config.utils.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class FileInfoList {

    private final Map<String, FileInfo> files;

    /**
     * The map is filled only by the static factories, since the constructor is private.
     */
    private FileInfoList() {
        this.files = new HashMap<String, FileInfo>();
    }


    /**
     * Only entries whose names end in .jar count, and subdirectories are not searched. A missing
     * path or a plain file raises a RuntimeException rather than a HashException.
     */
    public static FileInfoList forDirectory(String dirPath) throws HashException {

        FileInfoList list = new FileInfoList();

        File dir = new File(dirPath);
        if (!dir.exists() || !dir.isDirectory()) {
            throw new RuntimeException("Path '" + dir.getAbsolutePath() + "' is not directory with jars!");
        }
        File[] files = dir.listFiles();

        String fileName;
        String fileHash;
        long fileSize;

        for (File file : files) {
            if (file.getName().endsWith(".jar")) {
                fileName = file.getName();
                fileSize = file.length();
                fileHash = Hash.toHex(Hash.forFile(file));

                list.files.put(fileName, new FileInfo(fileName, fileSize, fileHash));
            }
        }

        return list;
    }

    public String toXml() {
        StringBuilder sb = new StringBuilder();

        sb.append("<jarFiles>\n");

        // Entries come out in HashMap iteration order, which is unspecified, and only the name is
        // entity-escaped.
        for (FileInfo fileInfo : this.files.values()) {
            sb.append("  <jarFile name=\"").append(DOMUtils.stringToEntity(fileInfo.getName()))
              .append("\" size=\"").append(fileInfo.getSize())
              .append("\" hash=\"").append(fileInfo.getHash())
              .append("\" />\n");
        }

        sb.append("</jarFiles>");

        return sb.toString();
    }

    public static FileInfoList fromXml(String xml) throws IOException, SAXException {
        FileInfoList list = new FileInfoList();
        Node root = DOMUtils.loadFromString(xml).getDocumentElement();

        // A duplicate name keeps the last entry, and 0 is passed as the size default.
        for (Node node : DOMUtils.getNodeChilds(root, "jarFile")) {
            String name = DOMUtils.getParameter(node, "name");
            long size = DOMUtils.getLongParameter(node, "size", 0);
            String hash = DOMUtils.getParameter(node, "hash");

            list.files.put(name, new FileInfo(name, size, hash));
        }

        return list;
    }

    public void toXmlFile(String fileName) throws IOException {
        String xml = this.toXml();

        byte[] data = xml.getBytes(StandardCharsets.UTF_8);

        // The named file is created or overwritten with the UTF-8 bytes of toXml.
        try (InputStream inputStream = new ByteArrayInputStream(data)) {
            try (OutputStream outputStream = new FileOutputStream(fileName)) {
                StreamUtils.inputStreamToOutputStream(inputStream, outputStream);
            }
        }
    }

    public static FileInfoList fromXmlFile(String fileName) throws IOException, SAXException {

        byte[] data;

        try (InputStream inputStream = new FileInputStream(fileName)) {
            data = StreamUtils.loadInputStreamToBytes(inputStream);
        }

        // Bytes are decoded as UTF-8, matching what toXmlFile writes.
        String xml = new String(data, StandardCharsets.UTF_8);

        return fromXml(xml);
    }

    public Map<String, FileInfo> get() {
        // Returns a copy, so callers cannot change this list's map, though the FileInfo objects
        // inside are shared.
        return new HashMap<String, FileInfo>(this.files);
    }

    public static void main(String[] args) throws HashException, IOException {
        // Expects exactly three arguments, for example generate libs jars.xml.
        if (args.length == 3 && args[0].equals("generate")) {
            String fromDir = args[1];
            String toXml = args[2];

            System.out.println("Generating jar files list of directory '" + fromDir + "' to '" + toXml + "'");

            FileInfoList fileInfoList = FileInfoList.forDirectory(fromDir);

            fileInfoList.toXmlFile(toXml);

            System.out.println("Done!");
        }
    }
}
