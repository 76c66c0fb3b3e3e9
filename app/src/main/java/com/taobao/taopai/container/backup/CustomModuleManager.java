/*
 * Relays capture page events to a media capture tool customizer: page entry, state and mode
 * changes, record completion and activity results. It also shows customizer modules by swapping
 * their fragments into the activity. Every method does nothing when the customizer is null.
 */
package com.taobao.taopai.container.backup;

import android.content.Intent;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.taobao.taopai.media.task.SequenceBuilder;

public final class CustomModuleManager {
	private final MediaCaptureToolCustomizer mCustomizer;
	private final FragmentManager mFragmentManager;

	public CustomModuleManager(MediaCaptureToolCustomizer mCustomizer, FragmentManager mFragmentManager) {
		this.mCustomizer = mCustomizer;
		this.mFragmentManager = mFragmentManager;
	}

	public final void pageEnter() {
		if (mCustomizer == null) {
			return;
		}
		mCustomizer.pageEnter();
	}

	public final void updateState(String key, Object value) {
		if (mCustomizer == null) {
			return;
		}
		mCustomizer.updateCaptureState(key, value);
	}

	public final void updateMode(String mode) {
		if (mCustomizer == null) {
			return;
		}
		mCustomizer.changeCaptureMode(mode);
	}

	public final void recordComplete(SequenceBuilder sequenceBuilder) {
		if (mCustomizer == null) {
			return;
		}
		mCustomizer.recordComplete(sequenceBuilder);
	}

	public final void showModule(String moduleName) {
		if (mCustomizer == null) {
			return;
		}

		// Modules are created on first request and cached by the customizer; a name that yields no
		// module shows nothing.
		MediaCaptureToolModule module = mCustomizer.getModule(moduleName);
		if (module == null) {
			return;
		}
		// show modules here
		// handle the fragment transition
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		MediaCaptureToolFragment<?> overlayFragment = module.getOverlayFragment();
		if (overlayFragment != null) {
			// The overlay replaces whatever sits in the activity's root content view.
			transaction.replace(android.R.id.content, overlayFragment);
		}
		MediaCaptureToolFragment<?> insideContent = module.getInsideContentFragment();
		if (insideContent != null) {
			transaction.replace(R.id.taopai_before_hub_container, insideContent);
		}
		// A transaction is committed only when at least one fragment was added.
		if (insideContent != null || overlayFragment != null) {
			transaction.commit();
		}
		// The module becomes the customizer's current module even when it has no fragments, so
		// state updates and results still reach it.
		mCustomizer.showModule(module);
	}

	public final void closeModule(String moduleName) {
		if (mCustomizer == null) {
			return;
		}
		mCustomizer.closeModule(moduleName);
	}

	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mCustomizer == null) {
			return;
		}
		mCustomizer.onActivityResult(requestCode, resultCode, data);
	}
}
