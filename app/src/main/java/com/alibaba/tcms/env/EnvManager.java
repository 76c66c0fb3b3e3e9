/*
 * Keeps the process-wide TCMS environment type and turns it into a TCMEnv with the matching hosts
 * and IP cache. The type starts as ONLINE and is loaded from the default SharedPreferences key
 * "TCMS_ENV" only on the first getCurrentEnvType(Context) or getEnv call that has a non-null
 * context. After that load it changes only in memory, through setEnvType or resetEnvType.
 * setEnvType saves the new ordinal asynchronously. resetEnvType runs only in the main process: it
 * blanks the stored device and client ids, wipes the default preferences and then writes the new
 * ordinal synchronously.
 */
package com.alibaba.tcms.env;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.tcms.utils.ProcessUtil;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.store.PersistManager;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EnvManager {
    private static final String TAG = "EnvManager";

    public static final EnvManager instance;
    /**
     * Set by initEnv after the first successful read, so later calls keep the in-memory value and
     * do not read preferences again.
     */
    private boolean init = false;

    /**
     * 获取对应环境
     */
    private TcmsEnvType envType = TcmsEnvType.ONLINE;

    static {
        ReportUtil.addClassCallTime(657223355);
        instance = new EnvManager();
    }

    private EnvManager(){
    }

    public static EnvManager getInstance(){
        return instance;
    }

    /**
     * 存储环境
     */
    public void setEnvType(TcmsEnvType envType){
        this.envType = envType;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp).edit();
        // Stored as an ordinal, so reordering the TcmsEnvType constants changes which environment
        // an already saved value selects.
        editor.putInt("TCMS_ENV",envType.ordinal());
        editor.apply();
    }

    public TcmsEnvType getCurrentEnvType(Context context) {
        initEnv(context);
        return envType;
    }

    /**
     * Does not load from preferences; until a context-taking call has run, this returns the ONLINE
     * default.
     */
    public TcmsEnvType getCurrentEnvType() {
        return envType;
    }

    // 获取TcmsEnv
    public TCMEnv getEnv(Context context){
        initEnv(context);
        BaseLog.d(TAG, "getEnv:" + envType);
        // ONLINE maps to OpenIMOnlineEnv, not OnlineEnv. DAILY and any type not listed both fall
        // through to DevEnv. Each call builds a new instance.
        if(envType == TcmsEnvType.ONLINE)
            return new OpenIMOnlineEnv();
        else if(envType == TcmsEnvType.TEST)
            return new TestEnv();
        else if(envType == TcmsEnvType.PRE)
            return new PreEnv();
        else if(envType == TcmsEnvType.DAILY)
            return new DevEnv();
        else if (envType == TcmsEnvType.SANDBOX) {
            return new SandBoxEnv();
        } else
            return new DevEnv();
    }


    /**
     * 修改环境时需要删除tcms状态（deviceId，clientId）并清空默认配置
     */
    public void resetEnvType(Context context,TcmsEnvType envType){
        // 只有主进程可以处理
        String pName = ProcessUtil.getCurProcessName(context);
        // An empty name or one with a colon counts as a secondary process, e.g. "com.app:push",
        // and the call returns with nothing changed.
        if(TextUtils.isEmpty(pName) || pName.contains(":")){
            PushLog.d(EnvManager.class.getSimpleName(),pName+" is not main process, don't init tcms.");
            return;
        }
        BaseLog.d(TAG,"resetEnvType, from:"+this.envType.ordinal()+" to "+envType.ordinal());
        this.envType = envType;

        SharedPreferences defaultSp = PreferenceManager.getDefaultSharedPreferences(context);
        // 先清理deviceId，clientId
        PersistManager.getInstance().putString(context, "push_device_id_key_v1", "");
        PersistManager.getInstance().putString(context, "push_tcms_client_id_key", "");

        // 清空默认配置，只保留新的环境
        SharedPreferences.Editor edit = defaultSp.edit();
        // clear() drops every key in the default preferences, including SandBoxEnv's cached IP
        // list; the environment key is then written back. commit() is synchronous, so the change
        // is on disk before return.
        edit.clear();
        edit.putInt("TCMS_ENV",envType.ordinal());
        edit.commit();
    }


    private void initEnv(Context context) {
        // A null context skips loading and leaves init false, so a later call tries again. The
        // read itself uses SysUtil.sApp, not the argument.
        if(context != null && !init){
            SharedPreferences defaultSp = PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp);
            // 0 is the fallback ordinal when the key has never been written.
            envType = TcmsEnvType.valueOf(defaultSp.getInt("TCMS_ENV", 0));
            init = true;
        }
    }
}
