/*
 * Unfollows the target named in the event's first argument. handleEvent saves that argument in
 * followArgs before the base class calls onEvent with the card's JSONObject. A logged-in user's
 * click is recorded and an unfollow request is sent. Otherwise only login is started. On success,
 * isFollowed in the card's "data" object becomes false and the Dinamic root view is rebound, so
 * the card shows the not-followed state.
 */
package com.alibaba.wireless.wangwang.event.pick;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.event.MessageBaseEvent;
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService;
import com.taobao.android.dinamic.Dinamic;

import java.util.HashMap;
import java.util.List;

public class UnFollowEvent extends MessageBaseEvent {

    private static final String UT_FOLLOWARGS = "followArgs";
    /**
     * Shared between handleEvent and onClick on this instance, and overwritten by each new event
     * before it is dispatched.
     */
    private String followArgs;


    protected void onEvent(View view, final JSONObject data, Object dinamicContext){
        super.onEvent(view, data, dinamicContext);
        if (AliMemberHelper.getService().isLogin()) {
            onClick(data, dinamicContext);
        } else {
            // Without a login, no request is sent for this click.
            AliMemberHelper.getService().login(true);
        }
    }

    @Override
    public void handleEvent(View view, String s, Object o, Object obj, Object dinamicContext) {
        // The assignment must come first, because super.handleEvent leads to onClick, which needs
        // followArgs. o must be a non-empty List.
        followArgs = ((List) o).get(0).toString();
        super.handleEvent(view, s, o, obj, dinamicContext);
    }

    private void onClick(final JSONObject data, final Object dinamicContext) {
        // An empty argument means nothing is logged and no request is made.
        if (!TextUtils.isEmpty(followArgs)) {
            HashMap<String, String> utArgs = getUtArgs(data);
            utArgs.put(UT_FOLLOWARGS, followArgs);
            UTLog.pageButtonClickExt("message_pick_info_card_unfollow", utArgs);
            RequestService.unFollowQuest(followArgs, new RequestService.MessageRequestCallback() {
                @Override
                public void onSuccess() {
                    ToastUtil.showToast("取消关注成功");
                    // The same JSONObject the card was bound with is changed and stored back, so
                    // the rebind picks up isFollowed false.
                    JSONObject jsonObject = data.getJSONObject("data");
                    jsonObject.put("isFollowed", false);
                    data.put("data", jsonObject);
                    updateData(data, dinamicContext);
                }

                @Override
                public void onFail() {
                    ToastUtil.showToast("取消关注失败");
                }
            });
        }
    }

    /**
     * The rebind is posted through Handler_, not run in the callback. It runs only when the
     * context is a DinamicContext, using that context's root view.
     */
    private void updateData(final Object data, final Object dinamicContext) {
        Handler_.getInstance().post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (dinamicContext != null && dinamicContext instanceof DinamicContext) {
                            Dinamic.bindData(((DinamicContext) dinamicContext).getRootView(), data, dinamicContext);
                        }
                    }
                }
        );
    }

}
