/*
 * Holds the shared switch, global level, per-module levels and optional expiry time that decide
 * whether a log line passes, as one eager singleton behind ITLogController. init reads the saved
 * switch, level and module map from default shared preferences, but keeps the defaults when the
 * stored tlog_version does not match the app's build version. isFilter then decides on each call.
 * When auto-close is on and the end time has passed, it falls back to error-only and writes that
 * back to preferences. The class also derives and caches an RC4 key through the security component
 * for encrypting log bytes, and reports the effective level for a module.
 */
package com.taobao.tao.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.tao.log.file.LogCache;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

import java.util.Map;

public class TLogController implements ITLogController {
    private static final String TAG = "TLog.TLogControler";
    /**
     * Global threshold, used when no module map is set: a line passes when mLevel's getIndex() is
     * at least the line level's index.
     */
    private LogLevel mLevel = LogLevel.E;
    /**
     * Wall-clock millis after which auto-close applies. It stays -1 until init's auto-close branch
     * or setEndTime sets it.
     */
    private long mEndTime = -1;
    /**
     * Set only by openAutoClose. init reads it, so it must be switched on before init for a saved
     * end time to be loaded.
     */
    private boolean mAutoClose = false;
    private boolean isOpenTLog = false;
    /**
     * isFilter looks keys up by the lowercased text before the first dot of the module name, while
     * getLogLevel uses the whole module name unchanged.
     */
    private Map<String,LogLevel> mModulesFilter;
    private static TLogController instance = new TLogController();

    /**
     * Set by init. isFilter needs it to persist expiry changes, and both ecrypted overloads pass
     * it to the security component.
     */
    private Context mContext;
    /**
     * Cached RC4 key, derived on the first ecrypted(src, offset, len) call that succeeds.
     */
    private String mAppSecretKey;
    private Map<String,String> mParams;
    private static final String DEFAULT_KEY = "t_remote_debugger";
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long DEFAULT_TIME =  24 * 60 * 60 * 1000;

    private boolean isVersionUpdate = false;

    private TLogController() {
    }

    /**
     * Restores saved settings and sets up the expiry window. It should run before isFilter or
     * ecrypted, because both rely on mContext.
     */
    public void init(Context context){
        if(context==null){
            new RuntimeException("the context can not be null!");
        }
        mContext = context;

        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // A missing stored version, a null build version or any mismatch all count as an update.
        // An update makes the switch, level and module reads below skip their saved values.
        if(mSharedPreferences.contains("tlog_version")){
            String currentVerison = mSharedPreferences.getString("tlog_version",null);
            String version = TLogUtils.getAppBuildVersion(context);
            if(version != null && version.equals(currentVerison)){
                isVersionUpdate = false;
            }else {
                //版本号不一致则为更新版本
                isVersionUpdate = true;
            }
        }else {
            //版本号不存在则为更新版本
            isVersionUpdate = true;
        }

        // With no saved switch, or after an update, isOpenTLog keeps its current value, which is
        // false by default.
        if(mSharedPreferences.contains("tlog_switch")&&!isVersionUpdate) {
            isOpenTLog = mSharedPreferences.getBoolean("tlog_switch",false);
            Log.i(TAG, "TLogControler init --> SharePreference get tlogswitch : "+isOpenTLog);
        } else {
            Log.v(TAG,"TLogControler init --> default params tlogSwitch : isOpenTLog -->"+isOpenTLog);
        }

        if(mSharedPreferences.contains("tlog_level")&&!isVersionUpdate) {
            String tloglevel = mSharedPreferences.getString("tlog_level","ERROR");
            Log.i(TAG, "TLogControler init --> SharePreference get tloglevel : " + tloglevel);
            // Goes through setLogLevel, so the log cache thread priority and the native level
            // follow the restored level.
            setLogLevel(tloglevel);
        }

        if(mSharedPreferences.contains("tlog_module")&&!isVersionUpdate) {
            String tlogModule = mSharedPreferences.getString("tlog_module", null);
            mModulesFilter = TLogUtils.makeModule(tlogModule);
            Log.i(TAG, "TLogControler init --> SharePreference get tlogModule : "+tlogModule);
        }else {
            Log.i(TAG, "TLogControler init --> tlogModules is default!");
        }

        // Example with now = 1,000,000. A saved end time of 900,000 is kept and also forces level
        // E. A saved 50,000,000 lies before 87,400,000 (now plus a day) and is kept. A saved
        // 100,000,000 is more than a day away, so it is replaced by now.
        if(mAutoClose) {

            if(mSharedPreferences.contains("tlog_endtime")) {
                long tlogEndTime = mSharedPreferences.getLong("tlog_endtime",-1);
                Log.i(TAG, "TLogController init --> SharePreference get tlogEndTime : "+tlogEndTime);
                if (tlogEndTime <= System.currentTimeMillis()) {
                    mEndTime = tlogEndTime;
                    mLevel = LogLevel.E;
                } else if (tlogEndTime < (System.currentTimeMillis() + DEFAULT_TIME)) {
                    mEndTime = tlogEndTime;
                } else {
                    mEndTime = System.currentTimeMillis();
                }
            }else {
                Log.i(TAG,"TLogController init  --> mEndTime is System.currentTimeMillis");
                // Without a saved end time the window ends at once, so the first isFilter check
                // after this moment counts as expired.
                mEndTime = System.currentTimeMillis();
            }

        }else {
            mAutoClose = false;
        }
    }

    /**
     * Returns false when logging is off, the level is null or the module is empty. With a
     * non-empty module map, E lines always pass, and other lines pass only if their module prefix
     * maps to a level whose index is at least theirs. With no module map, mLevel decides in the
     * same way. A true result means the line passes.
     */
    @Override
    public boolean isFilter(LogLevel logLevel, String moudle) {
        boolean flag;
        if(!isOpenTLog||logLevel == null||TextUtils.isEmpty(moudle)){
            flag = false;
        }else if(mModulesFilter != null&& mModulesFilter.size()>0) {
                if(logLevel != LogLevel.E){

                    // A module such as "Net.http" gives the tag "net". A module with no dot
                    // returns false, and so does one that starts with a dot, because it yields an
                    // empty tag.
                    int index = moudle.indexOf(".");
                    String tag = null;
                    if(index>=0&&index<moudle.length()){
                        tag = moudle.substring(0,index);
                    }else {
                        return false;
                    }
                    if(!TextUtils.isEmpty(tag)){
                        tag=tag.toLowerCase();
                    }else {
                        return false;
                    }
                    LogLevel tlogLevel = mModulesFilter.get(tag);
                    if (tlogLevel!= null&&tlogLevel.getIndex() >= logLevel.getIndex()) {
                        flag = true;
                        // On expiry it stores "off" as the saved module setting and empties the
                        // stored map object itself. Later calls therefore find size 0 and fall
                        // through to the global-level branch.
                        if(mAutoClose&&mEndTime<System.currentTimeMillis()){
                            Log.i(TAG,"由于mAutoClose = true 并且 mEndTime小于当前时间，从而改变日志的级别为ERROR！");
                            SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                            SharedPreferences.Editor editor = mSharedPreferences.edit();
                            editor.putString("tlog_module","off");
                            editor.apply();
                            mModulesFilter.clear();
                            flag = false;
                        }
                    } else if(tlogLevel == null || tlogLevel.getIndex() >= logLevel.getIndex()){
                        flag = false;
                    }else {
                        flag = false;
                    }
                }else {
                    flag = true;
                }

        }else if((mModulesFilter == null||mModulesFilter.size() == 0) && mLevel != null && mLevel.getIndex() >= logLevel.getIndex()){
            // Expiry is checked only when the line would otherwise pass, and never when mLevel is
            // already E.
            if (mLevel != LogLevel.E && mAutoClose && mEndTime < System.currentTimeMillis()) {

                // Assigned directly rather than through setLogLevel, so the cache thread priority
                // and the native level are not changed here. Writing ERROR means the next init
                // with the same version restores E.
                mLevel = LogLevel.E;
                SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putString("tlog_level","ERROR");
                editor.apply();

                flag = false;
            }else {
                flag =  true;
            }

        }else if((mModulesFilter == null||mModulesFilter.size() == 0) &&  mLevel==null|| mLevel.getIndex() < logLevel.getIndex()){
            flag = false;
        }else {
            flag = false;
        }

        return flag;
    }

    /**
     * Replaces the whole module map. isFilter's expiry path later clears this same map object.
     */
    @Override
    public void setModuleFilter(Map<String, LogLevel> content) {
        mModulesFilter = content;
    }

    /**
     * Converts the text through TLogUtils.convertLogLevel. A level index at or above I's gives the
     * log cache thread priority 0, and one at or below W's gives it 19. The index is then pushed
     * to native code, and any Throwable from that call is ignored.
     */
    @Override
    public void setLogLevel(String logLevel) {
        mLevel = TLogUtils.convertLogLevel(logLevel);
        if(mLevel.getIndex()>=LogLevel.I.getIndex()) {
            LogCache.getInstance().setThreadPriority(0);
        }
        else if(mLevel.getIndex()<=LogLevel.W.getIndex()){
            LogCache.getInstance().setThreadPriority(19);
        }
        try {
            setLogLevel(mLevel.getIndex());
        }catch (Throwable e){

        }
    }

    /**
     * Native counterpart that receives the level's index.
     */
    public native void setLogLevel(int level);

    @Override
    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    /**
     * If called after init, this still turns on isFilter's expiry checks. With mEndTime still -1,
     * every check treats the window as already past.
     */
    public void openAutoClose(boolean autoClose) {
        mAutoClose = autoClose;
    }

    @Override
    public void openLog(boolean open) {
        isOpenTLog = open;
    }

    @Override
    public boolean isOpenLog() {
        return isOpenTLog;
    }

    /**
     * With true, it removes the files in the log directory through TLogInitializer.delete and
     * turns logging off. With false, it does nothing.
     */
    @Override
    public void destroyLog(boolean open) {
        if(open) {
            TLogInitializer.delete();

            isOpenTLog =  false;
        }
    }

    public static TLogController getInstance(){
        return instance;
    }

    /**
     * On first use, DEFAULT_KEY's own bytes go through the security component's static encryption
     * under the key name DEFAULT_KEY, and the result becomes a String cached in mAppSecretKey. The
     * method then RC4-encrypts len bytes of src starting at offset. If the component or src is
     * missing, the key stays null, derivation is retried on the next call, and encryptRC4 still
     * receives the null key.
     */
    @Override
    public byte[] ecrypted(byte[] src, int offset, int len) {
        byte[] cryptedBytes = null;
        if(mAppSecretKey == null) {
            SecurityGuardManager sgMgr = SecurityGuardManager.getInstance(mContext);
            if (sgMgr != null) {
                IStaticDataEncryptComponent staticEncryptComp = sgMgr.getStaticDataEncryptComp();
                if (staticEncryptComp != null) {
                    if (src != null) {
                        byte[] decAppsecretKeyBytes = staticEncryptComp.staticBinarySafeEncryptNoB64(3, DEFAULT_KEY, DEFAULT_KEY.getBytes());
                        if (decAppsecretKeyBytes != null) {
                            mAppSecretKey = new String(decAppsecretKeyBytes);
                        }
                    }
                }
            }
        }

        cryptedBytes = TLogUtils.encryptRC4(src,offset,len,mAppSecretKey,true);


        return cryptedBytes;
    }

    /**
     * Encrypts src directly with the security component under DEFAULT_KEY. A missing component,
     * null src, null result or any Exception gives null.
     */
    @Override
    public byte[] ecrypted(byte[] src) {
        try {
            SecurityGuardManager sgMgr = SecurityGuardManager.getInstance(mContext);
            if (sgMgr != null) {
                IStaticDataEncryptComponent staticEncryptComp = sgMgr.getStaticDataEncryptComp();
                if (staticEncryptComp != null) {
                    if (src != null) {
                        byte[] encryptedBytes = staticEncryptComp.staticBinarySafeEncryptNoB64(3, DEFAULT_KEY, src);
                        if (encryptedBytes != null) {
                            return encryptedBytes;
                        }
                    }
                }
            }
        }catch (Exception e){
        }
        return null;
    }

    @Override
    public String compress(String src){
        return src;
    }

    @Override
    public boolean checkLogLength(String msg) {
        boolean flag = true;
        if (TLogUtils.isApkDebugable(mContext)) {
            if (msg != null && msg.getBytes().length > 1024) {
                Log.i(TAG, "checkLogLength : " + msg.getBytes().length);
                flag = false;
            } else {
                Log.i(TAG,"checkLogLength : The length of message is ok!");
                flag = true;
            }
        } else {
            flag = true;
            Log.i(TAG,"checkLogLength BuildConfig.DEBUG is false");
        }
        return flag;
    }

    @Override
    public LogLevel getLogLevel(String moudle){
        LogLevel tlogLevel;
        if(!isOpenTLog) {
            tlogLevel = LogLevel.L;
        } else {
            if (TextUtils.isEmpty(moudle)) {
                tlogLevel = mLevel;
            } else {
                tlogLevel = null;
                if (mModulesFilter != null) {
                    tlogLevel = mModulesFilter.get(moudle);
                }
                if (tlogLevel == null) {
                    tlogLevel = mLevel;
                }
            }
        }
        return tlogLevel;
    }



}
