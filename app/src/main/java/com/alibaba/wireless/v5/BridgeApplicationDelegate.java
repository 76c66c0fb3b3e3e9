/*
 * Replaces a bridge Application with a real one inside the framework's ActivityThread by
 * reflection, and can point loaded packages at a new resource directory. monkeyPatchApplication
 * gets the ActivityThread object from getActivityThread. It then swaps the bridge out of
 * mInitialApplication and mAllApplications, and walks the package objects in mPackages and
 * mResourcePackages. Where a package object's application is the bridge, it sets the application
 * and mResDir and links the real application back to that package object. Each method first checks
 * $surgeonFlag and returns the result of surgeon$dispatch instead of its own body when
 * InstrumentAPI.support accepts the method's id.
 */
package com.alibaba.wireless.v5;

import android.app.Application;
import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class BridgeApplicationDelegate {
    private static transient ISurgeon $surgeonFlag;

    public static void monkeyPatchApplication(Context context, Application bridgeApplication, Application realApplication, String newRedDir) {
        // The flag is copied to a local so the support check and the dispatch use the same
        // reference.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{context, bridgeApplication, realApplication, newRedDir});
            return;
        }
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object currentActivityThread = getActivityThread(context, activityThread);

            Field mInitialApplication = activityThread.getDeclaredField("mInitialApplication");
            mInitialApplication.setAccessible(true);
            Application initialApplication = (Application) mInitialApplication.get(currentActivityThread);
            // Replaced only while it still holds the bridge, so an initial application that is
            // already different is left alone; a null realApplication changes nothing here.
            if (realApplication != null && initialApplication == bridgeApplication) {
                mInitialApplication.set(currentActivityThread, realApplication);
            }

            if (realApplication != null) {
                Field mAllApplications = activityThread.getDeclaredField("mAllApplications");
                mAllApplications.setAccessible(true);
                List<Application> allApplications = (List<Application>) mAllApplications.get(currentActivityThread);
                // Matching is by identity and the list is changed in place, so every occurrence of
                // the bridge is replaced, duplicates included.
                for (int i = 0; i < allApplications.size(); i++) {
                    if (allApplications.get(i) == bridgeApplication) {
                        allApplications.set(i, realApplication);
                    }
                }
            }

            // If LoadedApk cannot be found, the older class name ActivityThread$PackageInfo is
            // tried before the method gives up.
            Class<?> loadedApkClass;
            try {
                loadedApkClass = Class.forName("android.app.LoadedApk");
            } catch (ClassNotFoundException e) {
                loadedApkClass = Class.forName("android.app.ActivityThread$PackageInfo");
            }

            Field mApplication = loadedApkClass.getDeclaredField("mApplication");
            mApplication.setAccessible(true);
            Field mResDir = loadedApkClass.getDeclaredField("mResDir");
            mResDir.setAccessible(true);

            // This field may be absent from Application; it then stays null and the back-link step
            // below is skipped.
            Field mLoadedApk = null;
            try {
                mLoadedApk = Application.class.getDeclaredField("mLoadedApk");
            } catch (NoSuchFieldException e) {
            }

            String[] fieldNames = {"mPackages", "mResourcePackages"};
            // Both maps hold WeakReference values, so a package object that has already been
            // collected yields null and is skipped.
            for (int i = 0; i < 2; ++i) {
                Field loadedApkField = activityThread.getDeclaredField(fieldNames[i]);
                loadedApkField.setAccessible(true);
                Map<?, ?> packages = (Map<?, ?>) loadedApkField.get(currentActivityThread);
                for (Map.Entry<?, ?> entry : packages.entrySet()) {
                    Object loadedApk = ((WeakReference<?>) entry.getValue()).get();
                    if (loadedApk != null && mApplication.get(loadedApk) == bridgeApplication) {
                        if (realApplication != null) {
                            mApplication.set(loadedApk, realApplication);
                        }
                        if (newRedDir != null) {
                            mResDir.set(loadedApk, newRedDir);
                        }
                        // Links the real application to the same package object, so the two refer
                        // to each other.
                        if (realApplication != null && mLoadedApk != null) {
                            mLoadedApk.set(realApplication, loadedApk);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any reflective failure (missing field or class, bad cast, access) surfaces as an
            // unchecked exception, and replacements made before the failure stay in place.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 获取ActivityThread实例
     */
    public static Object getActivityThread(Context context, Class<?> activityThread) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon.surgeon$dispatch("2", new Object[]{context, activityThread});
        }
        // 第一种方式：通过ActivityThread.currentActivityThread()直接获取
        try {
            // A null class is looked up by name, and if that lookup fails the method returns null.
            if (activityThread == null) {
                activityThread = Class.forName("android.app.ActivityThread");
            }
        } catch (Throwable t) {
            return null;
        }
        try {
            Method m = activityThread.getMethod("currentActivityThread");
            m.setAccessible(true);
            Object currentActivityThread = m.invoke(null);
            // A null result is returned as is only when there is no context to try the second way;
            // otherwise the method falls through to it.
            if (currentActivityThread != null || context == null) {
                return currentActivityThread;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 第二种方式：用ApplicationContext反射获取LoadedApk对象，再反射获取ActivityThread对象
        try {
            // getField sees only public fields, inherited ones included, so a context without a
            // public mLoadedApk ends in the catch below and the method returns null.
            Field mLoadedApk = context.getClass().getField("mLoadedApk");
            mLoadedApk.setAccessible(true);
            Object loadedApk = mLoadedApk.get(context);
            Field mActivityThreadField = loadedApk.getClass().getDeclaredField("mActivityThread");
            mActivityThreadField.setAccessible(true);
            return mActivityThreadField.get(loadedApk);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
