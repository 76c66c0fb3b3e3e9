/*
 * Adds, removes and checks a goods item in the user's collection through MTOP calls queued with
 * TaskReceiverMgr, recording the outcome on a chat Message. Each public method first extracts the
 * item id from the goods URL with TaobaoItemUrlMatch; when no id is found nothing is sent and the
 * callback is never called. Each sends its request through doMtopRequest with an inner callback.
 * That callback sets the message's favored state: 2 after an add or a positive check, 3 after a
 * removal or a negative check. It then notifies the caller's callback.
 */
package com.alibaba.mobileim.kit.chat.task;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.utility.TaskReceiverMgr;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaobaoItemManager {
    private static final String TAG = "TaobaoItemManager";
    //TB应用名字
    public static final String TB_MTOP_APP_NAME = "taobao_wx_android";

    static {
        ReportUtil.addClassCallTime(-1053703912);
    }

    /**
     * 取消收藏商品，商品不在收藏中时也视为已取消收藏
     */
    public void asyncDeleteFavorGoods(Context context, final Message msg, String goodsItem, final IWxCallback callback) {
        // init must run with the context before getItemIDFromUrl.
        TaobaoItemUrlMatch.getInstance().init(context);
        final String itemId = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(goodsItem);
        if(itemId != null) {
            HashMap param = new HashMap();
            // itemIds is sent as a JSON array string, e.g. ["123"] for id 123.
            JSONArray itemArray = new JSONArray();
            itemArray.put(itemId);
            param.put("itemIds", itemArray.toString());
            param.put("favType", "1");
            param.put("appName", TB_MTOP_APP_NAME);
            doMtopRequest("mtop.taobao.mercury.delCollects", "1.0", true, true, param, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    msg.setGoodsFavoredState(3);
                    if(callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onError(int code, String info) {
                    // IS_NOT_EXIT counts as already removed; any other error is dropped and the
                    // caller's callback is not called.
                    if (!TextUtils.isEmpty(info) && TextUtils.equals(info, "IS_NOT_EXIT")) {
                        msg.setGoodsFavoredState(3);
                        if(callback != null) {
                            callback.onSuccess();
                        }
                    }
                }

                @Override
                public void onProgress(int progress) {
                    //不做处理
                }
            });
        }
    }

    /**
     * 收藏商品，不管收藏是否已经存在，都表示已经收藏
     */
    public void asyncAddFavorGoods(Context context, final Message msg, String goodsItem, final IWxCallback callback) {
        TaobaoItemUrlMatch.getInstance().init(context);
        final String itemId = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(goodsItem);
        if(itemId != null) {
            HashMap param = new HashMap();
            param.put("itemId", itemId);
            param.put("appName", TB_MTOP_APP_NAME);
            doMtopRequest("mtop.taobao.mercury.addCollect", "1.0", true, true, param, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    msg.setGoodsFavoredState(2);
                    if(callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onError(int code, String info) {
                    // ALREADY_COLLECT counts as added; any other error is dropped and the caller's
                    // callback is not called.
                    if(!TextUtils.isEmpty(info) && TextUtils.equals(info, "ALREADY_COLLECT")) {
                        msg.setGoodsFavoredState(2);
                        if(callback != null) {
                            callback.onSuccess();
                        }
                    }
                }

                @Override
                public void onProgress(int progress) {
                    //不做处理
                }
            });
        }
    }

    /**
     * 检查商品是否已经被收藏
     */
    public void asyncQueryFavorGoods(Context context, final Message msg, String goodsItem, final IWxCallback callback) {
        TaobaoItemUrlMatch.getInstance().init(context);
        final String itemId = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(goodsItem);
        if(itemId != null) {
            // Set to 3 before the request, so the state stays 3 unless a successful reply marks
            // the item collected.
            msg.setGoodsFavoredState(3);
            HashMap param = new HashMap();
            JSONArray itemArray = new JSONArray();
            itemArray.put(itemId);
            param.put("ids", itemArray.toString());
            param.put("type", "1");
            doMtopRequest("mtop.taobao.mercury.checkCollect", "1.0", true, true, param, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    if(result[0] != null && result[0] instanceof JSONObject) {
                        JSONObject json = (JSONObject)result[0];
                        JSONObject resultJson = json.optJSONObject("result");
                        // Reads the reply's result object as id-to-boolean, e.g.
                        // {"result":{"123":true}} for id 123 gives state 2; a missing or false
                        // entry gives 3.
                        if(resultJson.optBoolean(itemId) == true) {
                            msg.setGoodsFavoredState(2);
                        } else {
                            msg.setGoodsFavoredState(3);
                        }
                    }
                    if(callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onError(int code, String info) {
                    // Errors reach the caller as a success with no results, leaving the state at
                    // 3.
                    if(callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onProgress(int progress) {
                    //不做处理
                }
            });
        }
    }

    /**
     * Packs api, version, needEcode, needSession, param and callback into one map and starts it
     * with TaskReceiverMgr as task type 9. An exception while starting is only logged, and the
     * callback is not invoked.
     */
    private void doMtopRequest(String api,
                                      String version,
                                      boolean needEcode,
                                      boolean needSession,
                                      HashMap param,
                                      IWxCallback callback) {
        try {
            HashMap taskParam = new HashMap();
            taskParam.put("api", api);
            taskParam.put("version", version);
            taskParam.put("needEcode", needEcode);
            taskParam.put("needSession", needSession);
            taskParam.put("param", param);
            taskParam.put("callback", callback);
            TaskReceiverMgr.getInstance().beginTask(9, taskParam, null);
        } catch (Exception e) {
            WxLog.e(TAG, "doMtopRequest: ", e);
        }
    }
}
