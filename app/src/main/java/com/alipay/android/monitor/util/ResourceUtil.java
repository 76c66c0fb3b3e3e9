/*
 * Looks up a resource id at run time from its type and name in the app's own package, with thin
 * wrappers that fix the type to id, raw, string or drawable.
 */
package com.alipay.android.monitor.util;

import android.content.Context;

/**
 * 通过资源名字符串取得R.string、R.id等在当前应用包中对应的资源id，
 * 如通过字符串"xyz"得到R.string.xyz的值。
 * 不维护key和value的对应关系。
 */
public class ResourceUtil {
    
    /**
     * For example, type "string" and name "xyz" resolve like R.string.xyz. A result of 0 means not
     * found; it is logged only when logging is on, and callers must still check for 0.
     */
    public static int getResourseIdByName(Context context, String className, String name) {
        int id = context.getResources().getIdentifier(name, className, context.getPackageName());
        if (id == 0) {
            MonitorLogCat.Loge("Res", "res:" + className + " " + name + " not found,check the res folder");
        }
        return id;
    }

    public static int getIdByName(Context context, String name) {
        return getResourseIdByName(context, "id", name);
    }
    
    public static int getRawIdByName(Context context, String name) {
        return getResourseIdByName(context, "raw", name);
    }

    public static int getStringIdByName(Context context, String name) {
        return getResourseIdByName(context, "string", name);
    }
    
    public static int getDrawableIdByName(Context context, String name) {
        return getResourseIdByName(context, "drawable", name);
    }

}
