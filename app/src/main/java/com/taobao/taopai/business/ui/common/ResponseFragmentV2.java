/*
 * Delivers a result from a fragment built by FragmentBuilderV2 back to whoever asked for it,
 * tagging the result with the builder's extras. When a target fragment is set, it receives the
 * result with the target request code. Otherwise the hosting activity receives it with the code
 * kept in the arguments, and that activity must implement OnActivityResult.
 */
package com.taobao.taopai.business.ui.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.tixel.api.function.Supplier;

public class ResponseFragmentV2 extends Fragment {

	static {
		Dog.watch(144, "com.taobao.android:taopai_lab");
	}

	protected void sendResult(int resultCode, Intent data) {
		Bundle arguments = this.getArguments();
		final Bundle extras = arguments.getBundle(FragmentBuilderV2.KEY_EXTRAS);
		// When extras exist, a null result Intent is replaced by an empty one so the extras still
		// reach the receiver; sendResult(code, null) still delivers the builder's int extras.
		if (null != extras) {
			if (data == null) {
				data = new Intent();
			}
			data.putExtras(extras);
		}

		if (this.sendResultToFragment(resultCode, data)) {
			return;
		}
		this.sendResultToActivity(resultCode, data);
	}

	private boolean sendResultToFragment(int resultCode, Intent data) {
		Fragment fragment = this.getTargetFragment();
		if (null == fragment) {
			return false;
		}

		fragment.onActivityResult(this.getTargetRequestCode(), resultCode, data);
		return true;
	}

	private void sendResultToActivity(int resultCode, Intent data) {
		Bundle arguments = this.getArguments();
		int requestCode = arguments.getInt(FragmentBuilderV2.KEY_REQUEST_CODE);

		((OnActivityResult) this.getActivity()).onActivityResult(requestCode, resultCode, data);
	}

	public static class Builder<T extends ResponseFragmentV2> extends FragmentBuilderV2<T> {

		static {
			Dog.watch(144, "com.taobao.android:taopai_lab");
		}

		protected Builder(Supplier<T> supplier) {
			super(supplier);
		}

	}
}
