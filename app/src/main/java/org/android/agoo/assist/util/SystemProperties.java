package org.android.agoo.assist.util;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Gives access to the system properties store.  The system properties
 * store contains a list of string key-value pairs.
 */
public class SystemProperties {

    private static final String TAG = "SystemProperties";

    /**
     * Returns an empty string, not null, when reflection fails, so failure cannot be told apart
     * from an empty property.
     */
    public static String get(String key) {
        String ret = "";
        try {
            //调用SystemProperties中的get方法
            Class SystemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = SystemPropertiesClass.getMethod("get", new Class[]{String.class});
            // get是静态方法，无需创建实例
            ret = (String) getMethod.invoke(null,
                    new Object[]{key});
        } catch (Exception e) {
            Log.e(TAG, "get() ERROR!!! Exception!", e);
        }
        return ret;
    }

    public static String get(String key, String def) {
        // On reflection failure this returns def, so callers
        // receive their default in that case.
        String ret = def;
        try {
            //调用SystemProperties中的get方法
            Class SystemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = SystemPropertiesClass.getMethod("get",
                    new Class[]{String.class, String.class});
            //key是属性名称，def是属性不存在时的默认值
            ret = (String) getMethod.invoke(null,
                    new Object[]{key, def});
        } catch (Exception e) {
            Log.e(TAG, "get() ERROR!!! Exception!", e);
        }
        return ret;
    }
}
