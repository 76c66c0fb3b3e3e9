/*
 * Cancels a follow from a recommend card. handleEvent stores the tapped account id from element 0
 * of the event data. onFollowClick then finds that account in accountList, logs the click and asks
 * PickActionBO to cancel with the entry's followArgs. On success it marks the entry unfollowed and
 * rebinds the card. Unlike the add event, it performs no login check.
 */
package com.alibaba.wireless.pick.eventcenter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.Dinamic;

import java.util.List;

public class CommonCancelFollowEvent extends PickBaseEvent {

    /**
     * Set by handleEvent and kept between events on this instance. An event whose data is not a
     * List leaves the previous value in place.
     */
    String accountId;

    @Override
    protected void onEvent(View view, JSONObject data, Object dinamicContext) {
        super.onEvent(view, data, dinamicContext);
        onFollowClick(data, dinamicContext);
    }

    @Override
    public void handleEvent(View view, String key, Object data, Object dinamicContext, Object dataObject) {
        if (data instanceof List) {
            accountId = (String) ((List) data).get(0);
        }
        super.handleEvent(view, key, data, dinamicContext, dataObject);
    }

    public void onFollowClick(final JSONObject data, final Object dinamicContext) {
        if (data != null) {
            JSONArray accountList = data.getJSONArray("accountList");
            // Only the first entry matching accountId is acted on. A matched entry without
            // followArgs stops the loop with no request.
            for (int i = 0; i < accountList.size(); i++) {
                final JSONObject jsonject = accountList.getJSONObject(i);
                String account = jsonject.getString("accountId");
                if (!accountId.equals(account)) {
                    continue;
                }
                String args = jsonject.getString("followArgs");
                if (TextUtils.isEmpty(args)) {
                    break;
                }
                UTLog.pageButtonClickExt("tiaohuo_recommend_revoke_follow", getUtArgs(data));
                PickActionBO.getInstance().commonCancleFollow(args, new PickActionBO.Callback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.showToast("取消关注");
                        // Only followStatus is reset here; tagImg, which is cleared when
                        // following, is left as it is.
                        jsonject.put("followStatus", false);
                        updateData(data, dinamicContext);
                    }

                    @Override
                    public void onFail() {
                        ToastUtil.showToast("取消失败");
                    }
                });
                break;
            }
        }
    }

    /**
     * The rebind is posted through Handler_ and skipped unless the context is a DinamicContext.
     */
    private void updateData(final Object original, final Object dinamicContext) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (dinamicContext != null && dinamicContext instanceof DinamicContext) {
                    Dinamic.bindData(((DinamicContext) dinamicContext).getRootView(), original, dinamicContext);
                }
            }
        });
    }
}
