/*
 * Holds the questionnaire configuration for the logged-in user: a total switch string and entries
 * keyed by uuid, each with a value and a collection uuid. At construction both are restored from
 * shared preferences scoped to that user. A single-thread executor then runs loader tasks that
 * fetch fresh data by RPC, replace the in-memory cache when the task's user is still logged in,
 * persist the result, and notify registered listeners when the total switch changes. getConfig and
 * getCollectionUuid read only the cache, so server data appears only after loadConfig,
 * loadConfigImmediately or refreshAfterLogin has queued a task and it has succeeded.
 */
package com.alipay.mobile.columbus.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.antuxsys.mobilerpc.QuestionnaireConfigFacade;
import com.alipay.antuxsys.mobilerpc.model.QuestionInfoPB;
import com.alipay.antuxsys.mobilerpc.request.sdk.QuerySdkQuestDataRequestPB;
import com.alipay.antuxsys.mobilerpc.result.sdk.QuerySdkQuestDataResultPB;
import com.alipay.mobile.columbus.AppDataProvider;
import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.adapter.ConfigChangeListener;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.RpcResolver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigService {

    private static final String TAG = "ConfigService";
    /**
     * Static, but assigned in initMain; with one thread, all loader tasks run one after another in
     * the order they were queued.
     */
    private static ExecutorService mSingleThreadExecutor;
    // 默认配置文件名
    public static final String SP_CONFIG_NAME = "Columbus_CommonConfig";
    //问卷总开关key
    private static final String QUESTIONNAIRE_TOTAL_SWITCH = "questionnaire_total_switch";
    //问卷信息存储key
    private static final String QUESTIONNAIRE_INFOS = "questionnaire_infos";
    //问卷扩展配置key
    private static final String QUESTIONNAIRE_EXT_CONFIG = "questionnaire_ext_config";
    private static final String UUID = "uuid";
    private static final String VALUE = "value";
    private static final String COLLECTION_UUID = "collectionUuid";
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private static volatile ConfigService instance;

    private SharedPreferences commonSp;

    private Context mContext;

    /**
     * User id of the current session; it selects which preferences file is read and which loader
     * task may update the cache.
     */
    private String mLoginUserId;

    private AppDataProvider appDataProvider;

    private String mAppkey;

    /**
     * The order matters: initMain must set the context and user id first, because getConfigKey and
     * loadAllQuestionConfigs read preferences through them.
     */
    private ConfigService() {
        initMain();
        totalSwitch = getConfigKey(QUESTIONNAIRE_TOTAL_SWITCH, null, mLoginUserId);
        loadAllQuestionConfigs();
    }


    public static ConfigService getInstance() {
        if (instance == null) {
            synchronized (ConfigService.class) {
                if (instance == null) {
                    instance = new ConfigService();
                }
            }
        }
        return instance;
    }

    private void initMain() {
        mContext = ColumbusService.getInstance().getApplicationContext();
        appDataProvider = ColumbusService.getInstance().getAppDataProvider();
        // An empty id makes getSpByUser fall back to the device-wide preferences file.
        mLoginUserId = appDataProvider == null ? "" : appDataProvider.getCurrentUserId();
        mAppkey = appDataProvider == null ? "" : appDataProvider.getAppkey();
        mSingleThreadExecutor = Executors.newFixedThreadPool(1);
    }

    private String totalSwitch;
    //所有问卷配置
    private ConcurrentHashMap<String, JSONObject> questionConfigs = new ConcurrentHashMap<String, JSONObject>();

    /**
     * Rebuilds the cache from the JSON array stored for the current user. Entries without a uuid
     * are dropped, and a later entry with the same uuid replaces an earlier one. Malformed data is
     * logged and leaves whatever entries were added before it.
     */
    private void loadAllQuestionConfigs() {
        //清空
        questionConfigs.clear();
        String infosJson = getConfigKey(QUESTIONNAIRE_INFOS, null, mLoginUserId);
        if (!TextUtils.isEmpty(infosJson)) {
            try {
                JSONArray jsonArray = new JSONArray(infosJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.optJSONObject(i);
                    String itemUuid = json.optString(UUID);
                    if (!TextUtils.isEmpty(itemUuid)) {
                        questionConfigs.put(itemUuid, json);
                    }
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, e);
            }
        }
    }

    /**
     * Lookup order is the total switch key, then the fixed extension key, then a questionnaire
     * uuid. An unknown uuid or an entry without a value field gives an empty string, while the
     * total switch is null when nothing was ever stored.
     */
    public String getConfig(String key) {
        if (QUESTIONNAIRE_TOTAL_SWITCH.equals(key)) {
            return totalSwitch;
        } else if (QUESTIONNAIRE_EXT_CONFIG.equals(key)) {
            // 扩展配置项，固定返回
            return "{\"devInfo\":\"yes\"}";
        } else {
            JSONObject questionConfig = questionConfigs.get(key);
            if (questionConfig != null) {
                return questionConfig.optString(VALUE, "");
            }
        }
        return "";
    }

    /**
     * Returns an empty string for an unknown uuid, and StrategyResolver puts that string into its
     * request as is.
     */
    public String getCollectionUuid(String uuid) {
        JSONObject questionConfig = questionConfigs.get(uuid);
        if (questionConfig != null) {
            return questionConfig.optString(COLLECTION_UUID, "");
        }
        return "";
    }

    // onRpcProcessing 防止在loadConfig的时候，同时有很多有网络操作，给队列
    private AtomicBoolean onRpcProcessing = new AtomicBoolean(false);

    /**
     * Zero means no successful load yet, which makes the next loadConfig fetch whatever the time.
     */
    public static long mLastLoadTime = 0L;

    /**
     * 1800000 ms is 30 minutes.
     */
    private final long TIME_HALF_HOUR = 1800000L;

    /**
     * Throttled fetch. Nothing is queued while the flag is set, or when the last success is less
     * than 30 minutes away in either direction. Example: last load at 1,000,000 and now at
     * 2,700,000 gives a gap of 1,700,000, which is not above 1,800,000, so nothing is queued.
     * Every finished task clears the flag, including tasks queued by the other two methods.
     */
    public synchronized void loadConfig() {
        LogUtil.info(TAG, "public synchronized void loadConfig ");
        long nowTime = System.currentTimeMillis();
        //当前是否正在RPC中
        if (!onRpcProcessing.get()) {
            //时间差超过半小时才重新loadData
            if (mLastLoadTime == 0L || (Math.abs(nowTime - mLastLoadTime) > TIME_HALF_HOUR)) {
                LogUtil.info(TAG, "mLastLoadTime = " + mLastLoadTime + " nowTime = " + nowTime);
                onRpcProcessing.set(true);
                mSingleThreadExecutor.execute(new ConfigLoaderTask(mLoginUserId));
            }
        }
    }

    /**
     * Queues a fetch without the in-progress and time checks that loadConfig applies.
     */
    public synchronized void loadConfigImmediately(long delayMillis) {
        LogUtil.info(TAG, "loadConfigImmediately delay = " + delayMillis);
        mSingleThreadExecutor.execute(new ConfigLoaderTask(mLoginUserId));
    }

    /**
     * Only a real change of user triggers work: the switch and cache are first reloaded from the
     * new user's preferences, so the old user's data is gone before the queued fetch completes.
     * Passing the same id again does nothing.
     */
    public synchronized void refreshAfterLogin(String userId, boolean isFromWallet) {
        LogUtil.info(TAG, "refreshAfterLogin userId : " + userId + ", preUser : " + mLoginUserId);
        // TextUtils.equals treats two nulls as equal, so going from null to null counts as no
        // change.
        boolean userChange = !TextUtils.equals(userId, mLoginUserId);
        mLoginUserId = userId;
        if (userChange) {
            totalSwitch = getConfigKey(QUESTIONNAIRE_TOTAL_SWITCH, null, mLoginUserId);
            loadAllQuestionConfigs();
            // Queued after the local reload, so the fetched data replaces it once the RPC
            // succeeds.
            mSingleThreadExecutor.execute(new ConfigLoaderTask(mLoginUserId));
        }
    }

    /**
     * Captures the user id when the task is queued; the login may change before it runs, which the
     * isCurrentUser check below handles.
     */
    private class ConfigLoaderTask implements Runnable {
        private String mUserId = null;

        public ConfigLoaderTask(String userId) {
            mUserId = userId;
        }

        @Override
        public void run() {
            QuestionnaireConfigFacade questionnaireConfigFacade = null;
            try {
                questionnaireConfigFacade = RpcResolver.getRpcProxy(QuestionnaireConfigFacade.class);
                QuerySdkQuestDataRequestPB queryRequest = new QuerySdkQuestDataRequestPB();
                queryRequest.appVersion = appDataProvider == null ? "" : appDataProvider.getProductVersion();
                queryRequest.deviceId = appDataProvider == null ? "" : appDataProvider.getUtdid();
                queryRequest.platform = "android";
                queryRequest.sdkVersion = "1.0.1";
                queryRequest.userId = mUserId;
                // A null proxy or response throws here and is caught; the flag is still cleared in
                // finally.
                QuerySdkQuestDataResultPB resp = questionnaireConfigFacade.querySdkQuestData(queryRequest);
                if (resp.success) {
                    // Set on any successful answer, even one for a user who is no longer logged
                    // in.
                    mLastLoadTime = System.currentTimeMillis();
                    LogUtil.info(TAG, "ConfigLoaderTask resp.success");
                    boolean totalSwitchChanged;
                    //问卷列表
                    JSONArray jsonArray = new JSONArray();
                    // Locks on the service so that refreshAfterLogin and this cache replacement
                    // cannot interleave.
                    synchronized (ConfigService.this) {
                        // The in-memory cache is only updated when the task's user is still
                        // the logged-in user.
                        boolean isCurrentUser = TextUtils.equals(mUserId, mLoginUserId);
                        // 判断开关是否发生变化
                        totalSwitchChanged = isCurrentUser && !TextUtils.equals(resp.totalSwitch, totalSwitch);

                        //清空
                        if (isCurrentUser) {
                            // Only the current user's cache is replaced; a task for another user
                            // still writes that user's preferences below.
                            questionConfigs.clear();
                        }
                        // A null or empty list still leaves the current user's cache empty and
                        // stores an empty array.
                        if (resp.questionInfoList != null && !resp.questionInfoList.isEmpty()) {
                            for (QuestionInfoPB questionInfoPB : resp.questionInfoList) {
                                if (!TextUtils.isEmpty(questionInfoPB.uuid)) {
                                    JSONObject jsonObject = new JSONObject();
                                    // With org.json, putting a null value removes the key, so a
                                    // missing value or collection uuid is absent from the entry
                                    // and later reads give an empty string.
                                    jsonObject.put(UUID, questionInfoPB.uuid);
                                    jsonObject.put(VALUE, questionInfoPB.value);
                                    jsonObject.put(COLLECTION_UUID, questionInfoPB.collectionUuid);
                                    jsonArray.put(jsonObject);
                                    if (isCurrentUser) {
                                        questionConfigs.put(questionInfoPB.uuid, jsonObject);
                                    }
                                }
                            }
                        }

                        if (isCurrentUser) {
                            totalSwitch = resp.totalSwitch;
                        }
                        // Persisted under the task's own user, so a later login as that user
                        // restores this data; apply writes the file asynchronously.
                        getSpByUser(mUserId).edit().putString(QUESTIONNAIRE_TOTAL_SWITCH, resp.totalSwitch).putString(QUESTIONNAIRE_INFOS, jsonArray.toString()).apply();
                    }
                    // 开关变化通知listener响应
                    if (totalSwitchChanged) {
                        // Called after leaving the service lock, so listener code runs without
                        // holding it.
                        notifyConfigChange(QUESTIONNAIRE_TOTAL_SWITCH, resp.totalSwitch);
                    }
                } else {
                    LogUtil.info(TAG, "ConfigLoaderTask !!! no resp.success");
                }
            } catch (Throwable e) {
                LogUtil.warn(TAG, "ConfigLoaderTask " + e);
            } finally {
                // 无论成功与否都重置RPC状态
                onRpcProcessing.set(false);
            }
        }
    }

    /**
     * 读取测试数据
     */
    private void readTestData(QuerySdkQuestDataResultPB resp) {

        try {

            File file = new File(Environment.getExternalStorageDirectory(), "columbus_test_data.txt");
            if (file.exists()) {

                BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                resp.totalSwitch = bufferedReader.readLine();
                String data;
                while ((data = bufferedReader.readLine()) != null) {
                    try {
                        String[] dArray = data.split(";");

                        QuestionInfoPB questionInfoPB = new QuestionInfoPB();
                        questionInfoPB.uuid = dArray[0];
                        questionInfoPB.collectionUuid = dArray[1];
                        questionInfoPB.value = dArray[2];
                        if (!(resp.questionInfoList instanceof ArrayList)) {
                            resp.questionInfoList = new ArrayList<QuestionInfoPB>();
                        }
                        resp.questionInfoList.add(questionInfoPB);

                    } catch (Exception e) {
                        LogUtil.warn(TAG, e);
                    }
                }
                bufferedReader.close();

            }

        } catch (Exception e) {
            LogUtil.warn(TAG, "ConfigLoaderTask " + e);
        }

    }

    /**
     * Guarded by its own monitor rather than the service's; adding the same listener twice keeps
     * one copy because it is a set.
     */
    private HashSet<ConfigChangeListener> mConfigChangeListeners = new HashSet<ConfigChangeListener>();

    /**
     * Returns false only for a null listener.
     */
    public boolean addConfigChangeListener(ConfigChangeListener configChangeListener) {
        if (configChangeListener == null) {
            LogUtil.warn(TAG, "configChangeListener is null");
            return false;
        }
        synchronized (mConfigChangeListeners) {
            mConfigChangeListeners.add(configChangeListener);
            return true;
        }

    }

    public void removeConfigChangeListener(ConfigChangeListener configChangeListener) {
        if (configChangeListener == null) {
            return;
        }
        try {
            synchronized (mConfigChangeListeners) {
                mConfigChangeListeners.remove(configChangeListener);
            }
        } catch (Throwable e) {
            LogUtil.warn(TAG, e);
        }
    }

    /**
     * A listener is called only if its key list contains the key; a null or empty list never
     * matches. An exception from one listener is logged and the loop goes on with the rest.
     * Listeners run while the set is locked, so another thread that adds or removes a listener
     * waits until the loop ends.
     */
    private void notifyConfigChange(String key, String value) {
        try {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            LogUtil.info(TAG, "notifyConfigChange start key is " + key + " , value is " + value);
            synchronized (mConfigChangeListeners) {
                for (ConfigChangeListener tmpListener : mConfigChangeListeners) {
                    if (tmpListener != null) {
                        List<String> listenKeys = tmpListener.getKeys();
                        if (listenKeys == null || listenKeys.isEmpty() || !listenKeys.contains(key)) {
                            continue;
                        }
                        try {
                            tmpListener.onConfigChange(key, value);
                        } catch (Exception e) {
                            LogUtil.warn(TAG, "notifyConfigChange Exception :  tmpListener.onSyncReceiver  " + e.getMessage() + " error listener is : " + tmpListener);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.warn(TAG, e);
        }
    }

    /**
     * An empty user id maps to the device-wide file, cached in commonSp; any other id maps to a
     * file named with the base name followed by the id, so id 123 gives Columbus_CommonConfig123,
     * looked up on each call.
     */
    private SharedPreferences getSpByUser(String userId) {
        if (TextUtils.isEmpty(userId)) {
            LogUtil.warn(TAG, "采用设备维度存储");
            if (commonSp == null) {
                commonSp = mContext.getSharedPreferences(SP_CONFIG_NAME, Context.MODE_PRIVATE);
            }
            return commonSp;
        } else {
            LogUtil.warn(TAG, "采用用户维度存储");
            return mContext.getSharedPreferences(SP_CONFIG_NAME + userId, Context.MODE_PRIVATE);
        }
    }

    private String getConfigKey(String key, String defVal, String userId) {
        return getValue(getSpByUser(userId), key, defVal);
    }

    /**
     * Returns defVal for a null preferences object, an empty key, or a read failure such as a
     * stored value of another type.
     */
    private String getValue(SharedPreferences sp, String key, String defVal) {
        try {
            if (sp == null || TextUtils.isEmpty(key)) {
                return defVal;
            }
            return sp.getString(key, defVal);
        } catch (Exception e) {
            return defVal;
        }
    }
}
