/*
 * Keeps one account's user settings in a preferences file named from the current identifier,
 * downloads them from the remote status service at most once per configured interval, uploads
 * changes, and tells registered listeners when values change. sync runs on a background task,
 * checks the stored sync time and hands off to syncRemoteUserSetting. That method wraps the
 * asynchronous request in an Observable, drops failed results, saves each key on the io scheduler
 * and then notifies listeners. write sends an update request and notifies listeners at once,
 * without waiting for the reply. Every access to the listener list holds the
 * UserSettingManager.class lock.
 */
package com.taobao.message.chat.config.usersetting;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.config.usersetting.mtop.MtopComTaobaoWirelessAmpStatusUpdateRequest;
import com.taobao.message.chat.config.usersetting.mtop.MtopComTaobaoWirelessAmpStatusUsersyncRequest;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.service.inter.tool.callback.DataCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UserSettingManager {
    private static final String TAG = "UserSettingManager";
    private static final String MESSAGE_USER_SETTING_SP = "message_user_setting";
    /**
     * Stored in the same per-account preferences file as the downloaded settings.
     */
    private static final String KEY_SYNC_TIME = "__sync_time";
    /**
     * Config-center key whose string value is parsed as the minimum sync interval in milliseconds.
     */
    private static final String KEY_CONFIG_SYNC_TIME = "user_setting_sync_time";
    /**
     * Key whose value is a JSON object string; readCommon looks up fields inside it.
     */
    private static final String KEY_BIZ_COMMON = "assistant";

    /**
     * Duplicates are allowed: a listener added twice is notified twice, and remove drops only one
     * occurrence.
     */
    private List<SettingListener> mEventListeners = new ArrayList<>();

    private UserSettingManager() {
        // Registers the built-in listener so that downloaded "assistant" values are copied into
        // UserSettingSwitch's own store.
        addListener(new UserSettingSwitch());
    }

    public void addListener(SettingListener settingListener) {
        synchronized (UserSettingManager.class) {
            mEventListeners.add(settingListener);
        }
    }

    public void removeListener(SettingListener settingListener) {
        synchronized (UserSettingManager.class) {
            mEventListeners.remove(settingListener);
        }
    }

    /**
     * Also drops the UserSettingSwitch added by the constructor, so "assistant" values stop
     * reaching its store.
     */
    public void clearListener() {
        synchronized (UserSettingManager.class) {
            mEventListeners.clear();
        }
    }

    public interface SettingListener {
        void settingChanged(Map<String, String> kvs);
    }

    /**
     * The instance is created on the first getInstance call, and class initialisation makes that
     * creation thread-safe.
     */
    private static class SingletonHolder {
        private static UserSettingManager instance = new UserSettingManager();
    }

    public static UserSettingManager getInstance() {
        return SingletonHolder.instance;
    }

    public void sync() {
        sync(null);
    }

    /**
     * The callback gets onComplete once here when no sync is due or when something throws before
     * hand-off; after hand-off, syncRemoteUserSetting completes it. The time is recorded when the
     * request starts, not when it succeeds, so a failed or logged-out attempt still waits a full
     * interval.
     */
    public void sync(DataCallback dataCallback) {
        Coordinator.doBackGroundTask(new BaseRunnable() {
            @Override
            public void execute() {
                long syncTime = getLastSyncTime();
                boolean handedOff = false;
                try {
                    // default sync interval: one day in milliseconds
                    long interval = Long.valueOf(ConfigCenterManager.getBusinessConfig(KEY_CONFIG_SYNC_TIME, String.valueOf(86400000)));
                    // Example: if the last sync was 3,600,000 ms ago and the interval is
                    // 86,400,000, nothing is synced. A stored time of 0 always passes this check.
                    if (TimeStamp.getCurrentTimeStamp() - syncTime > interval) {
                        syncRemoteUserSetting(dataCallback);
                        // From this point the callback belongs to syncRemoteUserSetting, so the
                        // catch must not complete it again if storing the timestamp throws.
                        handedOff = true;

                        SharedPreferencesUtil
                                .addLongSharedPreference(getSP(), KEY_SYNC_TIME, TimeStamp.getCurrentTimeStamp());
                    } else if (dataCallback != null) {
                        dataCallback.onComplete();
                    }
                } catch (Throwable throwable) {
                    MessageLog.e("BaseRunnable", throwable.toString());
                    if (!handedOff && dataCallback != null) {
                        dataCallback.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Login is checked for the current identifier with the "im_cc" scope, and a missing account
     * counts as logged out.
     */
    private boolean isLogin() {
        IAccount account = AccountContainer.getInstance().getAccount(TaoIdentifierProvider.getIdentifier());
        return account != null && account.isLogin(TaoIdentifierProvider.getIdentifier(), "im_cc");
    }

    private void syncRemoteUserSetting(final DataCallback dataCallback) {
        if (!isLogin()) {
            if (dataCallback != null) {
                dataCallback.onComplete();
            }
            return;
        }
        // Each branch of the listener emits exactly one Result and then completes. Request and
        // parse failures are sent as failed Results, not through onError.
        Observable<Result<Map<String, String>>> observable = Observable.create(new ObservableOnSubscribe<Result<Map<String, String>>>() {
            @Override
            public void subscribe(final ObservableEmitter<Result<Map<String, String>>> emitter) throws Exception {
                MtopComTaobaoWirelessAmpStatusUsersyncRequest mtopComTaobaoWirelessAmpStatusUsersyncRequest
                        = new MtopComTaobaoWirelessAmpStatusUsersyncRequest();
                mtopComTaobaoWirelessAmpStatusUsersyncRequest.setNamespace(0l);
                mtopComTaobaoWirelessAmpStatusUsersyncRequest.setAccountType(3l);
                ConnectionAdapterManager.instance().getConnection(1).asyncRequest(TaoIdentifierProvider.getIdentifier(), mtopComTaobaoWirelessAmpStatusUsersyncRequest.toRequestMap(), new IResultListener() {
                    @Override
                    public void onResult(int resultCode, Map<String, Object> resultInfo) {
                        // Success needs code 200 and a non-empty resultInfo map.
                        if (200 == resultCode
                                && resultInfo != null
                                && !resultInfo.isEmpty()) {
                            MessageLog.d(TAG, resultCode + "", "resultCode=" + resultCode,
                                    "resultInfo success");

                            String responseData = (String) resultInfo.get("responseData");
                            JSONObject dataPayload = null;
                            if (!TextUtils.isEmpty(responseData)) {
                                try {
                                    dataPayload = JSONObject.parseObject(responseData);
                                } catch (Exception e) {
                                    MessageLog.e(TAG, e);
                                }
                            }
                            if (dataPayload != null) {
                                // Each top-level value is turned into a string, so a nested object
                                // becomes JSON text. Example: {"assistant":{"a":"1"}} gives
                                // "assistant" → "{\"a\":\"1\"}".
                                Map<String, String> kvs = new HashMap<>(dataPayload.size());
                                for (String key : dataPayload.keySet()) {
                                    kvs.put(key, dataPayload.getString(key));
                                }

                                emitter.onNext(Result.obtain(kvs));
                                emitter.onComplete();
                            } else {
                                // An empty or unparsable body becomes a DATA_ERROR result that
                                // carries the code.
                                emitter.onNext(Result.obtain("DATA_ERROR", String.valueOf(resultCode), null));
                                emitter.onComplete();
                            }

                        } else {
                            MessageLog.e(TAG, resultCode + "", "resultCode=" + resultCode, "resultInfo error");

                            emitter.onNext(Result.obtain("REQ_ERROR", String.valueOf(resultCode), null));
                            emitter.onComplete();
                        }
                    }
                });
            }
        });

        // Failed results are dropped, so the stream completes with no item and the callback still
        // gets onComplete.
        observable.filter(new Predicate<Result<Map<String, String>>>() {
            @Override
            public boolean test(Result<Map<String, String>> result) throws Exception {
                return result.isSuccess() && result.getData() != null;
            }
        }).observeOn(Schedulers.io()).subscribe(new Consumer<Result<Map<String, String>>>() {
            @Override
            public void accept(Result<Map<String, String>> stringStringResult) throws Exception {
                MessageLog.d(TAG, "save|" + stringStringResult.getData().size());
                // Keys are merged into the file: stored keys that are missing from the response
                // stay as they are.
                SharedPreferences.Editor editor
                        = Env.getApplication().getSharedPreferences(getSP(), Context.MODE_PRIVATE).edit();
                for (Map.Entry<String, String> entry
                        : stringStringResult.getData().entrySet()) {
                    // Skipping null values matters because on Android putString with null removes
                    // the key.
                    if (entry.getKey() != null && entry.getValue() != null) {
                        editor.putString(entry.getKey(),
                                entry.getValue());
                    }
                }
                // commit writes synchronously, so the values are stored before listeners run and
                // before onComplete.
                editor.commit();
                MessageLog.e(TAG, "save apply|" + stringStringResult.getData().size());

                // Listeners receive the whole downloaded map, including unchanged values. They
                // must not add or remove listeners from inside settingChanged, because the list is
                // being iterated.
                synchronized (UserSettingManager.class) {
                    for (SettingListener listener : mEventListeners) {
                        listener.settingChanged(stringStringResult.getData());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // In debug builds the error is rethrown before the callback is reached.
                MessageLog.e(TAG, throwable.toString());
                if (Env.isDebug()) {
                    throw new RuntimeException(throwable);
                }
                if (dataCallback != null) {
                    dataCallback.onComplete();
                }
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                if (dataCallback != null) {
                    dataCallback.onComplete();
                }
            }
        });
    }

    /**
     * Returns the raw downloaded string for a key, or defValue if it was never synced.
     */
    public String read(String key, String defValue) {
        return SharedPreferencesUtil.getStringSharedPreference(getSP(),
                key, defValue);
    }


    /**
     * Example: with "assistant" stored as {"x":"1"}, readCommon("x","0") returns "1" and
     * readCommon("y","0") returns "0". Unparsable JSON is logged and gives the default.
     */
    public String readCommon(String key, String defValue) {
        String config = read(KEY_BIZ_COMMON, null);
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject dataPayload = JSON.parseObject(config);
                if (dataPayload.containsKey(key)) {
                    return ValueUtil.getString(dataPayload, key);
                }
            } catch (Exception e) {
                MessageLog.e(TAG, "readCommon|" + e.toString());
            }
        }

        return defValue;
    }

    /**
     * The whole map is sent as one JSON object in the request's assistant field, for example
     * {"k":"v"}. Nothing is written to this manager's file, and the reply is only logged.
     */
    public void write(Map<String, String> kvs) {
        MtopComTaobaoWirelessAmpStatusUpdateRequest mtopComTaobaoWirelessAmpStatusUpdateRequest
                = new MtopComTaobaoWirelessAmpStatusUpdateRequest();
        mtopComTaobaoWirelessAmpStatusUpdateRequest.setNamespace(0l);
        mtopComTaobaoWirelessAmpStatusUpdateRequest.setAccountType(3l);
        Map<String, Object> map = new HashMap<>();
        // Copied into an Object-valued map for the JSONObject constructor.
        JAVA8.forEach(kvs, entry -> map.put(entry.getKey(), entry.getValue()));

        mtopComTaobaoWirelessAmpStatusUpdateRequest.setAssistant(new JSONObject(map).toJSONString());

        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(TaoIdentifierProvider.getIdentifier(), mtopComTaobaoWirelessAmpStatusUpdateRequest.toRequestMap(), new IResultListener() {
            @Override
            public void onResult(int resultCode, Map<String, Object> resultInfo) {
                if (200 == resultCode
                        && resultInfo != null
                        && !resultInfo.isEmpty()) {
                    MessageLog.d(TAG, resultCode + "", "resultCode=" + resultCode,
                            "resultInfo success");
                }
            }
        });
        //update local sp
        synchronized (UserSettingManager.class) {
            // Listeners run on the caller's thread before the request has finished, whatever its
            // outcome. UserSettingSwitch ignores any map that lacks an "assistant" key.
            for (SettingListener listener : mEventListeners) {
                listener.settingChanged(kvs);
            }
        }
    }

    /**
     * Returns 0 when no sync has been recorded, so the first sync is always due.
     */
    public long getLastSyncTime() {
        return SharedPreferencesUtil
                .getLongSharedPreference(getSP(), KEY_SYNC_TIME, 0l);
    }

    /**
     * The identifier is appended with no separator, which gives a file separate from the one
     * UserSettingSwitch uses.
     */
    private String getSP() {
        return MESSAGE_USER_SETTING_SP + TaoIdentifierProvider.getIdentifier();
    }
}
