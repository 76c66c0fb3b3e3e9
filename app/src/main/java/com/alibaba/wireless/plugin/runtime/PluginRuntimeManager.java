package com.alibaba.wireless.plugin.runtime;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.plugin.pkg.PluginPkgMgr;
import com.alibaba.wireless.plugin.pkg.model.PluginInfo;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

public class PluginRuntimeManager {
    // Hotpatch hook, assigned by name by the surgeon instrumentation
    private static transient ISurgeon $surgeonFlag;

    private static String TAG = "PluginRuntimeManager";

    /**
     * The manager holds this object so that destroy can unregister the same instance; its
     * callbacks reach back to this manager through getInstance.
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new PluginPageLifecycleCallbacks();
    /**
     * Holds the order of live plugin pages. pushPage and popPage fill it, and the sub-stack
     * methods below edit it.
     */
    private PageStack mPageStack = new PageStack();
    /**
     * Holds one PluginInstance per plugin, keyed by the page's PluginInfo, so lookups rely on
     * PluginInfo's equals and hashCode. An entry is created on a plugin's first push and removed
     * only by destroy.
     */
    private Map<PluginInfo, PluginInstance> mPluginInstances = new HashMap<>();

    public static final PluginRuntimeManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
        } else {
            return (PluginRuntimeManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return LazyHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM builds INSTANCE once, under class-initialisation locking, on the first
     * getInstance call, so the constructor's registration runs a single time.
     */
    private static class LazyHolder {
        private static final PluginRuntimeManager INSTANCE = new PluginRuntimeManager();
    }

    /**
     * This runs during class initialisation, so AppUtil.getApplication() must already return the
     * application when getInstance is first called.
     */
    private PluginRuntimeManager() {
        registerPageLifecycleCallbacks();
    }

    /**
     * The singleton stays alive after this call, but later activities are no longer tracked
     * because the callbacks are unregistered.
     */
    public void destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
        } else {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        unregisterPageLifecycleCallbacks();
        mPageStack.clear();
        mPluginInstances.clear();
    }

    private void registerPageLifecycleCallbacks() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "3")) {
        } else {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        AppUtil.getApplication().registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    private void unregisterPageLifecycleCallbacks() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "4")) {
        } else {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        AppUtil.getApplication().unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    /**
     * Synchronized together with popPage so that the stack and the map change as a pair.
     */
    synchronized void pushPage(IPageContext ctx) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "5")) {
        } else {
            surgeon.surgeon$dispatch("5", new Object[]{this, ctx});
            return;
        }
        mPageStack.pushPage(ctx);

        // The first page of a plugin creates its PluginInstance, and later pages of the same
        // plugin reuse it. Each page is registered under its own token from RuntimeUtil.
        if(!mPluginInstances.containsKey(ctx.getPluginInfo())) {
            mPluginInstances.put(ctx.getPluginInfo(), new PluginInstance(ctx.getPluginInfo()));
        }
        mPluginInstances.get(ctx.getPluginInfo()).createPage(RuntimeUtil.getPageToken(ctx));
    }

    synchronized void popPage(IPageContext ctx) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "6")) {
        } else {
            surgeon.surgeon$dispatch("6", new Object[]{this, ctx});
            return;
        }
        mPageStack.popPage(ctx);
        // destroyPage runs only when isOnlyPage reports true. Otherwise the page leaves the stack
        // without the instance being told, and in both cases the map entry stays.
        if(mPluginInstances.containsKey(ctx.getPluginInfo()) && mPluginInstances.get(ctx.getPluginInfo()).isOnlyPage()) {
            mPluginInstances.get(ctx.getPluginInfo()).destroyPage(RuntimeUtil.getPageToken(ctx));
        }
    }

    public void startPluginPage(Context context, String url, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "7")) {
        } else {
            surgeon.surgeon$dispatch("7", new Object[]{this, context, url, intent});
            return;
        }
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        if (!url.startsWith("rap://openplugin/")) {
            return;
        }

        PluginIntent pluginIntent = PluginPkgMgr.getInstance().getPluginRuntimeInfo(url);
        startPlugin(context, pluginIntent, intent);
    }

    /**
     * source is dereferenced without a check, so callers must pass a non-null Intent. Its extras
     * are copied first and plugin_runtime_info is put afterwards, so that entry overrides an extra
     * of the same name.
     */
    public void startPlugin(Context context, PluginIntent pluginIntent, Intent source) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "8")) {
        } else {
            surgeon.surgeon$dispatch("8", new Object[]{this, context, pluginIntent, source});
            return;
        }
        Intent intent = new Intent("com.alibaba.android.rap.activity");
        Bundle bundle = source.getExtras();
        if(bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("plugin_runtime_info", pluginIntent);
        // Android requires a new task when an activity is started from a non-Activity context such
        // as the application.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Restricts resolution of the action to this app's own activities.
        intent.setPackage(AppUtil.getPackageName());
        context.startActivity(intent);
    }

    public void closePluginPage(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "9")) {
        } else {
            surgeon.surgeon$dispatch("9", new Object[]{this, context});
            return;
        }
        if(context instanceof Activity) {
            Activity act = (Activity) context;
            act.finish();
        }
    }

    public int getPageSubStackDeep(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "10")) {
        } else {
            return (Integer) surgeon.surgeon$dispatch("10", new Object[]{this, context});
        }
        // A context that is not a page reports a depth of 1 without consulting the stack.
        if(!(context instanceof IPageContext)) {
            return 1;
        }

        return mPageStack.getPageSubStackDeep((IPageContext)context);
    }

    public void clearBottomPage(Context context, int count) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "11")) {
        } else {
            surgeon.surgeon$dispatch("11", new Object[]{this, context, count});
            return;
        }
        // Non-page contexts are ignored here and in gotoPage and closePageSubStack. The count and
        // index are passed to PageStack unchecked.
        if(!(context instanceof IPageContext)) {
            return;
        }

        mPageStack.clearBottomPage((IPageContext)context, count);
    }

    public void gotoPage(Context context, int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "12")) {
        } else {
            surgeon.surgeon$dispatch("12", new Object[]{this, context, index});
            return;
        }
        if(!(context instanceof IPageContext)) {
            return;
        }

        mPageStack.gotoPage((IPageContext)context, index);
    }

    public void closePageSubStack(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "13")) {
        } else {
            surgeon.surgeon$dispatch("13", new Object[]{this, context});
            return;
        }
        if(!(context instanceof IPageContext)) {
            return;
        }

        mPageStack.closePageSubStack((IPageContext)context);
    }
}
