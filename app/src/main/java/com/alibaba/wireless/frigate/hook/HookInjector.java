/*
 * Static table of reflective handles to hidden Android framework classes and members, resolved
 * once when this class is initialized. Dotted field names are paths walked at use time from
 * whatever object is bound with on(...). Classes or methods missing on the running platform give
 * empty handles instead of making class initialization fail.
 */
package com.alibaba.wireless.frigate.hook;

import android.content.Context;

import com.alibaba.wireless.frigate.hook.HookClass.HookConstructor;
import com.alibaba.wireless.frigate.hook.HookClass.HookField;
import com.alibaba.wireless.frigate.hook.HookClass.HookMethod;

/**
 * 需要hook的类和方法
 * 
 */
public class HookInjector {
    /**
     * A class that is not found on the running platform leaves its HookClass with a null class.
     */
    public static final HookClass ActivityThread = new HookClass("android.app.ActivityThread");
    public static final HookClass Application = new HookClass("android.app.Application");
    public static final HookClass Activity = new HookClass("android.app.Activity");
    public static final HookClass ContextWrapper = new HookClass("android.content.ContextWrapper");
    public static final HookClass ContextThemeWrapper = new HookClass("android.view.ContextThemeWrapper");
    public static final HookClass ContextImpl = new HookClass("android.app.ContextImpl");
    public static final HookClass LoadedApk = new HookClass("android.app.LoadedApk");
    public static final HookClass BaseDexClassLoader = new HookClass("dalvik.system.BaseDexClassLoader");
    public static final HookClass AssetManager = new HookClass("android.content.res.AssetManager");

    // Application mLoadedApk attach onCreate
    public static HookField Application_Field_mLoadedApk = Application.field("mLoadedApk");
    /**
     * Resolves attach(Context) as declared on Application itself.
     */
    public static HookMethod Application_Method_attach = Application.method("attach", new Class[] { Context.class });
    /**
     * Looks up onCreate with no parameters. If no such method exists, the handle is empty.
     */
    public static HookMethod Application_Method_onCreate = Application.method("onCreate", null);

    // BaseDexClassLoader
    public static HookField BaseDexClassLoader_pathList = BaseDexClassLoader.field("pathList");
    public static HookMethod BaseDexClassLoader_findLibrary = BaseDexClassLoader.method("findLibrary",
            new Class[] { java.lang.String.class });
    public static HookMethod BaseDexClassLoader_getLdLibraryPath = BaseDexClassLoader.method("getLdLibraryPath", null);

    /**
     * Starts at the static field sCurrentActivityThread, so it reads correctly with no instance
     * bound.
     */
    public static HookField ActivityThread_Field_sCurrentActivityThread_mInstrumentation = ActivityThread
            .field("sCurrentActivityThread.mInstrumentation");
    /**
     * Despite its prefix, this path starts at a ContextWrapper instance and passes through mBase
     * and mMainThread.
     */
    public static HookField ActivityThread_Field_mInstrumentation = ContextWrapper.field("mBase.mMainThread.mInstrumentation");

    public static HookField ContextThemeWrapper_Field_mBase = ContextThemeWrapper.field("mBase");
    public static HookField ContextWrapper_Field_mBase = ContextWrapper.field("mBase");
    /**
     * ServicePluginManager writes its ServiceClassLoader into the last field of this path.
     */
    public static HookField ContextWrapper_Field_mBase_mPackageInfo_mClassLoader = ContextWrapper.field("mBase.mPackageInfo.mClassLoader");
    public static HookField ContextWrapper_Field_mBase_mMainThread = ContextWrapper.field("mBase.mMainThread");

    public static HookField ContextImpl_Field_mResources = ContextImpl.field("mResources");
    /**
     * A null parameter list resolves the no-argument constructor.
     */
    public static HookConstructor ContextImpl_Method_constructor = ContextImpl.constructor(null);
    public static HookMethod ContextImpl_Method_setOuterContext = ContextImpl.method("setOuterContext",
            new Class[] { Context.class });

    // assetManager inject
    public static HookField ContextWrapper_Field_mBase_mPackageInfo_mResources_mAssets = ContextWrapper
            .field("mBase.mPackageInfo.mResources.mAssets");
    /**
     * Resolves addAssetPath(String), which is invoked once for each plugin APK path.
     */
    public static HookMethod AssetManager_addAssetPath = AssetManager.method("addAssetPath", new Class[] { String.class });
}
