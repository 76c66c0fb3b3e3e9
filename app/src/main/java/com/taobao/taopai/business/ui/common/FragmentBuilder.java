/*
 * Base for building a fragment with its argument Bundle. Subclasses add keys in fillArguments,
 * calling super first so extras are kept, and create the instance in newFragment. Extras are
 * nested under KEY_EXTRAS and come back in the result Intent.
 */
package com.taobao.taopai.business.ui.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class FragmentBuilder<F extends Fragment> {
	static final String KEY_REQUEST_CODE = "request-code";
	static final String KEY_EXTRAS = "extras";

	private Bundle extras;

	public FragmentBuilder() {
	}

	private void ensureExtras() {
		if (null == extras) {
			extras = new Bundle();
		}
	}

	public FragmentBuilder<F> putExtra(String key, int value) {
		ensureExtras();
		extras.putInt(key, value);
		return this;
	}

	protected void fillArguments(Bundle args) {
		if (null != extras) {
			args.putBundle(KEY_EXTRAS, extras);
		}
	}

	/**
	 * Stores requestCode in the arguments, where sendResultToActivity reads it back.
	 */
	public F get(OnActivityResult fragment, int requestCode) {
		Bundle args = new Bundle();
		fillArguments(args);
		args.putInt(KEY_REQUEST_CODE, requestCode);
		F target = newFragment();
		target.setArguments(args);

		return target;
	}

	/**
	 * Sets the target fragment instead, so results reach it with its request code.
	 */
	public F get(Fragment fragment, int requestCode) {
		Bundle args = new Bundle();
		fillArguments(args);
		F target = newFragment();
		target.setArguments(args);
		target.setTargetFragment(fragment, requestCode);

		return target;
	}

	protected abstract F newFragment();
}
