/*
 * Serializable identity of a config entry, a dataId plus a last-modified stamp, compared together
 * to tell whether two briefs describe the same version.
 */
package com.alibaba.wireless.configcenter.model;

import java.io.Serializable;

public class ConfigDataBrief implements Serializable{
    private static final long serialVersionUID = 1L;
    private String dataId;
    private String lastModified;

    public ConfigDataBrief(String dataId) {
        this.dataId = dataId;
    }

    public ConfigDataBrief() {
    }

    public ConfigDataBrief(String groupId, String dataId, String lastModified) {
        this.dataId = dataId;
        this.lastModified = lastModified;
    }

    /**
     * True only when this brief's dataId and lastModified are both non-null and match the other
     * brief's; if either field is null the result is false, even when compared with itself.
     */
    @Override
    public boolean equals(Object o) {
        return dataId != null && lastModified != null && (o instanceof ConfigDataBrief) && dataId.equals(((ConfigDataBrief) o).dataId) && lastModified.equals(((ConfigDataBrief) o).lastModified);
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }
}
