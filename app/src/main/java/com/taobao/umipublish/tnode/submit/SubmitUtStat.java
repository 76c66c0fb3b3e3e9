/*
 * Reports publish and upload lifecycle events as UT events on page Page_UmiPublish with event id
 * 19999, and logs success and failure summaries through UmiLog. Every report starts from
 * buildPublishTrackParams, which turns the info map and error fields into key=value strings.
 * onSubmitStart records the start time that later pub_time and totalTime values subtract from, so
 * it must run first on the same instance. Before that call the field is 0, and the durations come
 * out as the current epoch milliseconds.
 */
package com.taobao.umipublish.tnode.submit;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.umipublish.biz.service.UmiUrlService;
import com.taobao.umipublish.tnode.submit.upload.UploadTask;
import com.taobao.umipublish.util.StringUtil;
import com.taobao.umipublish.util.UmiLog;
import com.taobao.umipublish.util.UmiUTUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubmitUtStat {

    /**
     * pub_time for this event is measured against the previous start, because the start time is
     * updated only after the params are built.
     */
    void onSubmitStart(String input, Map<String, String> info) {
        List<String> list = buildPublishTrackParams(input, info, null, null, null);

        UmiUTUtil.commitEvent("Page_UmiPublish", 19999, "PublishStart", "qinpai",
                null, list.toArray(new String[0]));

        mPublishStartTimeMs = System.currentTimeMillis();
    }

    /**
     * The input argument fills inputValue, and the raw result string is appended after the shared
     * params as submitResult.
     */
    void onSubmitSuccess(String result, String input, Map<String, String> info) {
        List<String> list = buildPublishTrackParams(input, info, null, null, null);
        list.add("result=success");
        list.add("submitResult=" + result);

        UmiUTUtil.commitEvent("Page_UmiPublish", 19999, "PublishDone", "qinpai",
                null, list.toArray(new String[0]));

        UmiLog.e("publish", new String[]{StringUtil.merge(list, ",")});
    }

    void onSubmitFail(String input, Map<String, String> info, String errCode, String errMsg, String errMappingCode) {
        List<String> list = buildPublishTrackParams(input, info, errCode, errMsg, errMappingCode);
        list.add("result=fail");
        list.add("stage=submit");
        // totalTime repeats the elapsed time also given as pub_time. For example, a start at 1000
        // ms and a failure at 4500 ms gives about 3500 for both, give or take the milliseconds
        // between the two clock reads.
        list.add("totalTime=" + (System.currentTimeMillis() - mPublishStartTimeMs));

        UmiUTUtil.commitEvent("Page_UmiPublish", 19999, "PublishFail", "qinpai",
                null, list.toArray(new String[0]));

        UmiLog.e("publish", new String[]{StringUtil.merge(list, ",")});
    }

    /**
     * Reads params from the shared URL parameter service instead of a passed map, and leaves
     * inputValue as null. Each task adds its filePath, fileType and fileSize to one JSON array
     * under fileInfo. The array is omitted when there are no tasks. Unlike the other events, the
     * fourth argument here is null rather than "qinpai".
     */
    public void onUploadStart(List<UploadTask> tasks) {
        List<String> list = buildPublishTrackParams(null, UmiUrlService.getInstance().getUrlParams(), null, null, null);

        if (tasks != null && !tasks.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (UploadTask task : tasks) {
                JSONObject entity = new JSONObject();
                entity.put("filePath", task.getFilePath());
                entity.put("fileType", task.getFileType());
                entity.put("fileSize", task.getFileSize());
                jsonArray.add(entity);
            }

            list.add("fileInfo=" + jsonArray.toString());
        }

        UmiUTUtil.commitEvent("Page_UmiPublish", 19999, "UploadStart",
                null, null, list.toArray(new String[0]));
    }

    /**
     * Passes an empty mapping code, so error_mapping_code is never added. stage=upload sets these
     * apart from submit failures, which share the PublishFail name.
     */
    public void onUploadFail(String input, Map<String, String> info, String errCode, String errMsg) {
        List<String> list = buildPublishTrackParams(input, info, errCode, errMsg, "");
        list.add("result=fail");
        list.add("stage=upload");

        UmiUTUtil.commitEvent("Page_UmiPublish", 19999, "PublishFail", "qinpai",
                null, list.toArray(new String[0]));

        UmiLog.e("publish", new String[]{StringUtil.merge(list, ",")});
    }

    /**
     * The fixed keys come first, with empty values normalized to empty strings. Then every info
     * entry is appended as it stands, so keys present in info appear twice. For example, a null
     * bizcode gives "bizcode=", yet a missing umi_pub_session gives "umiPubSession=null". Error
     * fields are added only when they are non-empty.
     */
    private List<String> buildPublishTrackParams(String result, Map<String, String> info, String errCode, String errMsg, String errMappingCode) {
        List<String> list = new ArrayList<>();

        String bizType = info.get("biztype");
        String bizScene = info.get("biz_scene");
        String bizCode = info.get("bizcode");
        String ugcScene = info.get("ugc_scene");

        list.add("biztype=" + (TextUtils.isEmpty(bizType) ? "" : bizType));
        list.add("biz_scene=" + (TextUtils.isEmpty(bizScene) ? "" : bizScene));
        list.add("bizcode=" + (TextUtils.isEmpty(bizCode) ? "" : bizCode));
        list.add("pub_time=" + (System.currentTimeMillis() - mPublishStartTimeMs));
        list.add("ugc_scene=" + (TextUtils.isEmpty(ugcScene) ? "" : ugcScene));
        list.add("umiPubSession=" + info.get("umi_pub_session"));
        list.add("inputValue=" + result);

        if (info != null && !info.isEmpty()) {
            for (Map.Entry<String, String> entry : info.entrySet()) {
                list.add(entry.getKey() + "=" + entry.getValue());
            }
        }

        if (!TextUtils.isEmpty(errMsg)) {
            list.add("error_msg=" + errMsg);
        }

        if (!TextUtils.isEmpty(errCode)) {
            list.add("error_code=" + errCode);
        }

        if (!TextUtils.isEmpty(errMappingCode)) {
            list.add("error_mapping_code=" + errMappingCode);
        }

        return list;
    }

    /**
     * Start time in epoch milliseconds. It is set only by onSubmitStart and stays 0 until then.
     */
    private long mPublishStartTimeMs;
}
