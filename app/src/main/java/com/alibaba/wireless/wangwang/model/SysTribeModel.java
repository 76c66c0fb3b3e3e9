/*
 * Adds a changer id, a changer name and an int subType to WXBaseModel through plain getters and
 * setters. A fixed serialVersionUID is declared, and no validation is done on any value.
 */
package com.alibaba.wireless.wangwang.model;

public class SysTribeModel extends WXBaseModel {
    private static final long serialVersionUID = -7904951137403653494L;
    private String changerId;
    private String ChangerName;
    private int subType;

    public String getChangerId() {
        return changerId;
    }

    public void setChangerId(String changerId) {
        this.changerId = changerId;
    }

    public String getChangerName() {
        return ChangerName;
    }

    public void setChangerName(String changerName) {
        ChangerName = changerName;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

}
