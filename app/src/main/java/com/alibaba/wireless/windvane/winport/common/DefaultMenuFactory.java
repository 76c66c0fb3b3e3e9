/*
 * Appends four fixed menu entries to a caller's list, each with a drawable, a target URL and a
 * label. It never checks for duplicates, so calling it twice on the same list adds all four
 * entries twice.
 */
package com.alibaba.wireless.windvane.winport.common;

import com.alibaba.wireless.divinelib.R;
import com.alibaba.wireless.zenlarex.forwing.model.MenuModle;

import java.util.List;

public class DefaultMenuFactory {

    private DefaultMenuFactory(){}

    /**
     * A null list throws before anything is added. The entries are appended in the order chat,
     * feedback, help, home. MenuView checks for the home entry's URL before it calls here.
     */
    public static void addDefaultMenuItems(List<MenuModle> menuModles){
        if(menuModles == null) throw new NullPointerException("menuModles is null");

        //add wangwang item
        menuModles.add(new MenuModle(R.drawable.icon_wn_action_wangwang,
                "http://wangwang.m.market.example/mainActivity.html",
                null,
                "旺旺",
                null,
                false));

        //add feedback item
        menuModles.add(new MenuModle(R.drawable.icon_wn_menu_feedback,
                "http://feedback.m.market.example/index.htm",
                null,
                "意见反馈",
                null,
                false));
        //add help item
        menuModles.add(new MenuModle(R.drawable.icon_wn_menu_help,
                "http://kfc.m.market.example/page/offerbrowsing.html",
                null,
                "帮助",
                null,
                false));

        //add home item
        menuModles.add(new MenuModle(R.drawable.icon_wn_menu_home,
                "http://home.m.market.example/index.htm?tag_skip=tag_skip_home",
                null,
                "首页",
                null,
                false));
    }
}
