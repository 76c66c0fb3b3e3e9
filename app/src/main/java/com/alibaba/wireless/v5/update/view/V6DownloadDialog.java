/*
 * Builds an update-download dialog whose title, message, custom body and two buttons are filled in
 * by chained setters before show(). Views are found once in initViews(), and
 * initDataAndListeners() then routes clicks on both buttons and the close icon to this object's
 * onClick. onClick hands the button clicks to the stored DialogClickListener callbacks and closes
 * the dialog only for the close icon.
 */
package com.alibaba.wireless.v5.update.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.update.DialogClickListener;

public class V6DownloadDialog implements View.OnClickListener{
	private Dialog dialog;
	/**
	 * Tracks only calls made through show(), dismiss() and the close icon; closing by outside
	 * touch leaves it true.
	 */
	private boolean isShowing;
	
	private TextView titleTV;
	private TextView contentTV;
	private TextView detailTV;
	private FrameLayout mCustomView;
	private Button dialogBtn1, dialogBtn2;
	private ImageView closeIV;
	
	private Context context;
	
	private DialogClickListener mPositiveButtonListener;
	private DialogClickListener mNegativeButtonListener;
	
	/**
	 * initViews must run first, because initDataAndListeners attaches listeners to the views that
	 * initViews finds.
	 */
	public V6DownloadDialog(Context context){
		this.context = context;
		initViews();
		initDataAndListeners();
	}
	
	public void initViews(){
		this.dialog = new Dialog(context, R.style.dialog);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setContentView(R.layout.update_download_dialog);
		titleTV = (TextView) dialog.findViewById(R.id.v5_dialog_title);
		contentTV = (TextView) dialog.findViewById(R.id.v5_dialog_content);
		detailTV = (TextView) dialog.findViewById(R.id.v5_dialog_detail);
		mCustomView = (FrameLayout) dialog.findViewById(R.id.v5_dialog_custom_view);
		dialogBtn1 = (Button) dialog.findViewById(R.id.v5_dialog_button1);
		dialogBtn2 = (Button) dialog.findViewById(R.id.v5_dialog_button2);
		closeIV = (ImageView) dialog.findViewById(R.id.v5_dialog_close);
	}
	
	/**
	 * The dialog is always created by the constructor, so the null check does not skip the text in
	 * normal use.
	 */
	public V6DownloadDialog setTitle(String title){
		if(dialog != null){
			titleTV.setText(title);
		}
		return this;
	}
	
	/**
	 * An empty resource text leaves the title from the layout in place.
	 */
	public V6DownloadDialog setTitle(int resId){
		CharSequence mTitle = context.getResources().getText(resId);
		if(!TextUtils.isEmpty(mTitle)){
			titleTV.setText(mTitle);
		}
		return this;
	}
	
	/**
	 * The custom body replaces the message and detail text, and removeAllViews keeps at most one
	 * custom view when setView is called again.
	 */
	public V6DownloadDialog setView(View view){
		if(mCustomView != null){
			contentTV.setVisibility(View.GONE);
			detailTV.setVisibility(View.GONE);
			mCustomView.setVisibility(View.VISIBLE);
			mCustomView.removeAllViews();
			mCustomView.addView(view);
		}
		return this;
	}
	
	/**
	 * With true, a touch outside closes the dialog without going through dismiss(), so isShowing
	 * is not reset.
	 */
	public V6DownloadDialog setOutsideTouchable(boolean cancel){
		if(dialog != null){
			dialog.setCanceledOnTouchOutside(cancel);
		}
		return this;
	}
	
	public void initDataAndListeners() {
		dialogBtn1.setOnClickListener(this);
		dialogBtn2.setOnClickListener(this);
		closeIV.setOnClickListener(this);
	}
	
	/**
	 * A button stays hidden or shown as the layout defines until a setter like this one makes it
	 * visible; the listener is only stored here and is called later from onClick.
	 */
	public V6DownloadDialog setPositiveButton(CharSequence text, final DialogClickListener listener){
		dialogBtn1.setVisibility(View.VISIBLE);
		dialogBtn1.setText(text);
		mPositiveButtonListener = listener;
		return this;
	}
	
	public V6DownloadDialog setPositiveButton(int resId, final DialogClickListener listener){
		dialogBtn1.setVisibility(View.VISIBLE);
		CharSequence btnName = context.getResources().getText(resId);
		dialogBtn1.setText(btnName);
		mPositiveButtonListener = listener;
		return this;
	}
	
	public V6DownloadDialog setNegativeButton(CharSequence text, final DialogClickListener listener){
		dialogBtn2.setVisibility(View.VISIBLE);
		dialogBtn2.setText(text);
		mNegativeButtonListener = listener;
		return this;
	}
	
	public V6DownloadDialog setNegativeButton(int resId, final DialogClickListener listener){
		dialogBtn2.setVisibility(View.VISIBLE);
		CharSequence btnName = context.getResources().getText(resId);
		dialogBtn2.setText(btnName);
		mNegativeButtonListener = listener;
		return this;
	}
	
	/**
	 * INVISIBLE keeps the icon's layout space, so the other views do not shift.
	 */
	public void dismissCloseBtn(){
		if(dialog != null){
			closeIV.setVisibility(View.INVISIBLE);
		}
	}
	
	public void dismissBtn2(){
		if(dialog != null){
			dialogBtn2.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Button clicks do not close the dialog here; the listener gets this wrapper and
		// DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE and decides whether to call
		// dismiss().
		int id = v.getId();
		if (id == R.id.v5_dialog_close) {
			// Going through dismiss() keeps isShowing in step with the dialog.
			dismiss();
		} else if (id == R.id.v5_dialog_button1) {
			mPositiveButtonListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
		} else if (id == R.id.v5_dialog_button2) {
			mNegativeButtonListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
		}
	}
	
	public V6DownloadDialog show(){
		if(dialog != null){
			isShowing = true;
			dialog.show();
		}
		return this;
	}
	
	public void dismiss(){
		if(dialog != null){
			isShowing = false;
			dialog.dismiss();
		}
	}
	
	public boolean isShowing(){
		return isShowing;
	}
	
	public V6DownloadDialog showContentIcon(){
		if(contentTV != null){
			// Places the drawable to the left of the message text, with no icon on the other
			// sides.
			contentTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v5_icon_wron,0,0,0);
		}
		return this;
	}
	
	/**
	 * An empty resource text keeps the message already shown.
	 */
	public V6DownloadDialog setMessage(int resId){
		CharSequence content = context.getResources().getText(resId);
		if(!TextUtils.isEmpty(content)){
			contentTV.setText(content);
		}
		return this;
	}
	
	public V6DownloadDialog setMessage(String message){
		if(!TextUtils.isEmpty(message)){
			contentTV.setText(message);
		}
		return this;
	}
}
