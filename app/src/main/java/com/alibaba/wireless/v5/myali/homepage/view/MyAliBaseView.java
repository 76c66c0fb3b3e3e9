/*
 * Base view for the My Ali home page. When its child layout has inflated, initView installs the
 * header, zoom image and content into the pull-to-zoom container and picks the zoom background by
 * user role. It then wires the certification card, trade view, plugin list and ad, and finally
 * calls onResume. onResume, onDestory and refreshData forward to those children only after
 * inflation, since the child fields are null until initView runs. Subclasses override isBuyer to
 * choose the ad keyword, while the plugin group and zoom image follow MyAliTools.
 */
package com.alibaba.wireless.v5.myali.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.ad.AliPublicAd;
import com.alibaba.wireless.v5.home.fragment.MyAliFragment;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.widget.pullzoom.PullToZoomScrollViewEx;
import com.alibaba.wireless.widget.view.AlibabaAnimationViewStub;

/**
 * 类功能描述： E百万我的-基础类
 */
public abstract class MyAliBaseView extends AlibabaAnimationViewStub {

	/**
	 * Ad keywords chosen by isBuyer; the base returns false and so uses the seller keyword.
	 */
	private static final String BUYER_KEYWORD = "buyer";
	private static final String SELLER_KEYWORD = "seller";
	private PullToZoomScrollViewEx zoomViewContainer;

	// 菜单
	private MyAliPluginCategoryView myAliPlugList;
	// 实名认证
	private MyAliUNCardView myAliUNCardView;
	// 交易管理
	private MyAliTradeInfoView myAliTradeInfoView;

	private MyAliFragment myAliFragment;

	private AliPublicAd ad = null;

	public MyAliBaseView(Activity activity) {
		super(activity);
	}

	public MyAliBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean finishInflate = false;

	@Override
	protected void onFinishChildInflate() {
		super.onFinishChildInflate();
		// Set before initView because initView ends by calling onResume, which refreshes the
		// children only when this flag is true.
		finishInflate = true;
		initView();
	}

	@Override
	protected int onCreateView() {
		return R.layout.v5_myali_homepage_baseview_layout;
	}

	public void initView() {
		zoomViewContainer = (PullToZoomScrollViewEx) findViewByID(R.id.myali_zoom_view);
		// initUserActor reads the zoom view that initPullZoomView installs, so this order must
		// hold.
		initPullZoomView();
		initUserActor();
		// 初始化实名认证
		myAliUNCardView = (MyAliUNCardView) findViewByID(R.id.myAli_homepage_uncardview);
		myAliUNCardView.setGroup(this);
		myAliUNCardView.setVisibility(View.VISIBLE);

		// 交易管理
		myAliTradeInfoView = (MyAliTradeInfoView) findViewByID(R.id.myAli_homepage_trade);
		myAliTradeInfoView.setVisibility(View.VISIBLE);
		myAliTradeInfoView.setmBaseManagerView(this);

		// app 运营位
		myAliPlugList = (MyAliPluginCategoryView) findViewByID(R.id.myali_homepage_plugin);
		//广告
		ad = (AliPublicAd) findViewByID(R.id.v5_myali_ad);
		
		if(isBuyer()) {
			ad.setKeyWord(BUYER_KEYWORD);
		} else {
			ad.setKeyWord(SELLER_KEYWORD);
		}
		ad.initAd();

		onResume();
	}

	/**
	 * 事件
	 */

	public void onResume() {
		// Page events are sent on every call, even before inflation; only the child refresh waits
		// for the flag.
		UTLog.pageLeave(mActivity);
		UTLog.pageEnter(mActivity, "V5MyAliHome");
		UTLog.pageLeave(mActivity);
		if (finishInflate) {
			// The plugin group follows MyAliTools.isBuyer, not this view's isBuyer override.
			myAliPlugList
					.checkRefreshPlugins(MyAliTools.isBuyer() ? "v6_alibuy"
							: "v6_alisell");
			myAliPlugList.onResume();
			myAliUNCardView.onResume();
			myAliTradeInfoView.onResume();
		}
	}

	public void onPause() {

	}

	public void onDestory() {
		if (finishInflate) {
			myAliPlugList.onDestroy();
			myAliUNCardView.onDestroy();
			myAliTradeInfoView.onDestroy();
		}
	}

	/**
	 * Reloads plugins and trade data only; the certification card is refreshed only through
	 * onResume.
	 */
	public void refreshData() {
		if (finishInflate) {
			myAliPlugList
					.checkRefreshPlugins(MyAliTools.isBuyer() ? "v6_alibuy"
							: "v6_alisell");
			myAliTradeInfoView.doGetTradeInfoData();
		}
	}

	public void setBaseFragment(MyAliFragment myAliHomeView) {
		this.myAliFragment = myAliHomeView;
	}

	public MyAliFragment getBaseFragment() {
		return myAliFragment;
	}

	public MyAliUNCardView getMyAliUNCardView() {
		return myAliUNCardView;
	}

	/**
	 * Replaces the card that onResume and onDestory forward to.
	 */
	public void setMyAliUNCardView(MyAliUNCardView myAliUNCardView) {
		this.myAliUNCardView = myAliUNCardView;
	}

	private void initPullZoomView() {
		View headView = LayoutInflater.from(mContext).inflate(
				R.layout.v6_myali_homepage_baseview_header_layout, null, false);
		ImageView zoomView = (ImageView) LayoutInflater.from(mContext).inflate(
				R.layout.v6_myali_homepage_baseview_zoomview_layout, null,
				false);
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.v6_myali_homepage_baseview_contentview_layout, null,
				false);
		zoomViewContainer.setHeaderView(headView);
		zoomViewContainer.setZoomView(zoomView);
		zoomViewContainer.setScrollContentView(contentView);
	}

	private void initUserActor() {
		if (zoomViewContainer.getZoomView() == null) {
			return;
		}
		ImageView zoomView = (ImageView) zoomViewContainer.getZoomView();
		if (zoomView == null) {
			return;
		}

		// A user who is neither buyer nor seller keeps the layout's zoom image.
		if (MyAliTools.isBuyer()) {
			zoomView.setImageResource(R.drawable.v5_myali_usernamecard_bg);
		} else if (MyAliTools.isSeller()) {
			zoomView.setImageResource(R.drawable.v5_myali_usernamecard_bg_buyer);
		}
	}

	protected boolean isBuyer() {
		return false;
	}
}
