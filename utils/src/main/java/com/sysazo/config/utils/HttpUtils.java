package com.sysazo.config.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP calls. Both methods throw when the host cannot be reached or answers with an HTTP
 * error.
 */
public class HttpUtils {

    /**
     * GETs the URL and returns the body as UTF-8 text, exactly as sent (no line ends added), so
     * callers can compare it with a value such as "true".
     *
     * @param useCaches whether the answer may come from a cache
     */
    public static String openURL(String url, boolean useCaches) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setUseCaches(useCaches);
        try (InputStream in = connection.getInputStream()) {
            return new String(StreamUtils.loadInputStreamToBytes(in), StandardCharsets.UTF_8);
        }
    }

    /**
     * POSTs the bytes as the request body and returns the bytes of the answer.
     */
    public static byte[] sendBytes(String url, byte[] data) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(data);
        }
        try (InputStream in = connection.getInputStream()) {
            return StreamUtils.loadInputStreamToBytes(in);
        }
    }
}
