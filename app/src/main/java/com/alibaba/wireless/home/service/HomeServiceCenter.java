/*
 * Holds a single shared instance that owns one HomeContext and binds its page-level services to
 * one Fragment, identified only by its hashCode. attach records the page and, if a page was
 * recorded before, first destroys the current page services. destroy tears them down only when it
 * is called with a page whose hashCode matches the recorded one. Registration, unregistration and
 * lookup pass straight to HomeContext, and a failed lookup logs an error. Like HomeContext, each
 * method first offers its call to $surgeonFlag through InstrumentAPI.support and returns early
 * when the call is dispatched.
 */
package com.alibaba.wireless.home.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.utils.Log;

import java.util.List;

public class HomeServiceCenter {
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG = "HomeServiceCenter";
    private final HomeContext mHomePageContext;

    /**
     * 无效的 page hashCode
     */
    private static final int UN_ATTACH_PAGE_HASH_CODE = -1;

    /**
     * attach 与 destroy 时对应的 page 的 hashCode
     */
    private int mAttachPageHashCode = UN_ATTACH_PAGE_HASH_CODE;

    /**
     * Reading ServiceCenterHolder.INSTANCE makes the JVM initialise the holder class once, on
     * first use and under its class-init lock, so every caller gets the same instance built by the
     * private constructor.
     */
    public static HomeServiceCenter getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (HomeServiceCenter) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        return ServiceCenterHolder.INSTANCE;
    }

    /**
     * Without a dispatch this returns with no effect.
     */
    public void init() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
    }

    /**
     * 单例模式锚定在对应的 page.
     *
     * @param page 对应的 page
     */
    public void attach(@NonNull Fragment page) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, page});
            return;
        }
        // Example: attach(A), registerPageService(s), attach(B) calls s.onDestroyService and
        // empties the page map before B's hashCode is stored. Attaching the same page twice also
        // destroys its page services.
        if (mAttachPageHashCode != UN_ATTACH_PAGE_HASH_CODE) {
            mHomePageContext.destroy();
        }
        // Pages are compared by hashCode alone, so two Fragments with equal hash codes count as
        // the same page.
        mAttachPageHashCode = page.hashCode();
        logI(TAG, "attach page:" + page + " hashCode: " + mAttachPageHashCode);
    }

    /**
     * 从 page 身上解绑，注意这里释放所有的 page-level 的 service 实现
     *
     * @param page 对应的 page
     */
    public void destroy(@NonNull Fragment page) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, page});
            return;
        }
        // Only the currently attached page may destroy; the stored hash code is not reset, so a
        // later attach calls destroy again on an already empty page map.
        if (page.hashCode() != mAttachPageHashCode) {
            logI(TAG, "skip destroy page:" + page + " attached hashCode: " + mAttachPageHashCode);
            return;
        }
        logI(TAG, "destroy page:" + page + " hashCode: " + mAttachPageHashCode);
        mHomePageContext.destroy();
    }

    /**
     * Locks this center, which is a different monitor from the HomeContext lock that registration
     * takes. A null result is still returned after logging, so callers must handle it.
     */
    @Nullable
    public synchronized <T extends IHomeService> T findSubService(Class<T> classType) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (T) $surgeonFlag.surgeon$dispatch("11", new Object[]{this, classType});
        }
        T service = mHomePageContext.findSubService(classType);
        if (service == null) {
            Log.e(TAG, "找不到对应服务，请检查是否注册或是否已销毁：" + classType.getSimpleName());
        }
        return service;
    }

    public void logI(String tag, String msg) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, tag, msg});
            return;
        }
        Log.i(tag, msg);
    }

    /**
     * 注册 IHomeService 服务
     *
     * @param service service
     */
    public void registerLaunchService(IHomeService service) {
        // Launch services sit outside the page map, so attach and destroy leave them registered
        // until unRegisterLaunchService removes them.
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, service});
            return;
        }
        mHomePageContext.registerLaunchService(service);
    }

    public void registerLaunchServices(List<IHomeService> service) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, service});
            return;
        }
        mHomePageContext.registerLaunchServices(service);
    }

    /**
     * 注册 IHomeService 服务
     *
     * @param service service
     */
    public void registerPageService(IHomeService service) {
        // The service is dropped, after its onDestroyService runs, by the next destroy of the
        // attached page or by the next attach once a page has been recorded.
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, service});
            return;
        }
        mHomePageContext.registerPageService(service);
    }

    public void registerPageServices(List<IHomeService> service) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, service});
            return;
        }
        mHomePageContext.registerPageServices(service);
    }

    /**
     * onDestroyService runs at once, whichever page is attached.
     */
    public void unRegisterPageService(IHomeService service) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, service});
            return;
        }
        mHomePageContext.unRegisterPageService(service);
    }

    public void unRegisterLaunchService(IHomeService service) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, service});
            return;
        }
        mHomePageContext.unRegisterLaunchService(service);
    }

    /**
     * Private, so the holder's INSTANCE is the only object built.
     */
    private HomeServiceCenter() {
        mHomePageContext = new HomeContext();
    }

    public static class ServiceCenterHolder {
        private static final HomeServiceCenter INSTANCE = new HomeServiceCenter();

        private ServiceCenterHolder() {
        }
    }
}
