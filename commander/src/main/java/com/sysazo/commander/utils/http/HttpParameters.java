/*
 * Keeps an ordered list of HttpParameter entries and turns it into request text. setItem replaces
 * the value of the first entry whose name matches, ignoring case, or appends a new entry if none
 * matches. getCopy copies each entry through that entry's own getCopy. toHttpData joins each
 * entry's toString with "&", and toString joins them with newlines.
 */
package com.sysazo.commander.utils.http;

import java.util.ArrayList;

/**
 * Holds list of HttpParamter objects
 */
public class HttpParameters {

    private ArrayList objects;

    public HttpParameters() {
        this.objects = new ArrayList();
    }

    /**
     * For example, if an entry named "Id" exists, setItem("id", "5") changes that entry's value
     * and adds no new entry.
     */
    public void setItem(String name, String value) {
        for (int i = 0; i < size(); i++) {
            HttpParameter parameter = get(i);
            if (parameter.getParam().equalsIgnoreCase(name)) {
                parameter.setValue(value);
                return;
            }
        }

        add(new HttpParameter(name, value));
    }

    public int size() {
        return objects.size();
    }

    public HttpParameter get(int item) {
        return (HttpParameter) objects.get(item);
    }

    public void add(HttpParameter item) {
        objects.add(item);
    }

    public void clear() {
        objects.clear();
    }

    public HttpParameters getCopy() {
        HttpParameters parameters = new HttpParameters();

        for (int i = 0; i < size(); i++) {
            HttpParameter parameter = get(i);
            parameters.add(parameter.getCopy());
        }

        return parameters;
    }

    public String toHttpData() {
        String str = "";

        // The separator is skipped after the last entry, so two entries give "a&b" and an empty
        // list gives "".
        for (int i = 0; i < size(); i++) {
            str += get(i).toString();
            if (i != size() - 1) {
                str += "&";
            }
        }

        return str;
    }

    public String toString() {
        String str = "";

        for (int i = 0; i < size(); i++) {
            str += get(i).toString() + "\n";
        }

        return str;
    }

}
