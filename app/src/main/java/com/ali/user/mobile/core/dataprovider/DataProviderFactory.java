/*
 * Holds the process-wide IDataProvider and a cached application Context. getDataProvider returns
 * the installed provider, or else a fresh DataProvider on every call, so state set on that
 * fallback is lost. getApplicationContext resolves the context once and caches it. It takes the
 * context from the installed provider if there is one, or otherwise reads it by reflection from
 * the framework's ActivityThread.
 */
package com.ali.user.mobile.core.dataprovider;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DataProviderFactory {

    private static IDataProvider dataProvider;
    public static IDataProvider getDataProvider() {
        return dataProvider == null ? new DataProvider() : dataProvider;
    }
    public static void setDataProvider(IDataProvider dataProvider) {
        DataProviderFactory.dataProvider = dataProvider;
    }

    private static Context applicationContext;
    /**
     * Once a context is cached, a later setDataProvider does not replace it. A null result is not
     * cached, so the lookup runs again on the next call.
     */
    public static synchronized Context getApplicationContext() {
        if(applicationContext != null) {
            return applicationContext;
        }
        
        if(dataProvider!=null){
            applicationContext = dataProvider.getContext();
        }
        else {
            applicationContext = getSystemApp();
        }
        return applicationContext;
    }

    // 通过反射从 ActivityThread 取得当前 Application
    private static Application getSystemApp() {
        Application result = null;
        try {
            Class<?> activitythread = Class.forName("android.app.ActivityThread");
            Method m_currentActivityThread = activitythread.getDeclaredMethod("currentActivityThread");
            Field f_mInitialApplication = activitythread.getDeclaredField("mInitialApplication");
            f_mInitialApplication.setAccessible(true);

            // invoke(null) calls the static currentActivityThread, and reading mInitialApplication
            // from it yields the running Application. Any failure is printed and leaves result
            // null.
            Object current = m_currentActivityThread.invoke(null);
            Object app = f_mInitialApplication.get(current);
            result = (Application) app;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
