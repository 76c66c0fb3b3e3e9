/*
 * Holds logging configuration as an MTOP data object: a default module rule, named module rules
 * looked up by module name, and a canLog switch.
 */
package com.alibaba.wireless.dlog.init;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DLogConfig implements IMTOPDataObject {
    private Map<String, DLogModuleConfig> otherModules;
    private DLogModuleConfig defaultModule;
    private boolean canLog;

    public DLogModuleConfig getDefaultModule() {
        return defaultModule;
    }

    public DLogModuleConfig getModuleConfig(String module) {
        // Returns null both when no module map was set and when the name has no entry, so callers
        // cannot tell these cases apart and must handle null.
        return otherModules == null ? null : otherModules.get(module);
    }


    public Map<String, DLogModuleConfig> getOtherModules() {
        return otherModules;
    }

    public boolean isCanLog() {
        return canLog;
    }

    public void setCanLog(boolean canLog) {
        this.canLog = canLog;
    }

    public void setDefaultModule(DLogModuleConfig defaultModule) {
        this.defaultModule = defaultModule;
    }

    public void setOtherModules(Map<String, DLogModuleConfig> otherModules) {
        this.otherModules = otherModules;
    }
}
