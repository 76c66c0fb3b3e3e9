// Stand-in for the config-center SDK model ConfigFile (com.taobao.wswitch.model, not in the tree): one config group as the server lists it: its content inline (data) or at a CDN address (refer).
package com.taobao.wswitch.model;

public class ConfigFile {

    public Long id;

    public String name;

    public String refer;

    public String data;

    public long version;

    public int status;

    public Long syncPeriod;

    @Override
    public String toString() {
        return "ConfigFile{id=" + id + ", name=" + name + ", version=" + version + ", status=" + status
                + ", refer=" + refer + ", syncPeriod=" + syncPeriod + "}";
    }
}
