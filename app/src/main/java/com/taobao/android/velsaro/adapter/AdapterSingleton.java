/*
 * Keeps one lazily built adapter, and building it initializes BehavixTracker with the tracker
 * parameter and extra constants from VelsaroConstants.
 */
package com.taobao.android.velsaro.adapter;

import com.taobao.android.velsaro.VelsaroConstants;

import tracker.BehavixTracker;

public final class AdapterSingleton {

    public static AdapterSingleton instance = null;

    public AdapterSingleton() {
        BehavixTracker.init(VelsaroConstants.trackerParam, VelsaroConstants.trackerExtra);
    }

    public static AdapterSingleton getInstance() {
        if (instance == null) {
            synchronized (AdapterSingleton.class) {
                // Checked again under the class lock, so two threads that both passed the first
                // check still build just one instance.
                if (instance == null) {
                    instance = new AdapterSingleton();
                }
            }
        }
        return instance;
    }
}
