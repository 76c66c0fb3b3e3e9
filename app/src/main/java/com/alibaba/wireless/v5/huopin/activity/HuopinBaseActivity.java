/*
 * Sets up a themed title bar with a share entry and, when no shortcut exists yet, an
 * add-to-home-screen entry. Subclasses supply the title through getCommonTitle, and an empty title
 * hides the whole bar. The share entry picks one of two page URLs by the title text and passes it
 * to showShareWindow.
 */
package com.alibaba.wireless.v5.huopin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.LauncherUtil;
import com.alibaba.wireless.v5.V6BaseTitleActivity;
import com.alibaba.wireless.v5.util.UIUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.pnf.dex2jar4;

public class HuopinBaseActivity extends V6BaseTitleActivity{
	public static final String SHARE_HUOPIN_URL = "http://view.shop.example/cms/mobile/huopin.html";
	public static final String SHARE_CRAZYFEAST_URL = "http://view.shop.example/cms/mobile/hp/hd.html";
	public static final String HUOPIN_SHARE_PIC_URL = "https://cdn.shop.example/cms/upload/2015/364/793/2397463_495534923.jpg";
	public static final String SHARE_TITLE = "今日伙拼—30天全网低价";
	
	@Override
	protected void initTitleView(){
		titleView = (AlibabaTitleBarView)findViewById(R.id.v5_myali_actionbar);
		if(titleView != null){
			final String title = getCommonTitle();
			if (TextUtils.isEmpty(title)) {
				titleView.setVisibility(View.GONE);
			}else {
				titleView.setVisibility(View.VISIBLE);
				titleView.setBarUIElementColorStyle(1);
				titleView.setBarBackgroundImage(R.drawable.v6_huopin_title_bg);
				titleView.setTitle(title);	
				MenuInfo menuInfo = new MenuInfo("分享", R.drawable.v6_huopin_share, 0,new MenuInfo.MenuClickListener() {
					public void OnClickListener(int index) {
						dex2jar4.b(dex2jar4.a() ? 1 : 0);
						// Only this exact title selects the event page; any other title shares the
						// general page.
						if (title.equals("疯狂夜惠")) {
							showShareWindow(SHARE_CRAZYFEAST_URL, HUOPIN_SHARE_PIC_URL);
						}else {
							showShareWindow(SHARE_HUOPIN_URL, HUOPIN_SHARE_PIC_URL);
						}
					}
				});
				titleView.addMoreModelFront(menuInfo);	

				// The shortcut entry is offered only when the launcher reports no shortcut with
				// this label.
				if(!LauncherUtil.hasShortcut(mActivity,"伙拼")){
					menuInfo = new MenuInfo("添加到桌面", R.drawable.v6_huopin_shortcut, 0,new MenuInfo.MenuClickListener() {
						public void OnClickListener(int index) {
							dex2jar4.b(dex2jar4.a() ? 1 : 0);
							UIUtil.createShortCut(mActivity, R.drawable.v6_huopin_home_shortcut,"伙拼", "android.alibaba.action.huopin_main");
							// After creating the shortcut, the entry removes itself by the hash
							// code of its label, so this string must match the label used when it
							// was added.
							titleView.removeMoreModelByTag("添加到桌面".hashCode());
						}
					});
					titleView.addMoreModel(menuInfo);	

				}						
			}
		}

	}		

	/**
	 * Uses the runtime class, so each subclass reports its own simple name.
	 */
	protected String getPageName() {
		return this.getClass().getSimpleName();
	}
	
	protected void showShareWindow(String shareUrl,String sharePicUrl) {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		ShareModel model = new ShareModel();
		model.setShareTitle(SHARE_TITLE);
		if (shareUrl != null) {
			// A fixed query is appended to the given URL; a null URL leaves the share URL unset.
			model.setShareUrl(shareUrl+"?1=1");
		}
		if (sharePicUrl != null) {
			model.setSharePicUrl(sharePicUrl);
			
		}
		model.setFromWhere("huopin");
		model.setUseToken(true);
		Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
		intent.putExtra("shareModel", model);
		// Limits the intent to this app's package, so only its own activity can handle the share
		// action.
		intent.setPackage(getPackageName());
		startActivity(intent);
	}
	
	/**
	 * Requires initTitleView to have found the title view first; otherwise this call throws a
	 * NullPointerException.
	 */
	protected void refreshTitle() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		titleView.setTitle(getCommonTitle());
	}

}
