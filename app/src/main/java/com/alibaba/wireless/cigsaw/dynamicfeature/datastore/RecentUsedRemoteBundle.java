/*
 * Contract for storing a remote bundle name together with an activity name.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.datastore;

//记录最近使用过的远程模块
public interface RecentUsedRemoteBundle {

    void save(String bundleName, String activityName);

}
