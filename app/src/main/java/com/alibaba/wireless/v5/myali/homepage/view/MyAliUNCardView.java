/*
 * Shows the signed-in member's card: avatar, name, company, buyer or seller level, super-member
 * badge, and the role, store, settings and login controls. The card data is fetched in
 * doGetUNCardData and cached on the fragment reached through mBaseManagerView, and refreshUi
 * always renders from that cache. So setGroup must be called before onResume, any click, or any
 * data call. Login changes arrive both as EventBus LoginEvents and as LoginListener callbacks.
 * Each one resets the card through initloginState, and success also refetches the card data.
 */
package com.alibaba.wireless.v5.myali.homepage.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginEvent;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.myali.MyAliSettingActivity;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.V5RequestListener2;
import com.alibaba.wireless.v5.request.myali.V5MyAliUNCardResponseModel;
import com.alibaba.wireless.v5.util.AppUtils;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.view.mergeview.RelativeLayoutMergeView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class MyAliUNCardView extends RelativeLayoutMergeView implements View.OnClickListener, LoginListener {
	private ConverterImageView mImageView_headImg;
	private TextView mTextView_name;
	private TextView mTextView_companyName;
	private TextView mTextView_Login;
	private MyAliLevelView mBuyerLevel;
	private MyAliLevelView mSellerLevel;
	private ImageView mSellerVip;
	private TextView mTextView_companynick;
	private TextView mImageView_seeting;
	private MyAliBaseView mBaseManagerView;
	private FrameLayout mLinearLayoutBG;
	private TextView mTextView_actor;
	private TextView mActorEnterStore;
	/**
	 * Text sizes in sp for the member-name line shown to sellers: 12 when a company name sits
	 * above it, 18 when it stands alone.
	 */
	private static final int TEXT_SIZE_NICK = 12;
	private static final int TEXT_SIZE_NORMAL = 18;
	
	public MyAliUNCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public int onCreateView() {
		return R.layout.v5_myali_usernamecard_layout;
	}
	
	@Override
	public void onFinishChildInflate() {
		super.onFinishChildInflate();
		findView();
		initUserActor();
		initloginState();
		// Registration comes after the views are found and set up, because events call into them;
		// onDestroy undoes this registration.
		EventBus.getDefault().register(this);
	}
	
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(LoginEvent event) {
		switch (event.getLoginStatus()) {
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
		default:
			break;
		}
	};
	
	/**
	 * Must run before initUserActor and initloginState, which use these fields. Each outer
	 * container view gets the same handler as the view inside it, so both hit the same onClick
	 * case.
	 */
	public void findView() {
		mLinearLayoutBG = (FrameLayout) findViewById(R.id.myali_usernamecard_bg);
		mImageView_headImg = (ConverterImageView) findViewById(R.id.myali_usernamecard_headimg);
		mTextView_actor = (TextView) findViewById(R.id.myali_usernamecard_actor);
		mTextView_actor.setOnClickListener(this);
		mTextView_name = (TextView) findViewById(R.id.myali_usernamecard_name);
		mTextView_companyName = (TextView) findViewById(R.id.myali_usernamecard_companyname);
		mTextView_Login = (TextView) findViewById(R.id.myali_usernamecard_login);
		mTextView_Login.setOnClickListener(this);
		mImageView_headImg.setOnClickListener(this);
		mTextView_name.setOnClickListener(this);
		mTextView_companyName.setOnClickListener(this);
		mBuyerLevel = (MyAliLevelView) findViewById(R.id.myali_usernamecard_buyer_level);
		mSellerLevel = (MyAliLevelView) findViewById(R.id.myali_usernamecard_seller_level);
		mSellerVip = (ImageView) findViewById(R.id.myali_usernamecard_company_vip_icon);
		mTextView_companynick = (TextView) findViewById(R.id.myali_usernamecard_companyname_nick);
		mImageView_seeting = (TextView) findViewById(R.id.myali_setting_actor);
        mImageView_seeting.setOnClickListener(this);
        mActorEnterStore = (TextView) findViewById(R.id.myali_enter_store_actor);
        mActorEnterStore.setOnClickListener(this);
        findViewById(R.id.myali_usernamecard_actor_container).setOnClickListener(this);
        findViewById(R.id.myali_enter_store_actor_container).setOnClickListener(this);
        findViewById(R.id.myali_setting_container).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Container ids and their inner view ids are grouped into the same case, so tapping either
		// gives the same result.
		switch (v.getId()) {
		case R.id.myali_usernamecard_actor_container:
		case R.id.myali_usernamecard_actor:
			mBaseManagerView.getBaseFragment().userActorChanged();
			break;
		case R.id.myali_enter_store_actor_container:
		case R.id.myali_enter_store_actor:
			 // Falls through into the avatar case. A store tap therefore logs two click events and
			 // then runs the same login-or-navigate logic as the avatar.
			 UTLog.pageButtonClick("myali_seller_btn_shop_click");
			 //接着走下面的那个地址
		case R.id.myali_usernamecard_headimg:
			UTLog.pageButtonClick("myali_btn_login_click");
			// Without a session id the login screen is requested and nothing else happens.
			if (TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
				AliMemberHelper.getService().login(true);
				return;
			}
			// Only sellers with a member id are sent to the store page, with the member id put
			// into the query; a buyer's tap only logs the click.
			if (AppUtils.getMemberID(mContext) != null) {
				if (MyAliTools.isSeller()) {
					Nav.from(getContext())
							.to(Uri.parse(String.format("http://store.example/page/index.html?memberId=%s",
									AppUtils.getMemberID(mContext))));
				}
			}
			break;
		case R.id.myali_usernamecard_name:
		case R.id.myali_usernamecard_companyname:
			// Same seller navigation as the avatar, but with no session check, so a signed-out tap
			// does nothing.
			if (AppUtils.getMemberID(mContext) != null) {
				if (MyAliTools.isSeller()) {
					Nav.from(getContext())
							.to(Uri.parse(String.format("http://store.example/page/index.html?memberId=%s",
									AppUtils.getMemberID(mContext))));
				}
			}
			break;
		case R.id.myali_setting_actor:
		case R.id.myali_setting_container:
			UTLog.pageButtonClick("myali_btn_more_click");
			Intent intent = new Intent(mContext, MyAliSettingActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.myali_usernamecard_login:
			UTLog.pageButtonClick("myali_btn_login_click");
			// With a session already present, the tap is only logged.
			if (TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
				AliMemberHelper.getService().login(true);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * getUserData
	 */
	public void doGetUNCardData() {
		// Fetches only when logged in, a member id exists and no model is cached yet, so repeated
		// onResume calls reuse the cache. initloginState clears the cache on logout, which lets
		// the next login fetch again. mBaseManagerView is used without a null check, so setGroup
		// must have been called.
		if (AppUtils.hasLogin(mContext) && AppUtils.getMemberID(mContext) != null
				&& mBaseManagerView.getBaseFragment().getmUNCardDataModel() == null) {
			Log.i("myalilog", "requestUNCardData(");
			V5RequestApi.requestUNCardData(new V5RequestListener2() {
				@Override
				public void onUINoData() {
					// On failure a toast is shown and the cache stays empty, so the next onResume
					// tries again.
					ToastUtil.showToast("\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5931\u8d25.");
				}

				@Override
				public void onUINoNet() {
					ToastUtil.showToast("\u8fde\u63a5\u7f51\u7edc\u5931\u8d25.");
				}

				// The model is stored on the fragment first because refreshUi reads it back from
				// there rather than taking a parameter.
				public void onUIDataArrive(Object apiContext, V5MyAliUNCardResponseModel responseModel) {
					mBaseManagerView.getBaseFragment().setmUNCardDataModel(responseModel);
					refreshUi();
				}

				@Override
				public void onUIProgress(Object apiContext, String desc, int curSize, int totalSize) {

				}

				@Override
				public void onUIDataArrive(Object apiContext, IMTOPDataObject result) {
					// The generic callback casts the result to the card model; a result of any
					// other type throws ClassCastException.
					onUIDataArrive(apiContext, (V5MyAliUNCardResponseModel) result);
				}
			});
		}
	}
	public void refreshUi() {
		V5MyAliUNCardResponseModel data = mBaseManagerView.getBaseFragment().getmUNCardDataModel();
		if (data != null) {
			mBaseManagerView.getBaseFragment().setmUNCardDataModel(data);
			if (TextUtils.isEmpty(data.getMemberImg())) {
				mImageView_headImg.setImageResource(R.drawable.v5_myali_head_logo);
			}else {
				// The placeholder drawable id is stored under tag_default on the image view before
				// the remote avatar is bound.
				mImageView_headImg.setTag(R.id.tag_default, R.drawable.v5_myali_head_logo);
				String url1=data.getMemberImg();
				ImageService imageService=ServiceManager.get(ImageService.class);
				imageService.bindImage(mImageView_headImg, url1,0,0);
			}

			setTextViewText(mTextView_name, data.getMemberName());
			// Buyer layout: seller widgets are hidden and the buyer level comes from a numeric
			// string. An empty value gives level 0, and a non-numeric value makes parseInt throw
			// NumberFormatException.
			if (MyAliTools.isBuyer()) {
				mTextView_companyName.setVisibility(GONE);
				mSellerVip.setVisibility(GONE);
				mTextView_companynick.setVisibility(GONE);
				mActorEnterStore.setVisibility(GONE);
				mSellerVip.setVisibility(GONE);
				mSellerLevel.setVisibility(GONE);
				mBuyerLevel.setResourceId(R.drawable.v6_myali_buyer_level);
				if (!TextUtils.isEmpty(data.getBuyerMedalRateLevel())) {
					int level = Integer.parseInt(data.getBuyerMedalRateLevel());
					mBuyerLevel.setLevel(level);
				} else {
					mBuyerLevel.setLevel(0);
				}
			} else if (MyAliTools.isSeller()) {
				setTextViewText(mTextView_companyName, data.getCompanyName());
				// For example, company "Acme" shows the company line with the name below it at
				// 12sp. An empty company hides the company line and shows the name at 18sp.
				if (TextUtils.isEmpty(data.getCompanyName())) {
					mTextView_companynick.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_NORMAL);
				}else {
					mTextView_companynick.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_NICK);
				}
				setTextViewText(mTextView_companynick, data.getMemberName());
				mSellerLevel.setResourceId(R.drawable.v6_myali_seller_level);
				if (!TextUtils.isEmpty(data.getSellerMedalRateLevel())) {
					int level = Integer.parseInt(data.getSellerMedalRateLevel());
					mSellerLevel.setLevel(level);
				} else {
					mSellerLevel.setLevel(0);
				}
				// The badge appears only for the exact string "true"; "TRUE" or "1" keep it
				// hidden.
				if (!TextUtils.isEmpty(data.getIsSuperMember()) && "true".equals(data.getIsSuperMember())) {
					mSellerVip.setVisibility(VISIBLE);
				} else {
					mSellerVip.setVisibility(GONE);
				}
				mActorEnterStore.setVisibility(VISIBLE);
				mBuyerLevel.setVisibility(GONE);
				mTextView_name.setVisibility(GONE);
			}
			mTextView_Login.setVisibility(GONE);
		}else {
			// No cached data: the login button is hidden if a session id exists, because data may
			// still be loading, and shown otherwise. All member fields are hidden.
			if (!TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
				mTextView_Login.setVisibility(GONE);
			}else {
				mTextView_Login.setVisibility(VISIBLE);
			}
			mTextView_name.setVisibility(GONE);
			mTextView_companyName.setVisibility(GONE);
			mTextView_companynick.setVisibility(GONE);
			mSellerLevel.setVisibility(GONE);
			mBuyerLevel.setVisibility(GONE);
			mSellerVip.setVisibility(GONE);
			mActorEnterStore.setVisibility(GONE);
		}
		return;
	}
	
	/**
	 * Null or empty text hides the view, so callers never show an empty line.
	 */
	public void setTextViewText(TextView tv, String text) {
		if (!TextUtils.isEmpty(text)) {
			tv.setVisibility(VISIBLE);
			tv.setText(text);
		} else {
			tv.setVisibility(GONE);
		}
	}

	/**
	 * 初始化角色.
	 */
	public void initUserActor() {
		// Neither role leaves whatever text the layout gave the role label.
		if (MyAliTools.isBuyer()) {
			mTextView_actor.setText(getResources().getString(R.string.v5_myali_uncard_actor_buyer));
		} else if (MyAliTools.isSeller()) {
			mTextView_actor.setText(getResources().getString(R.string.v5_myali_uncard_actor_seller));
		}
	}

	public void initloginState() {
		// Acts only when signed out or without a member id; a signed-in state leaves the views for
		// refreshUi.
		if (!AppUtils.hasLogin(mContext) || AppUtils.getMemberID(mContext) == null) {
			mTextView_Login.setVisibility(VISIBLE);
			mTextView_name.setVisibility(GONE);
			mTextView_companyName.setVisibility(GONE);
			mTextView_companynick.setVisibility(GONE);
			mSellerLevel.setVisibility(GONE);
			mBuyerLevel.setVisibility(GONE);
			mSellerVip.setVisibility(GONE);
			mActorEnterStore.setVisibility(GONE);
			mLinearLayoutBG.setBackgroundResource(R.drawable.v5_myali_usernamecard_head_bg);
			mImageView_headImg.setImageResource(R.drawable.v5_myali_head_logo);
			// Can run from onFinishChildInflate before setGroup, so the cache is cleared only once
			// the base view is set.
			if (mBaseManagerView != null) {
				mBaseManagerView.getBaseFragment().setmUNCardDataModel(null);
			}
		}
	}
	
	
	public void onResume() {
		// The fetch is asynchronous, so refreshUi first renders the current cache or the
		// signed-out state, and renders again when data arrives.
		doGetUNCardData();
		refreshUi();
	}
	
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
	}
	
	
	public void setGroup(MyAliBaseView baseView) {
		mBaseManagerView = baseView;
	}
	@Override
	public void failured() {
		initloginState();
	}
	@Override
	public void success() {
		// Resets first, then fetches the card data and has the base view reload its own data.
		initloginState();
		doGetUNCardData();
		if (mBaseManagerView!=null) {
			mBaseManagerView.refreshData();
		}
	}
	
	@Override
	public void cancel() {
		initloginState();
	}
	
	@Override
	public void weedout() {
		initloginState();
	}
	
	@Override
	public boolean isOnlyCallback() {
		return false;
	}
}
