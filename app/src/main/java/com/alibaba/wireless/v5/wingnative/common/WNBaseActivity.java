/*
 * Base activity that routes clicks from a reused pop-up menu and opens chat or shop search pages
 * by URL. A clicked item goes to the subclass's onMenuClicked when flagged for profile handling;
 * otherwise its URL is opened, or failing that its trigger event is posted to the subclass's web
 * view.
 */
package com.alibaba.wireless.v5.wingnative.common;

import androidx.fragment.app.FragmentActivity;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.wireless.net.ILoginInfo;
import com.alibaba.wireless.util.LoginUtil;
import com.alibaba.wireless.windvane.winport.common.ForwardHelper;
import com.alibaba.wireless.windvane.winport.event.EventCenter;
import com.alibaba.wireless.windvane.winport.widget.MenuView;
import com.alibaba.wireless.zenlarex.forwing.model.MenuModle;

import java.util.List;

public abstract class WNBaseActivity extends FragmentActivity implements
		MenuView.IonMenuItemClick {
	
	protected MenuView mWNMenuView;

	@Override
	public void OnMenuItemClick(MenuModle menuModle) {
		if(menuModle == null){
			return;
		}
		// Order of precedence: subclass handling, then URL, then JS event; an item with none of
		// these does nothing.
		if (menuModle.isProfileDeal()) {
			onMenuClicked(menuModle);
		} else {
			if (!TextUtils.isEmpty(menuModle.getUrl())) {
				ForwardHelper.forwardWithUrl(this, menuModle.getUrl());
			} else {
				if (!TextUtils.isEmpty(menuModle.getTriggerevent())) {
					IWVWebView iwvWebview = getWvWebview();
					// Without a web view the event is dropped.
					if(iwvWebview != null){
						EventCenter.postNotificationToJS(iwvWebview,menuModle.getTriggerevent(), null);
					}
				}
			}
		}
	}

	/**
	 * 显示menuview
	 */
	protected void showActionMenu(View anchorView, int offsetXDp, int offsetYDp, List<MenuModle> list) {
		// The listener is registered only when the view is first created.
		if(mWNMenuView == null){ //避免多次创建
			mWNMenuView = new MenuView(this);
			mWNMenuView.setMenuItemClick(this);
		}
		// With a null anchor the view may still be created but is not shown.
		if(anchorView != null)
			mWNMenuView.showMenuView(this, anchorView, list, offsetXDp, offsetYDp);
	}
	
	/**
	 * 跳转旺旺聊天
	 */
	protected void forward2Wangwang(String toMemberId){
		ILoginInfo loginInfo = LoginUtil.getLoginInfo();
		// Does nothing when not logged in or no target id is given.
		if(loginInfo != null && !TextUtils.isEmpty(toMemberId)){
			String userId = loginInfo.getUserId();
			// A target equal to the own user id shows a toast instead; an empty own id skips this
			// check.
			if(!TextUtils.isEmpty(userId) && TextUtils.equals(toMemberId, userId)){
				Toast.makeText(this, "您不能与自己聊天", Toast.LENGTH_SHORT).show();
			}else{
				String chatUrl = "http://chat.mobile.example/index.htm?siteid=cnalichn&clientid="
                    + toMemberId;
				ForwardHelper.forwardWithUrl(this, chatUrl);
			}
		}
	}
	
	/**
	 * 跳转到搜索页
	 */
	protected void forward2Search(String shopId){
		// The shop id is appended to the query string as given.
		String offerSearchUrl = "http://shop.mobile.example/page/offersearch.html?memberId=" + shopId;
		ForwardHelper.forwardWithUrl(this, offerSearchUrl);
	}
	
	@Override
    protected void onResume() {
	    super.onResume();
    }

	protected abstract void onMenuClicked(MenuModle menuModle);

	protected abstract IWVWebView getWvWebview();

}
