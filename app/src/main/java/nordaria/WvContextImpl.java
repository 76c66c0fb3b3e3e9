/*
 * Exposes an Activity to ZenlaRex code as its context and routes activity results back to a
 * listener. startActivityForResult stores the listener and starts the activity. onActivityResult
 * later delivers the result to that listener once and clears it. The web view, view controller,
 * reload methods and setResultListener have no local body: they act only when surgeon$dispatch
 * supports their id, and otherwise return null or do nothing. Every method offers its call to
 * surgeon$dispatch first.
 */
package nordaria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.core.ViewController;
import com.alibaba.wireless.zenlarex.web.AliWebView;

/**
 * Adapts an Activity to the ZenlaRex context, holding one pending activity-result listener at a
 * time.
 */
public final class WvContextImpl implements AliWvContext {
	private static transient ISurgeon $surgeonFlag;
	/**
	 * May be null. getActivity and getBaseContext then return null, and startActivityForResult
	 * neither stores the listener nor starts anything.
	 */
	public final Activity activity;
	public OnActivityResultListener resultListener;

	public WvContextImpl(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final Activity getActivity() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "7")) {
			return (Activity) surgeon.surgeon$dispatch("7", new Object[]{this});
		} else {
			return this.activity;
		}
	}

	@Override
	public final Context getBaseContext() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			return (Context) surgeon.surgeon$dispatch("3", new Object[]{this});
		} else {
			return this.activity;
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "5")) {
			surgeon.surgeon$dispatch("5", new Object[]{this, requestCode, resultCode, intent});
			return;
		}
		OnActivityResultListener listener = this.resultListener;
		if (listener != null) {
			// requestCode is not compared: any result goes to the stored listener. The listener is
			// cleared after the call, so a later result with no new start is dropped.
			listener.onResult(requestCode, resultCode, intent);
			this.resultListener = null;
		}
	}

	@Override
	public final void startActivityForResult(Intent intent, int requestCode, OnActivityResultListener listener) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "6")) {
			surgeon.surgeon$dispatch("6", new Object[]{this, intent, requestCode, listener});
		} else if (this.activity != null) {
			// Replaces any earlier pending listener, whose result will then go to this one
			// instead.
			this.resultListener = listener;
			this.activity.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public final AliWebView getBaseWebview() {
		ISurgeon surgeon = $surgeonFlag;
		if (!InstrumentAPI.support(surgeon, "4")) {
			// Without dispatch support there is no web view to return, so callers must handle
			// null.
			return null;
		}
		return (AliWebView) surgeon.surgeon$dispatch("4", new Object[]{this});
	}

	@Override
	public final ViewController getViewController() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "8")) {
			return (ViewController) surgeon.surgeon$dispatch("8", new Object[]{this});
		}
		return null;
	}

	@Override
	public final void reload() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this});
		}
	}

	@Override
	public final void reloadUrl(String url) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{this, url});
		}
	}

	@Override
	public final void setResultListener(OnActivityResultListener listener) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "9")) {
			surgeon.surgeon$dispatch("9", new Object[]{this, listener});
		}
	}
}
