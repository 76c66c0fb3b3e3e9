/*
 * Builds the SSO login confirmation panel by inflating the layout named sso_login_confirm, looked
 * up by resource name, into this FrameLayout. Clicks on the confirm, cancel and other-account
 * views go to a single SsoLoginConfirmListener. Each constructor runs initView and then initEvent,
 * in that order, because the click handlers attach to views that initView finds. setUserInfo fills
 * in the nickname and the shared-app line, and loads the avatar in the background through
 * RemoteImageRequest. The getters expose the inner views so callers can restyle or relabel them.
 */
package com.taobao.android.ssologinwrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.sso.UserInfo;
import com.taobao.android.ssologinwrapper.remote.RemoteImageRequest;
import com.taobao.android.ssologinwrapper.utils.Utils;

/**
 * 处理页面布局，处理和页面相关的事件
 */
public class SsoLoginConfirmView extends FrameLayout {
	private ViewGroup ssoLoginLayout;
	private Button mConfirmLoginBtn;
	private Button mCancelBtn;
	private TextView mOtherAccountLoginTv;
	private ImageView mUserPicIv;
	/**
	 * Optional: each click handler checks it for null, so clicks before it is set are ignored, and
	 * a later change applies at once.
	 */
	private SsoLoginConfirmListener mSsoLoginConfirmListener;
	private TextView mNickTv;
	private TextView mSsoInfoTv;
	private RemoteImageRequest imageRequest;
	private TextView mTitleTv;

	public void setSsoLoginConfirmListener(SsoLoginConfirmListener mSsoLoginConfirmListener) {
		this.mSsoLoginConfirmListener = mSsoLoginConfirmListener;
	}

	public SsoLoginConfirmView(Context context) {
		super(context);
		initView();
		initEvent();
	}

	public SsoLoginConfirmView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		initEvent();
	}

	public SsoLoginConfirmView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
		initEvent();
	}

	private void initView() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this view as root, inflate attaches the layout here and returns the root, so
		// ssoLoginLayout refers to this view itself.
		ssoLoginLayout = (ViewGroup) mLayoutInflater.inflate(getContext().getResources().getIdentifier("sso_login_confirm", "layout",
				getContext().getPackageName()), this);
		// 获取视图
		mConfirmLoginBtn = (Button) Utils.findViewById(ssoLoginLayout,getContext(), "sso_btn_login");
		mCancelBtn = (Button) Utils.findViewById(ssoLoginLayout,getContext(), "sso_btn_cancel");
		mOtherAccountLoginTv = (TextView) Utils.findViewById(ssoLoginLayout,getContext(), "sso_tv_other_account");
		mUserPicIv = (ImageView) Utils.findViewById(ssoLoginLayout,getContext(), "sso_iv_account");
		mNickTv = (TextView) Utils.findViewById(ssoLoginLayout,getContext(), "sso_tv_nick");
		mSsoInfoTv = (TextView) Utils.findViewById(ssoLoginLayout,getContext(), "sso_tv_ssoinfo");
		mTitleTv = (TextView) Utils.findViewById(ssoLoginLayout,getContext(), "sso_tv_title");
	}

	private void initEvent() {
		mConfirmLoginBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSsoLoginConfirmListener != null) {
					mSsoLoginConfirmListener.onFinished();
				}
			}
		});

		mCancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSsoLoginConfirmListener != null) {
					mSsoLoginConfirmListener.onCanceled();
				}
			}
		});

		mOtherAccountLoginTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSsoLoginConfirmListener != null) {
					mSsoLoginConfirmListener.onChangeAccountLogin();
				}
			}
		});
	}

	public void setUserInfo(final UserInfo userinfo) {
		// A null userinfo leaves every view unchanged.
		if (userinfo == null) {
			return;
		}
		// The request object is created on the first call and reused on later calls.
		if(imageRequest==null){
			imageRequest=new RemoteImageRequest();
		}
		if (!TextUtils.isEmpty(userinfo.mPhotoUrl)) {
			// The download runs in doInBackground off the main thread, and onPostExecute applies
			// the bitmap on the main thread. A null result keeps whatever image is already shown.
			new AsyncTask<Void, Void, Bitmap>() {
				@Override
				protected Bitmap doInBackground(Void... params) {
					return imageRequest.getRemoteBitMap(userinfo.mPhotoUrl);
				}

				protected void onPostExecute(Bitmap result) {
					if (result != null) {
						mUserPicIv.setImageBitmap(result);
					}
					super.onPostExecute(result);
				}
			}.execute();
		}
		mNickTv.setText(userinfo.mNick);
		// A null or empty mShareApp hides the line. Otherwise, for mShareApp "App" the text reads
		// 在App已登录.
		if (TextUtils.isEmpty(userinfo.mShareApp)) {
			mSsoInfoTv.setVisibility(View.GONE);
		} else {
			mSsoInfoTv.setVisibility(View.VISIBLE);
			mSsoInfoTv.setText("在" + userinfo.mShareApp + "已登录");
		}
	}

	/**
	 * These getters return the live inner views, so changes made through them appear directly in
	 * the panel.
	 */
	public TextView getTitleView() {
		return mTitleTv;
	}

	public Button getCancelView() {
		return mCancelBtn;
	}

	/**
	 * 用户昵称
	 */
	public TextView getAccountNameView() {
		return mNickTv;
	}

	/**
	 * 用户登录信息
	 */
	public TextView getSsoInfoView() {
		return mSsoInfoTv;
	}

	/**
	 * 登录按钮
	 */
	public Button getLoginConfirmView() {
		return mConfirmLoginBtn;
	}

	public ImageView getLogoView() {
		return mUserPicIv;
	}

	public TextView getOtherAccountView() {
		return mOtherAccountLoginTv;
	}
}
