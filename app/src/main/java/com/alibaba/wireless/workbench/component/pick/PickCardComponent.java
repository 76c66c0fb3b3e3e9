/*
 * Binds a pick-goods card whose navigation items come from PickCardPOJO, and routes the card's
 * clicks. On each bind, an unread flag stored in the default shared preferences is copied onto the
 * first navigation item's red dot. Tapping an item opens its URL and clears that dot. Tapping the
 * title opens the POJO's tiaohuoUrl, or a fixed fallback URL when that is empty.
 */
package com.alibaba.wireless.workbench.component.pick;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.util.AppUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import app.nav2.NavRouter;
import ut.ViewClickEvent;
import ut.ItemClickEvent;

public final class PickCardComponent extends BaseMVVMComponent<PickCardPOJO> {

    public PickCardComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.workbench_pick_card_layout;
    }

    @Override
    public final void bindData(Object mtopModel) {
        // The flag is read again on every bind and defaults to false when the key was never
        // written.
        hasUnreadFeeds = PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication())
                .getBoolean("has_unread_feeds", false);
        if (mtopModel instanceof PickCardPOJO) {
            List<PickCardPOJO.NavigationItem> navigationItemList = ((PickCardPOJO) mtopModel).navigations;
            if (navigationItemList != null && !navigationItemList.isEmpty()) {
                // Only the first item shows the unread flag; a null or empty list skips this step.
                navigationItemList.get(0).showUIRedDot.set(hasUnreadFeeds);
            }
        }
        // The dot is set before super.bindData, so the base class binds the item with its updated
        // state.
        super.bindData(mtopModel);
    }

    @Override
    public Class<PickCardPOJO> getTransferClass() {
        return PickCardPOJO.class;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent e) {
        String clickId = e.getClickId();
        if ("$onTitleClick".equals(clickId)) {
            String url = "http://pickgoods.example/pickgoods.htm";
            // An empty or null tiaohuoUrl keeps the fixed URL set above.
            if (!TextUtils.isEmpty(mData.tiaohuoUrl)) {
                url = mData.tiaohuoUrl;
            }
            NavRouter.create(mHost.getContext()).navigate(Uri.parse(url));
        }
    }

    /**
     * 导航的点击事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ItemClickEvent e) {
        Object data = e.getItem().getItemData();
        if (data instanceof PickCardPOJO.NavigationItem) {
            PickCardPOJO.NavigationItem item = (PickCardPOJO.NavigationItem) data;
            String url = item.workJumpUrl;
            // An item with no URL does not navigate, but its red dot is still cleared below.
            if (!TextUtils.isEmpty(url)) {
                NavRouter.create(mHost.getContext()).navigate(Uri.parse(url));
            }
            // 如果是动态显示的，则在点击后隐藏
            if (item.showUIRedDot.get()) {
                item.showUIRedDot.set(false);
            }
        }
    }

    /**
     * Holds the value last read in bindData. Clearing a dot on click does not write anything back
     * to preferences.
     */
    public boolean hasUnreadFeeds;
}
