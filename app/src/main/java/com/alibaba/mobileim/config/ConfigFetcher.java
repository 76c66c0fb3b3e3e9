/*
 * Fetches cloud configuration documents for an account over the socket channel and hands each
 * returned document to ConfigManager.saveConfig. Either getAllConfig overload drops a request
 * while an identical one (same account and key list) is still outstanding, tracked in
 * requestCache. buildReqData turns the key list into a JSON "get" request that carries each key's
 * stored timestamp. ConfigFetchCallback frees the request key, parses the response array and
 * records when a response was last accepted. The no-argument getAllConfig reads that time to
 * throttle itself against the "request_interval" config.
 */
package com.alibaba.mobileim.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.CascRspSiteApp;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.ApplicationBuildInfo;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher {
    /**
     * Created lazily by getInstance with double-checked locking; volatile ensures other threads
     * see a fully constructed instance.
     */
    private volatile static ConfigFetcher configFetcher;//单例
    private static final String TAG = "ConfigFetcher";
    /**
     * Preference key suffix for the time an accepted response last arrived, stored per account and
     * read back for throttling.
     */
    private static final String LAST_REQUEST_TIME = "lrt";
    /**
     * "Cloud_Config" preferences hold long timestamps under the account id followed by a config
     * key or LAST_REQUEST_TIME.
     */
    private SharedPreferences sharedPreferences = SysUtil.sApp.getSharedPreferences("Cloud_Config", Context.MODE_PRIVATE);
    /**
     * Key list collected once by reflection and reused by later calls of the no-argument
     * getAllConfig.
     */
    private List<String> configKeyList;
    /**
     * Keys of requests sent but not yet answered; a key is added before sending and removed by the
     * callback on success or error.
     */
    private Set<String> requestCache;

    static {
        ReportUtil.addClassCallTime(-869761344);
    }

    private ConfigFetcher() {
    }

    public static ConfigFetcher getInstance() {
        if(configFetcher == null){
            synchronized (ConfigFetcher.class){
                if(configFetcher == null)
                    configFetcher = new ConfigFetcher();
            }
        }
        return configFetcher;
    }

    /**
     * Requests exactly the given keys; a null or empty list only logs and returns.
     */
    public void getAllConfig(EgoAccount ego, List<String> configKeyList) {
        if (configKeyList == null || configKeyList.size() == 0) {
            WxLog.e(TAG, "getAllConfig configKeyList is null");
            return;
        }
        if(requestCache == null)
            requestCache = new HashSet<String>();
        // Account "abc" with keys [x, y] gives "abc[x, y]", so the same keys in another order
        // count as a different request.
        String requestKey = ego.getAccount().concat(configKeyList.toString());
        // Checking and adding under one lock keeps two threads from both sending the same request.
        synchronized (requestCache){
            if(requestCache.contains(requestKey))
                return;
            requestCache.add(requestKey);
        }
        // Null only for an empty list; "userproperty" and 10 go to the channel unchanged, and the
        // callback frees requestKey when the reply or error arrives.
        JSONObject jsonObject = buildReqData(ego, configKeyList);
        if (jsonObject != null) {
            SocketChannel.getInstance().reqCascSiteApp(ego, new ConfigFetchCallback(ego.getAccount(), requestKey), jsonObject.toString(), "userproperty", 10);
        }
    }

    /**
     * Refreshes every key named in ConfigConstants.ConfigFileName, but not until
     * "request_interval" seconds have passed since the last accepted response.
     */
    public void getAllConfig(EgoAccount ego) {
        long lastRequestTime = getTimeStamp(ego.getAccount(), LAST_REQUEST_TIME);
        String requestIntervalStr = ConfigManager.getConfig(ego.getAccount(), "request_interval");
        int requestIntervalSec = 0;
        // A missing or non-digit value leaves the interval at 0, so no throttling; with "300" and
        // a response 100 s ago, 100000 < 300000 and the call returns. With no stored time,
        // lastRequestTime is 0 and the check passes.
        if(!TextUtils.isEmpty(requestIntervalStr) && TextUtils.isDigitsOnly(requestIntervalStr)){
            requestIntervalSec = Integer.parseInt(ConfigManager.getConfig(ego.getAccount(), "request_interval"));
        }
        if (System.currentTimeMillis() - lastRequestTime < requestIntervalSec * 1000){
            return;
        }
        if(configKeyList == null){
            configKeyList = new ArrayList<String>();
        }
        // Fills the list only on the first call; later calls find it non-empty and keep it.
        getAllConfigKeys(configKeyList);
        if(requestCache == null)
            requestCache = new HashSet<String>();
        String requestKey = ego.getAccount().concat(configKeyList.toString());
        synchronized (requestCache){
            if(requestCache.contains(requestKey))
                return;
            requestCache.add(requestKey);
        }
        JSONObject jsonObject = buildReqData(ego, configKeyList);
        if(jsonObject != null)
            SocketChannel.getInstance().reqCascSiteApp(ego, new ConfigFetchCallback(ego.getAccount(), requestKey), jsonObject.toString(), "userproperty", 10);
    }

    /**
     * Sends app id, device type, app version and one param object per key with that key's stored
     * timestamp (0 when none). If a put throws, the partly filled object is still returned.
     */
    private JSONObject buildReqData(EgoAccount ego, List<String> configKeyList) {
        if(configKeyList.size() == 0){
            WxLog.d(TAG, "buildReqData: configKeyList is empty!");
            return null;
        }
        JSONObject jReq = new JSONObject();
        try {
            jReq.put("appid", IMChannel.getAppId());
            jReq.put("devtype", WXType.WXDevType.androidphone.getValue());
            jReq.put("version", ApplicationBuildInfo.getAppVersionName());
            jReq.put("method", "get");

            JSONArray array = new JSONArray();
            for (String key : configKeyList) {
                long tstamp = getTimeStamp(ego.getAccount(), key);
                JSONObject jParam = new JSONObject();
                jParam.put("master", false);
                jParam.put("type", 1);
                jParam.put("property", key);
                jParam.put("timestamp", tstamp);
                jParam.put("charset", "utf-8");
                array.put(jParam);
            }
            jReq.put("param", array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jReq;
    }

    /**
     * Collects the values of String fields declared in ConfigConstants.ConfigFileName.
     */
    private void getAllConfigKeys( List<String> configKeyList){
        // 如果获取过了，就直接返回
        if (configKeyList.size() > 0)
            return;

        Class<?> classType = ConfigConstants.ConfigFileName.class;
        Field[] fields = classType.getDeclaredFields();
        try {
            for (Field f : fields) {
                // setAccessible allows private fields to be read, and get(null) reads the static
                // value.
                f.setAccessible(true);
                if (f.getType() == String.class) {
                    // The instanceof check drops fields whose value is null.
                    Object value = f.get(null);
                    if (value instanceof String) {
                        configKeyList.add((String)value);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private long getTimeStamp(final String lid, final String key) {
        // Returns 0 when nothing is stored for this account and key.
        return sharedPreferences.getLong(lid + key, 0);
    }

    private void saveTimeStamp(final String lid, final String key, long timestamp) {
        sharedPreferences.edit().putLong(lid + key, timestamp).apply();
    }

    /**
     * Bound to one account and request key, so concurrent requests free only their own entry.
     */
    private class ConfigFetchCallback implements IWxCallback {

        private String lid;
        private String requestKey;

        static {
            ReportUtil.addClassCallTime(805061881);
            ReportUtil.addClassCallTime(851513030);
        }

        public ConfigFetchCallback(final String lid, String requestKey) {
            this.lid = lid;
            this.requestKey = requestKey;
        }

        @Override
        public void onSuccess(Object... result) {
            // Removed before parsing, so an empty or malformed response still lets the same
            // request be sent again.
            synchronized (requestCache){
                requestCache.remove(requestKey);
            }
            String resultStr = ((CascRspSiteApp)result[0]).getRspData();
            if (TextUtils.isEmpty(resultStr)) {
                WxLog.e(TAG, "ConfigFetchCallback onSuccess: resultStr is null");
                return;
            }

            try{
                // A JSONException in any entry ends the loop, and documents saved from earlier
                // entries stay saved.
                JSONArray jArray = new JSONArray(resultStr);
                long timeStamp = 0;
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    if (!jObject.has("retcode")) {
                        continue;
                    }
                    int retCode = jObject.getInt("retcode");
                    // Only retcode 0 or 110 is accepted; other entries save nothing and do not
                    // update the request time.
                    if (retCode != 0 && retCode != 110) {
                        continue;
                    }

                    if (jObject.has("property") && jObject.has("data")) {
                        String configKey = jObject.getString("property");
                        String configValue = jObject.getString("data");
                        if (TextUtils.isEmpty(configValue)) {
                            continue;
                        }
                        // The "data" string is parsed into an object and saved under the
                        // "property" name; ConfigManager keeps it only if checkAppMatch accepts
                        // that name.
                        JSONObject jData = new JSONObject(configValue);

                        ConfigManager.saveConfig(lid, configKey, jData);
                    }

                    // Written once per response, at the first entry that gets this far; if none
                    // does, the old time stays and the next no-argument call is not held back by
                    // this response.
                    if (timeStamp == 0) {
                        timeStamp = System.currentTimeMillis();
                        saveTimeStamp(lid, LAST_REQUEST_TIME, timeStamp);
                    }

                }
            } catch (JSONException e) {
                WxLog.e(TAG, "ConfigFetchCallback: ", e);
            }
        }

        @Override
        public void onError(int code, String info) {
            WxLog.e(TAG, "ConfigFetchCallback: code-" + code +", info-" + info);
            // Freed on error as well, so a failed request can be retried.
            synchronized (requestCache){
                requestCache.remove(requestKey);
            }
        }

        @Override
        public void onProgress(int progress) {

        }
    }
}
