/*
 * On Xiaomi or Redmi devices, unless AnrOptConfig's remote switch turns it off, disableMiuiAnr
 * replaces the static sServiceManager of android.os.ServiceManager with a dynamic proxy. The
 * proxy's ServiceManagerProxyHandler sends every call through invokeFiltered, so getService for
 * the name read from MQSEventManagerDelegate.MQS_SERVICE_NAME returns null and all other calls
 * reach the real IServiceManager. The method then calls getMQSService to check the effect. The
 * static hooked flag records that result and blocks a second install once it is true.
 */
package app.anr;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.lsposed.hiddenapibypass.e;

/**
 * Proxies {@code sServiceManager} so that {@code getService} returns null for MIUI's MQS
 * service, which leaves {@code MQSEventManagerDelegate} without that service.
 */
public final class MiuiAnrHook {
    private static transient ISurgeon $surgeonFlag;
    /**
     * True only after getMQSService returned null with the proxy in place; any exception during
     * installation sets it back to false.
     */
    public static boolean hooked;

    /**
     * Returns null for getService when the first argument equals serviceName, matching on method
     * name and first argument only. Every other call, including getService with another name or
     * with no arguments, is invoked reflectively on delegate.
     */
    public static Object invokeFiltered(
            final String serviceName, final Object delegate, final Method method, final Object[] args
    ) throws Throwable {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon.surgeon$dispatch("3", new Object[]{serviceName, delegate, method, args});
        }
        final String methodName = method.getName();
        if ("getService".equals(methodName) && args != null && args.length > 0 && serviceName.equals(args[0])) {
            return null;
        }

        try {
            return method.invoke(delegate, args);
        } catch (final Throwable exception) {
            Log.e("MiuiANRHook", "closeMiuiANR invoke err " + methodName, exception);
            // Method.invoke wraps the real service's exception in InvocationTargetException, so
            // rethrowing its cause gives callers the exception they would get without the proxy;
            // other failures are rethrown as they are.
            if (exception instanceof InvocationTargetException && exception.getCause() != null) {
                throw exception.getCause();
            }
            throw exception;
        }
    }

    /**
     * @param application application
     */
    public static void disableMiuiAnr(@NonNull final Application application) throws Throwable {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{application});
            return;
        }
        // Dispatch index 2 is checked next; if either index 1 or index 2 is supported, the patch
        // replaces the rest of the method.
        ISurgeon innerSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(innerSurgeon, "2")) {
            innerSurgeon.surgeon$dispatch("2", new Object[]{application});
            return;
        }

        final String brand = Build.getBRAND();
        // The brand is compared case-insensitively against xiaomi and redmi; any other brand
        // returns before anything is touched.
        if (!"xiaomi".equalsIgnoreCase(brand) && !"redmi".equalsIgnoreCase(brand)) {
            AdapterForTLog.logi("MiuiANRHook", "not xiaomi device.");
            return;
        }

        if (AnrOptConfig.isMiuiAnrHookDisabled()) {
            AdapterForTLog.logi("MiuiANRHook", "hook disabled.");
            return;
        }

        if (hooked) {
            AdapterForTLog.logw("MiuiANRHook", "already hooked.");
            return;
        }

        Field swappedField = null;
        Object originalServiceManager = null;
        try {
            // From API level 28 on, e.a is called with the descriptors of the three classes used
            // below before any of them is reached by reflection.
            if (android.os.Build.VERSION.SDK_INT >= 28) {
                e.a(
                        "Landroid/os/ServiceManager;",
                        "Landroid/os/IServiceManager;",
                        "Lmiui/mqsas/sdk/MQSEventManagerDelegate;"
                );
            }

            final Class<?> eventManagerClass = Class.forName("miui.mqsas.sdk.MQSEventManagerDelegate");
            final Field mqsServiceNameField = eventManagerClass.getDeclaredField("MQS_SERVICE_NAME");
            mqsServiceNameField.setAccessible(true);
            final String mqsServiceName = String.valueOf(mqsServiceNameField.get(null));
            // String.valueOf turns a null field value into the text null, so an empty or null name
            // both count as missing, and the method returns before any swap.
            if (TextUtils.isEmpty(mqsServiceName) || "null".equals(mqsServiceName)) {
                AdapterForTLog.loge("MiuiANRHook", "MQS_SERVICE_NAME is null.");
                return;
            }

            final Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            final Class<?> binderClass = Class.forName("android.os.IServiceManager");

            final Field serviceManagerField = serviceManagerClass.getDeclaredField("sServiceManager");
            serviceManagerField.setAccessible(true);

            // The current IServiceManager becomes the proxy's delegate and is also kept as the
            // value to restore if a later step throws.
            final Object iServiceManager = serviceManagerField.get(null);
            final Object proxy = Proxy.newProxyInstance(
                    ClassLoader.getSystemClassLoader(),
                    new Class<?>[]{binderClass},
                    new ServiceManagerProxyHandler(mqsServiceName, iServiceManager)
            );

            serviceManagerField.set(null, proxy);
            // swappedField is set only after the swap has succeeded, so the catch block restores
            // the original only if it was actually replaced.
            swappedField = serviceManagerField;
            originalServiceManager = iServiceManager;

            final Field mServiceField = eventManagerClass.getDeclaredField("mService");
            mServiceField.setAccessible(true);

            final Method getInstanceMethod = eventManagerClass.getDeclaredMethod("getInstance");
            final Object instance = getInstanceMethod.invoke(null);

            // mService on the getInstance singleton is set to null before getMQSService is called;
            // hooked becomes true only if that call then returns null.
            mServiceField.set(instance, null);

            final Method getMqsServiceMethod = eventManagerClass.getDeclaredMethod("getMQSService");
            getMqsServiceMethod.setAccessible(true);

            final Object mqsService = getMqsServiceMethod.invoke(instance);
            // A non-null result leaves hooked false but does not remove the installed proxy.
            hooked = (mqsService == null);
            AdapterForTLog.logi("MiuiANRHook", "closeMiuiANR: success=" + hooked);
        } catch (final Throwable exception) {
            // On any failure hooked is false, and if the swap at the sServiceManager step already
            // ran, the original sServiceManager is put back.
            hooked = false;
            if (swappedField != null) {
                try {
                    swappedField.set(null, originalServiceManager);
                } catch (final Throwable restoreError) {
                    AdapterForTLog.loge("MiuiANRHook", "closeMiuiANR: restore error.", restoreError);
                }
            }
            AdapterForTLog.loge("MiuiANRHook", "closeMiuiANR: error.", exception);
        }
    }
}
