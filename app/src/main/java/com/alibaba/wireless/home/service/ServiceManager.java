/*
 * Keeps two registries of IHomeService instances, launch and page, keyed by a public static
 * SERVICE_NAME string that is read by reflection and cached per class. Registration takes the name
 * from the instance's runtime class, while lookup takes it from the requested interface, so both
 * must yield the same string for a lookup to hit. Lookups try launch services before page
 * services, and onDestroyAllService destroys and clears only the page registry. A missing or
 * unusable name is either logged or thrown as IllegalArgumentException, depending on a_2.l().
 */
package com.alibaba.wireless.home.service;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.a_2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "ServiceManager";
    /**
     * ConcurrentHashMap rejects null keys and values, so the register methods return early on a
     * null service and skip null or empty names before put.
     */
    private final Map<String, IHomeService> launchServices_;
    private final Map<String, IHomeService> pageServices_;

    /**
     * Plain HashMap from a class to its parsed name. When parsing fails in logging mode, the null
     * result is stored too, so each later call for that class parses and logs again.
     */
    private final HashMap<Class, String> mClassType2ServiceNameMap;

    public ServiceManager() {
        launchServices_ = new ConcurrentHashMap<String, IHomeService>(64);
        pageServices_ = new ConcurrentHashMap<String, IHomeService>(64);
        mClassType2ServiceNameMap = new HashMap<Class, String>(64);
    }

    /**
     * Only notifies the service; callers remove the map entry themselves.
     */
    private void destroyService(@NonNull String serviceName, @NonNull IHomeService service) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, serviceName, service});
            return;
        }
        service.onDestroyService();
    }

    private String getServiceName(@NonNull Class<? extends IHomeService> classType) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, classType});
        }
        String serviceName = mClassType2ServiceNameMap.get(classType);
        if (serviceName == null) {
            serviceName = parseServiceName(classType);
            mClassType2ServiceNameMap.put(classType, serviceName);
        }
        return serviceName;
    }

    private String parseServiceName(@NonNull Class<? extends IHomeService> classType) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, classType});
        }
        Object value;
        try {
            // Class.getField also finds public fields inherited from superclasses and implemented
            // interfaces, so an implementation class picks up a SERVICE_NAME declared on its
            // service interface; get(null) reads it as a static field.
            value = classType.getField("SERVICE_NAME").get(null);
        } catch (NoSuchFieldException e) {
            throwException("服务：" + classType.getSimpleName() + " 未声明服务名称！", e);
            return null;
        } catch (IllegalAccessException e) {
            throwException("服务：" + classType.getSimpleName() + " SERVICE_NAME 不是对象！", e);
            return null;
        }

        // A null field value also fails this check and is reported as not a string.
        if (!(value instanceof String)) {
            throwException("服务：" + classType.getSimpleName() + " SERVICE_NAME 不是字符串类型！",
                    null);
            return null;
        }

        String serviceName = (String) value;
        if (TextUtils.isEmpty(serviceName)) {
            throwException("服务：" + classType.getSimpleName() + " SERVICE_NAME 为空字符串！", null);
            return null;
        }

        return serviceName;
    }

    /**
     * When a_2.l() is true, this only logs at error level and returns, and the caller then returns
     * null. Otherwise it prints the cause's stack trace if one was passed and throws
     * IllegalArgumentException, so the caller's return null is never reached.
     */
    private void throwException(String msg, Throwable e) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, msg, e});
            return;
        }
        if (a_2.l()) {
            Log.e(TAG, msg);
            return;
        }
        if (e != null) {
            e.printStackTrace();
        }
        throw new IllegalArgumentException(msg);
    }

    @Nullable
    public <T extends IHomeService> T findSubService(@NonNull Class<T> classType) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (T) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, classType});
        }
        // Passing an implementation class instead of an interface always returns null here.
        if (!classType.isInterface()) {
            Log.e(TAG, "findSubService error, classType 必须为 interface");
            return null;
        }

        String serviceName = getServiceName(classType);
        if (TextUtils.isEmpty(serviceName)) {
            Log.e("SubServiceManager", "不是符合服务定义，缺少 SERVICE_NAME 声明： " + classType.getSimpleName());
            return null;
        }
        IHomeService service = launchServices_.get(serviceName);
        if (service == null) {
            service = pageServices_.get(serviceName);
        }
        // isInstance is false for null, so a name missing from both maps ends here, as does a
        // service stored under that name that does not implement classType.
        if (!classType.isInstance(service)) {
            return null;
        }

        return (T) service;
    }

    /**
     * 销毁全部页面级服务
     */
    public void onDestroyAllService() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        // Each page service gets onDestroyService before the map is emptied; launch services are
        // left as they are.
        for (Map.Entry<String, IHomeService> entry : pageServices_.entrySet()) {
            destroyService(entry.getKey(), entry.getValue());
        }
        pageServices_.clear();
    }

    public void registerLaunchService(IHomeService service) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, service});
            return;
        }
        if (service == null) {
            return;
        }
        String serviceName = getServiceName(service.getClass());
        if (!TextUtils.isEmpty(serviceName)) {
            // A later service with the same name replaces this entry, and the replaced service's
            // onDestroyService is not called.
            launchServices_.put(serviceName, service);
        }
    }

    public void registerPageService(IHomeService service) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, service});
            return;
        }
        if (service == null) {
            return;
        }
        String serviceName = getServiceName(service.getClass());
        if (!TextUtils.isEmpty(serviceName)) {
            pageServices_.put(serviceName, service);
        }
    }

    public void unRegisterLaunchService(IHomeService service) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, service});
            return;
        }
        unRegisterService(service, launchServices_);
    }

    public void unRegisterPageService(IHomeService service) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, service});
            return;
        }
        unRegisterService(service, pageServices_);
    }

    /**
     * The name comes from the passed instance, so onDestroyService runs on that instance even if
     * it was never registered. remove then drops whatever entry holds that name, whichever
     * instance it is.
     */
    public void unRegisterService(IHomeService service, Map<String, IHomeService> services) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, service, services});
            return;
        }
        if (service == null) {
            return;
        }
        String serviceName = getServiceName(service.getClass());
        if (!TextUtils.isEmpty(serviceName)) {
            service.onDestroyService();
            services.remove(serviceName);
        }
    }
}
