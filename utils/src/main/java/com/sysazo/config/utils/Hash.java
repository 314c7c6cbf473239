package com.sysazo.config.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * SHA-256 content hashes. The same bytes give the same hash whether they come from a file or an
 * array, so manifests, caches and the ReleaseHub compare them as lower-case hex text.
 */
public class Hash {

    private static final String ALGORITHM = "SHA-256";

    public static byte[] forFile(File file) throws HashException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance(ALGORITHM);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                digest.update(buffer, 0, length);
            }
            return digest.digest();
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new HashException("Cannot hash file " + file.getAbsolutePath(), e);
        }
    }

    public static byte[] forByteArray(byte[] data) throws HashException {
        try {
            return MessageDigest.getInstance(ALGORITHM).digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new HashException("Cannot hash data", e);
        }
    }

    /**
     * @return two lower-case hex digits per byte
     */
    public static String toHex(byte[] data) {
        return HexFormat.of().formatHex(data);
    }
}
