/*
 * Inflates the dialog layout and hosts it in a full-window PopupWindow that show anchors at the
 * top-left of the activity's decor view. Setters write straight into the inflated views, and most
 * of them skip null or empty input. Clicks on the background, the close icon and the two buttons
 * all go to onClick, which calls the matching listener with the owning V5AlertDialog and then
 * dismisses. Key events reach the focusable root view, which calls the key listener.
 */
package com.alibaba.wireless.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.duanqu.qupai.recorder.R;

import java.lang.ref.SoftReference;

public class V5CommonBaseDialog implements View.OnClickListener {
	private SoftReference<Activity> mActivity;
	private DialogInterface.OnDismissListener dismissListener = null;
	private View mDialogBG;
	private LinearLayout mButtonsLayout;
	private TextView mTitleView;
	private ViewGroup mCustomView;
	private TextView mContentView;
	private TextView mDetailView;
	private Button mFirstButton;
	private Button mSecondButton;
	private ImageView mIconView;
	private ImageView closeButton;
	private DialogInterface.OnClickListener mPositiveButtonListener;
	private DialogInterface.OnClickListener mNegativeButtonListener;
	private DialogInterface.OnKeyListener mOnKeyListener;
	private PopupWindow mPopUpWindow;
	private V5AlertDialog mDialog;
	/**
	 * Read by the key handler; set through setCancelable.
	 */
	private boolean isCancelable = false;
	/**
	 * Read by onClick when the background view is tapped.
	 */
	private boolean isOutsideTouchable = true;
	private View view;
	
	@SuppressWarnings("deprecation")
	protected V5CommonBaseDialog(Activity context, V5AlertDialog dialog, int animationStyle) {
		mDialog = dialog;
		mActivity = new SoftReference<Activity>(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.divine_common_dialog, null);
		// The root must be focusable in touch mode to receive key events while the popup shows.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// With isCancelable false, any key dismisses the popup before the listener runs.
				if (!isCancelable && mPopUpWindow != null) {
					mPopUpWindow.dismiss();
				}
				if (mOnKeyListener != null) {
					return mOnKeyListener.onKey(mDialog, keyCode, event);
				} else {
					// With no listener set, every key is consumed.
					return true;
				}
			}
		});
		mButtonsLayout = (LinearLayout) view.findViewById(R.id.v5_dialog_buttons);
		mDialogBG = view.findViewById(R.id.v5_dialog_bg);
		mCustomView = (ViewGroup) view.findViewById(R.id.v5_dialog_custom_view);
		mTitleView = (TextView) view.findViewById(R.id.v5_dialog_title);
		mContentView = (TextView) view.findViewById(R.id.v5_button_content);
		mDetailView = (TextView) view.findViewById(R.id.v5_button_detail);
		mFirstButton = (Button) view.findViewById(R.id.v5_dialog_button1);
		mSecondButton = (Button) view.findViewById(R.id.v5_dialog_button2);
		mIconView = (ImageView) view.findViewById(R.id.v5_dialog_icon);
		closeButton = (ImageView) view.findViewById(R.id.v5_dialog_close);
		// The four clickable views share this object as their listener, and onClick tells them
		// apart by view id.
		mDialogBG.setOnClickListener(this);
		mFirstButton.setOnClickListener(this);
		mSecondButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		if (mPopUpWindow == null) {
			// This runs only once per instance. Its content is replaced by the whole inflated view
			// below, and FILL_PARENT makes the popup cover the window.
			mPopUpWindow = new PopupWindow(mContentView,
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			// -1 keeps PopupWindow's default animation.
			if(animationStyle != -1){
				mPopUpWindow.setAnimationStyle(animationStyle);
			}
			mPopUpWindow.setBackgroundDrawable(null);
			mPopUpWindow.setOutsideTouchable(true);
			mPopUpWindow.setFocusable(true);
		}
		mPopUpWindow.setContentView(view);
	}
	
	protected void setCancelable(boolean able) {
		isCancelable = able;
	}

	protected void hideCloseButton() {
		closeButton.setVisibility(View.GONE);
	}
	
	protected void setTitle(CharSequence title) {
		// Null or empty text keeps the layout's text, so passing "" cannot clear a title.
		if (!TextUtils.isEmpty(title) && mTitleView != null)
			mTitleView.setText(title);
	}

	protected void setMessage(CharSequence message) {
		if (!TextUtils.isEmpty(message) && mContentView != null)
			mContentView.setText(message);
	}

	protected void setDetail(CharSequence detail) {
		// The detail view is made visible only when text is given; otherwise its layout visibility
		// stays.
		if (!TextUtils.isEmpty(detail) && mDetailView != null){
			mDetailView.setVisibility(View.VISIBLE);
			mDetailView.setText(detail);
		}
	}

	protected void setIcon(int icon) {
		if (icon > 0)
			mIconView.setImageResource(icon);
	}

	@SuppressWarnings("deprecation")
	protected void setBackGround(Drawable backGround){
		if (backGround != null)
			view.setBackgroundDrawable(backGround);
	}
	
	/**
	 * Zero skips that attribute. A non-zero color needs the activity reference to still be live,
	 * because it is resolved through its resources.
	 */
	public void setPositiveButtonStyle(int bgResId, int textColor) {
		if (mFirstButton != null) {
			if (bgResId != 0)
				mFirstButton.setBackgroundResource(bgResId);
			if (textColor != 0)
				mFirstButton.setTextColor(mActivity.get().getResources()
						.getColorStateList(textColor));
		}
	}

	protected void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		// The listener is stored only together with non-empty text, so an empty text keeps any
		// earlier listener.
		if (!TextUtils.isEmpty(text) && mFirstButton != null) {
			mFirstButton.setVisibility(View.VISIBLE);
			mFirstButton.setText(text);
			mPositiveButtonListener = listener;
		}
	}

	protected void setNegativeButton(CharSequence text,
			DialogInterface.OnClickListener listener) {
		if (!TextUtils.isEmpty(text) && mSecondButton != null) {
			mSecondButton.setVisibility(View.VISIBLE);
			mSecondButton.setText(text);
			mNegativeButtonListener = listener;
		}
	}
	
	protected void setOnDismissListener(DialogInterface.OnDismissListener l) {
		dismissListener = l;
	}

	protected void show(){
		// Does nothing if the activity has been reclaimed or onDestroy has run.
		if (mActivity != null && mActivity.get() != null){
			mPopUpWindow.showAtLocation(mActivity.get()
					.getWindow().getDecorView(),
					Gravity.LEFT | Gravity.TOP, 0, 0);
		}
	}
	
	protected boolean isShowing() {
		return mPopUpWindow != null ? mPopUpWindow.isShowing() : false;
	}

	protected void setView(View view) {
		// Hides the message and detail views. removeAllViews keeps only the latest custom view
		// across repeated calls.
		if (mCustomView != null) {
			mContentView.setVisibility(View.GONE);
			mDetailView.setVisibility(View.GONE);
			mCustomView.setVisibility(View.VISIBLE);
			mCustomView.removeAllViews();
			mCustomView.addView(view);
		}
	}

	protected void showContentIcon() {
		if (mContentView != null) {
			mContentView
					.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v5_icon_wron, 0, 0,
							0);
		}
	}

	protected void setOutsideTouchable(boolean isTouchable) {
		isOutsideTouchable = isTouchable;
	}

	protected void dismiss() {
		if (mPopUpWindow != null){
			mPopUpWindow.dismiss();
		}
	}
	
	protected void hiddenButtons(){
		mButtonsLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Nulls the popup too, so dismiss and isShowing become no-ops, and a later click no longer
	 * dismisses.
	 */
	protected void onDestroy(){
		if (mActivity != null)
			mActivity.clear();
		mActivity = null;
		mTitleView = null;
		mContentView = null;
		mFirstButton = null;
		mSecondButton = null;
		mPopUpWindow = null;
		mDialog = null;
	}
	
	protected void setOnKeyListener(DialogInterface.OnKeyListener listener) {
		mOnKeyListener = listener;
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// Close always notifies the dismiss listener before closing.
		if (id == R.id.v5_dialog_close) {
			if (dismissListener != null) {
				dismissListener.onDismiss(mDialog);
			}
			dismiss();
		} else if (id == R.id.v5_dialog_bg) {
			// A background tap closes the popup only while outside touch is enabled; otherwise it
			// is ignored.
			if (isOutsideTouchable) {
				if (dismissListener != null) {
					dismissListener.onDismiss(mDialog);
				}
				if (mPopUpWindow != null) {
					dismiss();
				}
			}
		} else if (id == R.id.v5_dialog_button1) {
			// The positive button calls only its own listener with BUTTON_POSITIVE; the dismiss
			// listener is not notified on this path.
			if (mPositiveButtonListener != null) {
				mPositiveButtonListener.onClick(mDialog,
						DialogInterface.BUTTON_POSITIVE);
			}
			dismiss();
		} else if (id == R.id.v5_dialog_button2) {
			// The negative button calls its listener with BUTTON_NEGATIVE, then the dismiss
			// listener, and only then closes.
			if (mNegativeButtonListener != null) {
				mNegativeButtonListener.onClick(mDialog,
						DialogInterface.BUTTON_NEGATIVE);
			}
			if (dismissListener != null) {
				dismissListener.onDismiss(mDialog);
			}
			dismiss();
		}
	}

}
