/*
 * Handles the card's "more" button. It turns the card JSON into a PickItemPOJO, keeps it together
 * with the DinamicContext, and opens V7PickActionActivity with the card's actions and feed id.
 * Before launching, the handler subscribes to the default EventBus and waits for a
 * PickActionEvent. When an event arrives for the kept feed id, it runs delete, shield or unfollow
 * through PickActionBO and then unsubscribes. Each successful request removes the card's UI
 * component. Because mData and dinamicContext are fields, only the most recently tapped card is
 * matched.
 */
package com.alibaba.wireless.pick.eventcenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.pick.action.V7PickActionActivity;
import com.alibaba.wireless.pick.component.PickItemPOJO;
import com.alibaba.wireless.pick.event.PickActionEvent;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 【更多点击事件】
 */
public class MoreActionClickEvent extends PickBaseEvent {

    /**
     * Card from the latest tap; onEvent(PickActionEvent) matches incoming results against its
     * feedId.
     */
    private PickItemPOJO mData;
    private Object dinamicContext;

    @Override
    protected void onEvent(View view, JSONObject data, Object dinamicContext) {
        super.onEvent(view, data, dinamicContext);

        // Registration happens before the activity is launched, and the isRegistered check keeps
        // repeated taps from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.dinamicContext = dinamicContext;

        // Converts the JSON card data into PickItemPOJO. If parsing or the launch throws, the
        // exception is logged and the subscription is ended.
        try {
            PickItemPOJO pickItemPOJO = JSON.parseObject(JSON.toJSONString(data), PickItemPOJO.class);
            onMoreActionClick(pickItemPOJO, view.getContext());
        } catch (Exception e) {
            Log.e("MoreActionClickEvent", "more action click failed", e);
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * 更多点击按钮
     */
    public void onMoreActionClick(PickItemPOJO pojo , Context context) {

        mData = pojo;
        // With no POJO or no actions nothing is launched, and the EventBus registration made in
        // onEvent stays in place.
        if(pojo == null || pojo.actions == null){
            return ;
        }
        UTLog.pageButtonClickExt("tiaohuo_card_management", getUtArgs(pojo));

        Intent intent = new Intent(context, V7PickActionActivity.class);
        // NEW_TASK lets the view's Context start the activity even when that Context is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The actions list is cast to Serializable for the extra, so its runtime type must be
        // serializable.
        intent.putExtra("actions", (Serializable)pojo.actions);
        intent.putExtra("feedId", pojo.feedId);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread. A result for any other feed id is ignored and keeps the
     * subscription.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PickActionEvent event) {

        long feedId = event.getFeedId();
        String action = event.getAction();

        // Feed ids are compared as long values. Once they match, the handler unsubscribes whether
        // or not the action name is one of the three handled.
        if (mData != null && feedId == mData.feedId) {
            if ("deleteFeeds".equals(action)) {
                UTLog.pageButtonClickExt("tiaohuo_card_delete_feed", getUtArgs(mData));
                deleteFeed(mData);
            } else if ("shieldFeeds".equals(action)) {
                UTLog.pageButtonClickExt("tiaohuo_card_Shield_feed", getUtArgs(mData));
                shieldFeed(mData);
            } else if ("revokeFollowAccount".equals(action)) {
                UTLog.pageButtonClickExt("tiaohuo_card_revoke_follow", getUtArgs(mData));
                revokeFollow(mData);
            }

            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }

    }


    private void revokeFollow(PickItemPOJO pojo) {
        // followArgs holds the member id; when it is empty no unfollow request is sent.
        String memberID = pojo.followArgs;
        // The context is captured now, so the callback removes the tapped card even if a later tap
        // replaces the field.
        final Object target = dinamicContext;
        if (!TextUtils.isEmpty(memberID)) {

            PickActionBO.getInstance().commonCancleFollow(memberID, new PickActionBO.Callback() {
                @Override
                public void onSuccess() {
                    removeComponent(target);
                    ToastUtil.showToast("取消关注");
                }

                @Override
                public void onFail() {
                    ToastUtil.showToast("取消失败");
                }
            });
        }
    }


    private void shieldFeed(PickItemPOJO pojo) {
        final Object target = dinamicContext;
        PickActionBO.getInstance().shieldFeed(pojo.shieldArgs, new PickActionBO.Callback() {
            @Override
            public void onSuccess() {
                removeComponent(target);
                ToastUtil.showToast("屏蔽成功");
            }

            @Override 
            public void onFail() {
                ToastUtil.showToast("屏蔽失败");
            }
        });
    }

    private void deleteFeed(PickItemPOJO pojo) {
        // deleteFeed takes a list of ids; this call sends a single-element list holding the card's
        // feed id.
        List<Long> ids = new ArrayList<>(1);
        ids.add(pojo.feedId);
        final Object target = dinamicContext;
        PickActionBO.getInstance().deleteFeed(ids, new PickActionBO.Callback() {
            @Override
            public void onSuccess() {
                removeComponent(target);
                ToastUtil.showToast("删除成功");
            }

            @Override 
            public void onFail() {
                ToastUtil.showToast("删除失败");
            }
        });
    }

    /**
     * Removes the attached UI component when there is one, otherwise the component itself. A
     * target that is not a DinamicContext, or a null component, is ignored.
     */
    private void removeComponent(Object target) {
        if (target instanceof DinamicContext) {
            DinamicContext context = (DinamicContext) target;
            if (context.getUiComponent() != null) {
                if (context.getUiComponent().getAttachedUIComponent() != null) {
                    context.getUiComponent().getAttachedUIComponent().removeSelf();
                } else {
                    context.getUiComponent().removeSelf();
                }
            }
        }
    }

}
