/*
 * Acts as a bridge Application: attachBaseContext installs MultiDex, builds a second Application
 * by reflection and attaches it to the same base context, then onCreate runs
 * BridgeApplicationDelegate.monkeyPatchApplication and forwards onCreate to that second instance.
 * The instance is stored in realApplication, so onCreate depends on attachBaseContext having run
 * first, which the Android lifecycle guarantees.
 */
package com.alibaba.wireless.v5;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.multidex.MultiDex;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AtlasBridgeApplication extends Application {

    /**
     * Application created by reflection that receives the forwarded lifecycle calls.
     */
    private Application realApplication;

    private void createRealApplication() {
        try {
            Class<?> appClass = Class.forName("com.alibaba.wireless.v5.AliApplication");
            Constructor<?> constructor = appClass.getConstructor();
            realApplication = (Application) constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {

        // Runs before any reflective class loading, so classes in secondary dex files can be found
        // by createRealApplication.
        MultiDex.install(base);

        super.attachBaseContext(base);

        createRealApplication();
        if (null != realApplication) {
            try {
                // attachBaseContext is protected in ContextWrapper, so it is called reflectively
                // with setAccessible to attach the base context to a different instance; any
                // failure aborts startup.
                Method method = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                method.setAccessible(true);
                method.invoke(realApplication, base);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void onCreate() {

        // Runs before both this class's and the real application's onCreate.
        BridgeApplicationDelegate.monkeyPatchApplication(this, this, realApplication, null);

        super.onCreate();

        if (null != realApplication) {
            realApplication.onCreate();
            try {
                // Optional hook: if the class or method is missing, the error is only printed and
                // startup continues.
                Class<?> aliDebugLauncherClass = Class.forName("com.alibaba.wireless.debug.AliDebugLauncher");
                Method method = aliDebugLauncherClass.getMethod("init", Application.class);
                method.invoke(null, this.realApplication);
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                    InvocationTargetException e) {
                e.printStackTrace();
            }
        }

    }
}
