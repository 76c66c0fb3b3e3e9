// Stand-in for the config-center SDK model ConfigGroup (com.taobao.wswitch.model, not in the tree): a group asked for in a sync request, with the id and version held now (null when none).
package com.taobao.wswitch.model;

public class ConfigGroup {

    public String name;

    public Long id;

    public String version;
}
