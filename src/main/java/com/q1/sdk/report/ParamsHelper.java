/*
 * Chains key-value puts into a LinkedHashMap, so the fields keep the order they were put in, and
 * that is their order in the report. Putting a key a second time replaces its value but keeps its
 * first place. build() returns the same live map, not a copy, so later puts still show in it.
 */
package com.q1.sdk.report;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a report's fields.
 */
public class ParamsHelper {

    private final Map<String, Object> params = new LinkedHashMap<>();

    public static ParamsHelper createParams() {
        return new ParamsHelper();
    }

    public ParamsHelper put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> build() {
        return params;
    }
}
