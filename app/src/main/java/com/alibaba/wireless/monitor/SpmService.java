package com.alibaba.wireless.monitor;

import com.alibaba.wireless.core.Service;

/**
 * Page-position (spm) tracking: the current and previous spm values and sources, and the config
 * they are read from. NullSpmService is the implementation that does nothing.
 */
public interface SpmService extends Service {

    void init();

    void addSpmCnt(String spm_d, String spm_y);

    String getSpmCurrentSource();

    String getSpmCurrentValue();

    String getSpmPreSource();

    String getSpmPreValue();

    String getSpmSite();

    void parseConfig(String config);

    void saveConfig(String config);

    void setSpm_pre();

    void setSpm_pre(String sourceCode, String positionCode);
}
