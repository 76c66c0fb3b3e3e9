/*
 * Delivers cloud setting changes to registered listeners: each onChanged call wraps or takes a
 * list and hands a runnable to CallbackUtils.runOnUiThread, which then walks the listener list
 * while holding the instance lock. registerListener and unregisterListener take the same lock, so
 * they wait for a dispatch in progress, unless called from a listener on the dispatching thread,
 * where the isRunning flag makes them swap in a copy of the list instead of changing the one being
 * iterated.
 */
package com.alibaba.wukong.settings;

import com.alibaba.wukong.CallbackUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CloudSettingEventPoster {

    protected CloudSettingEventPoster() {
    }

    /**
     * The holder class is initialized on the first getInstance call, which creates the single
     * instance lazily under the JVM's class-initialization locking.
     */
    static class InstanceHolder {
        public static CloudSettingEventPoster sInstance = new CloudSettingEventPoster();

        private InstanceHolder() {
        }
    }

    public static CloudSettingEventPoster getInstance() {
        return InstanceHolder.sInstance;
    }

    private static List<CloudSettingListener> mSettingListeners = Collections
            .synchronizedList(new ArrayList<CloudSettingListener>());

    /**
     * True only while a dispatch loop holds the instance lock; read and written only under that
     * same lock.
     */
    private boolean isRunning = false;

    public void onChanged(final CloudSetting cloudSetting) {
        if (cloudSetting != null) {
            // A single setting is wrapped so listeners always receive a list.
            final ArrayList<CloudSetting> list = wrapToList(cloudSetting);
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override public void run() {
                    synchronized (CloudSettingEventPoster.this) {
                        isRunning = true;
                        List<CloudSettingListener> list2 = mSettingListeners;
                        for (CloudSettingListener listener : list2) {
                            listener.onChanged(list);
                        }
                        isRunning = false;
                    }
                }
            });
        }
    }

    public void onChanged(final ArrayList<CloudSetting> cloudSettings) {
        // Null or empty lists post nothing; the caller's list itself is handed to listeners
        // without a copy.
        if (cloudSettings != null && !cloudSettings.isEmpty()) {
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override public void run() {
                    synchronized (CloudSettingEventPoster.this) {
                        isRunning = true;
                        List<CloudSettingListener> list2 = mSettingListeners;
                        for (CloudSettingListener listener : list2) {
                            listener.onChanged(cloudSettings);
                        }
                        isRunning = false;
                    }
                }
            });
        }
    }

    private ArrayList<CloudSetting> wrapToList(CloudSetting setting) {
        ArrayList<CloudSetting> list = new ArrayList<CloudSetting>();
        list.add(setting);
        return list;
    }

    public synchronized void registerListener(CloudSettingListener listener) {
        if (listener != null) {
            if (isRunning) {
                mSettingListeners = new ArrayList<CloudSettingListener>(mSettingListeners);
            }

            mSettingListeners.add(listener);
        }
    }

    public synchronized void unregisterListener(CloudSettingListener listener) {
        if (listener != null) {
            if (isRunning) {
                mSettingListeners = new ArrayList<CloudSettingListener>(mSettingListeners);
            }

            mSettingListeners.remove(listener);
        }
    }
}
