package com.alibaba.wireless.buyerorder.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.buyerorder.widget.OrderListRedDotImageView;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.layout.WWDataChangeController;
import com.alibaba.wireless.widget.pop.PopItem;
import com.alibaba.wireless.widget.pop.PopManager;

import java.util.ArrayList;

/**
 * The "more" popup of the order list pages. Its entries come from the menu creator set at start-up
 * (InitBuyerOrderTask); the message entry (tag 1002) keeps its unread counts in step with the
 * message service and shows them on the more button.
 */
public class MoreItemHelper {

    private static AlibabaTitleBarView.IMenuCreator sMenuCreator;

    private final Context context;
    private final OrderListRedDotImageView moreBtn;
    private final ArrayList<MenuInfo> mList = new ArrayList<MenuInfo>();
    private PopManager popManager;
    private WWDataChangeController wwDataChangeController;

    public static void setMenuCreator(AlibabaTitleBarView.IMenuCreator creator) {
        sMenuCreator = creator;
    }

    public MoreItemHelper(Context context, OrderListRedDotImageView moreBtn) {
        this.context = context;
        this.moreBtn = moreBtn;
        // Without a creator (start-up task not run) the menu stays empty.
        if (sMenuCreator != null) {
            ArrayList<MenuInfo> menus = sMenuCreator.createDefaultMenu(context);
            if (menus != null) {
                mList.addAll(menus);
            }
        }
    }

    /**
     * Starts following the message counts of the 1002 entry, if the menu has one.
     */
    public void start() {
        final MenuInfo wwMenu = getMenuInfo(1002);
        if (wwMenu == null || wwDataChangeController != null) {
            refreshMoreBtnNum();
            return;
        }
        wwDataChangeController = new WWDataChangeController(context, new AlibabaTitleBarView.MenuInfoChangeCallBack() {
            @Override
            public void onMenuInfoChangeCallBack(MenuInfo info) {
                MenuInfo menuInfo = getMenuInfo(info.getItemId());
                if (menuInfo == null) {
                    return;
                }
                menuInfo.setCount(info.getCount());
                menuInfo.setOrder(info.getOrder());
                if (popManager != null) {
                    ArrayList<PopItem> items = new ArrayList<PopItem>();
                    transferDataToPop(items);
                    popManager.updateItems(items);
                }
                refreshMoreBtnNum();
            }
        });
        wwDataChangeController.bindMenuInfo(wwMenu);
        wwDataChangeController.registerDataReceiver();
        refreshMoreBtnNum();
    }

    /**
     * Opens the popup, or closes it when it is showing.
     */
    public void show() {
        if (popManager != null && popManager.isShowing()) {
            popManager.dismissAnimated();
            return;
        }
        if (popManager == null) {
            ArrayList<PopItem> items = new ArrayList<PopItem>();
            transferDataToPop(items);
            popManager = new PopManager((Activity) context, items);
        }
        popManager.show();
    }

    public void showMore() {
        show();
    }

    public void release() {
        if (wwDataChangeController != null) {
            wwDataChangeController.unregisterDataReceiver();
            wwDataChangeController = null;
        }
        if (popManager != null) {
            popManager.dismissIfShowing();
        }
    }

    private void transferDataToPop(ArrayList<PopItem> items) {
        for (final MenuInfo menu : mList) {
            PopItem.Builder builder = new PopItem.Builder();
            builder.withItemId(menu.getItemId()).withName(menu.getName());
            if (menu.getIconResId() > 0) {
                builder.withIconDrawable(context.getResources().getDrawable(menu.getIconResId()));
            } else if (menu.getIcon() != null) {
                builder.withIconBitmap(menu.getIcon());
            } else if (!TextUtils.isEmpty(menu.getIconUrl())) {
                builder.withIconUrl(menu.getIconUrl());
            }
            if (menu.getItemId() == 1002) {
                builder.withMessagePoint()
                        .withNoRedPointNum(menu.getCount())
                        .withRedPointNum(menu.getOrder());
            }
            items.add(builder.withClickListener(new PopItem.PopClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if (menu.getClickListener() != null) {
                        menu.getClickListener().OnClickListener(menu.getItemId());
                    }
                    if (popManager != null) {
                        popManager.dismissAnimated();
                    }
                }
            }).build());
        }
    }

    private void refreshMoreBtnNum() {
        if (moreBtn == null) {
            return;
        }
        MenuInfo wwMenu = getMenuInfo(1002);
        if (wwMenu == null) {
            moreBtn.setUnReadNum(0, false);
            return;
        }
        // Counted messages show as a number; otherwise red-point messages show only the dot.
        moreBtn.setUnReadNum(wwMenu.getCount(), wwMenu.getCount() <= 0 && wwMenu.getOrder() > 0);
    }

    private MenuInfo getMenuInfo(int id) {
        for (MenuInfo menuInfo : mList) {
            if (menuInfo.getItemId() == id) {
                return menuInfo;
            }
        }
        return null;
    }
}
