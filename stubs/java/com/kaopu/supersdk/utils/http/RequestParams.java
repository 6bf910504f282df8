/*
 * Stand-in for RequestParams of the maker's utility library (com.kaopu.supersdk.utils.http), which
 * no registry serves: the text fields and files of a request that AsyncHttpClient sends.
 */
package com.kaopu.supersdk.utils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    final Map<String, String> texts = new LinkedHashMap<String, String>();
    final Map<String, File> files = new LinkedHashMap<String, File>();

    public void put(String key, String value) {
        texts.put(key, value);
    }

    public void put(String key, File file) {
        files.put(key, file);
    }
}
