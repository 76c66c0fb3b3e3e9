/*
 * Looks up string key-value configurations by group name and registers one listener for several
 * groups at once.
 */
package com.taobao.alivfssdk.monitor.config;

import java.util.Map;

public interface IAVFSConfigCenter {

    Map<String, String> getConfigs(String groupName);

    void registerListener(String[] groupNames, AVFSConfigListener avfsConfigListener);

}
