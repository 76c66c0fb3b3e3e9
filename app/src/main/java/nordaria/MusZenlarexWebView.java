/*
 * Bridges a ZenlaRex web view onto a MUS instance. Events fired by the web view are re-sent into
 * the instance, URL loads also reload the hosting Weex2Activity, and the loading indicator is
 * mirrored by a LoadingDialog when the context is an Activity. A static initializer registers the
 * WindVane plugins named in an asset properties file, once, when the class is loaded. musInstance
 * is set in the constructor and cleared by destroy, and fireEvent needs it set. Each override
 * first offers its call to surgeon$dispatch under its own id and runs its body only when that id
 * is unsupported.
 */
package nordaria;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex2.container.Weex2Activity;
import com.alibaba.wireless.weex2.widget.loading.LoadingDialog;
import com.taobao.android.weex.musadapter.MUSDKAdapterInstance;
import com.taobao.android.weex_ability.zenlarex.WXZenlaRexWebView;
import com.taobao.android.weex_framework.MUSInstance;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

public final class MusZenlarexWebView extends WXZenlaRexWebView {
	private static transient ISurgeon $surgeonFlag;
	public LoadingDialog loadingDialog;
	public MUSInstance musInstance;

	static {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "8")) {
			surgeon.surgeon$dispatch("8", new Object[0]);
		} else {
			// Registers the ZenlaRex plugins listed in the bridge properties asset.
			Properties properties = new Properties();
			// Each key is a plugin name and its value a class name. If the asset cannot be opened
			// or read, the exception is printed and the loop below sees an empty or partial set.
			try (InputStream in = AppUtil.getApplication().getAssets().open("aliwvjsbridge.properties")) {
				properties.load(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Enumeration<Object> keys = properties.keys();
			while (keys.hasMoreElements()) {
				String name = keys.nextElement().toString();
				String property = properties.getProperty(name);
				// Entries with an empty value are skipped. A class that fails to load or register
				// is printed, and the remaining entries still register.
				if (!(property == null || property.equals(""))) {
					try {
						Class cls = Class.forName(property);
						WVPluginManager.registerPlugin(name, cls);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public MusZenlarexWebView(MUSDKAdapterInstance instance) {
		super(instance);
		this.musInstance = instance;
		// Stores this view's hashCode on the instance under a fixed tag key.
		instance.setTag("AliMUSZenlarexWebview_HASHCODE", Integer.valueOf(hashCode()));
	}

	@Override
	public final void destroy() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "7")) {
			surgeon.surgeon$dispatch("7", new Object[]{this});
			return;
		}
		super.destroy();
		// Cleared after super.destroy, so this view no longer references the instance.
		this.musInstance = null;
	}

	@Override
	public final void evaluateJavascript(String script) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, script});
		} else {
			super.evaluateJavascript(script);
		}
	}

	@Override
	public final void fireEvent(String event, String data) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			surgeon.surgeon$dispatch("4", new Object[]{this, event, data});
			return;
		}
		JSONObject params = new JSONObject();
		// data must be JSON object text or null; a JSON array fails the cast. Each value is copied
		// as its string form, e.g. {"n":1} becomes {"n":"1"}.
		JSONObject parsed = (JSONObject) JSON.parse(data);
		if (parsed != null) {
			for (String key : parsed.keySet()) {
				params.put(key, parsed.getString(key));
			}
		}
		// The same first argument, 1, is passed for every event.
		this.musInstance.fireEvent(1, event, params);
	}

	@Override
	public final void hideLoadingView() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "6")) {
			surgeon.surgeon$dispatch("6", new Object[]{this});
			return;
		}
		super.hideLoadingView();
		// Dismisses only the dialog created by showLoadingView; the field still points to it
		// afterwards.
		if ((getContext() instanceof Activity) && this.loadingDialog != null) {
			this.loadingDialog.dismiss();
		}
	}

	@Override
	public final void loadUrl(String url) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{this, url});
			return;
		}
		super.loadUrl(url);
		// Besides loading into the web view, asks the hosting Weex2Activity to reload the same
		// URL.
		if (getContext() instanceof Weex2Activity) {
			((Weex2Activity) getContext()).reload(url);
		}
	}

	@Override
	public final void showLoadingView() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "5")) {
			surgeon.surgeon$dispatch("5", new Object[]{this});
			return;
		}
		super.showLoadingView();
		if (getContext() instanceof Activity) {
			// Each call makes a new dialog, dismissing and replacing any earlier one.
			if (this.loadingDialog != null) {
				this.loadingDialog.dismiss();
			}
			this.loadingDialog = new LoadingDialog(getContext());
			this.loadingDialog.show();
		}
	}

	@Override
	public final void evaluateJavascript(String script, ValueCallback<String> valueCallback) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			surgeon.surgeon$dispatch("3", new Object[]{this, script, valueCallback});
		} else {
			super.evaluateJavascript(script, valueCallback);
		}
	}
}
