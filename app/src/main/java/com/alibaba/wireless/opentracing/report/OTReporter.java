/*
 * Sends on-demand trace reports. sopReport fills in a missing trace id from the top activity's
 * span and adds network, brand and model data. It then drops the report when outside debug the
 * tracing count is used up or the category is not whitelisted, and, in any build, when the last
 * accepted report was under a second ago. Accepted reports ask the remote service whether to
 * trace. On a yes, the count goes up, the log window before the report is uploaded and the file
 * URL is reported. The category whitelist is loaded from shared preferences at construction,
 * replaced by remote config updates, and written back to preferences.
 */
package com.alibaba.wireless.opentracing.report;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import anet.channel.util.ALog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.opentracing.core.SpanCollect;
import com.alibaba.wireless.opentracing.listener.CustomLifeCallback;
import com.alibaba.wireless.opentracing.span.ActivitySpanImp;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.taobao.tao.log.upload.FileUploadListener;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public class OTReporter {

    private static final String TAG = "OTReporter";

    private SopService mSopService;

    /**
     * Created eagerly; its constructor schedules the whitelist load from preferences.
     */
    private static OTReporter sInstance = new OTReporter();

    /**
     * Counts positive tracing replies, not calls; read and written under the instance lock.
     */
    private int mTimeCount = 0;

    /**
     * Time of the last report that passed the gates, used for the one-second throttle.
     */
    private long mLastEnterTime = 0;

    private static final String OT_CATEGORY_WHITELIST = "ot_category_whitelist";

    private AtomicBoolean mInit = new AtomicBoolean(false);
    /**
     * Replaced as a whole by parseString results rather than modified in place. Until the
     * constructor's task assigns it, the empty initial list rejects every non-debug report.
     */
    private CopyOnWriteArrayList<String> mCategoryWhitelist = new CopyOnWriteArrayList<>();

    private OTReporter() {
        mSopService = new SopService();
        AliThreadPool.instance().runTaskNow(new Runnable() {
            @Override
            public void run() {
                //从缓存中取出上次的配置，如没有则置为空
                String config = PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication()).getString(OT_CATEGORY_WHITELIST,null);
                mCategoryWhitelist = parseString(config);
            }
        });
    }

    public static OTReporter getInstance() {
        return sInstance;
    }

    public class Config {
        /**
         * Outside debug, sopReport stops after this many positive tracing replies; mTimeCount is
         * never decreased in this class.
         */
        private static final int MAX_TIMES_COUNT = 10;
        /**
         * 60 * 60 * 6 * 1000 = 21,600,000 ms, six hours, the largest log window requested for
         * upload.
         */
        private static final int MAX_DURATION = 60 * 60 * 6 * 1000;

    }

    public void init() {
        //确保只初始化一遍
        if (!mInit.compareAndSet(false, true)) {
            return;
        }
        try {
            //注册configChangeListener，监听 category list 的变化
            String[] channel = new String[]{"networkflow"};
            OrangeConfig.getInstance()
                .registerListener(channel, new OrangeConfigListenerV1() {
                    @Override
                    public void onConfigUpdate(String namespace, boolean b) {
                        String updateString = null;
                        try {
                            updateString = OrangeConfig.getInstance()
                                .getConfig("networkflow", OT_CATEGORY_WHITELIST, null);
                            //检查通过后，保存新数据
                            if (!TextUtils.isEmpty(updateString)) {
                                // A non-empty value replaces the in-memory whitelist. An empty or
                                // missing value leaves the current list in place, but the line
                                // below removes the stored copy, so the next process starts with
                                // an empty list.
                                setCategoryWhitelist(updateString);
                            }
                            updateCategoryListConfig(OT_CATEGORY_WHITELIST, updateString);
                        } catch (Exception e) {
                            ALog.e("NWAnalysis.FlowCenter",
                                "[onConfigUpdate]error", null, e);
                        }
                    }
                });
        } catch (Exception e) {
            Log.e(TAG, "init: ", e);
        }
    }

    private void setCategoryWhitelist(String updateString){
        mCategoryWhitelist = parseString(updateString);
    }

    //解析string，转换成CopyOnWriteArrayList<String>
    private CopyOnWriteArrayList<String> parseString(String updateString){
        // Expects a JSON array of strings. For example, ["a","","b"] yields [a, b]. Empty or null
        // input gives an empty list.
        CopyOnWriteArrayList<String> categoryWhitelist = new CopyOnWriteArrayList<>();
        if (TextUtils.isEmpty(updateString)) {
            return categoryWhitelist;
        }
        try {
            JSONArray jsonArray = new JSONArray(updateString);
            int length = jsonArray.length();
            for (int i=0;i<length;i++) {
                String categoryId = jsonArray.getString(i);
                if (!categoryId.isEmpty()) {
                    categoryWhitelist.add(categoryId);
                }
            }
        } catch (Exception e) {
            ALog.e("opentracing.OTReporter", "parse failed" , null, e);
            // On a parse error the entries added before the failure are still returned.
            return categoryWhitelist;
        }
        return  categoryWhitelist;
    }

    //将obj放入sp中
    public void updateCategoryListConfig(String key, String value) {
        // An empty key is ignored, and nothing is stored when no Application is available.
        if(TextUtils.isEmpty(key)) {
            return;
        }
        Application application = AppUtil.getApplication();
        if (application != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(application).edit();
            // An empty value deletes the key, so an empty config clears the cached whitelist.
            if(!TextUtils.isEmpty(value)){
                editor.putString(key, value).apply();
            } else {
                editor.remove(key).apply();
            }
        }
    }

    /**
     * A null traceId here is filled from the top activity's span by sopReport(HashMap).
     */
    public void sopReport(String traceId, String categoryId, String msg) {
        HashMap<String, String> map = new HashMap<>();
        map.put("traceId", traceId);
        map.put("categoryId", categoryId);
        map.put("msg", msg);
        sopReport(map);
    }


    public void sopReport(HashMap<String, String> map) {
        // Without a trace id the report is dropped silently, both when the top activity has no
        // registered span and when the span has no trace id.
        if (map.get("traceId") == null) {
            ActivitySpanImp span = SpanCollect.instance().getSpan(CustomLifeCallback.getTopActivity());
            if (span == null) {
                return;
            }
            String traceId = span.context().toTraceId();
            if (traceId == null) {
                return;
            }
            map.put("traceId", traceId);
        }

        if (map.get("msg") == null) {
            map.put("msg", "OpenTracing主动上报");
        }


        HashMap<String, String> map1 = new HashMap<>();
        // appData holds these three fields serialized by fastjson as one JSON string inside the
        // flat string map.
        map1.put("networkType", networkType(AppUtil.getApplication()));
        map1.put("mobileBrand", Build.getBRAND());
        map1.put("mobileModel", Build.getMODEL());
        map.put("appData", JSON.toJSONString(map1));

        init();

        //非debug时，限制上报次数，且category需在白名单中
        final long endTime;
        // All three gates run under one lock, so the count, whitelist check and last-entry time
        // are read and updated together. Debug builds skip the first two but not the throttle.
        // Reports at 10,000 and 10,500 ms keep only the first; one at 11,000 ms passes, since the
        // gap of 1,000 is not below 1,000.
        synchronized (this) {
            if (!Global.isDebug() && mTimeCount >= Config.MAX_TIMES_COUNT) {
                return;
            }

            if (!Global.isDebug() && !mCategoryWhitelist.contains(map.get("categoryId"))) {
                return;
            }

            endTime = System.currentTimeMillis();
            if (endTime - mLastEnterTime < 1000) {
                return;
            }
            mLastEnterTime = endTime;
        }

        askConanIfTracing(endTime, map);
    }

    /**
     * Returns "WIFI" for Wi-Fi, the mobile subtype name such as "LTE" for other active networks,
     * and "offline" when there is no manager or no active network.
     */
    private static String networkType(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo mNetworkInfo = connMgr.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "WIFI";
                }
                return mNetworkInfo.getSubtypeName();
            }
        }
        return "offline";
    }

    private void askConanIfTracing(final long endTime, final HashMap<String, String> info) {

        mSopService.askConanIfTracing(info.get("categoryId"), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Tracing stays off if the response is not a POJOResponse. A missing logDuration
                // keeps the five-minute default.
                boolean needTracing = false;
                // 5 * 60 * 1000 = 300,000 ms, a five-minute window.
                long interval = 5 * 60 * 1000;

                if (netResult != null && netResult.getData() != null) {
                    if (netResult.getData() instanceof POJOResponse) {
                        JSONObject result = ((POJOResponse) netResult.getData()).getData();
                        // A missing needTracing field reads as false, so the reply ends without
                        // tracing.
                        needTracing = result.getBooleanValue("needTracing");
                        if (result.containsKey("logDuration")) {
                            interval = result.getLongValue("logDuration");
                        }
                    }
                }

                if (!needTracing) {
                    return;
                }

                // The cap counts only replies that ask for tracing; a negative reply or a failed
                // request leaves the count unchanged.
                synchronized (OTReporter.this) {
                    mTimeCount++;
                }
                mSopService.toDefaultWatchDog(info.get("traceId"));

                // For example, a logDuration of 30,000,000 is cut to 21,600,000.
                interval = Math.min(Config.MAX_DURATION, interval);
                realTracingLog(endTime, interval, info);
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    private void realTracingLog(final long endTime, long interval, final HashMap<String, String> info) {

        // Taken before the upload starts and later passed along with the file URL.
        final long uploadTLogStartTime = System.currentTimeMillis();
        // Uploads logs from endTime - interval to endTime. With the default interval, that is the
        // five minutes before the report passed the gates.
        mSopService.uploadTlog("Client触发上传", endTime - interval, endTime, new FileUploadListener() {
            @Override
            public void onError(String taskId, String message, String info) {
                // Upload failures are only logged; nothing is reported and the tracing count stays
                // incremented.
                Log.w("Opentracing.OTReporter", info);
            }

            @Override
            public void onSucessed(String taskId, String fileUrl) {
                // A URL of "1" ends the flow without reporting.
                if ("1".equals(fileUrl)) {
                    return;
                }

                mSopService.reportLogUrlToConcan(fileUrl, uploadTLogStartTime, info);
            }
        });

    }
}
