/*
 * Process-wide registry for SDK initialization objects, keyed first by class and then by the
 * identifier and target strings joined together. register stores a null object as the
 * EMPTY_REPOSITORY marker, and get turns that marker back into null, so a registered null and a
 * missing entry look the same to callers. getInstance reaches the one holder-created instance
 * through the inherited getLazy.
 */
package com.taobao.message.launcher.init;

import com.taobao.message.kit.core.BaseContainer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SdkInitContainer extends BaseContainer {

    public static class SingletonHolder {
        private static SdkInitContainer instance = new SdkInitContainer();

        private SingletonHolder() {
        }
    }

    @Override
    public synchronized <T> void register(Class<? super T> clazz, String identifier, String target, T object) {
        Map<String, T> repository = (Map<String, T>) mMap.get(clazz);
        if (repository == null) {
            repository = new ConcurrentHashMap<String, T>(16);
            mMap.put(clazz, repository);
        }
        // ConcurrentHashMap rejects null values, so a null object is stored as the shared marker
        // instead.
        if (object == null) {
            repository.put(identifier + target, (T) EMPTY_REPOSITORY);
        } else {
            repository.put(identifier + target, object);
        }
    }

    @Override
    public <T> T get(Class<T> clazz, String identifier, String target) {
        Map<String, T> repository = (Map<String, T>) mMap.get(clazz);
        if (repository != null) {
            T object;
            try {
                object = repository.get(identifier + target);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // The marker is compared by identity, so only the stored sentinel itself reads back as
            // null.
            if (object == EMPTY_REPOSITORY) {
                return null;
            }
            return object;
        } else {
            return null;
        }
    }

    /**
     * The object registered for the class under no identifier and no target (one for the whole
     * process), or null.
     */
    public <T> T get(Class<T> clazz) {
        return get(clazz, "", "");
    }

    public static SdkInitContainer getInstance() {
        return (SdkInitContainer) SingletonHolder.instance.getLazy();
    }


}
