/*
 * One config entry: its raw data string plus a brief naming its dataId and last-modified stamp.
 */
package com.alibaba.wireless.configcenter.model;

public class ConfigData {
    private final static long serialVersionUID = 1L;
    private String data;
    private ConfigDataBrief brief;

    public ConfigDataBrief getBrief() {
        return brief;
    }

    public void setBrief(ConfigDataBrief brief) {
        this.brief = brief;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
