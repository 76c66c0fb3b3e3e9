package com.alibaba.poplayer.info.increment;

import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;

/**
 * An interface for accessing configs info.
 */
public interface IPopIncrementalConfigsInfo {

    /**
     * Read the pop configs from the json file.
     */
    void readAndSetup();

    /**
     * Write the pop configs to a json file.
     */
    void putIncrementalConfigs(List<BaseConfigItem> configItems);

    /**
     * Set the max effect time of the incremental pop configs.
     *
     * @param sec max effect time.
     */
    void setIncrementMaxEffectTimeSec(long sec);

    /**
     * Get the max effect time of the incremental pop configs.
     *
     * @return max effect time.
     */
    long getIncrementMaxEffectTime();

    /**
     * Enable or disable pop configs increment.
     */
    void updateIncrementEnable(boolean enable);

    /**
     * Returns true if pop configs is increment enable, otherwise false.
     *
     * @return flag.
     */
    boolean isIncrementEnable();

    /**
     * Returns the config file path for a domain; only domain 2, the page domain, maps to a file,
     * and any other value gives an empty string.
     */
    String getFilePath(int domain);
}
