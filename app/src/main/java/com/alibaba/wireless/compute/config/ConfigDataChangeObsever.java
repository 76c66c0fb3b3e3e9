/*
 * Callback contract that hands implementers the complete ConfigItem list each time data loads.
 */
package com.alibaba.wireless.compute.config;

import com.alibaba.wireless.compute.config.dbdata.ConfigItem;

import java.util.List;

public interface ConfigDataChangeObsever {
    /**
     * 当DB层的数据更新时，需要通知各方
     */
    public void onDataLoaded(List<ConfigItem> result);


}
