/*
 * Checks that hashing a byte array and hashing a file with the same contents give the same digest,
 * that hex output is lower case with two digits per byte, and that a missing file raises
 * HashException.
 */
package com.sysazo.config.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HashTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileAndArrayGiveTheSameLowerCaseHex() throws Exception {
        byte[] data = "abc".getBytes(StandardCharsets.UTF_8);
        String hex = Hash.toHex(Hash.forByteArray(data));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", hex);
        // A zero byte must still give two digits, so 0 becomes 00 and 0xff becomes ff.
        assertEquals("00ff", Hash.toHex(new byte[] { 0, (byte) 0xff }));

        // The caches hash a file one way on put and the other way on exists.
        File file = tmp.newFile();
        FileUtils.saveBytesToFile(file, data);
        assertEquals(hex, Hash.toHex(Hash.forFile(file)));

        try {
            Hash.forFile(new File(tmp.getRoot(), "missing.jar"));
            fail();
        } catch (HashException expected) {
        }
    }
}
