/*
 * Callback receiving the name of a configuration group whose settings were updated.
 */
package com.taobao.alivfssdk.monitor.config;

public interface AVFSConfigListener {

    void onConfigUpdate(String groupName);
}
