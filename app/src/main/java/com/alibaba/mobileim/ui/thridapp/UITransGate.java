/*
 * Static helpers build Android intents that open a web page, an item detail page or an item SKU
 * page in another app, each returning true once startActivity succeeds. ToWebview reads the static
 * action and flag that setAction and setFlag store, so a host must set them first for its own page
 * to be tried before the fixed fallbacks. getToAppTag only inspects the caller extra on the
 * current Activity's launching intent.
 */
package com.alibaba.mobileim.ui.thridapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Routes page jumps to other apps, trying the most specific target first and falling back to more
 * general ones.
 */
public class UITransGate {
	
	/**
	 * Set through setAction and setFlag; both stay unset until a host calls them, and an empty
	 * action skips the custom route.
	 */
	private static String sAction;
	private static int sFlag;

	static {
		ReportUtil.addClassCallTime(-2027789013);
	}

	/**
	 * 对外提供的API，方便配置你们自己的页面名称
	 */
	public static void setAction(String action){
		sAction = action;
	}
		
	/**
	 * 对外提供的API，方便配置你们自己页面的flag
	 */
	public static void setFlag(int flag){
		sFlag = flag;
	}
	
	/**
	 * 打开指定的webview页面
	 */
	public static boolean ToWebview(final Context context,final String url){
		if(!TextUtils.isEmpty(sAction)){
			try{
				Intent intent = new Intent(sAction);
				// setFlags replaces every flag, so the default 0 launches with no flags at all.
				intent.setFlags(sFlag);
				intent.putExtra("url", url);
				context.startActivity(intent);
				return true;
			}catch (ActivityNotFoundException e){
				WxLog.w("ToWebview", "ToWebview", e);
			}
		}
		try{
			Intent intent = new Intent("COM_TAOBAO_TAE_SDK_TRADE_WEB_VIEW_ACTION");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("url", url);
			context.startActivity(intent);
			return true;
		}catch (ActivityNotFoundException e){
			WxLog.w("ToWebview", "ToWebview", e);
		}
		// Last resort hands the raw URL to whatever app handles ACTION_VIEW; this catch takes
		// every Exception, so any failure here ends in false rather than a throw.
		try{
			final Uri webViewUri = Uri.parse(url);
			context.startActivity(new Intent(Intent.ACTION_VIEW, webViewUri));
			return true;
		}catch (Exception e){
			WxLog.w("ToWebview", "ToWebview", e);
			return false;
		}
		
	}
	
	/**
	 * 跳转到商品详情页面
	 * @param caller 标记调用者
	 * @param itemid 宝贝的Id
	 */
	static public boolean ToGoodsInfo(Context context,String caller,String itemid) {
		// A null context or an empty item id starts nothing and returns false.
		if (context != null && !TextUtils.isEmpty(itemid)) {
			// For this caller a deep link is tried first; if it fails, execution continues to the
			// generic detail action below. For itemid 123 the inner URL is
			// ...itemDetail?itemId=123, placed unescaped inside the JSON-like query of the outer
			// URL.
			if (caller != null && caller.equals("com.tmall.wireless")) {
				String itemDetail = "tmall://mobile.tmall.com/page/itemDetail?itemId=" + itemid;
				String tmallUrl = "tmall://tmallclient/?{\"action\":\"internal:url=" + itemDetail + "\"}";
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(tmallUrl));
				try {
					context.startActivity(intent);
					return true;
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				catch(SecurityException e){
					e.printStackTrace();
				}
			}
			Intent intent = new Intent();
			intent.setAction("action_start_tb_detail");
			// The caller extra sent is always this fixed string, not the caller argument.
			intent.putExtra("caller", "wangxin");
			intent.putExtra("item_id", itemid);
			try {
				context.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * 根据Intent中的caller判断是否从天猫跳转过来，是则返回TMallApp，否则返回TaobaoApp
	 */
	public static String getToAppTag(Context context){
		// Non-Activity contexts have no launching intent to read, so they default to the second
		// tag.
		if (context instanceof Activity) {
			Intent intent = ((Activity) context).getIntent();
			String caller = intent.getStringExtra(ParamConstant.CALLER);
			if (caller != null && caller.equals(ParamConstant.TMCLINET)) {
				return "TMallApp";
			}else{
				return "TaobaoApp";
			}
		}
		return "TaobaoApp";
	}
	
	/**
	 * 跳转至天猫的SKU宝贝详情
	 * 
	 * @param itemid 宝贝的Id
	 */
	public static boolean ToTmallSKU(Context context, String caller,
			String itemid) {
		if (context != null && !TextUtils.isEmpty(itemid)) {
			// Same deep link as ToGoodsInfo plus sku=true, but the caller argument is ignored and
			// there is no fallback target.
			String itemDetail = "tmall://mobile.tmall.com/page/itemDetail?itemId="
					+ itemid + "&sku=true";
			String tmallUrl = "tmall://tmallclient/?{\"action\":\"internal:url="
					+ itemDetail + "\"}";
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(tmallUrl));
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}
	
}
