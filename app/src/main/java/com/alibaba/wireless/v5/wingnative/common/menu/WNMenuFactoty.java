/*
 * Builds a fresh list of eight menu entries for a page identified by a member id, each pairing a
 * drawable, a target URL or none, and a label, in the order added. Only the second and last
 * entries pass true as the final constructor flag.
 */
package com.alibaba.wireless.v5.wingnative.common.menu;

import com.alibaba.wireless.R;
import com.alibaba.wireless.zenlarex.forwing.model.MenuModle;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class WNMenuFactoty {
	private WNMenuFactoty() {
	}

	public static List<MenuModle> createMellerelActionMenu(String memberId) {

		List<MenuModle> menuModles = new ArrayList<MenuModle>();

		// The member id is appended as given, while the title query value is URL-encoded because
		// it is non-ASCII text; a null memberId ends up in the URL as the text "null".
		String targetUrl = "http://mellerel.m.1688.com/page/barcode.html?memberId=" + memberId
				+ "&__showtitle__=" + URLEncoder.encode("店铺名片");

		menuModles.add(new MenuModle(R.drawable.icon_wn_menu_second_code,
				targetUrl,
				null,
				"店铺名片", null, false));

		menuModles.add(new MenuModle(R.drawable.icon_wn_menu_share,

		"http://mellerel.m.1688.com/page/barcode.html?memberId=" + memberId,
				null,
				"分享", null, true));

		menuModles.add(new MenuModle(R.drawable.icon_wn_order,
				"http://home.m.market.example/index.htm?tag_skip=tag_skip_product_list",
				null,
				"进货单",
				null, false));

		menuModles.add(new MenuModle(R.drawable.icon_wn_action_wangwang,
				"http://wangwang.m.1688.com/mainActivity.html",
				null,
				"旺旺",
				null, false));

		menuModles.add(new MenuModle(R.drawable.icon_wn_menu_feedback,
				"http://feedback.m.1688.com/index.htm?from=detail",
				null,
				"意见反馈",
				null, false));

		menuModles.add(new MenuModle(R.drawable.icon_wn_menu_help,
				"http://kfc.m.1688.com/page/offerbrowsing.html",
				null,
				"帮助",
				null, false));

		menuModles.add(new MenuModle(R.drawable.icon_wn_menu_home,
				"http://home.m.market.example/index.htm?tag_skip=tag_skip_home",
				null,
				"1688首页",
				null, false));

		// This entry alone has no target URL.
		menuModles.add(new MenuModle(R.drawable.icon_wn_menu_add2desktop,
				null,
				null,
				"添加到桌面",
				null, true));
		return menuModles;
	}
}
