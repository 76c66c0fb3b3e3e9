/*
 * Supplies one lazily created instance of the interface whose methods all do nothing, reporting
 * false and ignoring init.
 */
package com.alibaba.wireless.galileo.support;

import android.app.Application;
import android.content.Context;

import com.alibaba.wireless.galileo.AliGalileo;

public class GalileoInit implements AliGalileo {
    private static AliGalileo sInstance;

    private GalileoInit() {
    }

    public static AliGalileo instance() {
        if (sInstance == null) {
            synchronized (GalileoInit.class) {
                // Rechecked under the lock so that two threads that both saw null do not each
                // create an instance.
                if (sInstance == null) {
                    sInstance = new GalileoInit();
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean isGalileoOpen() {
        return false;
    }

    @Override
    public boolean openSettingActivity(Context context) {
        return false;
    }

    @Override
    public void init(Application app) {

    }
}
