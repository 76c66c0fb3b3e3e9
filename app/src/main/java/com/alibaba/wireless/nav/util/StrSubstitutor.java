package com.alibaba.wireless.nav.util;

import java.util.Map;

/**
 * Fills the ${name} variables of a url template from a map of values.
 * A variable with no value in the map is left as it is; "$${" stands for a literal "${".
 */
public class StrSubstitutor {

    private static final String PREFIX = "${";
    private static final String SUFFIX = "}";
    private static final char ESCAPE = '$';

    private final Map<String, ?> valueMap;

    public <V> StrSubstitutor(Map<String, V> valueMap) {
        this.valueMap = valueMap;
    }

    public String replace(Object source) {
        if (source == null) {
            return null;
        }
        String text = source.toString();
        StringBuilder out = new StringBuilder(text.length());
        int pos = 0;
        while (pos < text.length()) {
            int start = text.indexOf(PREFIX, pos);
            if (start < 0) {
                out.append(text, pos, text.length());
                break;
            }
            if (start > pos && text.charAt(start - 1) == ESCAPE) {
                out.append(text, pos, start - 1).append(PREFIX);
                pos = start + PREFIX.length();
                continue;
            }
            int end = text.indexOf(SUFFIX, start + PREFIX.length());
            if (end < 0) {
                out.append(text, pos, text.length());
                break;
            }
            out.append(text, pos, start);
            String name = text.substring(start + PREFIX.length(), end);
            Object value = valueMap == null ? null : valueMap.get(name);
            if (value != null) {
                out.append(value);
            } else {
                out.append(text, start, end + SUFFIX.length());
            }
            pos = end + SUFFIX.length();
        }
        return out.toString();
    }
}
