/*
 * Turns one ASR or security result from a MediaIO into an EventModel and hands it to
 * MiraDataReport as a one-element JSON array. Both methods take the account and live ids from the
 * MiraContext when present, tag the event with scene "taobaolivemira" and type "1", and put the
 * detail in extendJson.
 */
package com.taobao.mira.core.channel.report;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.mira.core.IMiraCallback;
import com.taobao.mira.core.algorithm.asr.NLSResult;
import com.taobao.mira.core.context.MiraContext;
import com.taobao.mira.core.model.MediaIO;

public class ReportUtils {

    public static void reportASRResult(MediaIO mediaIO, MiraContext miraContext) {
        if(mediaIO == null) {
            return ;
        }
        NLSResult nlsResult = mediaIO.nlsResult;
        EventModel model = new EventModel();
        // Broadcaster and live-room info may be absent; the ids then stay null and MiraDataReport
        // leaves the request's ids at 0.
        if(miraContext.getBroadCasterInfo() != null) {
            model.accountId = miraContext.getBroadCasterInfo().accountId;
        }
        model.action = "asr";
        model.subType = "1";
        if(miraContext.getLiveRoomInfo() != null) {
            model.feedId = miraContext.getLiveRoomInfo().liveId;
        }
        model.scene = "taobaolivemira";
        model.type = "1";

        // Without audio data the timestamp stays null.
        if(mediaIO.audioData != null) {
            model.timestamp = mediaIO.audioData.timestamp+"";
        }

        // extend
        JSONObject object = new JSONObject();
        // endTime is taken from nlsResult.time, and asrExt is added only when the context has a
        // non-empty value.
        object.put("query",nlsResult.sentence);
        object.put("startTime",nlsResult.startTime);
        object.put("endTime",nlsResult.time);
        object.put("taskId",nlsResult.taskId);
        object.put("taskTimestamp",nlsResult.taskTimestamp);
        object.put("words",nlsResult.words);
        if(!TextUtils.isEmpty(miraContext.getASRExt())) {
            object.put("asrExt",miraContext.getASRExt());
        }

        model.extendJson = object.toJSONString();

        // A single-event array, the form MiraDataReport passes on as liveEventsJson.
        JSONArray arr = new JSONArray();
        arr.add(model);

        // Any exception from serialization or sending is swallowed, so a failed report is dropped
        // without notice.
        try{
            String jsonString = JSONObject.toJSONString(arr);
            MiraDataReport.report(jsonString, model.feedId, model.accountId);
        } catch (Exception e) {

        }
    }

    public static void reportSecResult(MediaIO mediaIO, MiraContext miraContext) {
        if(mediaIO == null) {
            return ;
        }
        EventModel model = new EventModel();
        if(miraContext.getBroadCasterInfo() != null) {
            model.accountId = miraContext.getBroadCasterInfo().accountId;
        }
        if(miraContext.getLiveRoomInfo() != null) {
            model.feedId = miraContext.getLiveRoomInfo().liveId;
        }
        model.scene = "taobaolivemira";
        model.type = "1";
        model.action = "security";

        // The whole secModelResult object is serialized as the extend JSON; subType keeps its
        // default "0", while ASR events use "1".
        model.extendJson = JSON.toJSONString(mediaIO.secModelResult);

        // SECURITY_AUDIO takes the audio frame's timestamp and every other type takes the video
        // frame's; a missing frame leaves it null.
        if(mediaIO.type == IMiraCallback.Type.SECURITY_AUDIO) {
            if(mediaIO.audioData != null) {
                model.timestamp = String.valueOf(mediaIO.audioData.timestamp);
            }
        } else {
            if(mediaIO.videoData != null) {
                model.timestamp = String.valueOf(mediaIO.videoData.timestamp);
            }
        }

        JSONArray arr = new JSONArray();
        arr.add(model);

        try{
            String jsonString = JSONObject.toJSONString(arr);
            MiraDataReport.report(jsonString, model.feedId, model.accountId);
        } catch (Exception e) {

        }
    }

}
