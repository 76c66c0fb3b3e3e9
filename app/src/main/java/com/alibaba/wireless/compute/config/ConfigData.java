/*
 * Wraps a list of ConfigItem records in a plain mutable holder.
 */
package com.alibaba.wireless.compute.config;

import com.alibaba.wireless.compute.config.dbdata.ConfigItem;

import java.util.List;

public class ConfigData {


    /**
     * Null until setResult is called; the list is kept by reference, not copied.
     */
    private List<ConfigItem> result;




    public List<ConfigItem> getResult() {
        return result;
    }

    public void setResult(List<ConfigItem> result) {
        this.result = result;
    }
}
