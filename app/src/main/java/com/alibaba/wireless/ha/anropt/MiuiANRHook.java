/*
 * Replaces the process-wide IServiceManager stored in ServiceManager.sServiceManager with a
 * dynamic proxy. The proxy answers getService with null for the name read from
 * MQSEventManagerDelegate.MQS_SERVICE_NAME and forwards every other call to the original manager.
 * It runs only when the build brand matches one of two strings, and sHooked stops it from running
 * again after a run succeeds. After the swap it clears the delegate singleton's mService and calls
 * getMQSService, so success means the delegate now gets null back. Any reflection failure is
 * caught and logged, and sHooked stays false.
 */
package com.alibaba.wireless.ha.anropt;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.lsposed.hiddenapibypass.HiddenApiBypass;

/**
 * 修复MIUI手机的anr问题
 */
public class MiuiANRHook {

    private static final String TAG = "MiuiANRHook";

    /**
     * Set only from the outcome of a run. Without it, a second start would read the proxy back
     * from sServiceManager and wrap it in another proxy.
     */
    private static boolean sHooked = false;

    public static void start(Application context) {
        closeMiuiANR(context);
    }

    // 通过代理IServiceManager，让MQS服务查询返回null
    @SuppressLint("PrivateApi")
    private static void closeMiuiANR(Application ctx) {

        // The comparison ignores case, so any capitalization of either brand string passes. Every
        // other brand returns before any reflection is done.
        String brand = Build.getBRAND();
        if (!"xiaomi".equalsIgnoreCase(brand) && !"redmi".equalsIgnoreCase(brand)) {
            Log.d(TAG, "not xiaomi device.");
            return;
        }

        if (sHooked) {
            Log.w(TAG, "already hooked.");
            return;
        }

        try {
            String serviceName;

            // From Android P, hidden API restrictions block reflective access to these classes.
            // The exemption covers the three class descriptors that are reflected on below.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                HiddenApiBypass.addHiddenApiExemptions("Landroid/os/ServiceManager;",
                        "Landroid/os/IServiceManager;",
                        "Lmiui/mqsas/sdk/MQSEventManagerDelegate;");
            }
            Class<?> clazz = Class.forName("miui.mqsas.sdk.MQSEventManagerDelegate");
            Field field = clazz.getDeclaredField("MQS_SERVICE_NAME");
            field.setAccessible(true);
            // String.valueOf turns a null field value into the text "null". That is why the check
            // below tests for that literal as well as for an empty string.
            serviceName = String.valueOf(field.get(null));
            if (TextUtils.isEmpty(serviceName) || "null".equals(serviceName)) {
                Log.e(TAG, "MQS_SERVICE_NAME is null.");
                return;
            }
            Log.i(TAG, "MQS_SERVICE_NAME=" + serviceName);


            Class<?> ServiceManagerClz = Class.forName("android.os.ServiceManager");
            Class<?> iServiceManagerClz = Class.forName("android.os.IServiceManager");
            Field sServiceManagerField = ServiceManagerClz.getDeclaredField("sServiceManager");
            sServiceManagerField.setAccessible(true);
            // The original manager is captured by the lambda, and every call the proxy does not
            // intercept is forwarded to it.
            Object sService = sServiceManagerField.get(null);

            //动态代理正式开始
            Object proxy = Proxy.newProxyInstance(ClassLoader.getSystemClassLoader(),
                    new Class[]{iServiceManagerClz},
                    (proxy1, method, args) -> {
                        String methodName = method.getName();
                        //当方法名为getService且查询的是MQS服务时
                        if ("getService".equals(methodName)) {
                            // Matches only when the first argument equals the service name. The
                            // null check covers methods called with no arguments, where args is
                            // null.
                            if (args != null && args.length > 0 && serviceName.equals(args[0])) {
                                Log.i(TAG, "getServiceProxy: " + serviceName);
                                //让其返回null
                                return null;
                            }
                        }
                        try {
                            return method.invoke(sService, args);
                        } catch (Throwable e) {
                            Log.e(TAG, "closeMiuiANR invoke err " + methodName, e);

                            // Reflection wraps anything the real method throws in
                            // InvocationTargetException. Rethrowing the cause gives callers the
                            // original exception type instead of the wrapper.
                            if (e instanceof InvocationTargetException
                                    && e.getCause() != null) {
                                throw e.getCause();
                            } else {
                                throw e;
                            }
                        }
                    });
            // 最后将系统的IServiceManager替换为代理实例
            sServiceManagerField.set(null, proxy);

            // 将MQSEventManagerDelegate里面的mService设置为null
            field = clazz.getDeclaredField("mService");
            // Clears any service reference the delegate instance returned by getInstance stored
            // before the swap.
            field.setAccessible(true);
            Object delegate = clazz.getDeclaredMethod("getInstance").invoke(null);
            field.set(delegate, null);

            Method method = clazz.getDeclaredMethod("getMQSService");
            method.setAccessible(true);
            Object service = method.invoke(delegate);


            // Success is judged by what the delegate now returns: null means the lookup went
            // through the proxy's null branch. Any non-null result leaves sHooked false.
            sHooked = service == null;
            Log.i(TAG, "closeMiuiANR: success=" + sHooked);
        } catch (Throwable e) {
            sHooked = false;
            Log.e(TAG, "closeMiuiANR: error.", e);
        }
    }
}
