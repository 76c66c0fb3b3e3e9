/*
 * Keeps a local store of configuration items in sync with the server and tells a page which of
 * them it may show. startLoadData runs on one background thread: it reads the stored items, drops
 * and deletes expired ones, requests fresh items (sending device identifiers), and registers
 * listeners for test data and push-triggered refreshes. Each batch of received items goes through
 * startSetup. That method upserts the items, reloads every row into mTmpData and rebuilds the
 * pop-layer maps in dealData. When any observer is registered, it also publishes the list as
 * mAllData and passes it to them. getItem then filters mAllData by page, time window and remaining
 * show count, and keeps the highest-priority item per element type.
 */
package com.alibaba.wireless.compute.config;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.compute.config.dbdata.ConfigItem;
import com.alibaba.wireless.compute.config.dbdata.DaoDataOperator;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.compute.interactive.InteractiveScene;
import com.alibaba.wireless.compute.interactive.PageInfoData;
import com.alibaba.wireless.compute.runtime.netdata.ListDataResponse;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.security.aopsdk.replace.com.alibaba.openid.OpenDeviceId;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A process-wide singleton, reached only through getInstance; the private constructor means
 * SingleTonHoler holds the one instance.
 */
public class ConfigDataService {

    private static final String SHOW = "show";//需要展现
    private static final String DISMISS = "dismiss";//本次运行不再继续展现
    private static final String COSTED = "costed";//时限内已达上限次数
    private static final String NONE = "none";//还未曝光过
    private static final String CLOSED = "closed";//活动结束，禁止曝光

    /**
     * All store writes and post-load processing run on this one thread, so inserts, deletes,
     * reloads and dealData execute in the order they were submitted rather than concurrently. A
     * task submitted from inside another task, as startLoadData does for deletions, runs only
     * after the current task finishes.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "ConfigDataService Thread");
        }
    });
    /**
     * Guarded by the instance lock. startSetup copies it under that lock before notifying, so an
     * observer may add or remove observers during a callback without disturbing the iteration.
     */
    private ArrayList<ConfigDataChangeObsever> mChangeObseverArrayList;
    private DaoDataOperator mDaoOperator;
    /**
     * Snapshot of the store. startLoadData fills it, minus expired items, and startSetup replaces
     * it with all stored rows after each batch. getInfo compares server results against it to
     * decide which rows to delete.
     */
    private List<ConfigItem> mTmpData;
    /**
     * The list that getItem reads. It is only assigned in startSetup, and only when at least one
     * observer is registered, so getItem returns null until then.
     */
    private List<ConfigItem> mAllData;
    private PageInfoData mPageInfoData;
    /**
     * Summary key-to-value pairs taken from an allConfig item's poplayerSummaryConfigModel;
     * dealData clears and rebuilds it on every non-empty batch.
     */
    private HashMap<String, String> mPoplayerConfig;
    //里面包含的是 弹层id以及他对应的那些信息比如标题 文案 链接之类 的

    private HashMap<String, String> mPoplayerDetail;

    /**
     * Returns the live map itself rather than a copy. It is null until dealData has processed a
     * non-empty batch, and afterwards it is cleared and refilled on the executor thread.
     */
    public HashMap<String, String> getAllPoplayer() {
        return mPoplayerConfig;
    }

    /**
     * Runs once per process, on the first getInstance call, because the instance is created inside
     * SingleTonHoler.
     */
    private ConfigDataService() {
        mDaoOperator = new DaoDataOperator();
        mPageInfoData = new PageInfoData();
        mDaoOperator.deleteAllDebugData();
    }

    /**
     * 获取弹层id对应的详细配置
     *
     * @return 详细配置，尚未加载时为空字符串
     */
    public String getPoplayerConfig(String weexPoplayerId) {
        // Before the first dealData the map is null and an empty string is returned; afterwards an
        // unknown id yields null from the map, not an empty string.
        if (mPoplayerDetail == null) {
            return "";
        }
        return mPoplayerDetail.get(weexPoplayerId);
    }

    /**
     * The holder class is initialised on first access, so creation is lazy and the JVM's class
     * initialisation makes it happen once.
     */
    public static ConfigDataService getInstance() {
        return SingleTonHoler.INSTANCE;
    }

    /**
     * Duplicates are not checked, so adding the same observer twice makes it receive each
     * onDataLoaded call twice.
     */
    public synchronized void setConfigDataChangeObsever(ConfigDataChangeObsever changeObsever) {
        if (mChangeObseverArrayList == null) {
            mChangeObseverArrayList = new ArrayList<ConfigDataChangeObsever>();
        }
        mChangeObseverArrayList.add(changeObsever);
    }

    /**
     * Removes a single occurrence; a null observer or an empty registry is ignored.
     */
    public synchronized void removeConfigDataChangeObsever(ConfigDataChangeObsever changeObsever) {
        if (mChangeObseverArrayList == null || changeObsever == null) {
            return;
        }
        mChangeObseverArrayList.remove(changeObsever);
    }

    /**
     * Builds the config request with the OAID, IMEI, IMSI and device id read from the application
     * context, then calls it asynchronously. The callback runs when the response arrives, outside
     * the executor.
     */
    private void getInfo() {
        ConfigRequest mConfigRequest = new ConfigRequest();
        HashMap map = new HashMap<String, String>();
        String oaid = OpenDeviceId.getOAID(AppUtil.getApplication());
        String imei = PhoneInfo.getImei(AppUtil.getApplication());
        String imsi = PhoneInfo.getImsi(AppUtil.getApplication());
        String deviceID = DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication());
        map.put("oaid", oaid);
        map.put("imei", imei);
        map.put("imsi", imsi);
        map.put("deviceId", deviceID);
        mConfigRequest.setParams(map);
        AliApiProxy.getApiProxy().asyncApiCall(mConfigRequest, ConfigResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                if (Global.isDebug()) {
                    Log.i("ConfigRequest", "onDataArrive");
                }
                // Any errCode other than SUCCESS ends the callback without touching the store.
                if (!"SUCCESS".equals(result.errCode)) {
                    return;
                } else if (result != null && result.getData() != null) {
                    // The body is parsed in two steps: the outer JSON's data field is deserialised
                    // into ConfigData, whose result list holds the items.
                    JSONObject resultJSON = JSON.parseObject(((ConfigResponse) result.getData()).getData());
                    if (resultJSON.get("data") == null) {
                        return;
                    }
                    ConfigData mConfigData = JSON.parseObject(resultJSON.get("data").toString(), ConfigData.class);
                    // An empty result list counts as no update, so nothing is deleted even if the
                    // server stops sending every item.
                    if (CollectionUtil.isEmpty(mConfigData.getResult())) {
                        return;
                    }
                    // Starts from every locally known item and removes those the server still
                    // returns, matched by id. For example, local ids 1, 2 and 3 against server ids
                    // 2 and 3 leave item 1 to be deleted.
                    List<ConfigItem> deleList = new ArrayList<>(mTmpData);
                    //删除服务端已不再下发的本地数据
                    if (!CollectionUtil.isEmpty(mTmpData)) {
                        for (int i = 0; i < mConfigData.getResult().size(); i++) {
                            ConfigItem item = mConfigData.getResult().get(i);
                            ConfigItem delItem = containsItem(item); //判断数据是否命中
                            if (delItem != null) {
                                //服务端仍有该数据，保留
                                deleList.remove(delItem);
                            }
                        }
                    }
                    // These deletions run on the callback's thread, before startSetup queues the
                    // upsert on the executor.
                    for (int i = 0; i < deleList.size(); i++) {
                        mDaoOperator.delete(deleList.get(i));
                    }
                    //插入或更新服务端返回的数据并通知观察者
                    startSetup(mConfigData.getResult());
                }
            }

            @Override
            public void onProgress(String seq, int current, int max) {

            }
        });
    }

    /**
     * Linear search of mTmpData by numeric id. It returns the first local item with the same id,
     * or null when none matches or the snapshot is empty.
     */
    private ConfigItem containsItem(ConfigItem mConfigItem) {
        if (CollectionUtil.isEmpty(mTmpData)) {
            return null;
        }
        ConfigItem delItems = null;
        for (int i = 0; i < mTmpData.size(); i++) {
            if (mTmpData.get(i).getId().longValue() == mConfigItem.getId().longValue()) {
                delItems = mTmpData.get(i);
                break;
            }
        }
        return delItems;
    }

    /**
     * 进行插入
     *
     * @param modellist
     */
    private synchronized void startSetup(final List<ConfigItem> modellist) {
        // The lock covers only the queueing; the work itself runs later on the executor, in the
        // order the batches were submitted.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (modellist != null) {
                        for (int i = 0; i < modellist.size(); i++) {
                        }
                    } else {
                        com.alibaba.wireless.core.util.Log.i("ConfigDataService", "getdata:is null ");
                    }
                    // Each item is inserted or updated before the full table is reloaded, so the
                    // reloaded list also contains rows kept from earlier batches.
                    for (int i = 0; i < modellist.size(); i++) {
                        mDaoOperator.insertORUpdate(modellist.get(i));
                    }
                    // Reloading from the store instead of reusing modellist keeps mTmpData equal
                    // to every stored row, which the next getInfo diff relies on.
                    mTmpData = mDaoOperator.getAll();
                    if (mTmpData != null) {
                        for (int i = 0; i < mTmpData.size(); i++) {
                        }
                    } else {
                        com.alibaba.wireless.core.util.Log.i("ConfigDataService", "result: is null ");
                    }

                    /**
                     * 处理一下這裡面的數據
                     */

                    dealData(mTmpData);

                    // Observers are copied under the service lock and called outside it, so a
                    // callback that registers or removes an observer neither changes the list
                    // being iterated nor waits on this lock.
                    List<ConfigDataChangeObsever> observers = null;
                    synchronized (ConfigDataService.this) {
                        if (mChangeObseverArrayList != null) {
                            observers = new ArrayList<ConfigDataChangeObsever>(mChangeObseverArrayList);
                        }
                    }
                    if (observers != null) {
                        // mAllData is published here, on the executor thread, and only when the
                        // observer list exists.
                        mAllData = mTmpData;
                        for (int i = 0; i < observers.size(); i++) {
                            if (observers.get(i) != null) {
                                observers.get(i).onDataLoaded(mAllData);
                            }
                        }
                    }


                } catch (Exception e) {
                    // An exception, for example a parse error in dealData, stops this batch after
                    // the store writes already made; observers are then not notified.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 从全量配置中解析弹层的汇总配置和各弹层的详细配置
     *
     * @param tmpData
     */
    private void dealData(List<ConfigItem> tmpData) {
        // A null or empty list leaves both maps as they were, including null before the first
        // batch.
        if (CollectionUtil.isEmpty(tmpData)) {
            return;
        }
        if (mPoplayerConfig == null) {
            mPoplayerConfig = new HashMap<String, String>();
        }
        // Both maps are cleared before they are refilled, so readers on other threads may briefly
        // see them empty.
        mPoplayerConfig.clear();
        if (mPoplayerDetail == null) {
            mPoplayerDetail = new HashMap<String, String>();
        }
        mPoplayerDetail.clear();

        for (int i = 0; i < tmpData.size(); i++) {
            ConfigItem item = tmpData.get(i);
            // Only items of element type "3" whose extParams JSON has type allConfig and a
            // non-empty value are parsed; every other item is ignored here.
            if ("3".equals(item.getEleType())) {
                JSONObject jsonObject = JSON.parseObject(item.getExtParams());
                if (jsonObject != null && "allConfig".equals(jsonObject.getString("type")) && !TextUtils.isEmpty(jsonObject.getString("value"))) {

                    //获取到全量的配置
                    JSONObject resultObject = JSON.parseObject(jsonObject.getString("value"));
                    JSONArray poplayerDetailConfigModelList = resultObject.getJSONArray("poplayerDetailConfigModelList");
                    JSONObject summaryObject = resultObject.getJSONObject("poplayerSummaryConfigModel");
                    // A missing summary or detail list returns from the whole method, so later
                    // items in tmpData are not examined either.
                    if (summaryObject == null || poplayerDetailConfigModelList == null) {
                        return;
                    }
                    //全量数据
                    mPoplayerConfig.put(summaryObject.getString("key"), summaryObject.getString("value"));
                    // Detail entries are keyed by poplayerId, and a repeated id keeps the last
                    // value. If more than one allConfig item is present, their entries are merged
                    // into the same maps.
                    for (int count = 0; count < poplayerDetailConfigModelList.size(); count++) {
                        //里面包含的是key value的详细配置信息，比如说标题 文案 跳转链接之类的
                        JSONObject con = poplayerDetailConfigModelList.getJSONObject(count);
                        String poplayerId = con.getString("poplayerId");
                        String value = con.getString("value");
                        mPoplayerDetail.put(poplayerId, value);
                    }

                }
            }
        }
    }

    /**
     * For an Activity, reads the intent extra ORIGINAL_URL and falls back to URL; for a Fragment,
     * reads the same keys from its arguments. A missing extra can leave the result null, while an
     * object of neither kind starts from an empty string.
     */
    public String getURL(Object object) {
        String url = "";
        if (object instanceof Activity) {
            url = ((Activity) object).getIntent().getStringExtra("ORIGINAL_URL");
            if (TextUtils.isEmpty(url)) {
                url = ((Activity) object).getIntent().getStringExtra("URL");
            }
        }
        if (object instanceof Fragment) {
            if (((Fragment) object).getArguments() != null) {
                url = ((Fragment) object).getArguments().getString("ORIGINAL_URL");
                if (TextUtils.isEmpty(url)) {
                    url = ((Fragment) object).getArguments().getString("URL");
                }
            }
        }
        // A URL registered in PageInfoData for the object's canonical class name overrides
        // whatever the intent or arguments supplied.
        if (!TextUtils.isEmpty(PageInfoData.getUrl(object.getClass().getCanonicalName()))) {
            String backup_url = PageInfoData.getUrl(object.getClass().getCanonicalName());
            if (!TextUtils.isEmpty(backup_url)) {
                url = backup_url;
            }
        }
        return url;
    }

    /**
     * Returns null when mAllData has not been published yet. Otherwise it returns at most one item
     * per element type, in HashMap iteration order.
     */
    public List<ConfigItem> getItem(InteractiveScene interactiveScene) {
        if (mAllData == null) {
            return null;
        }
        HashMap<String, List<ConfigItem>> priorityMap = new HashMap<>();
        String pagePath = interactiveScene.getScene().getClass().getCanonicalName();
        String url = getURL(interactiveScene.getScene());
        for (int i = 0; i < mAllData.size(); i++) {
            ConfigItem configItem = mAllData.get(i);
            // An item is skipped when InteractiveManager marks it as not to be shown in this
            // scene, or when PageInfoData does not match it to the page class or URL.
            if (InteractiveManager.getInstance().isNoShow(interactiveScene, configItem)) {
                continue;
            }
            if (!PageInfoData.isContainsUrl(pagePath, url, configItem)) {
                continue;
            }
            // The effective start is the later of the configured and local start times. For
            // example, a start of 10:00, a local start of 12:00 and an end of 18:00 make the item
            // eligible from 12:00 to 18:00 server time, inclusive. Unparseable times become 0, so
            // a bad end time excludes the item.
            long configStartTime = getData(configItem.getStartTime());
            long realStartTime = getData(configItem.getLocalStartTime());
            if (realStartTime > configStartTime) {
                configStartTime = realStartTime;
            }
            long configEndTime = getData(configItem.getEndTime());
            long serverTime = TimeStampManager.getServerTime();
            if (serverTime >= configStartTime && serverTime <= configEndTime) {

            } else {
                continue;
            }
            int costTime = configItem.getCostTimes();
            int needTime = configItem.getTimes();
            // Items whose shown count has reached the allowed count are dropped. With times 3, a
            // costTimes of 3 gives 0 and the item is skipped, while a costTimes of 2 leaves one
            // show.
            if (needTime - costTime <= 0) {
                continue;
            }
            List<ConfigItem> configItems = null;
            // Groups the surviving items by element type; each type gets its own list, created on
            // first use.
            if (priorityMap.containsKey(configItem.getEleType())) {
                configItems = priorityMap.get(configItem.getEleType());
            } else {
                configItems = new ArrayList<>();
                priorityMap.put(configItem.getEleType(), configItems);
            }
            configItems.add(configItem);
        }
        List<ConfigItem> returnValue = new ArrayList<>();
        Iterator<Map.Entry<String, List<ConfigItem>>> it = priorityMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<ConfigItem>> entry = it.next();
            List<ConfigItem> values = entry.getValue();
            // Sorts each group by numeric priority, highest first, so index 0 is the winner.
            // Priorities "2", "7" and "5" order as 7, 5, 2. Equal priorities keep their list order
            // because Collections.sort is stable, and every priority must parse as an integer.
            Collections.sort(values, new Comparator<ConfigItem>() {
                @Override
                public int compare(ConfigItem o1, ConfigItem o2) {
                    int value = Integer.parseInt(o1.getPriority()) - Integer.parseInt(o2.getPriority());
                    if (value > 0) {
                        return -1;
                    } else if (value < 0) {
                        return 1;
                    }
                    return 0;
                }
            });
            returnValue.add(values.get(0));

        }
        return returnValue;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string in the default time zone into epoch milliseconds; a
     * parse failure prints the stack trace and returns 0.
     */
    public static long getData(String times) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = df.parse(times);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Inverse of getData: formats epoch milliseconds with the same pattern in the default time
     * zone.
     */
    public static String longToString(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long beginTimestamp = timestamp;
        Date date = new Date(beginTimestamp);
        return sdf.format(date);
    }

    /**
     * Queued on the executor, so it runs after any pending load or setup tasks.
     */
    public void UpdateConfigTime(final ConfigItem item) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mDaoOperator.updateTimes(item);
            }
        });
    }

    /**
     * Entry point for loading; every step below runs inside one executor task.
     */
    public void startLoadData() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Reads the stored rows directly through the DAO, replacing any earlier snapshot.
                mTmpData = mDaoOperator.mConfigItemDao.loadAll();
                if (mTmpData != null) {
                    long nowTime = TimeStampManager.getServerTime();
                    Iterator<ConfigItem> itemIt = mTmpData.iterator();
                    while (itemIt.hasNext()) {
                        final ConfigItem item = itemIt.next();
                        long endTime = getData(item.getEndTime());
                        // An item whose end time is before the server time is removed from the
                        // snapshot at once. Its store delete is queued as a separate task, which
                        // runs only after this task completes.
                        if (endTime < nowTime) {
                            itemIt.remove();
                            mExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    mDaoOperator.delete(item);
                                }
                            });
                        }
                    }
                }
                // Each of these three calls only starts asynchronous work (a network call and two
                // listener registrations). They return quickly, and their results arrive later
                // through startSetup or getInfo.
                getInfo();
                getTestData();
                getPushdata();
            }
        });
    }

    /**
     * 拿到测试模板的数据
     */
    private void getTestData() {
        // Each change of this test group is parsed from its content field as ConfigData and passed
        // to startSetup.
        SpacexServiceSupport.instance().registBizGroupListener("com.alibaba.wireless.quality",
                "touch_test", new SpacexBizGroupListener() {
                    @Override
                    public void onDataChange(JSON data) {
                        if (data == null) {
                            return;
                        } else {
                            JSONObject spools = JSON.parseObject(data.toJSONString());
                            ConfigData testObject = JSON.parseObject(spools.getString("content"), ConfigData.class);
                            if (CollectionUtil.isEmpty(testObject.getResult())) {
                                return;
                            }
                            for (int i = 0; i < testObject.getResult().size(); i++) {
                                startSetup(testObject.getResult());
                            }
                        }
                    }
                });
    }

    /**
     * 通过url去拿到接口下来的数据
     *
     * @param testUrl
     */
    public void getTestByMtopData(String testUrl) {
        // Sends the given test URL as the param field. On success, parses a single ConfigItem from
        // the response's result field.
        JSONObject params = new JSONObject();
        params.put("param", testUrl);
        com.alibaba.wireless.core.util.Log.i("ConfigDataService", "开始获取状态链");
        ConfigTestDataRequest request = new ConfigTestDataRequest();
        request.setParams(params.toJSONString());
        AliApiProxy.getApiProxy().asyncApiCall(request, ListDataResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                com.alibaba.wireless.core.util.Log.i("ConfigDataService", "onDataArrive");
                if (Global.isDebug()) {
                    ToastUtil.showToast("开始");
                }
                if (!"SUCCESS".equals(result.errCode)) {
                    com.alibaba.wireless.core.util.Log.i("ConfigDataService", "开始获取测试 error " + result.description);
                } else if (result != null && result.getData() != null) {
                    ListDataResponse response = (ListDataResponse) result.getData();
                    JSONObject sRTObject = JSON.parseObject(response.getData());
                    ConfigItem item = JSON.parseObject(sRTObject.getString("result"), ConfigItem.class);
                    if (item == null) {
                        return;
                    }
                    // The item is flagged as debug and then goes through startSetup like server
                    // items, so it is upserted, joins mTmpData and is delivered to observers.
                    item.setIsDebug(true);
                    List<ConfigItem> deleList = new ArrayList<>();
                    deleList.add(item);
                    startSetup(deleList);
                }
            }

            @Override
            public void onProgress(String progressStage, int max, int progress) {

            }
        }, (HashMap) null);
    }

    /**
     * 推送数据更新时重新拉取配置
     */
    private void getPushdata() {
        // Calls getData on the update entity once, then registers for its changes; each change
        // re-runs getInfo, which refetches and resyncs the whole configuration.
        SpacexService service = SpacexServiceSupport.instance();
        String strDb = "motion_reach";
        String strEntity = "motion_reach_config_update";
        service.getData(strDb, strEntity);
        service.registBizGroupListener(strDb, strEntity, new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON data) {
                //重新去更新一下数据
                getInfo();
            }
        });
    }


    /**
     * Holder idiom: INSTANCE is built when this nested class is first loaded, which happens on the
     * first getInstance call.
     */
    private static class SingleTonHoler {
        static ConfigDataService INSTANCE = new ConfigDataService();
    }

}
