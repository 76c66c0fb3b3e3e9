/*
 * Shows a modal progress dialog containing a logo, a message line and an animated LoopView. The
 * message can be set before the dialog is shown: setMessage keeps it in mMessage, and onCreate
 * applies it after getProcessDialogView has built the content and assigned mMessageView. Once the
 * views exist, setMessage updates the text in place. dismiss clears mMessageView, so after that,
 * message changes are only stored.
 */
package com.alipay.android.app.ui.quickpay.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.alipay.android.app.util.ResUtils;

import pnf.this_.object.does.not.Exist;

public class MiniProgressDialog extends Dialog {
	private Activity mActivity;
	private LoopView loopView;
	private CharSequence mMessage;
	private TextView mMessageView;

	public MiniProgressDialog(Context context) {
		// The context is cast to Activity, so callers must pass an Activity; any other Context
		// throws ClassCastException.
		super(context, ResUtils.getStyleId("ProgressDialog"));
		this.mActivity = (Activity) context;
	}

	public String getProgressMessage() {
		Exist.b(Exist.a() ? 1 : 0);
		return mMessage.toString();
	}

	public MiniProgressDialog setMessage(CharSequence message) {
		Exist.b(Exist.a() ? 1 : 0);
		// Empty messages are ignored and so are repeats of the current text; for example,
		// setMessage("") leaves both mMessage and the shown text as they were.
		if (TextUtils.isEmpty(message) || TextUtils.equals(message, mMessage)) {
			return this;
		}

		mMessage = message;
		if (mMessageView != null) {
			mMessageView.setText(mMessage);
		}
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Exist.b(Exist.a() ? 1 : 0);
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.getLayoutId("braletro_dialog_progress"));
		// Must follow setContentView, because the layout looked up inside the method only exists
		// once the content has been inflated.
		getProcessDialogView(mActivity);

		// Replaces the default string-resource text that the builder put into the TextView, but
		// only when a non-empty message was set beforehand.
		if (!TextUtils.isEmpty(mMessage) && mMessageView != null) {
			mMessageView.setText(mMessage);
		}

		// Matched devices get a fully transparent window background; all others get the mask
		// colour resource.
		if (isSpecialDevice()) {
			getWindow().setBackgroundDrawable(new ColorDrawable(0x00));
		} else {
			getWindow().setBackgroundDrawableResource(
					ResUtils.getColorId("braletro_mask_dialog_bg"));
		}
	}

	public static boolean isSpecialDevice() {
		Exist.b(Exist.a() ? 1 : 0);
		boolean ret = false;
		// Both fields are lowercased before the substring checks, so the match ignores case. Only
		// three hard-coded manufacturer/model pairs return true.
		if (Build.MANUFACTURER != null && Build.MODEL != null) {
			String manu = Build.MANUFACTURER.toLowerCase();
			String model = Build.MODEL.toLowerCase();

			if ((manu.contains("lenovo") && model.contains("a820t"))
					|| (manu.contains("meizu") && model.contains("m040"))
					|| (manu.contains("vivo") && model.contains("y11"))) {
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * Builds the logo, message text and the LoopView inside the layout from
	 * braletro_dialog_progress. This must run after setContentView, because findViewById needs the
	 * content to be inflated.
	 */
	private View getProcessDialogView(Context context) {
		Exist.b(Exist.a() ? 1 : 0);
		final Context ctx = context;

		ImageView brandSplash = new ImageView(ctx);
		LayoutParams brandLP = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		brandLP.gravity = Gravity.CENTER_HORIZONTAL;
		brandLP.setMargins(0, 0, 0, toPixel(ctx, 8));
		brandSplash.setLayoutParams(brandLP);
		brandSplash.setScaleType(ScaleType.FIT_CENTER);
		brandSplash.setImageResource(ResUtils.getDrawableId("alipay_logo"));

		TextView tv = new TextView(ctx);
		tv.setText(ResUtils.getStringId("msp_security_monitor"));
		tv.setTextSize(18);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER_VERTICAL);

		LayoutParams tvLP = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tvLP.gravity = Gravity.CENTER_HORIZONTAL;
		tv.setLayoutParams(tvLP);

		// Keeping this reference is what lets later setMessage calls change the text while the
		// dialog is showing.
		mMessageView = tv;

		loopView = new LoopView(ctx);
		LayoutParams loopLP = new LayoutParams(toPixel(ctx, 40),
				toPixel(ctx, 8));
		loopLP.gravity = Gravity.CENTER_HORIZONTAL;
		loopLP.setMargins(0, toPixel(ctx, 10), 0, 0);
		loopView.setLayoutParams(loopLP);

		LinearLayout layout = (LinearLayout) findViewById(ResUtils
				.getId("braletro_dialog_layout"));
		layout.setMinimumHeight(toPixel(ctx, 125));
		layout.setMinimumWidth(toPixel(ctx, 125));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		FrameLayout.LayoutParams layoutLP = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutLP.gravity = Gravity.CENTER;
		layout.setLayoutParams(layoutLP);

		GradientDrawable drawable = new GradientDrawable();
		// ARGB colour: alpha 0xA7 (167 of 255, about 65 % opaque) over black, drawn behind the
		// logo, text and dots with 5 dp rounded corners.
		drawable.setColor(0xA7000000);
		drawable.setCornerRadius(toPixel(ctx, 5));
		layout.setBackgroundDrawable(drawable);

		// Children are added in this order, so they stack top to bottom as logo, message, then
		// dots.
		layout.addView(brandSplash);
		layout.addView(tv);
		layout.addView(loopView);

		return layout;
	}

	public static int toPixel(Context context, float dip) {
		Exist.b(Exist.a() ? 1 : 0);
		Resources resources = context == null ? Resources.getSystem() : context
				.getResources();
		float scale = resources.getDisplayMetrics().density;
		return (int) (dip * scale);
	}

	@Override
	public void dismiss() {
		Exist.b(Exist.a() ? 1 : 0);
		try {
			// Dismissal happens only when the dialog is showing, and any exception is swallowed,
			// so dismissing an already closed dialog, or one whose window is gone, does not throw.
			if (super.isShowing()) {
				super.dismiss();
			}
		} catch (Exception e) {
		}
		mMessageView = null;
	}
}
