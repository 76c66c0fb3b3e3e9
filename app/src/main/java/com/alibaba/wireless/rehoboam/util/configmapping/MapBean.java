/*
 * Holds one source-to-target mapping rule. Only rules of type "urlToName" can match, and only on
 * exact equality with source.
 */
package com.alibaba.wireless.rehoboam.util.configmapping;

public class MapBean {
    public String source;
    public String target;
    public String type;

    public boolean matchSource(String text) {
        if ("urlToName".equals(type)) {
            return source.equals(text);
        }
        return false;
    }
}
