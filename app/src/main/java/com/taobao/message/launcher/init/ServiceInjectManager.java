/*
 * Records which class each service was placed into GlobalContainer under, so that unregistration
 * removes a container entry only when the caller names the same class and key used at
 * registration. Each register call writes to the container and to a local map keyed by identifier
 * plus name. Each unregister call checks that map first and, on a mismatch, logs instead of
 * touching the container.
 */
package com.taobao.message.launcher.init;

import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;

import java.util.HashMap;
import java.util.Map;

public class ServiceInjectManager {
    private static final String TAG = "ServiceInjectManager";
    private static ServiceInjectManager instance;

    private ServiceInjectManager() {
    }

    /**
     * The key is identifier + name for the four-argument register and the identifier alone for the
     * three-argument one; the value is the class passed in.
     */
    private Map<String, Class> registerServiceMap = new HashMap<>();

    public static ServiceInjectManager getInstance() {
        if (null == instance) {
            synchronized (ServiceInjectManager.class) {
                if (null == instance) {
                    instance = new ServiceInjectManager();
                }
            }
        }
        return instance;
    }
    public <T>  void registerService(Class<? super T> clazz,String identifier,String name,T target) {
        GlobalContainer.getInstance().register(clazz, identifier, name, target);
        registerServiceMap.put(identifier + name, clazz);
    }
    public <T> void registerService(Class<? super T> clazz, String identifier,T target) {
        GlobalContainer.getInstance().register(clazz, identifier, "", target);
        // Stored under the bare identifier, which is the key the two-argument unRegisterService
        // looks up; that method also removes with the container name "" used here.
        registerServiceMap.put(identifier, clazz);
    }
    public void unRegisterService(Class clazz,String identifier) {
        // The check is that the class was registered under this identifier.
        if (registerServiceMap.get(identifier) == clazz){
            GlobalContainer.getInstance().unregister(clazz, identifier, "");
            registerServiceMap.remove(identifier);
        } else {
            MessageLog.e(TAG, "unRegisterService none " + identifier  + " " + clazz);
        }
    }
    public void unRegisterService(Class clazz,String identifier,String key) {
        // Class objects are compared by identity. A key that was never registered yields null, so
        // it fails against any non-null class.
        if (registerServiceMap.get(identifier + key) == clazz){
            GlobalContainer.getInstance().unregister(clazz, identifier, key);
            registerServiceMap.remove(identifier + key);
        } else {
            MessageLog.e(TAG, "unRegisterService none " + identifier + " "+ key + " " + clazz);
        }

    }
}
