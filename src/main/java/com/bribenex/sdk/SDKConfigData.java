/*
 * Holds configuration as string key/value pairs in a HashMap and converts values when they are
 * read. Each typed getter fetches the raw string through getString and parses it with the matching
 * wrapper's parse method, and returns null when the key is absent. put stores text without
 * checking it, so a bad value only fails when a typed getter reads it.
 */
package com.bribenex.sdk;

import java.util.HashMap;
import java.util.Map;

public class SDKConfigData {
    private Map<String, String> configs = new HashMap<String, String>();

    public SDKConfigData() {

    }

    /**
     * Copies every entry of params through put. A null map gives an empty config, and later puts
     * overwrite copied keys.
     */
    public SDKConfigData(Map<String, String> params) {
        this();
        if (params != null) {
            for (String key : params.keySet()) {
                this.put(key, params.get(key));
            }
        }
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public Boolean getBoolean(String key) {
        String value = getString(key);
        // Boolean.parseBoolean never throws: only a case-insensitive "true" gives true, and any
        // other text, such as "yes", gives false.
        return value == null ? null : Boolean.parseBoolean(value);
    }

    public Byte getByte(String key) {
        String value = getString(key);
        // Byte.parseByte throws NumberFormatException for non-numeric text or values outside
        // -128..127, such as "200". The other numeric getters throw the same way for their own
        // ranges.
        return value == null ? null : Byte.parseByte(value);
    }

    public Double getDouble(String key) {
        String value = getString(key);
        return value == null ? null : Double.parseDouble(value);
    }

    public Float getFloat(String key) {
        String value = getString(key);
        return value == null ? null : Float.parseFloat(value);
    }

    public Integer getInt(String key) {
        String value = getString(key);
        return value == null ? null : Integer.parseInt(value);
    }


    public Long getLong(String key) {
        String value = getString(key);
        return value == null ? null : Long.parseLong(value);
    }


    public Short getShort(String key) {
        String value = getString(key);
        return value == null ? null : Short.parseShort(value);
    }


    public String getString(String key) {
        // A missing key and a key mapped to null both give null, so the typed getters cannot tell
        // the two cases apart.
        return configs.containsKey(key) ? configs.get(key) : null;
    }

    public void put(String key, String value) {
        configs.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // HashMap iteration order is unspecified, so the key=value lines come out in no fixed
        // order.
        for (String key : configs.keySet()) {
            builder.append(key);
            builder.append("=");
            builder.append(configs.get(key));
            builder.append("\n");
        }
        return builder.toString();
    }
}
