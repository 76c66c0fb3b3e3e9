/*
 * Exposes a typed key-value store to Weex script, backed by shared preferences in a file named
 * from the current identifier plus "_msg_kv_sp". setKV checks type and key, writes the value on a
 * Coordinator background task, then notifies every registered SettingListener and finally invokes
 * the callback with the success map. getKV reads synchronously with a typed default and answers
 * with the success map carrying a "data" entry. The listener list is static and guarded by the
 * class lock, which setKV's background tasks, addListener and clearListener all share. A caller
 * that reads right after writing should wait for setKV's callback, since the write happens
 * asynchronously.
 */
package com.taobao.message.message_open_api_adapter.weexcompat;

import android.taobao.windvane.file.a_2;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description :接入方的配置存储功能
 */
public class WeexMsgKVModule extends MessageBaseWXModule {

    private static final String TAG = ">>>>>>>>WeexMsgKVModule";
    private static final String TYPE = "type";
    private static final String KEY = "key";
    private static final String VALUE = "value";
    private static final String DEFAULT_VALUE = "defaultValue";
    private static final String TYPE_STRING = "string";
    private static final String TYPE_BOOLEAN = "boolean";
    private static final String TYPE_INT = "int";
    private static final String TYPE_LONG = "long";
    /**
     * Evaluated once, when the class loads. setKV and getKV derive the name again on each call
     * from the current identifier, so values are kept in a separate preferences file for each
     * identifier.
     */
    private static final String USER_IDENTIFILER_SP_FILE_NAME = TaoIdentifierProvider.getIdentifier() + "_msg_kv_sp";
    /**
     * Shared by all module instances; every access, including the iteration inside setKV's
     * background tasks, synchronizes on WeexMsgKVModule.class, so registration and notification
     * never interleave.
     */
    private static List<SettingListener> sEventListeners = new ArrayList<>();


    @JSMethod(uiThread = false)
    public void setKV(final JSONObject kv, final JSCallback callback) {
        final Map<String, Object>successResult = a_2.c("code","1","msg","success");
        final Map<String, Object>errorResult = a_2.c("code","0","msg","failed");
        final String USER_IDENTIFILER_SP_FILE_NAME = TaoIdentifierProvider.getIdentifier() + "_msg_kv_sp";
        try {
            final String type = kv.getString(TYPE);
            final String key  = kv.getString(KEY);
            // Both type and key are required; if either is empty or missing, errorResult is sent
            // at once and nothing is written or announced.
            if(TextUtils.isEmpty(type)||TextUtils.isEmpty(key)){
                callback.invoke(errorResult);
                return ;
            }
            // A type other than the four supported names matches no case, so nothing is stored and
            // the callback is never invoked.
            switch (type){
                case TYPE_STRING:
                    // Declared as Object, so String.valueOf uses the Object overload: a missing
                    // value is stored as the text "null" while listeners receive null itself.
                    final Object value = kv.getString(VALUE);
                    // The work is queued and setKV returns at once; the callback fires only after
                    // the write and the listener notifications finish, on the background thread.
                    Coordinator.doBackGroundTask(new BaseRunnable(){
                        @Override
                        public void execute() {
                            SharedPreferencesUtil.addStringSharedPreference(
                                    USER_IDENTIFILER_SP_FILE_NAME,key, String.valueOf(value));
                            // Listeners run in registration order while the class lock is held, so
                            // a slow listener delays addListener and clearListener calls on other
                            // threads.
                            synchronized (WeexMsgKVModule.class) {
                                for (SettingListener eventListener : sEventListeners) {
                                    eventListener.settingChanged(key,value);
                                }
                            }
                            callback.invoke(successResult);
                        }
                    });
                    break;
                case TYPE_BOOLEAN:
                    // fastjson's getBooleanValue yields false when the value is absent, so a
                    // missing value writes false instead of failing; it is boxed to Object to fit
                    // the shared listener signature.
                    final Object boolValue = kv.getBooleanValue(VALUE);
                    Coordinator.doBackGroundTask(new BaseRunnable(){
                        @Override
                        public void execute() {
                            SharedPreferencesUtil.addBooleanSharedPreference(
                                    USER_IDENTIFILER_SP_FILE_NAME,key,(Boolean) boolValue);
                            synchronized (WeexMsgKVModule.class) {
                                for (SettingListener eventListener : sEventListeners) {
                                    eventListener.settingChanged(key,boolValue);
                                }
                            }
                            callback.invoke(successResult);
                        }
                    });
                    break;
                case TYPE_INT:
                    // An absent value becomes 0; the boxed Integer is unboxed again by the int
                    // cast when written.
                    final Object intValue = kv.getIntValue(VALUE);
                    Coordinator.doBackGroundTask(new BaseRunnable(){
                        @Override
                        public void execute() {
                            SharedPreferencesUtil.addIntSharedPreference(
                                    USER_IDENTIFILER_SP_FILE_NAME,key,(int) intValue);
                            synchronized (WeexMsgKVModule.class) {
                                for (SettingListener eventListener : sEventListeners) {
                                    eventListener.settingChanged(key,intValue);
                                }
                            }
                            callback.invoke(successResult);
                        }
                    });
                    break;
                case TYPE_LONG:
                    final Object longValue = kv.getLongValue(VALUE);
                    Coordinator.doBackGroundTask(new BaseRunnable(){
                        @Override
                        public void execute() {
                            SharedPreferencesUtil.addLongSharedPreference(
                                    USER_IDENTIFILER_SP_FILE_NAME,key, (Long) longValue);
                            synchronized (WeexMsgKVModule.class) {
                                for (SettingListener eventListener : sEventListeners) {
                                    eventListener.settingChanged(key,longValue);
                                }
                            }
                            callback.invoke(successResult);
                        }
                    });
                    break;
            }
        }catch (Throwable e){
            MessageLog.e(TAG, MessageLog.getStackTrace(e));
            callback.invoke(errorResult);
        }
    }

    /**
     * Reads on the calling thread, unlike setKV, and returns the stored value, or the supplied
     * default, in successResult under "data".
     */
    @JSMethod(uiThread = false)
    public void getKV(final JSONObject kv, final JSCallback callback) {
        final Map<String,Object>successResult = a_2.c("code","1","msg","success");
        final Map<String,Object>errorResult = a_2.c("code","0","msg","failed");
        final String USER_IDENTIFILER_SP_FILE_NAME = TaoIdentifierProvider.getIdentifier() + "_msg_kv_sp";
        try {
            final String type = kv.getString(TYPE);
            final String key = kv.getString(KEY);
            if(TextUtils.isEmpty(type)||TextUtils.isEmpty(key)){
                callback.invoke(errorResult);
                return;
            }
            switch (type){
                case TYPE_STRING:
                    final String defaultValue = kv.getString(DEFAULT_VALUE);
                    // A missing string default is replaced by "", so an unset key reads back as an
                    // empty string rather than null.
                    successResult.put("data",SharedPreferencesUtil.getStringSharedPreference(
                            USER_IDENTIFILER_SP_FILE_NAME,key,defaultValue==null?"":defaultValue));
                    callback.invoke(successResult);
                    break;
                case TYPE_BOOLEAN:
                    // Missing boolean and number defaults fall back to false or 0 through
                    // fastjson's primitive getters, so the caller cannot tell an unset key from a
                    // stored false or 0.
                    boolean boolDefaultValue = kv.getBooleanValue(DEFAULT_VALUE);
                    successResult.put("data",SharedPreferencesUtil.getBooleanSharedPreference(
                            USER_IDENTIFILER_SP_FILE_NAME,key,boolDefaultValue));
                    callback.invoke(successResult);
                    break;
                case TYPE_INT:
                    int intDefaultValue = kv.getIntValue(DEFAULT_VALUE);
                    successResult.put("data",SharedPreferencesUtil.getIntSharedPreference(
                            USER_IDENTIFILER_SP_FILE_NAME,key,intDefaultValue));
                    callback.invoke(successResult);
                    break;
                case TYPE_LONG:
                    long longDefaultValue = kv.getLongValue(DEFAULT_VALUE);
                    successResult.put("data",SharedPreferencesUtil.getLongSharedPreference(
                            USER_IDENTIFILER_SP_FILE_NAME,key,longDefaultValue));
                    callback.invoke(successResult);
                    break;
            }
        }catch (Throwable e){
            MessageLog.e(TAG,MessageLog.getStackTrace(e));
            callback.invoke(errorResult);
        }
    }

    /**
     * Duplicates are not filtered; adding the same listener twice makes it fire twice per write.
     * It is notified only by setKV tasks that iterate after it was added.
     */
    public static void addListener(SettingListener eventListener) {
        synchronized (WeexMsgKVModule.class) {
            sEventListeners.add(eventListener);
        }
    }

    /**
     * Removes every listener at once; no single listener can be removed.
     */
    public static void clearListener() {
        synchronized (WeexMsgKVModule.class) {
            sEventListeners.clear();
        }
    }

    /**
     * Receives the key and the value as written: a String (possibly null), Boolean, Integer or
     * Long depending on the request type, called on setKV's background thread.
     */
    public interface SettingListener {
        public void settingChanged(String key, Object value);
    }
}
