/*
 * Handles a follow tap on a feed card. It reads the author's login id and the feed id from the
 * card data, logs the click and asks PickActionBO to follow the author. On success it flags the
 * card as no longer followable and rebinds it; on failure it only shows a toast and leaves the
 * data as it was.
 */
package com.alibaba.wireless.pick.eventcenter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.Dinamic;

public class AddFollowEvent extends PickBaseEvent {
    @Override
    protected void onEvent(View view, JSONObject data, Object dinamicContext) {
        super.onEvent(view, data, dinamicContext);
        onFollowClick(data, dinamicContext);
    }

    public void onFollowClick(final JSONObject data, final Object dinamicContext) {
        // Null data or an empty authorLoginId ends the tap with no log and no request. A missing
        // feedId reads as 0 through getLongValue.
        if (data != null) {
            String loginId = data.getString("authorLoginId");
            long feedId = data.getLongValue("feedId");
            if (!TextUtils.isEmpty(loginId)) {
                UTLog.pageButtonClickExt("tiaohuo_card_recommend_click", getUtArgs(data));
                PickActionBO.getInstance().addFollow(loginId, feedId, new PickActionBO.Callback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.showToast("关注成功");
                        // Setting cantAddFollow before the rebind lets the template redraw the
                        // card in its followed state from the same JSON object.
                        data.put("cantAddFollow", true);
                        updateData(data, dinamicContext);
                    }

                    @Override
                    public void onFail() {
                        ToastUtil.showToast("关注失败");
                    }
                });
            }
        }
    }

    /**
     * The rebind is posted through Handler_ instead of running inside the callback. A context that
     * is not a DinamicContext, null included, is dropped and nothing is redrawn.
     */
    private void updateData(Object original, Object dinamicContext) {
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
