/*
 * Builds a fragment from a supplier and attaches its arguments. The int extras gathered through
 * putExtra go into a nested bundle. The request code travels either in the arguments or as the
 * fragment's target request code, depending on which get overload is used. ResponseFragmentV2
 * reads these same keys to route its result back.
 */
package com.taobao.taopai.business.ui.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.tixel.api.function.Supplier;

abstract class FragmentBuilderV2<F extends Fragment> {

	static final String KEY_REQUEST_CODE = "request-code";
	static final String KEY_EXTRAS = "extras";

	protected final Bundle extras = new Bundle();
	private final Supplier<F> supplier;

	static {
		Dog.watch(144, "com.taobao.android:taopai_lab");
	}

	FragmentBuilderV2(Supplier<F> supplier) {
		this.supplier = supplier;
	}

	public FragmentBuilderV2<F> putExtra(String key, int value) {
		this.extras.putInt(key, value);
		return this;
	}

	/**
	 * Called before the fragment is created, so an override can add more keys to the same
	 * arguments bundle.
	 */
	protected void fillArguments(Bundle bundle) {
		bundle.putBundle(KEY_EXTRAS, this.extras);
	}

	public F get(OnActivityResult caller, int requestCode) {
		Bundle arguments = new Bundle();

		this.fillArguments(arguments);

		arguments.putInt(KEY_REQUEST_CODE, requestCode);

		Fragment fragment = supplier.get();
		fragment.setArguments(arguments);

		return (F) fragment;
	}

	public F get(Fragment caller, int requestCode) {
		Bundle arguments = new Bundle();

		this.fillArguments(arguments);

		Fragment fragment = supplier.get();
		fragment.setArguments(arguments);

		// this is reflecting the way fragment passes result data.
		fragment.setTargetFragment(caller, requestCode);

		return (F) fragment;
	}

}
