/*
 * A form or query parameter whose name is fixed and whose value can be replaced; toString gives
 * its URL-encoded form.
 */
package com.sysazo.commander.utils.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * One name/value pair of HttpParameters.
 */
public class HttpParameter {

    private String param;
    private String value;

    public HttpParameter(String param, String value) {
        this.param = param;
        this.value = value;
    }

    public String getParam() {
        return param;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Same name and value, so setting the copy's value leaves this one unchanged.
     */
    public HttpParameter getCopy() {
        return new HttpParameter(param, value);
    }

    /**
     * Form-encoded pair, e.g. "a b"/"c&d" gives "a+b=c%26d".
     */
    public String toString() {
        return URLEncoder.encode(param, StandardCharsets.UTF_8) + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
