/*
 * Maps a tab's key to a new page of the matching kind and labels it with the tab's name; the
 * single-type factory methods build one page each and set no title.
 */
package com.alibaba.wireless.v5.detail.pager;

import android.content.Context;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferDetailData;
import com.alibaba.wireless.detail.netdata.offerdatanet.TopNavbar;

public class PagerCreator {
	
	public static Pager createLeftPager(Context context){
		return new LeftPager(context);
	}
	
	public static Pager createMainPager(Context context){
		return new MainPager(context);
	}
	
	public static Pager createSkuPager(Context context){
		return new SkuPager(context);
	}

	public static Pager createWebViewPager(Context context){
		return new PicturePager(context);
	}

	public static Pager createSuggestPager(Context context){
		return new SuggestPager(context);
	}
	/**
	 * Example: key "detail" yields a PicturePager titled with the tab name, and "webview" yields a
	 * WebViewPager; any other key, including null, returns null before a title is set, so callers
	 * must check the result.
	 */
	public static Pager createPager(Context context,TopNavbar topNavbar){
		Pager<OfferDetailData> pager = null;
		if ("product".equals(topNavbar.getTabKey())) {//商品Tab
			pager = createMainPager(context);
		} else if ("detail".equals(topNavbar.getTabKey())) {//详情Tab
			pager = createWebViewPager(context);
		}else if ("canmou".equals(topNavbar.getTabKey())) {//参谋
			pager = createSuggestPager(context);
		}else if("webview".equals(topNavbar.getTabKey())){
			pager = new WebViewPager(context);
		}else{
			return null;
		}
		pager.setTitle(topNavbar.getTabName());
		return pager;
	}
}
