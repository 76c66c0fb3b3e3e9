/*
 * Declares one query that reports the device level as an int.
 */
package com.taobao.mira.core.adapter.env;

public interface IAppEnv {
    
    int getDeviceLevel();
}
