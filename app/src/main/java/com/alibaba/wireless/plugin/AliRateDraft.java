/*
 * JS bridge plugin that saves and restores rating drafts per offer in a shared preferences file.
 * Each key is an offerId, and each value is a JSON-serialized CommentDraftModel holding offerId,
 * rate and save time. execute routes "saveDraft" and "getDraft" to private handlers that answer
 * through the callback context, then still returns the base class's execute result. When 10 or
 * more entries are stored, saving first evicts the entry with the smallest timestamp found by
 * getOldestComment.
 */
package com.alibaba.wireless.plugin;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.plugin.model.CommentDraftModel;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.zenlarex.jsapi.JSAPIUtil;

import java.util.HashMap;
import java.util.Map;

public class AliRateDraft extends BaseAliWvApiPlugin {

    private static transient ISurgeon $surgeonFlag;
    private static final String DRAFT_FILE_NAME = "comment_draft";
    private static final String GET_DRAFT = "getDraft";
    private static final int MAX_COMMENTS_NUM = 10;
    private static final String SAVE_DRAFT = "saveDraft";
    /**
     * Opened once in the static block and shared by every instance, so AppUtil.getApplication()
     * must already return the application when this class first loads.
     */
    private static final SharedPreferences commentPrefs;

    static {
        Application application = AppUtil.getApplication();
        commentPrefs = application.getSharedPreferences(DRAFT_FILE_NAME, Context.MODE_APPEND);
    }

    @Override
    public boolean execute(String action, String param, WVCallBackContext callBackContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean)surgeon.surgeon$dispatch("1", new Object[]{this, action, param, callBackContext})).booleanValue();
        }
        // Other actions reach only super.execute; both handlers report through callBackContext,
        // not through the return value.
        if (SAVE_DRAFT.equals(action)) {
            saveDraft(param, callBackContext);
        } else if (GET_DRAFT.equals(action)) {
            getDraft(param, callBackContext);
        }
        return super.execute(action, param, callBackContext);
    }

    /**
     * Expects param to be JSON with string fields offerId and rate; a blank param, a missing field
     * or an empty offerId fails without writing anything.
     */
    private void saveDraft(String param, WVCallBackContext callBackContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, param, callBackContext});
        } else if (param == null || param.trim().length() <= 0) {
            JSAPIUtil.callbackfail(callBackContext, "Empty offerId");
        } else {
            JSONObject json = JSONObject.parseObject(param);
            String offerId = json.getString("offerId");
            String rate = json.getString("rate");
            if (offerId == null || rate == null || offerId.isEmpty()) {
                JSAPIUtil.callbackfail(callBackContext, "Insert Failed");
                return;
            }
            CommentDraftModel draftModel = new CommentDraftModel();
            draftModel.setOfferId(offerId);
            draftModel.setTimeStamp(System.currentTimeMillis());
            draftModel.setRate(rate);
            // Eviction runs before the put: with 10 drafts stored and a new offerId, the oldest is
            // removed and the count returns to 10 after saving.
            if (commentPrefs.getAll().size() >= 10) {
                String oldest = getOldestComment(commentPrefs.getAll());
                if (oldest != null) {
                    // apply writes in the background, while the commit below is synchronous and
                    // its boolean result decides success or failure.
                    commentPrefs.edit().remove(oldest).apply();
                }
            }
            if (commentPrefs.edit().putString(offerId, JSON.toJSONString(draftModel)).commit()) {
                HashMap<String, Object> resultData = new HashMap<>();
                // Both success and failure key the message by offerId; the failure map is sent as
                // a JSON string.
                resultData.put(offerId, "Insert Success");
                JSAPIUtil.callbackSucess(callBackContext, resultData);
                return;
            }
            JSONObject result = new JSONObject();
            result.put(offerId, "Insert Failed");
            JSAPIUtil.callbackfail(callBackContext, result.toString());
        }
    }

    /**
     * Answers with only the stored rate under "rate"; a blank param, a missing offerId, no stored
     * entry or a null parsed model all fall through to the single failure below, tracked by
     * restore.
     */
    private void getDraft(String param, WVCallBackContext callBackContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, param, callBackContext});
            return;
        }
        boolean restore = false;
        if (param != null && param.trim().length() > 0) {
            String offerId = JSONObject.parseObject(param).getString("offerId");
            if (offerId != null && !offerId.isEmpty()) {
                String commentJson = commentPrefs.getString(offerId, "");
                if (!(commentJson == null || commentJson.isEmpty())) {
                    CommentDraftModel comment = JSONObject.parseObject(commentJson, CommentDraftModel.class);
                    if (comment != null) {
                        HashMap<String, Object> resultData = new HashMap<>();
                        resultData.put("rate", comment.getRate());
                        JSAPIUtil.callbackSucess(callBackContext, resultData);
                        restore = true;
                    }
                }
            }
        }
        if (!restore) {
            JSAPIUtil.callbackfail(callBackContext, "No such comment found");
        }
    }

    /**
     * Parses every stored value and keeps the offerId with the smallest timestamp; with stamps
     * 300, 100 and 200, 300 seeds the pick, 100 replaces it and 200 does not, so 100's offerId is
     * returned, and an empty map returns null.
     */
    private String getOldestComment(Map<String, ?> all) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this, all});
        }
        String oldestOfferId = null;
        Long oldestTimeStamp = 0L;
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            // The cast relies on every value having been written as a JSON string by saveDraft.
            CommentDraftModel model = JSONObject.parseObject((String) entry.getValue(), CommentDraftModel.class);
            if (oldestTimeStamp <= 0L) {
                oldestTimeStamp = model.getTimeStamp();
                oldestOfferId = model.getOfferId();
            } else if (oldestTimeStamp.longValue() > model.getTimeStamp().longValue()) {
                oldestTimeStamp = model.getTimeStamp();
                oldestOfferId = model.getOfferId();
            }
        }
        return oldestOfferId;
    }
}
