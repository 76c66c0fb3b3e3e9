/*
 * Groups small static helpers. Two log methods share the logEnabled and traceEnabled switches and
 * pass text on under a fixed tag. A reflective reader of Android system properties feeds the
 * device check. The class also acts as a Gson object constructor that supplies map instances.
 */
package download2;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Logger2 implements ObjectConstructor {
    public static volatile Context context;
    public static boolean logEnabled = true;
    public static boolean traceEnabled = true;

    /**
     * Writes only when both static switches are true, so clearing either one silences this method
     * and logWithTag alike.
     */
    public static void logDebug(String str) {
        if (logEnabled && traceEnabled) {
            android.taobao.zenlarex.jsbridge.b_2.h("MCS-->", str, "mcssdk---");
        }
    }

    /**
     * Uses the same gating as logDebug, but the caller's str takes the place of the fixed last
     * argument.
     */
    public static void logWithTag(String str, String str2) {
        if (logEnabled && traceEnabled) {
            android.taobao.zenlarex.jsbridge.b_2.h("MCS-->", str2, str);
        }
    }

    /**
     * Reaches the platform class through reflection, so any lookup or invocation failure is
     * printed and turned into an empty string instead of thrown.
     */
    public static String getSystemProperty(String str) {
        String str2;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method declaredMethod = cls.getDeclaredMethod("get", String.class);
            str2 = (String) declaredMethod.invoke(null, str);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            str2 = "";
        }
        return str2;
    }

    public static boolean isHuaweiDevice() {
        try {
            // Calling equalsIgnoreCase on the literal keeps a null property value from throwing.
            if ("HUAWEI".equalsIgnoreCase(getSystemProperty("ro.product.manufacturer"))) {
                return true;
            }
            String systemProperty = getSystemProperty("ro.build.version.emui");
            String systemProperty2 = getSystemProperty("hw_sc.build.platform.version");
            // A non-empty value in either of these two properties is enough to return true, even
            // when the manufacturer string differs.
            if (!TextUtils.isEmpty(systemProperty) || !TextUtils.isEmpty(systemProperty2)) {
                return true;
            }
            return false;
        } catch (Throwable unused) {
            return false;
        }
    }

    @Override // com.google.gson.internal.ObjectConstructor
    public Object construct() {
        return new LinkedTreeMap();
    }
}
