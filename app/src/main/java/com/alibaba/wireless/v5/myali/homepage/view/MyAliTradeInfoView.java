/*
 * Shows a trade-status card: five order-count slots, a heading that opens the full order list,
 * and, for sellers, a realtime stats strip with paying-buyer count and paid amount. After
 * inflation, initView looks up the views and the view registers on the EventBus. onResume and
 * every login event call doGetTradeInfoData, which picks buyer or seller from a stored actor value
 * and fires async requests. Their listener callbacks write results through refreshBuyerUI,
 * refreshSellerUI and refreshSycmUi. Slot number texts also act as state: "-" or "0" means there
 * is nothing to open, and onClick reads them back before navigating. The owner must call onDestroy
 * to drop the EventBus registration.
 */
package com.alibaba.wireless.v5.myali.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.LoginEvent;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DateUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.V5RequestListener;
import com.alibaba.wireless.v5.request.V5RequestListener2;
import com.alibaba.wireless.v5.request.myali.MtopSycmAlibabaRealtimeGetResponseData;
import com.alibaba.wireless.v5.request.myali.V5MyAliTradeInfoBuyerResponseData;
import com.alibaba.wireless.v5.request.myali.V5MyAliTradeInfoBuyerResponseModel;
import com.alibaba.wireless.v5.request.myali.V5MyAliTradeInfoSellerRequestModel;
import com.alibaba.wireless.v5.request.myali.V5MyAliTradeInfoSellerResponseData;
import com.alibaba.wireless.v5.util.AppUtils;
import com.alibaba.wireless.widget.view.mergeview.LinearLayoutMergeView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Date;

/**
 * Acts as the click listener for every slot part and header. It is also a LoginListener whose four
 * callbacks all re-run doGetTradeInfoData.
 */
public class MyAliTradeInfoView extends LinearLayoutMergeView implements
		View.OnClickListener, LoginListener {

	// 交易信息view
	private View mTradeOrder;
	/**
	 * Seller-only stats section. Its visibility is set by refreshBuyerUI (gone), refreshSellerUI
	 * (visible) and the logged-out branch of initNumberView.
	 */
	private View mTradeStoreData;
	// 页面背景
	private LinearLayout mV5MyaliTradeinfoLayout;
	private LinearLayout mGroup;
	private MyAliBaseView mBaseManagerView;
	private TextView mTextView_tradeinfo_order_title;

	/**
	 * Count views. Each holds a number, the "-" placeholder, or empty text over an icon background
	 * when logged out; onClick reads this text back to decide whether to navigate.
	 */
	private TextView mTextView_tradeinfo_one_number;
	private TextView mTextView_tradeinfo_two_number;
	private TextView mTextView_tradeinfo_there_number;
	private TextView mTextView_tradeinfo_four_number;
	private TextView mTextView_tradeinfo_five_number;

	/**
	 * Slot captions. setTitle swaps their text between layout defaults and seller strings.
	 */
	private TextView mTextView_tradeinfo_one_title;
	private TextView mTextView_tradeinfo_two_title;
	private TextView mTextView_tradeinfo_there_title;
	private TextView mTextView_tradeinfo_four_title;
	private TextView mTextView_tradeinfo_five_title;

	// 数据统计情况
	private View mTradeStoreDataHeader;
	private View mTradeStoreDataGuest;
	private View mTradeStoreDataPay;
	private TextView mTradeUpdateDate;
	private TextView mTradePersons;
	private TextView mTradeMoney;

	/**
	 * Whole slot areas. Clicks on a container, its number or its title take the same case in
	 * onClick and sellerLogic.
	 */
	private View mMyali_tradeinfo_one_container;
	private View mMyali_tradeinfo_two_container;
	private View mMyali_tradeinfo_three_container;
	private View mMyali_tradeinfo_four_container;
	private View mMyali_tradeinfo_five_container;

	// Slot titles as inflated from the layout, used for actors other than seller.
	private CharSequence[] mDefaultTitles;

	public MyAliTradeInfoView(Context context, AttributeSet att) {
		super(context, att);
	}

	@Override
	public void onFinishChildInflate() {
		// initView runs before registration, so a login event delivered on the main thread never
		// finds the view fields unset.
		super.onFinishChildInflate();
		initView();
		EventBus.getDefault().register(this);
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(LoginEvent o) {
		// Each handled status reaches doGetTradeInfoData through the LoginListener methods. Any
		// status outside these four cases does nothing.
		switch (o.getLoginStatus()) {
		case SUCCESS:
			success();
			break;
		case WEEDOUT:
			weedout();
			break;
		case CANCEL:
			cancel();
			break;
		case FAIL:
			failured();
			break;
		}
	}

	@Override
	public int onCreateView() {
		return R.layout.v5_myali_tradeinfo_layout;
	}

	/**
	 * The EventBus keeps this view registered until this is called, so the owner must call it when
	 * the page goes away.
	 */
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 在onResume时刷新用户交易信息
	 */
	public void onResume() {
		doGetTradeInfoData();
	}

	/**
	 * 获取用户交易信息
	 */
	public void doGetTradeInfoData() {
		try {
			boolean hasLogin = AppUtils.hasLogin(mContext);
			if (hasLogin) {
				// Placeholders are set before the requests go out, so the slots show "-" while
				// waiting. A count already shown is kept until new data replaces it.
				initNumberView(true);
				setTitle();
				// Any actor value other than BUYER or SELLER, including a missing one, fetches
				// nothing and leaves the placeholders in place.
				String actor = MyAliTools
						.getUserConfigration("mKey_actor");
				if ("BUYER".equals(actor)) {
					doGetTradeInfoBuyerData();
				} else if ("SELLER".equals(actor)) {
					// The two seller requests are independent and write to different views, so
					// their results may arrive in either order.
					doGetTradeInfoSellerData();
					doGetSycmInfoData();
				}
			} else {
				initNumberView(false);
			}
		} catch (Exception e) {
			// Any exception here is logged and swallowed, and the card keeps whatever it showed
			// before.
			Log.e(getClass(), "", e);
		}
	}

	/**
	 * 买家身份时，获取交易信息数据
	 */
	public void doGetTradeInfoBuyerData() {
		V5RequestApi
				.requestTradeInfoBuyer(new V5RequestListener2<V5MyAliTradeInfoBuyerResponseData>() {

					@Override
					public void onUINoNet() {
						// With no network only a toast appears. No-data is ignored, so the "-"
						// placeholders from initNumberView remain.
						ToastUtil.showToast("连接网络失败.");
					}

					@Override
					public void onUINoData() {
					}

					@Override
					public void onUIProgress(Object apicontext,
							String procotolUrl, int progress, int total) {
					}

					@Override
					public void onUIDataArrive(Object apicontext,
							V5MyAliTradeInfoBuyerResponseData res) {
						// A null response or a null model leaves the slots unchanged.
						if (res != null) {
							if (res.getModel() != null) {
								refreshBuyerUI(res.getModel());
							}
						}
					}
				});
	}

	/**
	 * 卖家身份时，获取交易信息数据
	 */
	public void doGetTradeInfoSellerData() {
		V5RequestApi
				.requestTradeInfoSeller(new V5RequestListener2<V5MyAliTradeInfoSellerResponseData>() {

					@Override
					public void onUIProgress(Object apicontext,
							String procotolUrl, int progress, int total) {

					}

					@Override
					public void onUINoNet() {
						ToastUtil.showToast("连接网络失败.");
					}

					@Override
					public void onUINoData() {
					}

					@Override
					public void onUIDataArrive(Object apicontext,
							V5MyAliTradeInfoSellerResponseData res) {
						// Same guard as the buyer path: both the response and its model must be
						// non-null before any view is touched.
						if (res != null && res.getModel() != null) {
							refreshSellerUI(res.getModel());
						}
					}
				});
	}

	/**
	 * 卖家身份时，获取实时数据统计
	 */
	public void doGetSycmInfoData() {
		V5RequestApi
				.requestSycmRealtimeInfo(new V5RequestListener<MtopSycmAlibabaRealtimeGetResponseData>() {

					@Override
					public void onUIDataArrive(Object apicontext,
							MtopSycmAlibabaRealtimeGetResponseData res) {
						// A null response leaves the stats strip as it was, including its old
						// update time.
						if (res != null) {
							refreshSycmUi(res);
						}
					}

					@Override
					public void onUIProgress(Object apicontext,
							String procotolUrl, int progress, int total) {

					}
				});
	}

	/**
	 * 买家身份时的界面刷新
	 */
	public void refreshBuyerUI(V5MyAliTradeInfoBuyerResponseModel data) {
		// Slot order is pay, send, receive, rate, refund. setTextViewText also registers each
		// number view for clicks. Setting the title listeners again on each refresh has no further
		// effect.
		mTextView_tradeinfo_order_title.setText("已买到的货品");

		setTextViewText(mTextView_tradeinfo_one_number,
				data.getWaitBuyerPayCount());
		mTextView_tradeinfo_one_title.setOnClickListener(this);

		setTextViewText(mTextView_tradeinfo_two_number,
				data.getWaitSellerSendGoodCount());
		mTextView_tradeinfo_two_title.setOnClickListener(this);

		setTextViewText(mTextView_tradeinfo_there_number,
				data.getWaitBuyerReceiveCount());
		mTextView_tradeinfo_there_title.setOnClickListener(this);

		setTextViewText(mTextView_tradeinfo_four_number,
				data.getWaitBuyerRatedCount());
		mTextView_tradeinfo_four_title.setOnClickListener(this);

		setTextViewText(mTextView_tradeinfo_five_number,
				data.getWaitSellerAgreeCount());
		mTextView_tradeinfo_five_title.setOnClickListener(this);

		// Buyers never see the stats strip.
		mTradeStoreData.setVisibility(View.GONE);
	}

	/**
	 * 卖家身份时的界面刷新
	 */
	public void refreshSellerUI(V5MyAliTradeInfoSellerRequestModel data) {
		mTextView_tradeinfo_order_title.setText("已卖出的货品");

		// Getter names differ from the buyer model: slot two uses getWaitSellerSendGoodsCount and
		// slot four getWaitSellerRatedCount.
		setTextViewText(mTextView_tradeinfo_one_number,
				data.getWaitBuyerPayCount());
		mTextView_tradeinfo_one_title.setOnClickListener(this);

		setTextViewText(mTextView_tradeinfo_two_number,
				data.getWaitSellerSendGoodsCount());
		mTextView_tradeinfo_two_title.setOnClickListener(this);

		setTextViewText(mTextView_tradeinfo_there_number,
				data.getWaitBuyerReceiveCount());
		mTextView_tradeinfo_there_title.setOnClickListener(this);

		setTextViewText(mTextView_tradeinfo_four_number,
				data.getWaitSellerRatedCount());
		mTextView_tradeinfo_four_title.setOnClickListener(this);

		setTextViewText(mTextView_tradeinfo_five_number,
				data.getWaitSellerAgreeCount());
		mTextView_tradeinfo_five_title.setOnClickListener(this);

		mTradeStoreData.setVisibility(View.VISIBLE);
	}

	public void refreshSycmUi(MtopSycmAlibabaRealtimeGetResponseData data) {
		// The stamp is the device's local time when the response arrives, not a time taken from
		// the response.
		mTradeUpdateDate.setText(getCurrentTime());
		// A count above zero uses the color_ff7300 resource; zero or below uses grey. For example,
		// a count of 0 shows "0" in grey.
		mTradePersons.setText(data.getPayBuyerCnt() + "");
		if (data.getPayBuyerCnt() > 0) {
			mTradePersons.setTextColor(mContext.getResources().getColor(
					R.color.color_ff7300));
		} else {
			mTradePersons.setTextColor(mContext.getResources().getColor(
					R.color.color_bfbfbf));
		}

		// Same color rule for the amount. Its text comes from string concatenation, so it shows
		// the value's default string form.
		mTradeMoney.setText(data.getPayAmt() + "");
		if (data.getPayAmt() > 0) {
			mTradeMoney.setTextColor(mContext.getResources().getColor(
					R.color.color_ff7300));
		} else {
			mTradeMoney.setTextColor(mContext.getResources().getColor(
					R.color.color_bfbfbf));
		}
	}

	/**
	 * 初始化控件及点击事件
	 */
	public void initView() {
		mV5MyaliTradeinfoLayout = (LinearLayout) findViewById(R.id.v5_myali_tradeinfo_layout);
		mV5MyaliTradeinfoLayout.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		// Stays null if the font can't be loaded, and the number views then keep their layout
		// font.
		Typeface myaliRobotoTypeFace = null;
		try {
			// The context is cast to Activity. A non-Activity context throws here, the catch below
			// handles it, and the default font is kept.
			myaliRobotoTypeFace = Typeface.createFromAsset(
					((Activity) getContext()).getAssets(),
					"fonts/Roboto-Light.ttf");
		} catch (Exception e) {
			e.printStackTrace();
		}
		mGroup = (LinearLayout) findViewById(R.id.v5_myali_tradeinfo_bg);

		mTextView_tradeinfo_order_title = (TextView) findViewById(R.id.v5_myali_tradeinfo_order_title);

		/**
		 * 交易信息描述
		 */
		mTextView_tradeinfo_one_number = (TextView) findViewById(R.id.myali_tradeinfo_one_number);
		// Only the five number views get the light font; titles keep the layout font.
		if (myaliRobotoTypeFace != null)
			mTextView_tradeinfo_one_number.setTypeface(myaliRobotoTypeFace);
		mTextView_tradeinfo_one_title = (TextView) findViewById(R.id.myali_tradeinfo_one_title);

		mTextView_tradeinfo_two_number = (TextView) findViewById(R.id.myali_tradeinfo_two_number);
		if (myaliRobotoTypeFace != null)
			mTextView_tradeinfo_two_number.setTypeface(myaliRobotoTypeFace);
		mTextView_tradeinfo_two_title = (TextView) findViewById(R.id.myali_tradeinfo_two_title);

		mTextView_tradeinfo_there_number = (TextView) findViewById(R.id.myali_tradeinfo_there_number);
		if (myaliRobotoTypeFace != null)
			mTextView_tradeinfo_there_number.setTypeface(myaliRobotoTypeFace);
		mTextView_tradeinfo_there_title = (TextView) findViewById(R.id.myali_tradeinfo_there_title);

		mTextView_tradeinfo_four_number = (TextView) findViewById(R.id.myali_tradeinfo_four_number);
		if (myaliRobotoTypeFace != null)
			mTextView_tradeinfo_four_number.setTypeface(myaliRobotoTypeFace);
		mTextView_tradeinfo_four_title = (TextView) findViewById(R.id.myali_tradeinfo_four_title);

		mTextView_tradeinfo_five_number = (TextView) findViewById(R.id.myali_tradeinfo_five_number);
		if (myaliRobotoTypeFace != null)
			mTextView_tradeinfo_five_number.setTypeface(myaliRobotoTypeFace);
		mTextView_tradeinfo_five_title = (TextView) findViewById(R.id.myali_tradeinfo_five_title);

		mMyali_tradeinfo_one_container = findViewById(R.id.myali_tradeinfo_one_container);
		mMyali_tradeinfo_two_container = findViewById(R.id.myali_tradeinfo_two_container);
		mMyali_tradeinfo_three_container = findViewById(R.id.myali_tradeinfo_three_container);
		mMyali_tradeinfo_four_container = findViewById(R.id.myali_tradeinfo_four_container);
		mMyali_tradeinfo_five_container = findViewById(R.id.myali_tradeinfo_five_container);

		// Containers, numbers and titles all route to onClick; number and title listeners are also
		// set again in setTextViewText and the refresh methods.
		mMyali_tradeinfo_one_container.setOnClickListener(this);
		mMyali_tradeinfo_two_container.setOnClickListener(this);
		mMyali_tradeinfo_three_container.setOnClickListener(this);
		mMyali_tradeinfo_four_container.setOnClickListener(this);
		mMyali_tradeinfo_five_container.setOnClickListener(this);

		/**
		 * 设置“交易信息”或“卖家交易”的描述
		 */
		setTitle();

		mTradeOrder = findViewById(R.id.v5_myali_tradeinfo_order);
		// The heading is clickable for both roles; onClick sends it to the buyer or seller order
		// list.
		mTradeOrder.setOnClickListener(this);

		/**
		 * 卖家数据实时统计
		 */
		mTradeStoreData = findViewById(R.id.myali_tradeinfo_store_data);
		// The stats header, guest and pay rows act only in sellerLogic; in the buyer branch of
		// onClick they match no case.
		mTradeStoreDataHeader = findViewById(R.id.v5_myali_tradeinfo_store_header);
		mTradeStoreDataHeader.setOnClickListener(this);
		mTradeStoreDataGuest = findViewById(R.id.v5_myali_tradeinfo_guest);
		mTradeStoreDataGuest.setOnClickListener(this);
		mTradeStoreDataPay = findViewById(R.id.v5_myali_tradeinfo_pay);
		mTradeStoreDataPay.setOnClickListener(this);

		// Targets of refreshSycmUi: update time, paying-buyer count and paid amount.
		mTradeUpdateDate = (TextView) findViewById(R.id.v5_myali_tradeinfo_stroe_date);
		mTradePersons = (TextView) findViewById(R.id.v5_myali_tradeinfo_store_person_num);
		mTradeMoney = (TextView) findViewById(R.id.v5_myali_tradeinfo_store_pay_num);
	}

	/**
	 * 卖家身份时，设置“卖家交易”相应的title
	 */
	public void setTitle() {
		// The snapshot is taken on the first call, which comes from initView before any seller
		// text is written, so it holds the layout's captions. Later calls reuse it to restore
		// them.
		if (mDefaultTitles == null) {
			mDefaultTitles = new CharSequence[] {
					mTextView_tradeinfo_one_title.getText(),
					mTextView_tradeinfo_two_title.getText(),
					mTextView_tradeinfo_there_title.getText(),
					mTextView_tradeinfo_four_title.getText(),
					mTextView_tradeinfo_five_title.getText() };
		}
		String mUserActor = MyAliTools
				.getUserConfigration("mKey_actor");
		// Any actor other than SELLER, including null, gets the layout captions back. This lets a
		// switch from seller to buyer undo the seller strings.
		if (!"SELLER".equals(mUserActor)) {
			mTextView_tradeinfo_one_title.setText(mDefaultTitles[0]);
			mTextView_tradeinfo_two_title.setText(mDefaultTitles[1]);
			mTextView_tradeinfo_there_title.setText(mDefaultTitles[2]);
			mTextView_tradeinfo_four_title.setText(mDefaultTitles[3]);
			mTextView_tradeinfo_five_title.setText(mDefaultTitles[4]);
		} else {
			mTextView_tradeinfo_one_title.setText(getResources().getString(
					R.string.v5_myali_tradeinfo_title_waitpay));
			mTextView_tradeinfo_two_title.setText(getResources().getString(
					R.string.v5_myali_tradeinfo_title_waitsend));
			mTextView_tradeinfo_there_title.setText(getResources().getString(
					R.string.v5_myali_tradeinfo_title_wait_agreddreceive));
			mTextView_tradeinfo_four_title.setText(getResources().getString(
					R.string.v5_myali_tradeinfo_title_comments));
			mTextView_tradeinfo_five_title.setText(getResources().getString(
					R.string.v5_myali_tradeinfo_title_backmoney));
		}
	}

	/**
	 * 设置数据显示
	 */
	public void setTextViewText(TextView tv, String Number) {
		// Null or empty counts become "-". isNormal treats "-" as having nothing to open.
		if (TextUtils.isEmpty(Number)) {
			Number = "-";
		}

		// Only the exact text "0" turns grey. "-" and any other count, such as "5", show in black.
		if ("0".equals(Number)) {
			tv.setTextColor(mContext.getResources().getColor(R.color.color_bfbfbf));
		} else {
			tv.setTextColor(mContext.getResources().getColor(R.color.black));
		}

		tv.setText(Number);
		// Clicks on the number view go to onClick, which re-reads the text just set.
		tv.setOnClickListener(this);
	}

	public LinearLayout getmGroup() {
		// Handed out so the owner can reach the card's inner layout. mBaseManagerView is only read
		// and written through its accessors.
		return mGroup;
	}

	public void setmGroup(LinearLayout mGroup) {
		this.mGroup = mGroup;
	}

	public MyAliBaseView getmBaseManagerView() {
		return mBaseManagerView;
	}

	public void setmBaseManagerView(MyAliBaseView mBaseManagerView) {
		this.mBaseManagerView = mBaseManagerView;
	}

	@Override
	public void onClick(View v) {

		// The role here comes from MyAliTools.isBuyer and isSeller, not from the actor value read
		// in doGetTradeInfoData. If neither is true, clicks do nothing.
		if (MyAliTools.isBuyer()) {
			switch (v.getId()) {
			/**
			 * 买家的“交易列表”页面
			 */
			case R.id.v5_myali_tradeinfo_order:
				// The order list opens on every click, with no count check.
				UTLog.pageButtonClick("myali_btn_buyer_orderlist_click");
				Nav.from(mContext).to(
						Uri.parse("http://trade.m.market.example/page/buyerOrderList.html?status="));
				break;
			/**
			 * 以下为买家“交易流程”下的子模块
			 */
			// 1.待付款
			case R.id.myali_tradeinfo_one_container:
			case R.id.myali_tradeinfo_one_number:
			case R.id.myali_tradeinfo_one_title:
				// The click is logged before the count check, so a blocked click is still
				// recorded.
				UTLog.pageButtonClick("myali_btn_buyer_waitpay_click");
				String waitpay = mTextView_tradeinfo_one_number.getText()
						.toString();
				// The list opens only when isNormal passes. For example, "2" opens it, while "0"
				// or "-" does not.
				if (isNormal(waitpay)) {
					Nav.from(mContext).to(
							Uri.parse("http://trade.m.market.example/page/buyerOrderList.html?status=waitbuyerpay"));
				}
				break;
			// 2.待发货
			case R.id.myali_tradeinfo_two_container:
			case R.id.myali_tradeinfo_two_number:
			case R.id.myali_tradeinfo_two_title:
				UTLog.pageButtonClick("myali_btn_buyer_waitsend_click");
				String waitsend = mTextView_tradeinfo_two_number.getText()
						.toString();
				if (isNormal(waitsend)) {
					Nav.from(mContext).to(
							Uri.parse("http://trade.m.market.example/page/buyerOrderList.html?status=waitsellersend"));
				}
				break;
			// 3.待收货
			case R.id.myali_tradeinfo_three_container:
			case R.id.myali_tradeinfo_there_number:
			case R.id.myali_tradeinfo_there_title:
				UTLog.pageButtonClick("myali_btn_buyer_waitreceive_click");
				String waitget = mTextView_tradeinfo_there_number.getText()
						.toString();
				if (isNormal(waitget)) {
					Nav.from(mContext).to(
							Uri.parse("http://trade.m.market.example/page/buyerOrderList.html?status=waitbuyerreceive"));
				}
				break;
			// 4.待评论
			case R.id.myali_tradeinfo_four_container:
			case R.id.myali_tradeinfo_four_number:
			case R.id.myali_tradeinfo_four_title:
				UTLog.pageButtonClick("myali_btn_buyer_waitcomment_click");
				String waitcomment = mTextView_tradeinfo_four_number.getText()
						.toString();
				if (isNormal(waitcomment)) {
					Nav.from(mContext).to(
							Uri.parse("http://trade.m.market.example/page/buyerOrderList.html?status=availableRemark"));
				}
				break;
			// 5.退款
			case R.id.myali_tradeinfo_five_container:
			case R.id.myali_tradeinfo_five_number:
			case R.id.myali_tradeinfo_five_title:
				UTLog.pageButtonClick("myali_btn_buyer_returnmoney_click");
				String returnmoney = mTextView_tradeinfo_five_number.getText()
						.toString();
				if (isNormal(returnmoney)) {
					Nav.from(mContext).to(
							Uri.parse("http://trade.m.market.example/page/buyerOrderList.html?status=waitselleragree"));
				}
				break;
			default:
				break;
			}
		} else if (MyAliTools.isSeller()) {
			// Seller clicks, including the three stats rows, go to sellerLogic.
			sellerLogic(v);
		}
	}

	/**
	 * Same slot routing as the buyer branch of onClick, but with seller event names and the seller
	 * order list. It also handles the three stats rows.
	 */
	public void sellerLogic(View v) {
		switch (v.getId()) {

		/**
		 * 卖家的“交易列表”页面
		 */
		case R.id.v5_myali_tradeinfo_order:
			// As for buyers, the heading always opens the full list.
			UTLog.pageButtonClick("myali_btn_seller_orderlist_click");
			Nav.from(mContext).to(
					Uri.parse("http://trade.m.market.example/page/sellerOrderList.html?status="));
			break;
		/**
		 * 以下为卖家“交易流程”下的子模块
		 */
		// 1.待付款
		case R.id.myali_tradeinfo_one_container:
		case R.id.myali_tradeinfo_one_number:
		case R.id.myali_tradeinfo_one_title:
			UTLog.pageButtonClick("myali_btn_seller_waitpay_click");
			getResources().getString(R.string.v5_myali_tradeinfo_title_waitpay);
			String waitpay = mTextView_tradeinfo_one_number.getText()
					.toString();
			// Same isNormal gate as the buyer slots: no navigation when the slot shows "0" or "-".
			if (isNormal(waitpay)) {
				Nav.from(mContext).to(
						Uri.parse("http://trade.m.market.example/page/sellerOrderList.html?status=waitbuyerpay"));
			}
			break;
		// 2.待发货
		case R.id.myali_tradeinfo_two_container:
		case R.id.myali_tradeinfo_two_number:
		case R.id.myali_tradeinfo_two_title:
			UTLog.pageButtonClick("myali_btn_seller_waitsend_click");
			String waitsend = mTextView_tradeinfo_two_number.getText()
					.toString();
			getResources().getString(R.string.v5_myali_tradeinfo_title_waitsend);
			if (isNormal(waitsend)) {
				Nav.from(mContext).to(
						Uri.parse("http://trade.m.market.example/page/sellerOrderList.html?status=waitsellersend"));
			}
			break;
		// 3.待收货
		case R.id.myali_tradeinfo_three_container:
		case R.id.myali_tradeinfo_there_number:
		case R.id.myali_tradeinfo_there_title:
			UTLog.pageButtonClick("myali_btn_seller_waitreceive_click");
			String waitget = mTextView_tradeinfo_there_number.getText()
					.toString();
			getResources().getString(
					R.string.v5_myali_tradeinfo_title_wait_agreddreceive);
			if (isNormal(waitget)) {
				Nav.from(mContext).to(
						Uri.parse("http://trade.m.market.example/page/sellerOrderList.html?status=waitbuyerreceive"));
			}
			break;
		// 4.待评论
		case R.id.myali_tradeinfo_four_container:
		case R.id.myali_tradeinfo_four_number:
		case R.id.myali_tradeinfo_four_title:
			UTLog.pageButtonClick("myali_btn_seller_waitcomment_click");
			String waitcomment = mTextView_tradeinfo_four_number.getText()
					.toString();
			getResources().getString(R.string.v5_myali_tradeinfo_title_comments);
			if (isNormal(waitcomment)) {
				Nav.from(mContext).to(
						Uri.parse("http://trade.m.market.example/page/sellerOrderList.html?status=availableRemark"));
			}
			break;
		// 5.退款
		case R.id.myali_tradeinfo_five_container:
		case R.id.myali_tradeinfo_five_number:
		case R.id.myali_tradeinfo_five_title:
			UTLog.pageButtonClick("myali_btn_seller_returnmoney_click");
			String returnmoney = mTextView_tradeinfo_five_number.getText()
					.toString();
			getResources().getString(R.string.v5_myali_tradeinfo_title_backmoney);
			if (isNormal(returnmoney)) {
				Nav.from(mContext).to(
						Uri.parse("http://trade.m.market.example/page/sellerOrderList.html?status=waitselleragree"));
			}
			break;

		/**
		 * 卖家交易数据统计
		 */
		case R.id.v5_myali_tradeinfo_store_header:
			// The header, guest and pay rows log different events but open the same stats page,
			// with no value check.
			UTLog.pageButtonClick("myali_seller_btn_realtime_click");
			Nav.from(mContext).to(Uri.parse("http://sycm.m.market.example/"));
			break;
		case R.id.v5_myali_tradeinfo_guest:
			UTLog.pageButtonClick("myali_seller_btn_guest_count_click");
			Nav.from(mContext).to(Uri.parse("http://sycm.m.market.example/"));
			break;
		case R.id.v5_myali_tradeinfo_pay:
			UTLog.pageButtonClick("myali_seller_btn_pay_amount_click");
			Nav.from(mContext).to(Uri.parse("http://sycm.m.market.example/"));
			break;
		}
	}

	public boolean isNormal(String str) {
		// Only the exact texts "-" and "0" return false. For example, "12" returns true and "0"
		// returns false.
		return !"-".equals(str) && !"0".equals(str);
	}

	/**
	 * true is the logged-in state: it clears the icons and fills placeholders. false shows the
	 * icon-only logged-out state.
	 */
	public void initNumberView(boolean state) {
		if (state) {
			// Removes the icon background that the logged-out branch set.
			mTextView_tradeinfo_one_number.setBackgroundDrawable(null);
			// Only empty texts become "-", so a count from an earlier refresh stays visible until
			// new data arrives.
			if (TextUtils.isEmpty(mTextView_tradeinfo_one_number.getText())) {
				mTextView_tradeinfo_one_number.setText("-");
			}
			mTextView_tradeinfo_two_number.setBackgroundDrawable(null);
			if (TextUtils.isEmpty(mTextView_tradeinfo_two_number.getText())) {
				mTextView_tradeinfo_two_number.setText("-");
			}
			mTextView_tradeinfo_there_number.setBackgroundDrawable(null);
			if (TextUtils.isEmpty(mTextView_tradeinfo_there_number.getText())) {
				mTextView_tradeinfo_there_number.setText("-");
			}
			mTextView_tradeinfo_four_number.setBackgroundDrawable(null);
			if (TextUtils.isEmpty(mTextView_tradeinfo_four_number.getText())) {
				mTextView_tradeinfo_four_number.setText("-");
			}
			mTextView_tradeinfo_five_number.setBackgroundDrawable(null);
			if (TextUtils.isEmpty(mTextView_tradeinfo_five_number.getText())) {
				mTextView_tradeinfo_five_number.setText("-");
			}
		} else {
			// Logged out: each slot shows its icon background with empty text in place of a count.
			mTextView_tradeinfo_one_number
					.setBackgroundResource(R.drawable.v6_myali_trade_1fukuan);
			mTextView_tradeinfo_one_number.setText("");
			mTextView_tradeinfo_two_number
					.setBackgroundResource(R.drawable.v6_myali_trade_2fahuo);
			mTextView_tradeinfo_two_number.setText("");
			mTextView_tradeinfo_there_number
					.setBackgroundResource(R.drawable.v6_myali_trade_3shouhuo);
			mTextView_tradeinfo_there_number.setText("");
			mTextView_tradeinfo_four_number
					.setBackgroundResource(R.drawable.v6_myali_trade_4pingjia);
			mTextView_tradeinfo_four_number.setText("");
			mTextView_tradeinfo_five_number
					.setBackgroundResource(R.drawable.v6_myali_trade_5tuikuan);
			mTextView_tradeinfo_five_number.setText("");
			// Visibility follows MyAliTools.isSeller even when logged out, so the stats strip
			// shows for a seller role with no login.
			if (MyAliTools.isSeller()) {
				mTradeStoreData.setVisibility(View.VISIBLE);
			} else {
				mTradeStoreData.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void failured() {
		// Each login outcome leads to the same refresh, because doGetTradeInfoData checks the
		// login state itself and picks which state to show.
		doGetTradeInfoData();
	}

	@Override
	public void success() {
		doGetTradeInfoData();
	}

	@Override
	public void cancel() {
		doGetTradeInfoData();
	}

	@Override
	public void weedout() {
		doGetTradeInfoData();
	}

	@Override
	public boolean isOnlyCallback() {
		return false;
	}

	public String getCurrentTime() {
		// replaceFirst spaces out the first colon. If the formatted time is "09:05", the result is
		// "(09 : 05更新)".
		String time = DateUtil.format_HH_MM(new Date());
		return "(" + time.replaceFirst(":", " : ") + "更新)";
	}
}
