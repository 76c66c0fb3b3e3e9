/*
 * Records network requests per foreground page and renders them as text. startRecord files a
 * RequestRecord under the top activity's toString key, skipping repeats of the same request hash
 * and capping each page at 20. finishRecord then sets the result, status and end time and notifies
 * the registered callbacks. outputDesc and outputFile format the current page, or every page,
 * through appendRecords. recordsByPage is shared with an activity-destroy listener, and every
 * access to it synchronizes on the map, while the records themselves are changed outside that
 * lock.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.MtopParamUtil;
import com.alibaba.wireless.voiceofusers.mgr.ActivityMgr;
import com.alibaba.wireless.voiceofusers.monitor.BaseMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.google.gson.internal.a_2;

import app.voice.core.AppHolder;

import app.utils.NetworkUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public final class MTOPMonitor extends BaseMonitor {
    
    /**
     * One request's log entry; requestHash is the NetRequest's hashCode, which is how startRecord
     * spots the same request again on a page.
     */
    public static final class RequestRecord {
        public String pageName;
        public int requestHash;
        public String apiName;
        public String params;
        public String error;
        public String response;
        public long startTime;
        public long endTime;
        // 0 = loading, 1 = success, 2 = failure
        public int status;
    }
    /**
     * Called synchronously inside finishRecord, on the thread that calls finishRecord, once per
     * finished record.
     */
    public static interface MTOPLogCallback {
        public void asyncOnMTOPLogCreated(RequestRecord record);
    }
    
    /**
     * Keyed by Activity.toString(), which by default includes the identity hash, so two instances
     * of one activity class keep separate lists; insertion order is kept, which fixes the page
     * order in outputFile.
     */
    public final LinkedHashMap<String, List<RequestRecord>> recordsByPage;
    /**
     * Raw list that finishRecord casts element by element to MTOPLogCallback; a non-callback
     * element makes the cast throw, which is caught and ends notification for that record.
     */
    public final ArrayList callbacks;
    
    public MTOPMonitor(Application app) {
        super(app);
        callbacks = new ArrayList();
        recordsByPage = new LinkedHashMap<String, List<RequestRecord>>();
        
        // Drops a page's records when its activity is destroyed, so its entries stop being
        // reported; the key must be built exactly as in startRecord.
        ActivityMgr.FDActivityLifecycleCallbacks cb = new ActivityMgr.FDActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                try {
                    String key = activity.toString();
                    synchronized (recordsByPage) {
                        recordsByPage.remove(key);
                    }
                } catch (Throwable e) {
                    a_2.d(MTOPMonitor.class, e);
                } 
            }
        };
        AppHolder.instance.activityMgr.registerActivityLifecycleCallbacks(cb);
    }
    
    /**
     * Returns the record to hand to finishRecord, or null when there is no top activity, the
     * request is null or any step throws.
     */
    public RequestRecord startRecord(NetRequest req) {
        try {
            Activity activity = AppHolder.instance.activityMgr.getTopActivity();
            if(activity == null || req == null) {
                return null;
            }
            synchronized (recordsByPage) {
                // The page list is created lazily on the first request seen for this activity.
                if(!recordsByPage.containsKey(activity.toString())) {
                    recordsByPage.put(activity.toString(), new ArrayList<RequestRecord>());
                }
                List<RequestRecord> records = recordsByPage.get(activity.toString());
                // Starting the same NetRequest object again on this page returns its existing
                // record, with its original start time, instead of adding a duplicate.
                int hash = req.hashCode();
                for(RequestRecord r : records) {
                    if(hash == r.requestHash) {
                        return r;
                    }
                }
                
                RequestRecord record = new RequestRecord();
                record.pageName = activity.getClass().getName();
                record.requestHash = req.hashCode();
                record.startTime = System.currentTimeMillis();
                record.status = 0;
                // API_NAME is read reflectively from the request object; a null value concatenates
                // to the text "null".
                Object obj = MtopParamUtil.getFieldValue("API_NAME", req.getRequestDO());
                record.apiName = obj + "";

                // Fields of the request object become string params, then extra API params are
                // laid on top and win on key clashes.
                HashMap params = toFieldMap(req.getRequestDO());
                if(req.getApiExtraParams() != null && req.getApiExtraParams().size() > 0) {
                    params.putAll(req.getApiExtraParams());
                }
                record.params = MtopParamUtil.mapToJsonString(params);

                // keep at most 20 records per page
                if(records.size() == 20) {
                    // Removing index 0 drops the oldest entry, so the 21st request on a page
                    // pushes out the first.
                    records.remove(0);
                }
                records.add(record);
                return record;
            }
        } catch (Throwable e) {}
        return null;
    }
    /**
     * Null result gives status 2 with a fixed error. Success needs transport success, API success
     * and non-null data, and gives status 1 with the raw body. Anything else gives status 2 with a
     * diagnostic string; a null record makes the body throw, which the outer catch absorbs.
     */
    public void finishRecord(RequestRecord record, NetResult result) {
        try {
            if(result == null) {
                record.error = "result is null";
                record.status = 2;
            } else if(result.isSuccess() && result.isApiSuccess() && result.data != null) {
                try {
                    // The body is decoded from bytedata with the default charset; if that throws,
                    // response stays null but the status is still set to 1.
                    record.response = new String(result.bytedata);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                record.status = 1;
            } else {
                // The network type is sampled at finish time, next to the flags and timeout that
                // explain the failure.
                record.error = "isSuccess = " + result.isSuccess()
                        + ", isApiSuccess = " + result.isApiSuccess()
                        + ", data = " + result.data
                        + ", timeout = " + result.timeoutTime
                        + ", network = " + NetworkUtils.getNetworkType(application);
                record.status = 2;
            }
            // End time is set for every outcome, so elapsed time is always endTime minus
            // startTime.
            record.endTime = System.currentTimeMillis();
            
            try {
                ArrayList cb = callbacks;
                if(cb.size() > 0) {
                    Iterator it = cb.iterator();
                    while(it.hasNext()) {
                        ((MTOPLogCallback)it.next()).asyncOnMTOPLogCreated(record);
                    }
                }
                // The summary goes to a_2.b only when a_2.a is set; elapsed ms is passed as text
                // to match its %s slot.
                if(a_2.a) {
                    a_2.b("页面[%s], 请求接口[%s], 耗时[%s ms], status[%d], Message[%s]", 
                            record.pageName, record.apiName, (record.endTime - record.startTime) + "", record.status, record.error);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Writes records in list order, ending each line with crchars. With includePageName, the first
     * record is preceded by a page heading, later records get an extra break, and a result line
     * follows the params. Without it, only the request details are written.
     */
    public void appendRecords(StringBuffer sb, List<RequestRecord> records, String crchars, boolean includePageName) {
        if(records == null) {
            return;
        }
        for(int i=0; i<records.size(); i++) {
            RequestRecord r = records.get(i);
            if(includePageName) {
                if(i == 0) {
                    sb.append("当前页面[").append(r.pageName).append("]").append(crchars).append(crchars);
                } else {
                    sb.append(crchars);
                }
            }
            sb.append("API : ").append(r.apiName).append(crchars);
            String time;
            try {
                // A new SimpleDateFormat is built per record, using the default time zone; if
                // formatting throws, the time is written as "-".
                time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(r.startTime));
            } catch (Throwable e) {
                a_2.d(NetworkUtils.class, e);
                time = "-";
            }
            sb.append("请求时间 : ").append(time).append(crchars);
            sb.append("耗时 : ").append(r.endTime - r.startTime).append(" ms").append(crchars);
            // The network type is read at render time, not when the request ran.
            sb.append("网络环境 : ").append(NetworkUtils.getNetworkType(application)).append(crchars);
            sb.append("参数 : ").append(r.params).append(crchars);
            if(includePageName) {
                // A status outside 0 to 2 writes no result line.
                switch (r.status) {
                case 0:
                    sb.append("结果 : ").append("加载中...").append(crchars);
                    break;
                case 1:
                    sb.append("结果 : ").append(r.response).append(crchars);
                    break;
                case 2:
                    sb.append("结果 : 失败 : ").append(r.error).append(crchars);
                    break;
                }
            }
            sb.append(crchars);
        }
    }
    
    @Override
    public List<OutputItem> outputDesc() {
        StringBuffer sb = new StringBuffer();
        Activity activity = AppHolder.instance.activityMgr.getTopActivity();
        synchronized (recordsByPage) {
            if(activity != null && recordsByPage.containsKey(activity.toString())) {
                appendRecords(sb, recordsByPage.get(activity.toString()), "<br/>", false);
            }
        }
        if(sb.length() > 0) {
            return NetworkUtils.wrapInList(new IMonitor.OutputItem("接口日志", sb.toString()));
        }
        return null;
    }
    @Override
    public List<OutputItem> outputFile() {
        StringBuffer sb = new StringBuffer();
        synchronized (recordsByPage) {
            Iterator<Entry<String, List<RequestRecord>>> it = recordsByPage.entrySet().iterator();
            while(it.hasNext()) {
                Entry<String, List<RequestRecord>> entry = it.next();
                appendRecords(sb, entry.getValue(), "\n\r", true);
            }
        }
        if(sb.length() > 0) {
            return NetworkUtils.wrapInList(new IMonitor.OutputItem("接口日志", sb.toString()));
        }
        return null;
    }

    
    /**
     * Skips names containing '$' (such as this$0) and the fixed request metadata names, matched
     * case-sensitively; serialVersionUID and ORIGINALJSON are skipped in any case. With
     * resolveConflict, names already in modelMap are also skipped, so the earlier entry wins.
     */
    public static boolean isIgnoredField(String fieldName, HashMap<String, String> modelMap, boolean resolveConflict) {
        if(fieldName.indexOf("$") != -1) {
            return true;
        }
        return "API_NAME".equals(fieldName) || "VERSION".equals(fieldName) || "NEED_ECODE".equals(fieldName) || "NEED_SESSION".equals(fieldName)
                || "serialVersionUID".equalsIgnoreCase(fieldName) || "ORIGINALJSON".equalsIgnoreCase(fieldName)
                || (resolveConflict && modelMap.containsKey(fieldName));
    }
    
    /**
     * Builds the field map in three passes: this class's declared fields of any visibility, then
     * public fields including inherited ones that don't overwrite, then, for Map objects, entries
     * whose keys are not yet present. Strings are kept as they are and other values become JSON; a
     * null object yields an empty map.
     */
    public static HashMap toFieldMap(Object requestObj) {
        if(requestObj == null) {
            return new HashMap();
        }
        Class clazz = requestObj.getClass();
        HashMap<String, String> map = new HashMap<String, String>();
        collectFields(requestObj, clazz.getDeclaredFields(), map, false);
        collectFields(requestObj, clazz.getFields(), map, true);
        
        if(requestObj instanceof Map) {
            Map srcMap = (Map) requestObj;
            Iterator it = srcMap.keySet().iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                Object val = srcMap.get(obj);
                if(val == null) {
                    continue;
                }
                // With resolveConflict set, a map key that matches an already collected field is
                // skipped.
                if(isIgnoredField(obj.toString(), map, true)) {
                    continue;
                }
                try {
                    if(val instanceof String) {
                        map.put(obj.toString(), val.toString());
                    } else {
                        map.put(obj.toString(), JSON.toJSONString(val));
                    }
                } catch (Throwable e) {
                }
            }
        }
        return map;
    }
    /**
     * setAccessible lets private fields be read; fields that cannot be read or hold null are
     * skipped, and a JSON conversion failure drops just that field.
     */
    public static void collectFields(Object requestObj, Field[] fields, HashMap<String, String> map, boolean resolveConflict) {
        if(fields == null || fields.length == 0) {
            return;
        }
        String fieldName = null;
        for(int i=0; i<fields.length; i++) {
            Object fieldValue = null;
            try {
                fieldName = fields[i].getName();
                if(isIgnoredField(fieldName, map, resolveConflict)) {
                    continue;
                }
                fields[i].setAccessible(true);
                fieldValue = fields[i].get(requestObj);
            } catch (Throwable e) {
            }
            if(fieldValue == null) {
                continue;
            }
            try {
                if(fieldValue instanceof String) {
                    map.put(fieldName, fieldValue.toString());
                } else {
                    map.put(fieldName, com.alibaba.fastjson.JSON.toJSONString(fieldValue));
                }
            } catch (Throwable e) {
            }
        }
    }
}
