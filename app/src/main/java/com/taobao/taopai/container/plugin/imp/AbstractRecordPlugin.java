/*
 * Holds the shared state for recording plugins, including the context, recorder model, parameters,
 * session and custom module manager. It also defines the string keys and action values that
 * subclasses read from their execute arguments. initData must run before a subclass uses any of
 * these fields, because nothing else assigns them.
 */
package com.taobao.taopai.container.plugin.imp;

import android.content.Context;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.container.record.CustomModuleManager;

import java.lang.ref.WeakReference;

public abstract class AbstractRecordPlugin implements IPlugin {
    public final static String   PLUGIN_CALLACTIVITY   = "plugin_callactivity";

    public final static String   PLUGIN_CHECKPERMISION = "plugin_checkpermision";

    public final static String   PLUGIN_MODULE = "plugin_module";

    public final static String ACTION = "action";

    public final static String SHOWCUSTOMMODULE = "showCustomModule";
    public final static String CLOSECUSTOMMODULE = "closeCustomModule";

    public final static String MODULE_NAME = "module_name";

    /**
     * Held weakly so the plugin does not keep a context alive on its own, so get() may return null
     * after that context is collected.
     */
    protected WeakReference<Context> mContext;

    protected TaopaiParams mParams;

    protected RecorderModel mRecorderModel;

    protected SessionClient mSession;

    protected CustomModuleManager mModuleManager;

    /**
     * Calling this again replaces every stored reference. The module manager is used by
     * ModulePlugin when it shows or closes modules.
     */
    public void initData(Context context, RecorderModel recorderModel, TaopaiParams params, SessionClient session, CustomModuleManager moduleManager){
        this.mContext = new WeakReference<Context>(context);
        this.mRecorderModel = recorderModel;
        this.mParams = params;
        this.mSession = session;
        mModuleManager = moduleManager;
    }


}
