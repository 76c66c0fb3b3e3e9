// Stand-in for the config-center SDK model ValidConfig (com.taobao.wswitch.model, not in the tree): one config group whose keys may be timed (ValidConfigUnit), with its sync period; equal when all but lastUpdateTime match.
package com.taobao.wswitch.model;

import java.util.HashMap;
import java.util.Map;

public class ValidConfig {

    private Long id;
    private String configName;
    private Map<String, ValidConfigUnit> kcfgWithTimerMap;
    private String refer;
    private long version;
    private Integer status;
    private long lastUpdateTime;
    private Long syncPeriod;

    public ValidConfig() {
    }

    public ValidConfig(Long id, String configName, Map<String, ValidConfigUnit> kcfgWithTimerMap, String refer,
                       long version, Integer status) {
        this.id = id;
        this.configName = configName;
        this.kcfgWithTimerMap = kcfgWithTimerMap;
        this.refer = refer;
        this.version = version;
        this.status = status;
    }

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

    public Map<String, ValidConfigUnit> getKcfgWithTimerMap() {
        return kcfgWithTimerMap;
    }

    public void setKcfgWithTimerMap(Map<String, ValidConfigUnit> kcfgWithTimerMap) {
        this.kcfgWithTimerMap = kcfgWithTimerMap;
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

    public Long getSyncPeriod() {
        return syncPeriod;
    }

    public void setSyncPeriod(Long syncPeriod) {
        this.syncPeriod = syncPeriod;
    }

    /**
     * Names the group and its version, e.g. "group_12".
     */
    public String getConfigUniqueKey() {
        return configName + "_" + version;
    }

    /**
     * Each key with the value it has now (see ValidConfigUnit.selectValue); empty without units.
     */
    public Map<String, String> selectAllValues() {
        Map<String, String> values = new HashMap<String, String>();
        if (kcfgWithTimerMap != null) {
            for (Map.Entry<String, ValidConfigUnit> entry : kcfgWithTimerMap.entrySet()) {
                if (entry.getValue() != null) {
                    values.put(entry.getKey(), entry.getValue().selectValue());
                }
            }
        }
        return values;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ValidConfig)) {
            return false;
        }
        ValidConfig other = (ValidConfig) o;
        return version == other.version && eq(id, other.id) && eq(configName, other.configName)
                && eq(refer, other.refer) && eq(status, other.status) && eq(syncPeriod, other.syncPeriod)
                && eq(kcfgWithTimerMap, other.kcfgWithTimerMap);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{id, configName, refer, version, status, syncPeriod, kcfgWithTimerMap});
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String toString() {
        return "ValidConfig{id=" + id + ", configName=" + configName + ", version=" + version + ", status=" + status
                + ", refer=" + refer + ", syncPeriod=" + syncPeriod + ", units=" + kcfgWithTimerMap + "}";
    }
}
