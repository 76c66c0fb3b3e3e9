/*
 * Collects dialog content (title, message, detail, icon, background, button texts, listeners and
 * positive-button style) in fields and returns this from each setter so calls can be chained.
 * show() copies all of those fields into the V5CommonBaseDialog and opens it. The other setters
 * (dismiss listener, key listener, cancelable, outside touch, custom view, content icon, hiding
 * buttons) pass their value straight to the base dialog as soon as they are called. onDestroy,
 * also reached through cancel, drops the base dialog, the activity and the button listeners, so
 * most later calls do nothing.
 */
package com.alibaba.wireless.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.SoftReference;

public class V5AlertDialog implements DialogInterface {
	/**
	 * Resource-id setters read resources through this reference; only setTitle(int) checks it for
	 * null first.
	 */
	private SoftReference<Activity> mActivity;
	private V5CommonBaseDialog mV5CommonBaseDialog;
	private CharSequence mTitle;
	private CharSequence mMessage;
	private CharSequence mDetail;
	private CharSequence mPositiveButtonText;
	private CharSequence mNegativeButtonText;
	private int mIcon;
	private Drawable mBackGround;
	private OnClickListener mPositiveButtonListener;
	private OnClickListener mNegativeButtonListener;
	private int mPositiveBackgroundRes;
	private int mPositiveTextColor;
	
	public V5AlertDialog(Activity context) {
		// -1 means no custom animation, because the base dialog calls setAnimationStyle only when
		// the value is not -1.
		this(context,-1);
	}
	
	public V5AlertDialog(Activity context, int animationStyle){
		mActivity = new SoftReference<Activity>(context);
		// The base dialog inflates its layout here, at construction, and gets this object as the
		// DialogInterface that its listeners receive.
		mV5CommonBaseDialog = new V5CommonBaseDialog(context,this,animationStyle);
	}
	
	public V5AlertDialog setBackGroundForPop(int backGroundID){
        // An id of 0 or less leaves mBackGround null, so show passes null and the base dialog
        // keeps the layout's own background.
        if (backGroundID > 0){
        	mBackGround = mActivity.get().getResources().getDrawable(backGroundID);
        }
		return this;
	}
	
	public V5AlertDialog setTitle(int titleId) {
		if (mActivity != null && mActivity.get() != null)
			mTitle = mActivity.get().getResources().getText(titleId);
		return this;
	}

	public V5AlertDialog setTitle(CharSequence title) {
		mTitle = title;
		return this;
	}

	public V5AlertDialog setDetail(int detailId) {
		mDetail = mActivity.get().getResources().getText(detailId);
		return this;
	}

	public V5AlertDialog setDetail(CharSequence detail) {
		mDetail = detail;
		return this;
	}

	public V5AlertDialog setMessage(int messageId) {
		mMessage = mActivity.get().getResources().getText(messageId);
		return this;
	}

	public V5AlertDialog setMessage(CharSequence message) {
		mMessage = message;
		return this;
	}

	/**
	 * The id is only stored here; the base dialog applies it only when it is greater than 0.
	 */
	public V5AlertDialog setIcon(int iconId) {
		mIcon = iconId;
		return this;
	}

	public V5AlertDialog setPositiveButton(int textId, OnClickListener listener) {
		mPositiveButtonText = mActivity.get().getResources().getText(textId);
		mPositiveButtonListener = listener;
		return this;
	}

	public V5AlertDialog setPositiveButton(CharSequence text,
			OnClickListener listener) {
		mPositiveButtonText = text;
		mPositiveButtonListener = listener;
		return this;
	}

	/**
	 * A zero argument leaves that attribute as the layout defines it; textColor is a color state
	 * list resource id, not a color value.
	 */
	public V5AlertDialog setPositveButtonStyle(int bgResId, int textColor) {
		mPositiveBackgroundRes = bgResId;
		mPositiveTextColor = textColor;
		return this;
	}

	public V5AlertDialog setNegativeButton(int textId, OnClickListener listener) {
		mNegativeButtonText = mActivity.get().getResources().getText(textId);
		mNegativeButtonListener = listener;
		return this;
	}

	public V5AlertDialog setNegativeButton(CharSequence text,
			OnClickListener listener) {
		mNegativeButtonText = text;
		mNegativeButtonListener = listener;
		return this;
	}

	/**
	 * Takes effect at once, unlike the content setters, which wait for show.
	 */
	public V5AlertDialog setOnDismissListener(OnDismissListener l) {
		if (mV5CommonBaseDialog != null)
			mV5CommonBaseDialog.setOnDismissListener(l);
		return this;
	}
	public V5AlertDialog show() {
		// Content is pushed only when the popup is not already visible, so calling show again
		// while it is open does not refresh the text. Empty button text stops the base dialog from
		// making that button visible or storing its listener.
		if (mV5CommonBaseDialog != null && !mV5CommonBaseDialog.isShowing()) {
			mV5CommonBaseDialog.setTitle(mTitle);
			mV5CommonBaseDialog.setMessage(mMessage);
			mV5CommonBaseDialog.setDetail(mDetail);
			mV5CommonBaseDialog.setIcon(mIcon);
			mV5CommonBaseDialog.setBackGround(mBackGround);
			mV5CommonBaseDialog.setPositiveButton(mPositiveButtonText,
					mPositiveButtonListener);
			mV5CommonBaseDialog.setPositiveButtonStyle(mPositiveBackgroundRes,
					mPositiveTextColor);
			mV5CommonBaseDialog.setNegativeButton(mNegativeButtonText,
					mNegativeButtonListener);
			mV5CommonBaseDialog.show();
		}
		return this;
	}

	@Override
	public void dismiss() {
		if (mV5CommonBaseDialog != null)
			mV5CommonBaseDialog.dismiss();
	}

	/**
	 * After this runs, getOwnerActivity must not be called, because mActivity is null; the other
	 * methods check mV5CommonBaseDialog for null and do nothing.
	 */
	public void onDestroy() {
		if (mV5CommonBaseDialog != null)
			mV5CommonBaseDialog.onDestroy();
		if (mActivity != null)
			mActivity.clear();
		mActivity = null;
		mV5CommonBaseDialog = null;
		mPositiveButtonListener = null;
		mNegativeButtonListener = null;
	}
	
	public void setOwnerActivity(Activity activity) {
		// Only this wrapper's reference changes; the base dialog keeps the constructor's activity
		// for show and for resolving the button text color.
		mActivity = new SoftReference<Activity>(activity);
	}

	public void setOnKeyListener(OnKeyListener listener) {
		if (mV5CommonBaseDialog != null)
			mV5CommonBaseDialog.setOnKeyListener(listener);
	}

	public Activity getOwnerActivity() {
		return mActivity.get();
	}

	public boolean isShowing() {
		if (mV5CommonBaseDialog != null)
			return mV5CommonBaseDialog.isShowing();
		return false;
	}

	@Override
	public void cancel() {
		// Delegates to onDestroy, which releases references and does not call dismiss on the
		// popup.
		onDestroy();
	}

	public V5AlertDialog setOutsideTouchable(boolean isTouchable) {
		if (mV5CommonBaseDialog != null)
			mV5CommonBaseDialog.setOutsideTouchable(isTouchable);
		return this;
	}

	public V5AlertDialog setCancelable(boolean able) {
		if (mV5CommonBaseDialog != null)
			mV5CommonBaseDialog.setCancelable(able);
		return this;
	}

	public V5AlertDialog setView(View view) {
		if (mV5CommonBaseDialog != null)
			mV5CommonBaseDialog.setView(view);
		return this;
	}

	public V5AlertDialog showContentIcon() {
		if (mV5CommonBaseDialog != null)
			mV5CommonBaseDialog.showContentIcon();
		return this;
	}
	
	public V5AlertDialog hiddenButtons(){
		if(mV5CommonBaseDialog != null)
			mV5CommonBaseDialog.hiddenButtons();
		return this;
	}
	
	public V5AlertDialog hiddenCloseButton(){
		if(mV5CommonBaseDialog != null)
			mV5CommonBaseDialog.hideCloseButton();
		return this;
	}

}
