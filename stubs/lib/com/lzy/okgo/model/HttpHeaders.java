// Stand-in for OkGo 3 HttpHeaders (com.lzy.okgo.model): ordered request headers.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lacks the library's get, remove and getNames methods.
 */
public class HttpHeaders {

    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) headersMap.put(key, value);
    }

    public void put(HttpHeaders headers) {
        if (headers != null) headersMap.putAll(headers.headersMap);
    }

    public Map<String, String> getHeaders() {
        return headersMap;
    }
}
