/*
 * Shows an AlertDialog whose texts, buttons and window options all come from the fragment
 * arguments, and reports button clicks through ResponseDialogFragment's result delivery. The
 * nested Builder writes those arguments, and each text key may hold either a String or an Integer
 * string resource. onCreateDialog checks the runtime type of each value and skips keys that are
 * absent or of another type. Every button uses this fragment as its click listener, so a click
 * becomes sendResult with the clicked button's code as the result code.
 */
package com.taobao.taopai.business.ui.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.taopai.logging.Log;

public class AlertDialogFragment extends ResponseDialogFragment implements DialogInterface.OnClickListener {

	static final String KEY_TITLE = "title";
	static final String KEY_MESSAGE = "message";
	static final String KEY_POSITIVE = "positive";
	static final String KEY_NEUTRAL = "neutral";
	static final String KEY_NEGATIVE = "negative";
	static final String KEY_REQUEST_WINDOW_FEATURE = "request-window-feature";
	static final String KEY_CANCELED_ON_TOUCH_OUTSIDE = "canceled-on-touch-outside";

	private static final String TAG = "AlertDialog" ;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Arguments are read without a null check, so the fragment must carry arguments;
		// Builder.get always sets them.
		Bundle args = getArguments();

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

		Object titleObj =  args.get(KEY_TITLE);
		if(titleObj instanceof String){
			builder.setTitle((String)titleObj);
		}else if(titleObj instanceof Integer){
			builder.setTitle((Integer)titleObj);
		}

		Object messageObj = args.get(KEY_MESSAGE);
		if(messageObj instanceof String){
			builder.setMessage((String)messageObj);
		}else if(messageObj instanceof Integer){
			builder.setMessage((Integer)messageObj);
		}

		Object positiveObj = args.get(KEY_POSITIVE);
		if(positiveObj instanceof String){
			builder.setPositiveButton((String)positiveObj, this);
		}else if(positiveObj instanceof Integer){
			builder.setPositiveButton((Integer)positiveObj, this);
		}

		Object neutralObj = args.get(KEY_NEUTRAL);
		if(neutralObj instanceof String){
			builder.setNeutralButton((String)neutralObj, this);
		}else if(neutralObj instanceof Integer){
			builder.setNeutralButton((Integer)neutralObj, this);
		}

		Object negativeObj = args.get(KEY_NEGATIVE);
		if(negativeObj instanceof String){
			builder.setNegativeButton((String)negativeObj, this);
		}else if(negativeObj instanceof Integer){
			builder.setNegativeButton((Integer)negativeObj, this);
		}

		// The window feature and the outside-touch flag are set on the created dialog, not on the
		// builder, so they are applied after create().
		AlertDialog dialog = builder.create() ;

		Object windowFeat = args.get(KEY_REQUEST_WINDOW_FEATURE) ;
		if(windowFeat instanceof Integer){
			dialog.requestWindowFeature((Integer)windowFeat) ;
		}

		Object canceledOnTouchOutside = args.get(KEY_CANCELED_ON_TOUCH_OUTSIDE) ;
		if(canceledOnTouchOutside instanceof Boolean){
			dialog.setCanceledOnTouchOutside((Boolean) canceledOnTouchOutside);
		}
		return dialog;
	}

	/**
	 * Uses commitAllowingStateLoss, so the dialog can be shown even after the host has saved its
	 * state. The cost is that the dialog may be missing when that saved state is restored.
	 */
	public void showAllowingStateLoss(FragmentManager fragmentManager, String tag) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(this, tag);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Clicks that arrive while the fragment is not resumed are logged and dropped, and no
		// result is sent for them.
		if(!isResumed()) {
			Log.w(TAG, "fragment is not resumed, dropping the dialog event");
			return;
		}

		// which is the clicked button's DialogInterface code, such as BUTTON_POSITIVE, and becomes
		// the result code. No data Intent is sent apart from any builder extras.
		sendResult(which, null) ;
	}

	/**
	 * Collects dialog options and writes them as arguments in fillArguments. It extends
	 * FragmentBuilder directly, so no dialog style or theme keys are written and onCreate keeps
	 * the default style.
	 */
	public static class Builder extends FragmentBuilder<AlertDialogFragment> {

		private int titleRes;
		private String messageString;
		private int messageRes;
		private String positiveString;
		private int positiveRes;
		private String neutralString;
		private int neutralRes;
		private String negativeString;
		private int negativeRes;
		private Integer requestWindowFeature;
		private Boolean canceledOnTouchOutside ;

		/**
		 * customizes the title with a string resource.
		 * @param messageRes the resource
		 * @return The builder
		 */
		public Builder setTitleRes(@StringRes int messageRes) {
			this.titleRes = messageRes;

			return this;
		}

		/**
		 * sets the message string
		 * @param message the message
		 * @return The builder
		 */
		public Builder setMessageString(String message) {
			this.messageString = message;

			return this;
		}

		/**
		 * customizes the message with a string resource.
		 * @param resource the resource
		 * @return The builder
		 */
		public Builder setMessage(@StringRes int resource) {
			this.messageRes = resource;

			return this;
		}

		/**
		 * customizes the positive button with a string resource.
		 * @param resource the resource
		 * @return The builder
		 */
		public Builder setPositiveButton(@StringRes int resource) {
			this.positiveRes = resource;

			return this;
		}

		/**
		 * customizes the neutral button with a string resource.
		 * @param resource the resource
		 * @return The builder
		 */
		public Builder setNeutralButton(@StringRes int resource) {
			this.neutralRes = resource;

			return this;
		}

		/**
		 * customizes the negative button with a string resource.
		 * @param resource the resource
		 * @return The builder
		 */
		public Builder setNegativeButton(@StringRes int resource) {
			this.negativeRes = resource;

			return this;
		}

		public Builder requestWindowFeature(int feature){
			this.requestWindowFeature = feature ;

			return this ;
		}

		public Builder setCanceledOnTouchOutside(boolean cancel){
			this.canceledOnTouchOutside = cancel ;
			return this;
		}

		/**
		 * A zero resource id counts as unset and writes no key, and where both a string and a
		 * resource are held, the string wins. The title is written only as a resource id. The
		 * window feature and outside-touch flag are boxed so that null, not zero or false, means
		 * unset.
		 */
		@Override
		protected void fillArguments(Bundle args) {
			super.fillArguments(args);

			if (0 != titleRes) {
				args.putInt(KEY_TITLE, titleRes);
			}

			if (null != messageString) {
				args.putString(KEY_MESSAGE, messageString);
			} else if (0 != messageRes) {
				args.putInt(KEY_MESSAGE, messageRes);
			}

			if (null != positiveString) {
				args.putString(KEY_POSITIVE, positiveString);
			} else if (0 != positiveRes) {
				args.putInt(KEY_POSITIVE, positiveRes);
			}

			if (null != neutralString) {
				args.putString(KEY_NEUTRAL, neutralString);
			} else if (0 != neutralRes) {
				args.putInt(KEY_NEUTRAL, neutralRes);
			}

			if (null != negativeString) {
				args.putString(KEY_NEGATIVE, negativeString);
			} else if (0 != negativeRes) {
				args.putInt(KEY_NEGATIVE, negativeRes);
			}

			if(null != requestWindowFeature){
				args.putInt(KEY_REQUEST_WINDOW_FEATURE, requestWindowFeature) ;
			}

			if(null != canceledOnTouchOutside){
				args.putBoolean(KEY_CANCELED_ON_TOUCH_OUTSIDE, canceledOnTouchOutside) ;
			}
		}

		@Override
		protected AlertDialogFragment newFragment() {
			return new AlertDialogFragment();
		}
	}
}
