/*
 * Obtains the OAID on Xiaomi devices through reflection: the constructor loads a system class,
 * instantiates it and looks up its getOAID(Context) method, then getOAID invokes that method. The
 * three fields are static, so each new instance repeats the lookup and overwrites what earlier
 * instances stored. A failure at any setup step leaves the instance or the method null, and
 * lookups then return null instead of throwing.
 */
package com.alibaba.openid;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Method;

class XiaomiDeviceIdSupplier implements IDeviceIdSupplier {

    private static Class<?> sClass;
    private static Object sIdProivderImpl;

    private static Method sGetOAID = null;

    static {
        ReportUtil.addClassCallTime(-600461087);
        ReportUtil.addClassCallTime(981749981);
    }

    public XiaomiDeviceIdSupplier() {
        try {
            sClass = Class.forName("com.android.id.impl.IdProviderImpl");
            sIdProivderImpl = sClass.newInstance();
            sGetOAID = sClass.getMethod("getOAID", Context.class);
        } catch (Exception e) {
        }
    }

    @Override
    public String getOAID(Context context) {
        return invokeMethod(context, sGetOAID);
    }

    /**
     * Returns null when setup failed, when the invocation throws, or when it yields null. A
     * non-String result fails the cast inside the try, so it also ends in null.
     */
    private static String invokeMethod(Context context, Method method) {
        if (sIdProivderImpl == null || method == null) {
            return null;
        }
        try {
            Object value = method.invoke(sIdProivderImpl, context);
            if (value != null) {
                return (String) value;
            }
        } catch (Exception e) {
        }
        return null;
    }

}
