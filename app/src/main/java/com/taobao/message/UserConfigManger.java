/*
 * Keeps one instance per identifier in a shared static map, created lazily by getInstance with
 * double-checked locking, and lets callers attach and read a link-monitor provider on that
 * instance.
 */
package com.taobao.message;

import com.taobao.message.kit.provider.linkmonitor.ILinkMonitorProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserConfigManger {

    private String mIdentifier;

    /**
     * Entries are never removed here, so each identifier keeps its instance once created; a null
     * identifier makes ConcurrentHashMap throw NullPointerException.
     */
    private static Map<String, UserConfigManger> instanceMap = new ConcurrentHashMap<>(5);

    /**
     * Null until setPelviRenProvider is called.
     */
    private ILinkMonitorProvider mPelviRenProvider;


    private UserConfigManger(String identifier) {
        this.mIdentifier = identifier;
    }

    public static UserConfigManger getInstance(String identifier) {
        UserConfigManger userConfigManger = instanceMap.get(identifier);
        if (userConfigManger == null) {
            synchronized (UserConfigManger.class) {
                // Re-checking under the lock stops two threads that both missed the first lookup
                // from each storing a separate instance.
                userConfigManger = instanceMap.get(identifier);
                if (userConfigManger == null) {
                    userConfigManger = new UserConfigManger(identifier);
                    instanceMap.put(identifier, userConfigManger);
                }
            }
        }
        return userConfigManger;
    }

    /**
     * 获取自定义监控服务提供者
     *
     * @return ILinkMonitorProvider
     */
    public ILinkMonitorProvider getPelviRenProvider() {
        return mPelviRenProvider;
    }

    public void setPelviRenProvider(ILinkMonitorProvider mPelviRenProvider) {
        this.mPelviRenProvider = mPelviRenProvider;
    }


}
