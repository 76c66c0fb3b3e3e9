/*
 * Follows the target named in the event's first argument. handleEvent stores that argument in
 * followArgs, then the base class calls onEvent with the card's JSONObject. onEvent either sends
 * the user to log in or records a click and sends the follow request. On success, the card's
 * "data" object gets isFollowed set to true and the Dinamic root view is rebound, so the card
 * redraws as followed.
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

public class FollowEvent extends MessageBaseEvent {
    private static final String UT_FOLLOWARGS = "followArgs";
    /**
     * handleEvent writes this just before each dispatch, and onClick reads it. It holds the
     * argument of the latest event seen by this handler instance.
     */
    private String followArgs;


    protected void onEvent(View view, final JSONObject data, Object dinamicContext){
        super.onEvent(view, data, dinamicContext);
        if (AliMemberHelper.getService().isLogin()) {
            onClick(data, dinamicContext);
        } else {
            // A user who is not logged in only gets the login flow, and this click sends no
            // request.
            AliMemberHelper.getService().login(true);
        }
    }



    @Override
    public void handleEvent(View view, String s, Object o, Object obj, Object dinamicContext) {
        // This must come before super.handleEvent, because super leads to onEvent and onClick,
        // which read followArgs. o is expected to be a non-empty List; its first element's string
        // form is used.
        followArgs = ((List) o).get(0).toString();
        super.handleEvent(view, s, o, obj, dinamicContext);
    }

    private void onClick(final JSONObject data, final Object dinamicContext) {
        // A null or empty argument skips both the click log and the request.
        if (!TextUtils.isEmpty(followArgs)) {
            HashMap<String, String> utArgs = getUtArgs(data);
            utArgs.put(UT_FOLLOWARGS, followArgs);
            UTLog.pageButtonClickExt("message_pick_info_card_follow", utArgs);
            RequestService.followQuest(followArgs, new RequestService.MessageRequestCallback() {
                @Override
                public void onSuccess() {
                    ToastUtil.showToast("关注成功");
                    // The success callback changes the card's JSONObject in place and puts it back
                    // under "data" before rebinding, so the rebind sees isFollowed true.
                    JSONObject jsonObject = data.getJSONObject("data");
                    jsonObject.put("isFollowed", true);
                    data.put("data", jsonObject);
                    updateData(data, dinamicContext);
                }

                @Override
                public void onFail() {
                    ToastUtil.showToast("关注失败");
                }
            });
        }
    }

    /**
     * Posts the rebind through Handler_, so it runs from that handler's queue rather than inside
     * the request callback. It does nothing unless the context is a DinamicContext.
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
