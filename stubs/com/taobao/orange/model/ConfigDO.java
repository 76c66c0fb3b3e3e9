// Stand-in for the Orange remote-config SDK class ConfigDO: one namespace's configs (name and
// key/value content).
package com.taobao.orange.model;

import java.util.Map;

public class ConfigDO extends CheckDO {

    private static final long serialVersionUID = 1L;

    public String name;
    public String version;
    public Map<String, String> content;
}
