// Stand-in for the config-center SDK model Config (com.taobao.wswitch.model, not in the tree): one config group with its plain key/value data.
package com.taobao.wswitch.model;

import java.util.Map;

public class Config {

    private Long id;
    private String configName;
    private Map<String, String> data;
    private String refer;
    private long version;
    private Integer status;
    private long lastUpdateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * The value of key in data; null without data or key.
     */
    public String getVal(String key) {
        return data == null ? null : data.get(key);
    }

    @Override
    public String toString() {
        return "Config{id=" + id + ", configName=" + configName + ", version=" + version + ", status=" + status
                + ", refer=" + refer + ", data=" + data + "}";
    }
}
