/*
 * Handles taps on a chat's self-help menu bar. Each click is logged, and its click count and the
 * guide item id are injected into the action's data parameter. For most actions a centered wait
 * popup is shown under the bar's parent. The action then goes to TaskReceiverMgr with a task that
 * closes the popup and releases the item's title from requestCache. requestCache is keyed by title
 * and stops a repeat click from starting a second request while one is pending. needRequest and
 * needRequestChatBg decide whether a stored menu or chat background should be fetched again.
 */
package com.alibaba.mobileim.kit.selfhelpmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.presenter.chatbackground.ChatBackground;
import com.alibaba.mobileim.gingko.presenter.selfhelpmenu.ISelfHelpMenuManager;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.widget.SelfMenuViewManager;
import com.alibaba.mobileim.lib.model.selfhelpmenu.BaseMenuItem;
import com.alibaba.mobileim.lib.model.selfhelpmenu.SelfHelpMenu;
import com.alibaba.mobileim.ui.selfhelpmenu.SelfHelpMenuBar;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.TaskReceiverMgr;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.NetworkUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自助菜单相关帮助类
 */
public class SelfHelpMenuUtil implements SelfHelpMenuBar.OnMenuItemClickListener{
	private static final String TAG = "SelfHelpMenuUtil";
	/**
	 * Fallback menu refresh interval in milliseconds, 5 × 60 × 1000 = 300000, used by getCacheTime
	 * when the server sends no positive interval.
	 */
	private static final long QUERY_MENU_INTERNAL = 5 * 60 * 1000;
	private static final String DIAL_ACTION = "wangwang://system/dial?num=";
	private static final String H5_OPEN = "wangwang://h5/open?url=";
	/**
	 * Actions with this prefix are rewritten to GOODS_LIST_ACTION_WX in onClick, and both prefixes
	 * are run through GoodsCardManager.
	 */
	private static final String GOODS_LIST_ACTION = "wangx://recommendItems/show";
	private static final String GOODS_LIST_ACTION_WX = "wangx://mtop/request";
	private UserContext mUserContext;
	private ChattingFragment chattingFragment;
	private Activity context;
	private String shopId;
	private long itemId;//引导消息itemId
	private SelfHelpMenuBar selfHelpMenuBar;
	private SelfMenuViewManager mSelfMenuViewManager;
	private ISelfHelpMenuManager selfHelpMenuManager;
	private PopupWindow showProgressWindow;
	private int yOffset = 0;
	private int width = 0;
	private LinearLayout progressLayout;
	/**
	 * Created on the first goods-list click with that click's item, then reused for every later
	 * goods-list click.
	 */
	private GoodsCardManager goodsCardManager;
	private Set<String> requestCache = new HashSet<String>();//为保证商品推荐列表不连续点击

	static {
		ReportUtil.addClassCallTime(1453095440);
		ReportUtil.addClassCallTime(-38444802);
	}
	
	/**
	 * The fragment must already be attached to its activity, because the constructor keeps that
	 * activity and converts the popup offset and width from dp right away.
	 */
	public SelfHelpMenuUtil(UserContext userContext,ChattingFragment chattingFragment,String shopId,long itemId,SelfHelpMenuBar selMenuBar){
		this.mUserContext = userContext;
		this.chattingFragment = chattingFragment;
		this.context = chattingFragment.getActivity();
		this.shopId = shopId;
		this.itemId = 0;//传入负数时保持为0
		if(itemId >= 0){
			this.itemId = itemId;
		}
		this.selfHelpMenuBar = selMenuBar;
		selfHelpMenuManager = mUserContext.getIMCore().getSelfHelpMenuManager();
		yOffset = DensityUtil.dip2px(context, 20);
		width = DensityUtil.dip2px(context, 200);
	}
	
	public void setSelfHelpMenuViewManager(SelfMenuViewManager manager){
		mSelfMenuViewManager = manager;
	}
	
	public GoodsCardManager getGoodsCardManager(){
		return goodsCardManager;
	}

	/**
	 * 自助菜单等待弹窗
	 */
	private void showProgressWindow(){
		if(progressLayout == null){
			// The layout is inflated once and reused by every later popup.
			progressLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.aliwx_self_help_menu_click_progress_layout, null);		
		}
		// Any popup still showing is dismissed before a new PopupWindow replaces the field, so the
		// old one is not left open without a reference.
		hideProgressWindow();
		// Measuring with zero (unspecified) specs gives the content's natural height, which
		// becomes the popup height.
		progressLayout.measure(0, 0);
		showProgressWindow = new PopupWindow(context);
		showProgressWindow.setContentView(progressLayout);
		showProgressWindow.setWidth(width);
		showProgressWindow.setHeight(progressLayout.getMeasuredHeight());
		showProgressWindow.setOutsideTouchable(false);
		showProgressWindow.setBackgroundDrawable(new BitmapDrawable());
		// Centers the popup under the bar's parent: a 1080px-wide parent and a 600px popup give an
		// x offset of (1080 - 600) / 2 = 240.
		showProgressWindow.showAsDropDown((ViewGroup)selfHelpMenuBar.getParent(), (((ViewGroup)selfHelpMenuBar.getParent()).getWidth() - showProgressWindow.getWidth()) / 2, yOffset);
	}
	
	/**
	 * 隐藏自助菜单等待弹窗
	 */
	private void hideProgressWindow(){
		if(showProgressWindow != null && showProgressWindow.isShowing()){
			showProgressWindow.dismiss();
		}
	}
	
	/**
	 * 菜单点击数据注入
	 * @param base
	 */
	private void addClickNumToAction(BaseMenuItem base){
		if(TextUtils.isEmpty(base.getAction())){
			return;
		}
		Uri uri = Uri.parse(base.getAction());
		// Only actions with a data query parameter are changed.
		String data = uri.getQueryParameter("data");
		if(TextUtils.isEmpty(data)){
			return;
		}
		JSONObject json = null;
		try {
			json = new JSONObject(data);
		    // When data has params, an eventBonding object holding the already raised click count
		    // and itemId is added to it, e.g. {"params":{}} on a first click with itemId 0 becomes
		    // {"params":{"eventBonding":{"clickNum":1,"itemId":0}}}.
		    if(json.has("params")){
		    	JSONObject jsonData = json.getJSONObject("params");
		    	JSONObject extInfo = new JSONObject();
		    	extInfo.put("clickNum", base.getClickNum());
		    	extInfo.put("itemId", itemId);
		    	jsonData.put("eventBonding", extInfo);
		    }
		} catch (JSONException e) {
			WxLog.e(TAG, "addClickNumToAction: "+e.toString());
		}
		// If data parsed, the action is rebuilt as everything up to and including '?' plus one
		// encoded data parameter, so other query parameters are dropped, even when params was
		// absent; a parse failure leaves json null and the action untouched.
		if(json != null){
			 int atPos = uri.toString().indexOf("?");
			 base.setAction(new StringBuilder(uri.toString().substring(0, atPos + 1)).append("data=").append(Uri.encode(json.toString())).toString());
		}
	}
	
	
	/* (non-Javadoc)
	 * @see com.alibaba.mobileim.ui.selfhelpmenu.SelfHelpMenuBar.OnMenuItemClickListener#onClick(com.alibaba.mobileim.lib.model.selfhelpmenu.BaseMenuItem)
	 */
	@Override
	public void onClick(final BaseMenuItem item) {
		final String action;
		// Logging runs before this click's count is raised and injected, so it sees the action as
		// it stood before the click.
		hideProgressWindow();
		hideKeyboard();
		TBSMenuEvent.doMenuClickTBS(chattingFragment.getExtraUtPageName(), item, shopId);
		item.setClickNum(item.getClickNum() + 1);
		addClickNumToAction(item);
		action = item.getAction();
		// Dial and H5 actions get no wait popup, and since hideProgressWindow ran above, none is
		// showing for them.
		if(action.startsWith(DIAL_ACTION) || action.startsWith(H5_OPEN)){
			
		}else{
			showProgressWindow();
		}
		//该菜单请求尚未结束时不重复处理
		if(requestCache.contains(item.getTitle())){
			return;
		}
		// For goods-list actions the title is always cached and the action is permanently
		// rewritten; goodsCardManager, not the item, is handed to beginTask.
		if(action.startsWith(GOODS_LIST_ACTION) || action.startsWith(GOODS_LIST_ACTION_WX)){
			if(goodsCardManager == null)
				goodsCardManager = new GoodsCardManager(shopId,item,chattingFragment);
			Runnable dismissTask = new Runnable(){
				@Override
				public void run() {
					// The title is released whether or not the popup is still showing, so later
					// clicks on that item are handled again.
					if(showProgressWindow != null && showProgressWindow.isShowing() && !context.isFinishing()){
						showProgressWindow.dismiss();
					}
					requestCache.remove(item.getTitle());
				}
			};
			// replaceFirst takes a regex, but this prefix has no special characters, so it matches
			// literally.
			String newAction = action.replaceFirst(GOODS_LIST_ACTION, GOODS_LIST_ACTION_WX);
			item.setAction(newAction);
			requestCache.add(item.getTitle());
			TaskReceiverMgr.getInstance().beginTask(context, 6,goodsCardManager,dismissTask);//商品推荐列表
		}else{
			Runnable dismissTask = new Runnable(){
				@Override
				public void run() {
					if(showProgressWindow != null && showProgressWindow.isShowing() && !context.isFinishing()){
						showProgressWindow.dismiss();
					}
					requestCache.remove(item.getTitle());
				}
			};
			//将点击菜单命记入缓存，以防连续点击同一个菜单
			if(showProgressWindow != null && showProgressWindow.isShowing()){
				requestCache.add(item.getTitle());
			}
			TaskReceiverMgr.getInstance().beginTask(context, 6,item,dismissTask);
		}
	}
	
	private String decodePhoneNumFromAction(String action){		
		if(TextUtils.isEmpty(action)){
			return null;
		}
		Uri uri = Uri.parse(action);
		String phoeNo = uri.getQueryParameter("num");
		return phoeNo;
	}
	
	/**
	 * Refetches only when online and either no menu is stored or server time and last update
	 * differ by more than the cache time in either direction; e.g. with no server interval, 400000
	 * ms exceeds 300000.
	 */
	public boolean needRequest(SelfHelpMenu shm){
		return NetworkUtil.isNetworkAvailable(context) && (shm == null || Math.abs(mUserContext.getIMCore().getServerTime() - shm.getLastUpdateTime()) > getCacheTime(shm));
	}
	
	/**
	 * A missing menu asks for a fetch even offline; otherwise offline gives false, and online
	 * gives true only when the background is absent or not valid.
	 */
	public boolean needRequestChatBg(SelfHelpMenu shm){
		if(shm == null){
			return true;
		}else {
			ChatBackground cb = shm.getChatBackground();
			if(!NetworkUtil.isNetworkAvailable(context)){
				return false;
			}else if(cb == null || !cb.isValid()){
				return true;
			}else
			return false;
		}
	}
	
	/**
	 * Only dismisses a showing wait popup; the cache and managers are kept.
	 */
	public void destroy(){
		hideProgressWindow();
	}
	
	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentFocus = context.getCurrentFocus();
		// Nothing happens when no view has focus.
		if (currentFocus != null) {
			imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
			currentFocus.clearFocus();
		}
	}
	
	/**
	 * 检查菜单缓存时间(如果服务器不下发时间则本地临时使用5分钟)
	 * @return
	 */
	private long getCacheTime(SelfHelpMenu shm){
		// A positive server interval wins; zero, a negative value or a null menu fall back to
		// QUERY_MENU_INTERNAL.
		if(shm != null && shm.getIntervalTime() > 0){
			return shm.getIntervalTime();
		}
		return QUERY_MENU_INTERNAL;
	}
}
