package com.alibaba.wireless.workbench.component.pick;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.util.AppUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class WorkbenchPickCard extends BaseMVVMComponent<PickCardPOJO> {

    private static final String TIAOHUO_URL = "http://pickgoods.m.1688.com/pickgoods.htm";

    private boolean hasUnreadFeeds;

    public WorkbenchPickCard(Context mContext) {
        super(mContext);
    }

    @Override
    public Class<PickCardPOJO> getTransferClass() {
        return PickCardPOJO.class;
    }

    @Override
    public void bindData(Object obj) {
        hasUnreadFeeds = hasUnreadFeeds();
        if (obj instanceof PickCardPOJO) {
            List<PickCardPOJO.NavigationItem> navs = ((PickCardPOJO) obj).navigations;
            // 在第一个子导航显示红点
            if (navs != null && !navs.isEmpty()) {
                PickCardPOJO.NavigationItem item = navs.get(0);
                item.showUIRedDot.set(hasUnreadFeeds);
            }
        }
        super.bindData(obj);
    }

    @Override
    public int getLayoutId() {
        return R.layout.workbench_pick_card_layout;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        String action = event.getEvent();
        if ("$onTitleClick".equals(action)) {
            String workUrl = TextUtils.isEmpty(mData.tiaohuoUrl) ? TIAOHUO_URL : mData.tiaohuoUrl;
            Nav.from(mHost.getContext()).to(Uri.parse(workUrl));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        Object obj = event.getListAdapter().getItemData();
        if (obj instanceof PickCardPOJO.NavigationItem) {
            PickCardPOJO.NavigationItem item = (PickCardPOJO.NavigationItem) obj;

            String jumpUrl = item.workJumpUrl;
            if (!TextUtils.isEmpty(jumpUrl)) {
                Nav.from(mHost.getContext()).to(Uri.parse(item.workJumpUrl));
            }

            if (item.showUIRedDot.get().booleanValue()) {
                // 点击后隐藏红点
                item.showUIRedDot.set(false);
            }
        }
    }

    private boolean hasUnreadFeeds() {
        return PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication()).getBoolean("has_unread_feeds", false);
    }
}
