package com.alibaba.wireless.live.view;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.live.unifiedcontainer.business.tab2.view.MenuAniuClickListener;
import com.alibaba.wireless.live.unifiedcontainer.business.tab2.view.MenuHomeClickListener;
import com.alibaba.wireless.live.unifiedcontainer.business.tab2.view.MenuWangwangClickListener;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.layout.WWDataChangeController;
import com.alibaba.wireless.widget.pop.PopItem;
import com.alibaba.wireless.widget.pop.PopManager;

import java.util.ArrayList;

/**
 * The "more" menu of the live pages: home, messages (with the unread counts) and the help robot,
 * the same entries as the video player's title bar.
 */
public final class LiveMenuInfoUtil {

    private LiveMenuInfoUtil() {
    }

    /**
     * Builds the menu entries and shows them in a pop-up menu over the activity; a click runs the
     * entry and closes the menu. Returns the entries shown.
     */
    public static ArrayList<MenuInfo> createNormalMenuItems(final Activity activity) {
        ArrayList<MenuInfo> menus = new ArrayList<>();
        menus.add(new MenuInfo(1001, R.drawable.v11_titleview_icon_home, "首页", new MenuHomeClickListener(activity)));
        MenuInfo message = new MenuInfo(1002, R.drawable.v11_wave_popup_icon_wangwang, "消息", new MenuWangwangClickListener(activity));
        message.setCount(WWDataChangeController.getNoRedPointCount());
        message.setOrder(WWDataChangeController.getRedPointCount());
        menus.add(message);
        menus.add(new MenuInfo(6001, R.drawable.v11_detail_more_icon_aniu, "阿牛智服", new MenuAniuClickListener(activity)));

        final PopManager[] popManager = new PopManager[1];
        ArrayList<PopItem> popItems = new ArrayList<>();
        for (final MenuInfo menu : menus) {
            PopItem.Builder builder = new PopItem.Builder();
            builder.withItemId(menu.getItemId()).withName(menu.getTitle());
            if (menu.getIconResId() > 0) {
                builder.withIconDrawable(activity.getResources().getDrawable(menu.getIconResId()));
            }
            if (menu.getItemId() == 1002) {
                builder.withMessagePoint().withNoRedPointNum(menu.getCount()).withRedPointNum(menu.getOrder());
            }
            builder.withClickListener(new PopItem.PopClickListener() {
                @Override
                public void onClick(View v, int position) {
                    menu.getClickListener().OnClickListener(position);
                    if (popManager[0] != null) {
                        popManager[0].dismissIfShowing();
                    }
                }
            });
            PopItem item = builder.build();
            if (item != null) {
                popItems.add(item);
            }
        }
        popManager[0] = new PopManager(activity, popItems);
        popManager[0].show();
        return menus;
    }
}
