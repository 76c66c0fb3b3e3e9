/*
 * Appends the default native menu entries to a list the caller supplies. The private constructor
 * means the class is used only through its static method.
 */
package com.alibaba.wireless.zenlarex.forwing.extra;

import com.alibaba.wireless.R;
import com.alibaba.wireless.zenlarex.forwing.model.MenuModle;

import java.util.List;

/**
 *  默认菜单的创建工厂
 */
public class DefaultMenuFactory {
	/**
	 * 添加默认的菜单选项
	 * @param menuModles
	 */
	public static void addDefaultMenuItems(List<MenuModle> menuModles) {
		// A null list throws rather than being replaced, since the method fills the caller's list
		// in place and returns nothing.
		if (menuModles == null) {
			throw new NullPointerException("menuModles is null");
		} else {
			// Four entries are appended in fixed order after whatever the list already holds, so
			// calling twice adds duplicates. Each MenuModle gets an icon, a page URL, a display
			// label and false as its last argument, with the other two arguments null.
			menuModles.add(new MenuModle(R.drawable.icon_native_menu_wangwang,
					"http://wangwang.m.vendor.example/mainActivity.html", null,
					"消息", null, false));
			menuModles
					.add(new MenuModle(R.drawable.icon_native_menu_feedback,
							"http://feedback.m.vendor.example/index.htm", null, "意见反馈",
							null, false));
			menuModles
					.add(new MenuModle(R.drawable.icon_native_menu_help,
							"http://kfc.m.vendor.example/page/offerbrowsing.html",
							null, "帮助", null, false));
			menuModles.add(new MenuModle(R.drawable.icon_native_menu_home,
					"http://home.m.market.example/index.htm?tag_skip=tag_skip_home",
					null, "首页", null, false));
		}

	}

	private DefaultMenuFactory() {

	}
}
