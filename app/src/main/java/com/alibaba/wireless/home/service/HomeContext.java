/*
 * Wraps one ServiceManager and forwards service registration, unregistration, lookup and page
 * teardown to it, holding this object's monitor around every register and unregister call.
 * Services are split into launch and page sets, and destroy tears down only the page set, so
 * launch services stay findable afterwards. Each method except the constructor first asks
 * InstrumentAPI.support whether $surgeonFlag takes its string id, and when it does, the call goes
 * through surgeon$dispatch and the rest of the body is skipped.
 */
package com.alibaba.wireless.home.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.utils.Log;

import java.util.List;

/**
 * 服务上下文
 * 负责注册与销毁 service 实现
 */
public class HomeContext {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "HomeContext";

    /**
     * Package-visible and not final, which is why destroy and findSubService check it for null
     * before use.
     */
    ServiceManager mServiceManager = new ServiceManager();

    public HomeContext() {
    }

    /**
     * 注销所有服务，一般用于页面销毁时
     */
    public void destroy() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        if (mServiceManager == null) {
            return;
        }
        mServiceManager.onDestroyAllService();
        Log.e(TAG, "服务销毁");
    }

    /**
     * 查询对应的 Service 实现，如果不存在返回 null
     *
     * @param classType Service 接口类（必须是 interface）
     */
    @Nullable
    public <T extends IHomeService> T findSubService(@NonNull Class<T> classType) {
        // The manager resolves the interface's SERVICE_NAME and checks launch services before page
        // services, so when both hold the same name the launch entry is returned.
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (T) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, classType});
        }
        if (mServiceManager == null) {
            return null;
        }
        return mServiceManager.findSubService(classType);
    }

    /**
     * 注册常驻服务的 Service 实现，该类型的 Service 实现不随页面销毁
     *
     * @param service 具体的 Service 实现
     */
    public void registerLaunchService(IHomeService service) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, service});
            return;
        }
        synchronized (this) {
            mServiceManager.registerLaunchService(service);
        }
    }

    /**
     * 注册常驻服务的 Service 实现，该类型的 Service 实现不随页面销毁
     *
     * @param services 具体的 Service 实现
     */
    public void registerLaunchServices(List<IHomeService> services) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, services});
            return;
        }
        // The monitor is reentrant, so each nested registerLaunchService call takes it again
        // without blocking, and holding it across the loop keeps other locked calls from
        // interleaving with the batch. A null list throws NullPointerException here.
        synchronized (this) {
            for (IHomeService s : services) {
                registerLaunchService(s);
            }
        }
    }

    /**
     * 注册页面级别的 Service 实现,该类型的 Service 实现在页面销毁时自动销毁
     *
     * @param service 具体的 Service 实现
     */
    public void registerPageService(IHomeService service) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, service});
            return;
        }
        synchronized (this) {
            mServiceManager.registerPageService(service);
        }
    }

    /**
     * 注册页面级别的 Service 实现,该类型的 Service 实现在页面销毁时自动销毁
     *
     * @param services 具体的 Service 实现
     */
    public void registerPageServices(List<IHomeService> services) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, services});
            return;
        }
        synchronized (this) {
            // Same reentrant locking as registerLaunchServices; each element goes through
            // registerPageService, so the manager skips null elements.
            for (IHomeService s : services) {
                registerPageService(s);
            }
        }
    }

    /**
     * 反注册 Service，即注销对应的 Service 实现
     *
     * @param service Service 实现
     */
    public void unRegisterLaunchService(IHomeService service) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, service});
            return;
        }
        synchronized (this) {
            // The manager calls the service's onDestroyService before removing its name, whether
            // or not it was registered.
            mServiceManager.unRegisterLaunchService(service);
        }
    }

    /**
     * 反注册 Service，即注销对应的 Service 实现
     *
     * @param service Service 实现
     */
    public void unRegisterPageService(IHomeService service) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, service});
            return;
        }
        synchronized (this) {
            mServiceManager.unRegisterPageService(service);
        }
    }

}
