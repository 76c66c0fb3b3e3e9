/*
 * Filters and uploads monitoring records, each a topic plus a JSON string, through SendService,
 * and keeps a local store for uploads that fail. send checks a global switch, then moves all work
 * onto a thread from ThreadUtils.start. Records under topics containing "pageLoad", "startup" or
 * "weex_page" are parsed and dropped outright when their timings fall outside fixed bounds; other
 * topics pass untouched. Surviving content is sent up to twice. On failure it is written to
 * senderDb, and the next successful send replays the stored rows and clears the store. The
 * haveDiskData flag and senderDb are shared by all these threads.
 */
package com.taobao.monitor.adapter.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.tbrest.SendService;
import com.alibaba.triver.monitor.ILiteDb;
import com.alibaba.triver.monitor.SenderLiteDb;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.launch.LaunchPerformance;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.monitor.adapter.common.TBAPMConstants;
import com.taobao.monitor.common.ThreadUtils;
import com.taobao.monitor.logger.Logger;
import com.taobao.monitor.network.INetworkSender;

import java.util.List;

public class TBRestSender implements INetworkSender {
    static{
        ReportUtil.addClassCallTime(195576448);
        ReportUtil.addClassCallTime(-258854525);
    }

    /**
     * Separates topic from content inside one stored row. tryLastFailedSend splits on it, so a row
     * turns back into the right topic and content only if the topic itself doesn't contain this
     * text. String.split treats it as a regular expression, which matches literally here because
     * it holds only letters and underscores.
     */
    private static final String SPLIT = "HA_APM_______HA_APM";
    private static final String TAG = "TBRestSender";
    /**
     * arg1, host and eventId are passed unchanged to every SendService.sendRequest call made by
     * sendApmContent.
     */
    private final String arg1 = "AliHAMonitor";
    private final String host = null;
    /**
     * Starts true, so the first successful upload after construction also replays any rows already
     * in the store. It is set true after each save and false after each replay, both under the
     * sender's lock.
     */
    private boolean haveDiskData = true;
    /**
     * Store for records whose upload failed, one string row per record in the form built by
     * save2Disk.
     */
    private ILiteDb senderDb;
    private final Integer eventId = 61004;
    /**
     * Upper bound on upload attempts per record; with the post-incremented loop test this gives at
     * most two calls to sendApmContent.
     */
    private static final int TRY_COUNT = 2;

    /**
     * Each instance opens the store named apm_rest_unsent.db.
     */
    public TBRestSender(){
        senderDb = new SenderLiteDb("apm_rest_unsent.db");
    }

    /**
     * Exclusive lower bound, in milliseconds, for the pageLoad duration checks: a value of exactly
     * 50 already drops the record.
     */
    private static final int MINI_DURATION = 50;// 小于50ms的数字判定为异常数

    /**
     * Returns at once and does the work later on the thread started by ThreadUtils.start, so
     * callers get no result and no exception from filtering or uploading. content starts as
     * fContent but may be replaced by a reserialised copy in the pageLoad branch.
     */
    @Override
    public void send(String topic, String fContent) {
        // When TBAPMConstants.needUpdateData is off, the record is discarded without being sent or
        // saved to disk.
        if (!TBAPMConstants.needUpdateData) {
            return;
        }
        ThreadUtils.start(new Runnable() {
            @Override
            public void run() {
                String content = fContent;

                try {
                    // Topics are matched by substring in this order, so a topic containing both
                    // "pageLoad" and "startup" gets only the pageLoad checks. Every return inside
                    // these branches drops the record: nothing is uploaded and nothing is saved
                    // for a later retry.
                    if(topic.contains("pageLoad")){
                        // Any exception thrown while parsing or checking is swallowed by the
                        // matching catch. The record then goes on to upload with the remaining
                        // checks skipped.
                        try{
                            JSONObject contentJsonObj = JSONObject.parseObject(content);
                            JSONObject value = null;
                            JSONObject properties = null;
                            if (contentJsonObj != null) {
                                value = contentJsonObj.getJSONObject("value");
                                if (null != value) {
                                    // Records whose properties hold flutter_pageName skip every
                                    // duration check. A record with no properties still reaches
                                    // the stages check further down.
                                    properties = value.getJSONObject("properties");
                                    // flutter 页面不做时长过滤
                                    if (properties == null || !properties.containsKey("flutter_pageName")) {
                                        if (properties != null) {
                                            // getLongValue yields 0 for a missing key, so a record
                                            // without interactiveDuration is dropped here. Kept
                                            // values run from 51 to 149999: 3000 passes, while 40
                                            // or 150000 drops the record.
                                            long interactiveDuration = properties.getLongValue("interactiveDuration");//可交互时间
                                            if(interactiveDuration >= 150000 || interactiveDuration <= MINI_DURATION) {
                                                return;
                                            } else {
                                                String pageName = properties.getString("pageName");

                                                // 抹掉Fragment的jumpTime字段
                                                if (pageName.endsWith("Fragment")){
                                                    // Zeroing jumpTime for Fragment pages also lets the
                                                    // jumpTime check below pass, since that check
                                                    // ignores values of 0 or less.
                                                    properties.put("jumpTime", 0L);
                                                    // content is rebuilt from the changed tree, so the
                                                    // upload and any disk copy carry the zeroed
                                                    // jumpTime. Other pages keep the original string
                                                    // unchanged.
                                                    content = contentJsonObj.toString();
                                                }

                                                if (Global.isDebug()){
                                                    android.util.Log.e("pageLoad", "page:" + pageName + "-> load time:" + interactiveDuration + "-> interactiveDuration:" + 0L);
                                                }
                                            }

                                            long jumpTime = properties.getLongValue("jumpTime");
                                            // A positive jumpTime must lie strictly between 50 and
                                            // 200000 ms to be kept; zero or negative values pass.
                                            long jumpTimeR = jumpTime;

                                            if (jumpTime > 0 && (jumpTimeR >= 200000 || jumpTimeR <= MINI_DURATION)){
                                                return;
                                            }
                                        }

                                        // Runs for every non-Flutter record, whether or not it has
                                        // properties. A missing stages object skips this check.
                                        JSONObject stages = value.getJSONObject("stages");
                                        if(null != stages){
                                            Long interactiveTime = stages.getLongValue("interactiveTime");//可交互时间
                                            Long loadStartTime = stages.getLongValue("loadStartTime");// 加载开始时间
                                            // widthTime is the span between the two stage
                                            // timestamps, with missing stages read as 0. For
                                            // example 1200 - 200 = 1000 is kept, while 1230 - 1200
                                            // = 30 is dropped, as is a record lacking both stages
                                            // (span 0).
                                            Long widthTime = interactiveTime - loadStartTime;
                                            if (widthTime >= 150000 || widthTime <= MINI_DURATION){
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }catch (Throwable ex){

                        }
                    }
                    else if(topic.contains("startup")){
                        try{
                            JSONObject contentJsonObj = JSONObject.parseObject(content);
                            JSONObject value = null;
                            JSONObject properties = null;
                            if (contentJsonObj != null) {
                                value = contentJsonObj.getJSONObject("value");
                                if (null != value) {
                                    properties = value.getJSONObject("properties");
                                    if(null != properties){
                                        // Each of the three durations must lie between 0 and 20000
                                        // inclusive. A missing key reads as 0 and passes, so only
                                        // present, out-of-range values such as 25000 or -5 drop
                                        // the record.
                                        long appInitDuration = properties.getLongValue("appInitDuration");
                                        if(appInitDuration < 0 || appInitDuration > 20000){
                                            return;
                                        }
                                        long systemInitDuration = properties.getLongValue("systemInitDuration");
                                        if(systemInitDuration < 0 || systemInitDuration > 20000){
                                            return;
                                        }
                                        long launchDuration = properties.getLongValue("launchDuration");
                                        if(launchDuration < 0 || launchDuration > 20000){
                                            return;
                                        }
                                        if(Global.isDebug()){
                                            ToastUtil.showToast("可交互时间 : " + launchDuration);
                                        }
                                        // Reached only when all three checks pass. launchDuration
                                        // is handed to LaunchPerformance.statistic before the
                                        // upload, so it is counted even if the upload later fails.
                                        LaunchPerformance.statistic(launchDuration);
                                    }
                                }
                            }
                        }catch (Throwable ex){

                        }
                    } else if (topic.contains("weex_page")){
                        // Unlike the other branches, an exception here is printed rather than
                        // silently ignored, and the record still goes on to upload. A missing
                        // value, stages or properties object makes the reads below throw, which
                        // ends the checks early.
                        try{
                            JSONObject jsons = JSON.parseObject(content);
                            JSONObject stages = jsons.getJSONObject("value").getJSONObject("stages");
                            JSONObject properties = jsons.getJSONObject("value").getJSONObject("properties");
                            JSONObject stats = jsons.getJSONObject("value").getJSONObject("stats");

                            // Records without a wxBizID are dropped before any timing is read.
                            String bizId = properties.getString("wxBizID");

                            // 这一类别不需要进行处理。。。
                            if (TextUtils.isEmpty(bizId)){
                                return;
                            }

                            Long wxStartDownLoadBundle = stages.getLong("wxStartDownLoadBundle");// 请求JS 逻辑
                            // wxRenderTimeOrigin must be present and non-zero; otherwise the
                            // record is dropped.
                            Long wxRenderTimeOrigin = stages.getLong("wxRenderTimeOrigin");// 开始进行render 的时间

                            // 如果renderTimeOrigin 为空，那么就直接过滤掉
                            if (wxRenderTimeOrigin == null || wxRenderTimeOrigin == 0L){
                                if (Global.isDebug()){
                                    Log.d("DivineHa", "没有开始渲染的，过滤掉 URL : " + bizId);
                                }
                                return;
                            }

                            Long wxFSrender = stages.getLong("wxFsRender");// 首屏render 时间

                            // The bundle download start and a non-zero first-screen render time
                            // are both needed for the span checked next; without them the record
                            // is dropped.
                            if (wxStartDownLoadBundle == null || wxFSrender == null || wxFSrender == 0L){
                                if (Global.isDebug()){
                                    Log.d("DivineHa", "首屏未渲染，没法统计秒开");
                                }
                                // 这一类别不需要进行处理。。。
                                return;
                            }

                            // The span is taken as an absolute value, so the order of the two
                            // stamps doesn't matter. Start 1000 and render 12500 give 11500, which
                            // drops the record; render 9000 gives 8000, which keeps it.
                            if (Math.abs(wxFSrender - wxStartDownLoadBundle) > 10000){
                                if (Global.isDebug()){
                                    Log.d("DivineHa", "首屏渲染大于10S的，同步淘宝，认为是脏数据，过滤掉");
                                }
                                return;
                            }

                            Long wxInteractionCount = stats.getLong("wxInteractionAllViewCount");
                        }catch (Throwable ex){
                            ex.printStackTrace();
                            if (Global.isDebug()){
                                Log.d("DivineHa", "" + ex);
                            }
                        }
                    }
                } catch (Throwable ex){
                    // Reached only by failures outside the per-topic catches, such as a null
                    // topic. These are reported through Logger.throwException, and the record is
                    // dropped without a disk copy.
                    Logger.throwException(ex);
                    return;
                }

                // sendSuccess is read after the loop by the disk logic, so it stays false when
                // every attempt fails.
                boolean sendSuccess = false;
                int tryCount = 0;
                try {
                    // tryCount is post-incremented in the test: 0 and 1 pass and 2 stops. Inside
                    // the loop the attempts are therefore numbered 1 and 2, and the success log
                    // shows which one worked.
                    while (tryCount++ < TRY_COUNT) {
                        sendSuccess = sendApmContent(topic, content);
                        if (sendSuccess) {
                            // Everything in this debug block only logs or shows a toast. It never
                            // changes content, and the break below ends the retry loop whether or
                            // not debug is on.
                            if (Global.isDebug()) {
                                Logger.d(TAG, "topic : " + topic);
                                Logger.d(TAG, "content : " + content);
                                Logger.i(TAG, "send success" + tryCount);
                                if(topic.contains("pageLoad")){
                                    android.util.Log.w("Native_APM", "" + content);
                                }
                                if (topic.contains("weex_page")){
                                    // The weex_page record is parsed again from content, and its
                                    // stage and stat values are read as nullable Longs.
                                    JSONObject jsons = JSON.parseObject(content);
                                    JSONObject stats = jsons.getJSONObject("value").getJSONObject("stats");
                                    JSONObject stages = jsons.getJSONObject("value").getJSONObject("stages");
                                    JSONObject m_properties = jsons.getJSONObject("value").getJSONObject("properties");
                                    String wxBizID = m_properties.getString("wxBizID");
                                    String wxRequestType = m_properties.getString("wxRequestType");
                                    Double wxBundleSize = stats.getDouble("wxBundleSize");
                                    Long wxInteraction = stages.getLong("wxInteraction");
                                    Long wxRenderTimeOrigin = stages.getLong("wxRenderTimeOrigin");
                                    Long wxFSrender = stages.getLong("wxFsRender");
                                    Long wxEndStartBundle = stages.getLong("wxEndDownLoadBundle");// 请求JS 逻辑
                                    Long wxStartDownLoadBundle = stages.getLong("wxStartDownLoadBundle");// 请求JS 逻辑

                                    Long wxInteractionScreenViewCount = stats.getLong("wxInteractionScreenViewCount");
                                    Long wxInteractionCount = stats.getLong("wxInteractionAllViewCount");
                                    Long wxJSAsyncDataStart = stages.getLong("wxJSAsyncDataStart");
                                    // Absent async-data and first-interaction stages default to 0,
                                    // an absent device level to -1 and an absent instanceId to 0,
                                    // so the logs and summary below show a number for each.
                                    if (wxJSAsyncDataStart == null) {
                                        wxJSAsyncDataStart = 0L;
                                    }
                                    Long wxJSAsyncDataEnd = stages.getLong("wxJSAsyncDataEnd");
                                    if (wxJSAsyncDataEnd == null) {
                                        wxJSAsyncDataEnd = 0L;
                                    }

                                    Long wxFirstInteractionView = stages.getLong("wxFirstInteractionView");
                                    if (wxFirstInteractionView == null) {
                                        wxFirstInteractionView = 0L;
                                    }

                                    Long wxDeviceLevel = m_properties.getLong("wxDeviceLevel");
                                    if (wxDeviceLevel == null) {
                                        wxDeviceLevel = -1L;
                                    }
                                    Long instance = m_properties.getLong("instanceId");
                                    long instanceL = 0;
                                    if (instance != null) {
                                        instanceL = instance;
                                    }
                                    android.util.Log.w("DivineHa", "--------------------------");
                                    android.util.Log.w("DivineHa", "wxRequestType ： " + wxRequestType + " , instanceId : " + instanceL + " , wxBizID : " + wxBizID);

                                    Long wxFSCallNativeTotalTime = stats.getLong("wxFSCallNativeTotalTime");
                                    Long wxFSCallNativeTotalNum = stats.getLong("wxFSCallNativeTotalNum");
                                    Long wxFSCallJsTotalTime = stats.getLong("wxFSCallJsTotalTime");
                                    Long wxFSCallJsTotalNum = stats.getLong("wxFSCallJsTotalNum");

                                    // Only the call counters that are present are appended, each
                                    // followed by " , ". The result is logged only when
                                    // wxBundleSize exists.
                                    StringBuffer wxFSCallSSS = new StringBuffer();
                                    if (wxFSCallJsTotalNum != null) {
                                        wxFSCallSSS.append("wxFSCallJsTotalNum : ");
                                        wxFSCallSSS.append(wxFSCallJsTotalNum);
                                        wxFSCallSSS.append(" , ");
                                    }
                                    if (wxFSCallJsTotalTime != null) {
                                        wxFSCallSSS.append("wxFSCallJsTotalTime : ");
                                        wxFSCallSSS.append(wxFSCallJsTotalTime);
                                        wxFSCallSSS.append(" , ");
                                    }
                                    if (wxFSCallNativeTotalNum != null) {
                                        wxFSCallSSS.append("wxFSCallNativeTotalNum : ");
                                        wxFSCallSSS.append(wxFSCallNativeTotalNum);
                                        wxFSCallSSS.append(" , ");
                                    }
                                    if (wxFSCallNativeTotalTime != null) {
                                        wxFSCallSSS.append("wxFSCallNativeTotalTime : ");
                                        wxFSCallSSS.append(wxFSCallNativeTotalTime);
                                        wxFSCallSSS.append(" , ");
                                    }
                                    if (wxBundleSize != null) {
                                        android.util.Log.w("DivineHa", "JSBundle : " + wxBundleSize.longValue() + " , " + wxFSCallSSS.toString());
                                    }

                                    if (wxInteractionScreenViewCount != null && wxInteractionCount != null) {
                                        android.util.Log.w("DivineHa", "InScreenVC : " + wxInteractionScreenViewCount + " , InAllVC : " + wxInteractionCount);
                                    }
                                    if (wxInteraction != null) {
                                        // 可交互耗时
                                        android.util.Log.w("DivineHa", "可交互渲染耗时 : " + (wxInteraction - wxRenderTimeOrigin));
                                        android.util.Log.w("DivineHa", "可交互总耗时 : " + (wxInteraction - wxStartDownLoadBundle));
                                        android.util.Log.w("DivineHa", "首屏可交互渲染耗时 : " + (wxInteraction - wxFirstInteractionView));
                                    }

                                    // Durations are plain differences of stage timestamps. With
                                    // download start 1000, render origin 1500 and first-screen
                                    // render 2300, first-screen render time is 800 and open time
                                    // is 1300.
                                    android.util.Log.w("DivineHa", "首屏渲染耗时 : " + (wxFSrender - wxRenderTimeOrigin) + " , 秒开时间 : " + (wxFSrender - wxStartDownLoadBundle));
                                    // Pages whose wxBizID contains "poplayer-newcomer" are left
                                    // out of the roc_service log and out of the toast below.
                                    if (wxBizID.indexOf("poplayer-newcomer") == -1){
                                        android.util.Log.i("roc_service", "首屏渲染耗时 : " + (wxFSrender - wxRenderTimeOrigin) + " , 秒开时间 : " + (wxFSrender - wxStartDownLoadBundle));
                                    }

                                    if (wxEndStartBundle != null && wxStartDownLoadBundle != null) {
                                        android.util.Log.w("DivineHa", "资源加载耗时 : " + (wxEndStartBundle - wxStartDownLoadBundle));
                                    }

                                    if (wxJSAsyncDataEnd != null && wxJSAsyncDataStart != null) {
                                        // 异步数据耗时
                                        android.util.Log.w("DivineHa", "首屏数据耗时 : " + (wxJSAsyncDataEnd - wxJSAsyncDataStart));
                                    }

                                    // The toast is posted through Handler_ instead of being shown
                                    // from this worker thread. The runnable captures the locals
                                    // read above, which are never reassigned after their null
                                    // defaults.
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (wxBizID.indexOf("poplayer-newcomer") == -1){
                                                String showToastString = "JSBundle大小 : " + (wxBundleSize == null ? null : wxBundleSize.longValue()) + " Kb  , 秒开 " + (wxFSrender - wxStartDownLoadBundle) + " , 首屏渲染 " + (wxFSrender - wxRenderTimeOrigin);
                                                if (wxFSCallJsTotalNum != null) {
                                                    showToastString = showToastString + " , calljs " + wxFSCallJsTotalNum;
                                                }

                                                ToastUtil.show(AppUtil.getApplication(), showToastString);
                                            }
                                        }
                                    });

                                    // Summary logged under the Weex_APM tag: the stage timestamps
                                    // under snake_case names, plus the whole parsed record under
                                    // content.
                                    JSONObject js = new JSONObject();
                                    js.put("wxBizID", wxBizID);
                                    js.put("wxRequestType", wxRequestType);
                                    js.put("wx_start_down_load_bundle", wxStartDownLoadBundle);
                                    js.put("wx_end_down_load_bundle", wxEndStartBundle);
                                    js.put("wx_render_time_origin", wxRenderTimeOrigin);
                                    js.put("wx_fs_render", wxFSrender);
                                    js.put("wx_js_async_data_start", wxJSAsyncDataStart);
                                    js.put("wx_js_async_data_end", wxJSAsyncDataEnd);
                                    js.put("wx_first_interaction_view", wxFirstInteractionView);
                                    js.put("interactive_time", wxInteraction);
                                    js.put("wxDeviceLevel", wxDeviceLevel);
                                    js.put("content", jsons);
                                    android.util.Log.w("Weex_APM", js.toJSONString());
                                    android.util.Log.w("DivineHa", "--------------------------");
                                }
                            }
                            // Leaves the retry loop after the first successful attempt, so this
                            // loop uploads a record at most once.
                            break;
                        }
                    }

                    // haveDiskData and the stored rows are shared by all worker threads, so saving
                    // and flushing are done under the sender's lock.
                    synchronized (TBRestSender.this) {
                        // On failure the record is stored as one row for a later replay, and the
                        // flag tells the next successful send that there is something to flush.
                        if (!sendSuccess) {
                            save2Disk(topic, content);
                            haveDiskData = true;
                        }
                        // A success replays stored rows only when the flag is set. Sends that
                        // follow a flush skip the store query until another failure has been
                        // saved.
                        if (sendSuccess && haveDiskData) {
                            tryLastFailedSend();
                            haveDiskData = false;
                        }
                    }
                } catch (Throwable ex) {
                    Logger.throwException(ex);
                }
            }
        });

    }

    /**
     * Returns the boolean from SendService.sendRequest, stamped with the current wall-clock time
     * and sent with the fixed host, eventId and arg1.
     */
    private boolean sendApmContent(String topic, String content) {
        return SendService.getInstance().sendRequest(host, System.currentTimeMillis(), null, eventId, arg1, content, topic, null);
    }

    /**
     * Replays each stored row once without checking the result, then calls senderDb.delete(). It
     * is called only from send, under the sender's lock, right after a successful upload.
     */
    private void tryLastFailedSend() {
        List<String> messages = senderDb.select();
        if (messages != null) {
            for (String item : messages) {
                if (item == null) {
                    continue;
                }
                // A row's topic and content are its first two pieces. Rows without the separator
                // are skipped, and any text after a second separator is not sent.
                String[] split = item.split(SPLIT);
                if (split.length < 2) {
                    continue;
                }
                sendApmContent(split[0], split[1]);
            }
        }
        senderDb.delete();
    }

    /**
     * Joins topic and content with SPLIT into one row, the reverse of the split in
     * tryLastFailedSend.
     */
    private void save2Disk(String topic, String content) {
        StringBuilder sb = new StringBuilder();
        sb.append(topic).append(SPLIT).append(content);
        senderDb.insert(sb.toString());
    }

}
