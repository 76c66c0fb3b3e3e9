/*
 * Handles the reminder button on a feed card, but only for a logged-in user; otherwise it starts
 * the login flow and stops. The click reads the card's noticeInfos, refuses when the author is not
 * followed, and records a tracking event that includes the button text. A "link" action opens
 * linkUrl. Any other action asks PickActionBO to set a reminder. On success it edits noticeInfos
 * inside the card JSON, re-renders through updateData, and posts NoticeAnimEvent.
 */
package com.alibaba.wireless.pick.eventcenter.dxv3;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.pick.event.NoticeAnimEvent;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class DXPickSetNoticeEventHandler extends DXPickBaseEventHandler {

    public static final long DX_EVENT_PICK_SET_NOTICE_EVENT = 2672348733013651657L;

    @Override
    protected void onEvent(View widget, JSONObject data, Object subEntityData) {
        if (AliMemberHelper.getService().isLogin()) {
            // Any exception thrown while handling the click is swallowed without logging.
            try {
                onNoticeBtnClick(widget, data, widget.getContext(),subEntityData);
            }catch (Exception e){}
        } else {
            AliMemberHelper.getService().login(true);
        }
    }

    /**
     * 预告按钮点击
     */
    public void onNoticeBtnClick(View rootView, JSONObject data, Context context, Object dinamicContext) {
        if (data == null || !data.containsKey("noticeInfos")) {
            return;
        }

        JSONObject noticeInfos = data.getJSONObject("noticeInfos");
        if (noticeInfos == null) {
            return;
        }

        // Boolean.TRUE.equals treats a missing or null notFollowed as followed, so only an
        // explicit true blocks the click.
        if(Boolean.TRUE.equals(data.getBoolean("notFollowed"))){
            ToastUtil.showToast("请先关注再添加提醒");
            return;
        }
        HashMap<String,String> ut = getUtArgs(data);
        ut.put("actionName",noticeInfos.getString("btnText"));
        UTLog.pageButtonClickExt("tiaohuo_card_promotion_action",ut);
        // Any action other than "link", including a missing one, sets a reminder; a "link" with an
        // empty URL does nothing.
        if ("link".equals(noticeInfos.getString("action"))) {
            String linkUrl = noticeInfos.getString("linkUrl");
            if (!TextUtils.isEmpty(linkUrl)) {
                Nav.from(context).to(Uri.parse(linkUrl));
            }
        } else {
            setNotice(rootView, data, dinamicContext);
        }
    }

    /**
     * 设置提醒
     */
    private void setNotice(View rootView, JSONObject data, Object dinamicContext) {
        // Through fastjson's getLongValue, a missing feedId becomes 0 rather than throwing.
        final long feedId = data.getLongValue("feedId");
        final String authorLoginId = data.getString("authorLoginId");
        PickActionBO.getInstance().setNotice(authorLoginId, feedId, new PickActionBO.Callback() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast("设置提醒成功");
                // noticeInfos is the object nested in data, so changing it in place is what makes
                // updateData show the gray "set" button. If the key is gone, neither the refresh
                // nor the animation event happens.
                JSONObject noticeInfos = data.getJSONObject("noticeInfos");
                if (noticeInfos != null) {
                    noticeInfos.put("btnText", "已设提醒");
                    noticeInfos.put("btnStyle", "gray");
                    updateData(rootView, data, dinamicContext);

                    EventBus.getDefault().post(new NoticeAnimEvent());
                }
            }

            @Override
            public void onFail() {
                ToastUtil.showToast("设置提醒失败");
            }
        });
    }
}
