/*
 * Base class for customizers that add tool modules and entrance views to the capture page.
 * Subclasses create entrance views and modules on demand, and both are cached by name. Modules get
 * a wrapped action control that hides and shows entrances locally and forwards other actions to
 * the control set by the host. The module last shown is held weakly and receives state updates,
 * activity results and record completion; destroy tears down the modules, caches and control.
 */
package com.taobao.taopai.container.backup;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.media.task.SequenceBuilder;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;

public abstract class MediaCaptureToolCustomizer extends TaopaiCustomizer {

	// module actions
	public static final String ACTION_SHOWMODULE = "record_aciton_showCustomModule";

	/**
	 * Host-supplied control; entrance clicks and module actions that the wrapper does not handle
	 * go here.
	 */
	private IActionControl mActionControl;

	private final HashMap<String, MediaCaptureToolModule> mModules = new HashMap<>();
	private final HashMap<String, View> mEntranceViews = new HashMap<>();
	/**
	 * Weak, so the customizer does not by itself keep a shown module alive.
	 */
	private WeakReference<MediaCaptureToolModule> mCurrentShowModule;

	private final IActionControl mActionControlWrap = new IActionControl() {
		@Override
		public boolean doAction(String action, Object parameters) {
			if ("action_hide_entrance".equals(action)) {
				// parameters is used as the entrance name, the key of the cached view.
				View view = mEntranceViews.get(parameters);
				if (view != null) {
					view.setVisibility(View.GONE);
				}
			}
			else if ("action_show_entrance".equals(action)) {
				View view = mEntranceViews.get(parameters);
				if (view != null) {
					view.setVisibility(View.VISIBLE);
				}
			}
			else if (mActionControl != null) {
				return mActionControl.doAction(action, parameters);
			}
			// Hide and show actions, and any action without a host control, report true.
			return true;
		}
	};

	protected abstract void onPageEnter();


	protected abstract View onCreateEntranceView(EntranceDescriptor descriptor, LayoutInflater layoutInflater);

	protected void onShowModule(MediaCaptureToolModule module) {
		// subclass could override this method for sequential customize logic
	}

	public abstract MediaCaptureToolModule onCreateModule(String moduleName, IActionControl control);

	protected void onCaptureStateChanged(String key, Object parameters) {}

	protected void onCaptureModeChanged(String modeName) {}

	protected void onDestroy() {}


	public MediaCaptureToolCustomizer() {
	}

	public abstract Collection<EntranceDescriptor> getEntranceDescriptors();

	public final void setActionControl(IActionControl control) {
		this.mActionControl = control;
	}

	public final void pageEnter() {
		onPageEnter();
	}

	public final View getEntranceView(EntranceDescriptor descriptor, LayoutInflater layoutInflater) {
		if (descriptor == null) {
			return null;
		}
		View result;
		// A null view is not cached, so onCreateEntranceView runs again on the next call.
		if (!mEntranceViews.containsKey(descriptor.entranceName)) {
			result = onCreateEntranceView(descriptor, layoutInflater);
			if (result != null) {
				mEntranceViews.put(descriptor.entranceName, result);
			}
		}
		else {
			result = mEntranceViews.get(descriptor.entranceName);
		}
		if (result != null) {
			// The listener is set anew on each call and reads the host control at click time,
			// asking it to show the descriptor's linked module.
			result.setOnClickListener(v -> mActionControl.doAction(ACTION_SHOWMODULE,
				descriptor.linkedModuleName));
		}
		return result;
	}

	public final void closeModule(String moduleName) {
		if (TextUtils.isEmpty(moduleName)) {
			return;
		}

		if (mCurrentShowModule != null) {
			MediaCaptureToolModule module = mCurrentShowModule.get();
			// When the weakly held module was already collected, the reference is left as is.
			if (module == null) {
				return;
			}
			// Only the module currently shown is cleared; closing another name changes nothing.
			if (TextUtils.equals(moduleName, module.getModuleName())) {
				mCurrentShowModule = null;
			}
		}
	}

	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (this.mCurrentShowModule != null) {
			MediaCaptureToolModule module = this.mCurrentShowModule.get();
			if (module != null) {
				module.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public final void showModule(MediaCaptureToolModule module) {
		this.mCurrentShowModule = new WeakReference<>(module);
		this.onShowModule(module);
	}

	public final void updateCaptureState(String key, Object value) {
		if (this.mCurrentShowModule != null) {
			MediaCaptureToolModule module = this.mCurrentShowModule.get();
			if (module != null) {
				module.updateState(key, value);
			}
		}
		// The subclass hook runs even when no module is shown.
		this.onCaptureStateChanged(key, value);
	}

	public final void changeCaptureMode(String modeName) {
		this.onCaptureModeChanged(modeName);
	}

	public final void recordComplete(SequenceBuilder sequenceBuilder) {
		if (mCurrentShowModule != null) {
			MediaCaptureToolModule module = mCurrentShowModule.get();
			if (module != null) {
				module.complete(sequenceBuilder);
			}
		}
	}

	public final MediaCaptureToolModule getModule(String moduleName) {
		if (TextUtils.isEmpty(moduleName)) {
			return null;
		}
		MediaCaptureToolModule result;
		if (!mModules.containsKey(moduleName)) {
			// Modules get the wrapper rather than the host control, so their entrance actions are
			// handled here first.
			result = onCreateModule(moduleName, mActionControlWrap);
			if (result != null) {
				mModules.put(moduleName, result);
			}
		}
		else {
			result = mModules.get(moduleName);
		}
		return result;
	}

	public final void destroy() {
		// Each cached module is destroyed before the caches are cleared, and onDestroy runs last.
		for (MediaCaptureToolModule module : mModules.values()) {
			module.destroy();
		}
		mEntranceViews.clear();
		mModules.clear();
		mActionControl = null;
		onDestroy();
	}

}
