/*
 * Weex module with two script-callable methods that add or remove a web-view layer placed directly
 * on the activity window's decor view. A layer is a DWPenetrateFrameLayout whose first child is a
 * DWWVUCWebView, which is how findLayerWebView recognises one among the decor children.
 * openWebViewLayer reloads an existing layer if there is one. Otherwise it reads the url and the
 * hardwareAccelerated flag from JSON, builds and configures the layer, sizes it by orientation,
 * and loads the url. closeWebViewLayer destroys and removes the first layer it finds, or destroys
 * the Weex instance when there is none.
 */
package com.taobao.avplayer.component.weex;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.taobao.avplayer.TBDWInstance;
import com.taobao.avplayer.component.h5.DWBrowserCommonUCWebViewClient;
import com.taobao.avplayer.component.h5.DWWVUCWebView;
import com.taobao.avplayer.component.weex.module.DWInstanceModule;
import com.taobao.avplayer.util.DWLogUtils;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.avplayer.view.DWPenetrateFrameLayout;
import com.taobao.interactive.sdk.R;
import com.taobao.weex.common.WXModuleAnno;
import com.uc.webview.export.WebSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class TBDWInstanceModule extends DWInstanceModule {
	@WXModuleAnno
	public void openWebViewLayer(String param) {
		// A null or empty parameter does nothing.
		if (!TextUtils.isEmpty(param)) {
			try {
				// The Weex context must be an Activity; only JSONException is caught below.
				ViewGroup viewGroup = (ViewGroup) ((Activity) mWXSDKInstance.getContext()).getWindow().getDecorView();
				// When a layer already exists it is just reloaded and the JSON is never parsed, so
				// any new url is ignored.
				for (int i = 0; i < viewGroup.getChildCount(); i++) {
					if (findLayerWebView(viewGroup.getChildAt(i)) != null) {
						findLayerWebView(viewGroup.getChildAt(i)).reload();
						return;
					}
				}
				JSONObject jo = new JSONObject(param);
				// optString gives an empty string for missing keys, so a missing flag takes the
				// software-layer path.
				String url = jo.optString("url");
				String hardwareAccelerated = jo.optString("hardwareAccelerated");
				DWPenetrateFrameLayout dwPenetrateFrameLayout = new DWPenetrateFrameLayout(mWXSDKInstance.getContext());
				dwPenetrateFrameLayout
						.setBackgroundColor(mWXSDKInstance.getContext().getResources().getColor(R.color.tbavsdk_transparent));
				DWWVUCWebView dwwvUCWebView = new DWWVUCWebView(mWXSDKInstance.getContext(),
						((DWWXSDKInstance) mWXSDKInstance).mComponent, dwPenetrateFrameLayout);
				dwwvUCWebView.setTBDWInstance(((DWWXSDKInstance) mWXSDKInstance).mComponent.mDWInstance);
				if (DWWVUCWebView.getUCSDKSupport()) {
					dwwvUCWebView.setBackgroundColor(0);
				} else {
					dwwvUCWebView.setBackgroundColor(1);
				}

				// Only the exact string "true" turns on hardware acceleration. It is set on the
				// whole window and is not cleared by closeWebViewLayer.
				if (!TextUtils.isEmpty(hardwareAccelerated) && hardwareAccelerated.equals("true")) {
					((Activity) mWXSDKInstance.getContext()).getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
							WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
				} else {
					dwwvUCWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}

				dwwvUCWebView.setWebViewClient(new DWBrowserCommonUCWebViewClient(mWXSDKInstance.getContext()));
				WebSettings webSetting = dwwvUCWebView.getSettings();
				webSetting.setJavaScriptEnabled(true);
				webSetting.setSavePassword(false);
				dwPenetrateFrameLayout.addView(dwwvUCWebView);
				if(mWXSDKInstance instanceof DWWXSDKInstance) {
					DWWXSDKInstance dwwxsdkInstance = (DWWXSDKInstance) mWXSDKInstance;
					if (((TBDWInstance) dwwxsdkInstance.mDWInstance).mPortrait) {
						// Portrait uses the portrait width by height. Landscape swaps the two so
						// the layer covers the rotated screen.
						viewGroup.addView(dwPenetrateFrameLayout, new FrameLayout.LayoutParams(DWViewUtil.getPortraitScreenWidth(),
								DWViewUtil.getPortraitScreenHeight()));
					} else {
						viewGroup.addView(dwPenetrateFrameLayout, new FrameLayout.LayoutParams(DWViewUtil.getPortraitScreenHeight(),
								DWViewUtil.getPortraitScreenWidth()));
					}
				}
				dwwvUCWebView.loadUrl(url);
			} catch (JSONException exception) {
				DWLogUtils.e("DWInstanceModule", "openWebViewLayer >>> open WebViewLayer failed. " + exception.getMessage());
			}
		}
	}

	@WXModuleAnno
	public void closeWebViewLayer() {
		try {
			ViewGroup viewGroup = (ViewGroup) ((Activity) mWXSDKInstance.getContext()).getWindow().getDecorView();
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				if (findLayerWebView(viewGroup.getChildAt(i)) != null) {
					findLayerWebView(viewGroup.getChildAt(i)).destroy();
					// removeViewAt(i) works because the loop index is the layer's position in the
					// decor view. Only the first matching layer is removed.
					viewGroup.removeViewAt(i);
					return;
				}
			}

			// With no layer present, closing destroys the Weex instance itself. Any exception is
			// only logged.
			mWXSDKInstance.destroy();
		} catch (Exception exception) {
			DWLogUtils.e("DWInstanceModule", "closeWebViewLayer >>> close WebViewLayer failed." + exception.getMessage());
		}
	}

	/**
	 * Returns the web view inside a layer, or null for any other view.
	 */
	private static DWWVUCWebView findLayerWebView(View child) {
		if (child instanceof DWPenetrateFrameLayout && ((ViewGroup) child).getChildCount() > 0
				&& ((ViewGroup) child).getChildAt(0) instanceof DWWVUCWebView) {
			return (DWWVUCWebView) ((ViewGroup) child).getChildAt(0);
		}
		return null;
	}
}
