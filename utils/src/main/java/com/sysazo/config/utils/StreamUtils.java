/*
 * Copies a stream to its end through an 8 KB buffer, either into another stream or, through an
 * in-memory buffer, into a byte array; callers keep ownership of both streams.
 */
package com.sysazo.config.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies streams to the end. Neither method closes the streams it is given.
 */
public class StreamUtils {

    public static byte[] loadInputStreamToBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        inputStreamToOutputStream(in, out);
        return out.toByteArray();
    }

    public static void inputStreamToOutputStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[8192];
        int length;
        // read returns the count actually filled, which can be below 8192, so only those bytes are
        // written; -1 ends the loop at end of stream.
        while ((length = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, length);
        }
    }
}
