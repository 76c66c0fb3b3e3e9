/*
 * Opens a card's action menu and carries out the action picked there. A click parses the card JSON
 * into a PickItemPOJO and starts V7PickActionActivity with the item's action list and feed id. The
 * result comes back as a PickActionEvent on EventBus. For the clicked feed, it deletes the feed,
 * shields it or unfollows the author through PickActionBO, and removes the card component on
 * success. The last clicked item (mData) and the click's context (dinamicContext) are held in
 * fields between the click and the event. The handler registers with EventBus when built and again
 * on each click, and unregisters once it has handled a matching event.
 */
package com.alibaba.wireless.pick.eventcenter.dxv3;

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

public class DXPickMoreEventHandler extends DXPickBaseEventHandler {

    public static final long DX_EVENT_PICK_MORE_EVENT = 6559540511581118793L;
    /**
     * Item from the latest click. The EventBus callback acts only on events whose feed id equals
     * this item's feedId, and the field stays set after handling.
     */
    private PickItemPOJO mData;

    private Object dinamicContext;

    public DXPickMoreEventHandler(){
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onEvent(View widget, JSONObject data, Object subEntityData) {
        // Overwritten on every click; each request keeps its own copy for its callback.
        dinamicContext = subEntityData;
        // handled actions unregister this handler, so register again for the next click
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        try {
            // Round-trips the raw JSON into a typed item; any parse or context failure is
            // logged and the click does nothing.
            PickItemPOJO item = JSON.parseObject(JSON.toJSONString(data), PickItemPOJO.class);
            onMoreActionClick(item, widget.getContext());
        }catch (Exception e){
            Log.e("DXPickMoreEventHandler", "more action click failed", e);
        }

    }

    /**
     * A null item or a null action list does nothing: no tracking and no activity.
     */
    public void onMoreActionClick(PickItemPOJO item, Context context) {
        mData = item;
        if (mData != null) {
            if (mData.actions != null) {
                UTLog.pageButtonClickExt("tiaohuo_card_management",getUtArgs(item));
                Intent intent = new Intent(context, V7PickActionActivity.class);
                // Needed because the widget's context may not be an Activity, and starting an
                // activity from a non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The action list must be Serializable, or the cast fails and the outer catch
                // logs it.
                intent.putExtra("actions", (Serializable) mData.actions);
                intent.putExtra("feedId", mData.feedId);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Delivered on the main thread, so the toasts and component removal start from the UI thread.
     * Events for other feed ids are ignored and the handler stays registered. For example, an
     * event with feedId 42 and action "shieldFeeds", while mData.feedId is 42, runs shieldFeed and
     * then unregisters.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PickActionEvent event) {
        long feedId = event.getFeedId();
        String action = event.getAction();
        if (mData != null && feedId == mData.feedId) {
            if ("deleteFeeds".equals(action)) {
                UTLog.pageButtonClickExt("tiaohuo_card_delete_feed",getUtArgs(mData));
                deleteFeed(mData);
            } else if ("shieldFeeds".equals(action)) {
                UTLog.pageButtonClickExt("tiaohuo_card_Shield_feed",getUtArgs(mData));
                shieldFeed(mData);
            } else if ("revokeFollowAccount".equals(action)) {
                UTLog.pageButtonClickExt("tiaohuo_card_revoke_follow",getUtArgs(mData));
                revokeFollow(mData);
            }

            // Unregistering happens for any matching event, even one with an unknown action, so a
            // later event for the same feed is not handled twice.
            if(EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().unregister(this);
            }
        }
    }



    /**
     * An empty or null followArgs sends no request and shows no toast. The context is captured
     * now, so a later click cannot change which component is removed when the callback arrives.
     */
    private void revokeFollow(PickItemPOJO item) {
        final String followArgs = item.followArgs;
        final Object target = dinamicContext;
        if (!TextUtils.isEmpty(followArgs)) {
            PickActionBO.getInstance().commonCancleFollow(followArgs, new PickActionBO.Callback() {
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

    private void shieldFeed(PickItemPOJO item) {
        final Object target = dinamicContext;
        // shieldArgs is passed as it is, without an emptiness check.
        PickActionBO.getInstance().shieldFeed(item.shieldArgs, new PickActionBO.Callback() {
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

    private void deleteFeed(PickItemPOJO item) {
        // The delete request takes a list, so the single feed id is wrapped in a one-element list.
        List<Long> feedIds = new ArrayList<Long>(1);
        feedIds.add(item.feedId);
        final Object target = dinamicContext;
        PickActionBO.getInstance().deleteFeed(feedIds, new PickActionBO.Callback() {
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

    private void removeComponent(Object target) {
            // Does nothing unless the given context is a DinamicContext; prefers removing the
            // attached parent component over the component itself.
            if(target instanceof DinamicContext){
                DinamicContext dinamicContext = (DinamicContext) target;
                if(dinamicContext.getUiComponent() != null){
                    if(dinamicContext.getUiComponent().getAttachedUIComponent() != null){
                        dinamicContext.getUiComponent().getAttachedUIComponent().removeSelf();
                    }else{
                        dinamicContext.getUiComponent().removeSelf();
                    }
                }
            }
    }
}
