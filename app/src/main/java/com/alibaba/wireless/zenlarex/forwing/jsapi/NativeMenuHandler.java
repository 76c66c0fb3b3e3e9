/*
 * Shows a native pop-up menu built from items sent by a web page. handler parses the show action's
 * JSON array into MenuModle objects and passes them to showPopMenu, which builds PopItem entries
 * on the UI thread and opens a PopManager. A page item opens its url through Navigator2, or if it
 * has no url passes its trigger event and the base webview to m.c. Four fixed entries are appended
 * unless a page item already uses one of two specific URLs. showDropPopupMenu and
 * dealWithMenuClick apply the same click rules to a MenuView placed below the title area.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.view.View;

import app.webview.WvResult;

import com.alibaba.android.split.core.splitinstall.m;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.RefererUtils;
import com.alibaba.wireless.widget.layout.WWDataChangeController;
import com.alibaba.wireless.widget.pop.PopItem;
import com.alibaba.wireless.widget.pop.PopManager;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.forwing.model.MenuModle;
import com.alibaba.wireless.zenlarex.forwing.ui.widget.MenuView;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import app.nav2.NavRouter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.DensityUtils;
import navigation.Navigator2;

/**
 * native 弹出 menu
 *
 */
public class NativeMenuHandler extends AliWvApiPlugin implements AliWvJsInterface {
	
	/**
	 * The only action handler responds to; any other action returns failure.
	 */
	private final String SHOW="show";
	
	/**
	 * Holds the most recently shown popup; each show replaces it.
	 */
	private PopManager popManager;
	
	private void addMenuModles(ArrayList<PopItem> list,final Activity activity,List<MenuModle> menuModles,final AliWvContext context){
		for(int i=0;i<menuModles.size();i++){
			final MenuModle menuModle=menuModles.get(i);
			PopItem.Builder modle=new PopItem.Builder();
			
			// Integer.MIN_VALUE marks "no resource". An icon is set only when exactly one of a
			// resource id or an icon URL is given; with both or neither, the item has no icon.
			if(menuModle.getIconRes()==Integer.MIN_VALUE
					&&!TextUtils.isEmpty(menuModle.getIcon())){
				modle.withIconUrl(menuModle.getIcon());
			}else if(menuModle.getIconRes()!=Integer.MIN_VALUE
					&&TextUtils.isEmpty(menuModle.getIcon())){
				Drawable drawable=activity.getBaseContext().getResources().getDrawable(menuModle.getIconRes());
				modle.withIconDrawable(drawable);
			}
			
			// Ids are 99000 plus index plus one, so the first page item gets 99001 and the third
			// gets 99003.
			modle.withItemId(99000+i+1).withName(menuModle.getLabel()).withClickListener(new PopItem.PopClickListener() {
				
				@Override
				public void onClick(View v, int position) {
					// A url takes priority over triggerevent, and an item with neither does
					// nothing when clicked.
					if(!TextUtils.isEmpty(menuModle.getUrl())){
						if(activity!=null){
							Navigator2.open(activity, menuModle.getUrl());
						}
					}else if(!TextUtils.isEmpty(menuModle.getTriggerevent())){
						AliWebView aliWebView= context.getBaseWebview();
						if(aliWebView!=null){
							m.c(aliWebView, menuModle.getTriggerevent(), null);
						}
					}
				}
			});
			list.add(modle.build());
		}
	}
	
	/**
	 * 处理 直接触发的
	 * @param menuModle
	 * @param activity
	 * @param context
	 */
	private void dealWithMenuClick(MenuModle menuModle,final Activity activity,final AliWvContext context){
		// Applies the same rule as the pop items' click listeners, url first and then trigger
		// event; a null model is ignored.
		if(menuModle!=null){
			if(!TextUtils.isEmpty(menuModle.getUrl())){
				if(activity!=null){
					Navigator2.open(activity, menuModle.getUrl());
				}
			}else if(!TextUtils.isEmpty(menuModle.getTriggerevent())){
				AliWebView aliWebView= context.getBaseWebview();
				if(aliWebView!=null){
					m.c(aliWebView, menuModle.getTriggerevent(), null);
				}
			}
		}
	}
	
	private void transferDataToPop(ArrayList<PopItem> list,final Activity activity,List<MenuModle> menuModles,final AliWvContext context){
		if(list!=null){
			// Page items go in first, so they appear above the fixed entries.
			addMenuModles(list, activity, menuModles,context);
		}
		// A single page item whose url equals either string below skips all four fixed entries.
		boolean isNeedAdd=true;
		for(MenuModle menuModle:menuModles){
			if(menuModle!=null&&!TextUtils.isEmpty(menuModle.getUrl())
					&&("http://home.m.market.example/index.htm?tag_skip=tag_skip_home".equals(menuModle.getUrl())||"http://home.m.market.example/index.htm".equals(menuModle.getUrl()))){
				isNeedAdd=false;
				break;
			}
		}
		if(!isNeedAdd){
			return;
		}
		PopItem.Builder messageModle=new PopItem.Builder();
		Drawable drawable=activity.getBaseContext().getResources().getDrawable(R.drawable.wave_popup_icon_wangwang);
		// The message entry's counts come from WWDataChangeController and are read once, when the
		// menu is built.
		messageModle.withIconDrawable(drawable).withItemId(99001).withName("消息").withMessagePoint().withNoRedPointNum(WWDataChangeController.getNoRedPointNum()).withRedPointNum(WWDataChangeController.getRedPointNum()).withClickListener(new PopItem.PopClickListener() {
			
			@Override
			public void onClick(View v, int position) {
				Navigator2.open(activity, "http://im.m.market.example/mainActivity.html");
			}
		});
		list.add(messageModle.build());
		
		PopItem.Builder homeModle=new PopItem.Builder();
		drawable=activity.getBaseContext().getResources().getDrawable(R.drawable.v6_titleview_icon_home);
		homeModle.withIconDrawable(drawable).withItemId(99002).withName("首页").withClickListener(new PopItem.PopClickListener() {
			
			@Override
			public void onClick(View v, int position) {
				NavRouter.create(null).navigate(Uri.parse("http://home.m.market.example/index.htm"));
			}
		});
		
		list.add(homeModle.build());
		
		PopItem.Builder aniuModle=new PopItem.Builder();
		drawable=activity.getBaseContext().getResources().getDrawable(R.drawable.title_more_aniu);
		aniuModle.withIconDrawable(drawable).withItemId(99003).withName("阿牛智服").withClickListener(new PopItem.PopClickListener() {
			@Override
			public void onClick(View v, int position) {
				// Navigation runs on the main handler after a 300 ms delay.
				Handler_.getMainHandler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// The referer is appended to the URL before navigation, as it also is for
						// the feedback entry.
						NavRouter.create(null).navigate(Uri.parse(RefererUtils.appendReferer(activity,"https://service.market.example/cbu/aniuwireless/portal.htm")));
					}
				}, 300);
			}
		});
		list.add(aniuModle.build());
		
		PopItem.Builder feedbackModle=new PopItem.Builder();
		drawable=activity.getBaseContext().getResources().getDrawable(R.drawable.title_more_feedback);
		feedbackModle.withIconDrawable(drawable).withItemId(99004).withName("意见反馈").withClickListener(new PopItem.PopClickListener() {
			
			@Override
			public void onClick(View v, int position) {
				NavRouter.create(null).navigate(Uri.parse(RefererUtils.appendReferer(activity,"http://feedback.m.market.example/index.htm")));
			}
		});
		list.add(feedbackModle.build());
	}
	
	/**
	 * The top of the window's visible display frame is used as the status bar height, which the
	 * drop-down menu adds to its title height.
	 */
	public int getStatusBarHeight(Activity activity) {
		Rect localRect = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(localRect);
		return localRect.top;
	}

    @Override
    public boolean execute(String action, String paramsStr, WVCallBackContext wvCallBackContext) {
    	
        // Does nothing and always returns true; menus are shown only through handler.
        return true;
    }

	@Override
	public WvResult handler(final AliWvContext context, String... params) {
	        WvResult wvResult = new WvResult();
	        wvResult.success = false;

	        // context must be non-null, because the activity is read before params are checked.
	        final Activity activity=context.getActivity();
	        if(params == null){
	            return wvResult;
	        }

	        String action = params[0];
	        if(TextUtils.isEmpty(action)) {
	            return wvResult;
	        }

	        if(TextUtils.equals(SHOW, action)){
	            // params[1] must be a decimal integer, or parseInt throws NumberFormatException,
	            // and params[2] a JSON array; fewer than three entries throws
	            // ArrayIndexOutOfBoundsException.
	            int paramsSize=Integer.parseInt(params[1]);
	            JSONArray menuItems=JSON.parseArray(params[2]);
	            if(menuItems!=null){
                    ArrayList<MenuModle> menuModels=new ArrayList<MenuModle>();
	            	for(int i=0,len=menuItems.size();i<len;i++){
	            		// Null entries are skipped; each remaining entry becomes a MenuModle by
	            		// converting it to a string and parsing that back.
	            		JSON menuItem=menuItems.getJSONObject(i);
	            		if(menuItem!=null){
	            			MenuModle menuModle=JSON.parseObject(menuItem.toString(), MenuModle.class);
	            			menuModels.add(menuModle);
	            		}
	            	}
	            	// Success requires an activity; an empty array still shows a popup, containing
	            	// just the four fixed entries.
	            	if(activity!=null){
		            	showPopMenu(context, activity, paramsSize, menuModels);
		                wvResult.success = true;
	            	}
	            	
	            }
	            
	        }


	        return wvResult;
	}
	/**
	 * Shows the page items in a MenuView anchored to the decor view, routing clicks through
	 * dealWithMenuClick.
	 */
	private void showDropPopupMenu(final AliWvContext context,final Activity activity,final int dip,final List<MenuModle> menuModels){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View titleView=activity.getWindow().getDecorView();
				
				MenuView menuView = new MenuView(activity);
				menuView.setMenuItemClick(new MenuView.IonMenuItemClick() {
					
					@Override
					public void OnMenuItemClick(MenuModle menuModle) {
						dealWithMenuClick(menuModle, activity, context);
						
					}
				});
				
				// If dip2px returns 144 and the status bar is 72, titleHeight is 216; with a decor
				// view 2400 tall, yOffset is -2184.
				int titleHeight = DensityUtils.dip2px(activity,
						dip) + getStatusBarHeight(activity);
				int yOffset = titleHeight - titleView.getHeight();
				menuView.showMenuView(activity, titleView, menuModels, 0,
						yOffset);
			}
		});
	}
	
	/**
	 * Building and showing the items are posted with runOnUiThread, which runs them at once when
	 * already on the UI thread.
	 */
	private void showPopMenu(final AliWvContext context,final Activity activity,final int size,final List<MenuModle> menuItems) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ArrayList<PopItem> popItems=new ArrayList<PopItem>();
				transferDataToPop(popItems,activity, menuItems,context);
				popManager=new PopManager(activity, popItems);
				popManager.show();
			}
		});
		
	}

}
