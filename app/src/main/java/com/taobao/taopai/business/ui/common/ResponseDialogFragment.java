/*
 * Dialog fragment that returns a result code and Intent to whoever opened it. The result goes to
 * the target fragment if one is set, otherwise to the host activity, which must implement
 * OnActivityResult. Its Builder writes the style and theme keys that onCreate reads.
 */
package com.taobao.taopai.business.ui.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public class ResponseDialogFragment extends DialogFragment {

	protected static final String KEY_DIALOG_STYLE = "dialog-style";
	protected static final String KEY_DIALOG_THEME = "dialog-theme";

	/**
	 * applies the dialog style and theme given in the arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if (null != args) {
			int dialogStyle = args.getInt(KEY_DIALOG_STYLE, 0);
			int dialogTheme = args.getInt(KEY_DIALOG_THEME, 0);

			// Style and theme are applied when either is nonzero.
			if (0 != dialogStyle || 0 != dialogTheme) {
				setStyle(dialogStyle, dialogTheme);
			}
		}
	}

	/**
	 * Builder extras are copied into the Intent, creating one when data is null, so the receiver
	 * gets back the values put with putExtra alongside the result.
	 */
	protected void sendResult(int resultCode, Intent data) {
		Bundle args = getArguments();
		Bundle extra = args.getBundle(FragmentBuilder.KEY_EXTRAS);
		if (null != extra) {
			if (null == data) {
				data = new Intent();
			}
			data.putExtras(extra);
		}

		if (!sendResultToFragment(resultCode, data)) {
			sendResultToActivity(resultCode, data);
		}
	}

	private boolean sendResultToFragment(int resultCode, Intent data) {
		Fragment targetFragment = getTargetFragment();
		if (null == targetFragment) {
			return false;
		}

		int requestCode = getTargetRequestCode();
		targetFragment.onActivityResult(requestCode, resultCode, data);

		return true;
	}

	/**
	 * Uses the request code stored by FragmentBuilder.get(OnActivityResult, int); if none was
	 * stored, Bundle.getInt yields 0.
	 */
	private void sendResultToActivity(int resultCode, Intent data) {
		Bundle args = getArguments();
		int requestCode = args.getInt(FragmentBuilder.KEY_REQUEST_CODE);
		OnActivityResult activity = (OnActivityResult) getActivity();
		activity.onActivityResult(requestCode, resultCode, data);
	}

	public static abstract class Builder<T extends ResponseDialogFragment> extends FragmentBuilder<T> {

		private int style = 0;
		private int theme = 0;

		/**
		 * customizes the dialog theme.
		 *
		 * @param style the dialog style
		 * @param theme the style id
		 * @return the Builder
		 */
		public Builder<T> setStyle(int style, int theme) {
			this.style = style;
			this.theme = theme;
			return this;
		}

		@Override
		protected void fillArguments(Bundle args) {
			super.fillArguments(args);

			// Both keys are always written, 0 by default, and onCreate treats 0 for both as
			// leaving the style unchanged.
			args.putInt(KEY_DIALOG_STYLE, style);
			args.putInt(KEY_DIALOG_THEME, theme);
		}
	}
}
