/*
 * A status banner that inflates one layout holding four status panels (login loading, no network,
 * not logged in, PC login) plus a dismissible message-exception bar. Every show method for a
 * status panel first calls resetYellowView, so after any such call only that panel is visible. The
 * exception bar sits outside that reset: only its close button, a tap on its text or
 * hideMsgExceptionViewWithText hide it. Callers attach click handling through the setter methods
 * after construction.
 */
package com.alibaba.wireless.wangwang.ui2.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.wangwang.ui2.talking.view.WWBaseView;

public class WWYellowView extends WWBaseView {
	private ImageView msgExceptionClose;
	private TextView msgExceptionText;
	private View msgExceptionView;
	private View loginLoadingView;
	private View nonetView;
	private View noLoginView;
	private View pcLoginView;

	static {
		Dog.watch(296, "com.alibaba.wireless:divine_ww");
	}

	public WWYellowView(Context context) {
		super(context);
		setContentView(R.layout.wave_yellow_layout);
		initViews();
	}

	public WWYellowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContentView(R.layout.wave_yellow_layout);
		initViews();
	}

	/**
	 * Both constructors call this right after setContentView, so the lookups find the children of
	 * wave_yellow_layout.
	 */
	private void initViews() {
		pcLoginView = findViewById(R.id.ww_pc_login);
		nonetView = findViewById(R.id.ww_nonet);
		loginLoadingView = findViewById(R.id.ww_logining_loading);
		noLoginView = findViewById(R.id.ww_nologin);
		TextView tipsText = (TextView) noLoginView.findViewById(R.id.view_nonet_tip_txt);
		// The default tip is the same string that showWWNoLogin1688NoLogin sets, so the panel
		// reads the same before either show call.
		tipsText.setText(R.string.WXService_Login_Login_Error_Tip);

		msgExceptionView = findViewById(R.id.ww_msg_exception);
		msgExceptionText = (TextView) findViewById(R.id.view_msg_exception_text);
		msgExceptionClose = (ImageView) findViewById(R.id.view_msg_exception_close);
		// The close button hides only the exception bar and leaves the status panels as they are.
		msgExceptionClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				msgExceptionView.setVisibility(GONE);
			}
		});
	}

	public void setMsgExceptionTextOnclickListener(final OnClickListener listener) {
		msgExceptionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// consumes clicks on the bar itself
			}
		});
		// The bar is hidden before forwarding the click. With a null listener the tap still hides
		// the bar but logs no click event. Each call replaces the listeners set by the previous
		// one.
		msgExceptionText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				msgExceptionView.setVisibility(GONE);
				if (listener != null) {
					listener.onClick(view);
					UTLog.pageButtonClick("message_exception_click");
				}
			}
		});
	}

	public void setNoNetViewOnclickListener(View.OnClickListener listener) {
		nonetView.setOnClickListener(listener);
	}

	public void setNoLoginViewOnclickListener(View.OnClickListener listener) {
		noLoginView.setOnClickListener(listener);
	}

	public void setPcLoginViewOnclickListener(View.OnClickListener listener) {
		pcLoginView.setOnClickListener(listener);
	}

	/**
	 * Hides the four status panels but not the exception bar, which has its own hide method.
	 */
	public void resetYellowView() {
		loginLoadingView.setVisibility(View.GONE);
		nonetView.setVisibility(View.GONE);
		noLoginView.setVisibility(View.GONE);
		pcLoginView.setVisibility(View.GONE);
	}

	public void showLoading() {
		resetYellowView();
		loginLoadingView.setVisibility(View.VISIBLE);
	}

	public void showNoNet() {
		resetYellowView();
		nonetView.setVisibility(View.VISIBLE);
	}

	/**
	 * This method and showPcLoginNoBell show the same panel and differ only in the bell drawable.
	 * The icon stays as set until the next call to either.
	 */
	public void showPcLoginHasBell() {
		resetYellowView();
		pcLoginView.setVisibility(View.VISIBLE);
		ImageView bellImg = (ImageView) pcLoginView.findViewById(R.id.view_pc_login_bell);
		bellImg.setImageResource(R.drawable.wave_icon_jian);
	}

	public void showPcLoginNoBell() {
		resetYellowView();
		pcLoginView.setVisibility(View.VISIBLE);
		ImageView bellImg = (ImageView) pcLoginView.findViewById(R.id.view_pc_login_bell);
		bellImg.setImageResource(R.drawable.wave_icon_bell);
	}

	/**
	 * This method and showWWNoLogin1688NoLogin share one tip TextView and differ only in the
	 * string resource they put into it.
	 */
	public void showWWNoLogin1688Login() {
		resetYellowView();
		noLoginView.setVisibility(View.VISIBLE);
		TextView tipsText = (TextView) noLoginView.findViewById(R.id.view_nonet_tip_txt);
		tipsText.setText(R.string.WXService_Login_Force_Error_Tip);
	}

	public void showWWNoLogin1688NoLogin() {
		resetYellowView();
		noLoginView.setVisibility(View.VISIBLE);

		TextView tipsText = (TextView) noLoginView.findViewById(R.id.view_nonet_tip_txt);
		tipsText.setText(R.string.WXService_Login_Login_Error_Tip);
	}

	/**
	 * The exposure event is logged on every call, even if the bar is already showing.
	 * resetYellowView hides the status panels so that the bar is the only banner content.
	 */
	public void showMsgExceptionViewWithText(String text) {
		UTLog.viewExpose("message_exception_show");
		resetYellowView();
		msgExceptionView.setVisibility(VISIBLE);
		msgExceptionText.setText(text);
	}

	public void hideMsgExceptionViewWithText() {
		msgExceptionView.setVisibility(GONE);
	}
}
