/*
 * Builds one bundle by reading four fixed asset scripts and merging them with JsAnalyzeEngine,
 * then attaches the rendered view to the base container. Once rendering succeeds, it sends the
 * engine's pending mtop requests.
 */
package com.alibaba.wireless.common.weex;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.weex.compiler.CompilerUtil;
import com.alibaba.wireless.weex.compiler.JsAnalyzeEngine;
import com.taobao.weex.WXSDKInstance;

import java.util.ArrayList;
import java.util.List;

public class WeexJsMergeActivity extends BaseWeexActivity {

	@Override
	protected String createJsBundle() {
		// Each name resolves to an asset under "weexjs/shoujitehui/", read in this order; the
		// merge receives the bundles in the same order.
		String[] weexItemJsNames = {"title.js", "banner.js", "imagetabbar.js","offerlist.js"};
		List<String> bundles = new ArrayList<>();
		if (weexItemJsNames != null)
		{
			for (String name : weexItemJsNames)
			{
				String url = "weexjs/shoujitehui/" + name;
				String bubdle = CompilerUtil.readAssertFile(this, url);
				bundles.add(bubdle);
			}
		}
		return mergeJsBundle(bundles);
	}

	private String mergeJsBundle(List<String> bundles)
	{
		String result =  "";
		// An empty list skips the engine and yields "".
		if (bundles.size() > 0) {
			JsAnalyzeEngine engine = new JsAnalyzeEngine(this);
			result = engine.mergeJsBundle(bundles);
		}
		return result;
	}

	@Override
	public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
		super.onViewCreated(wxsdkInstance, view);
		// The Weex root view fills the container inflated by the base class.
		mActivityRootView.addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mActivityRootView.requestLayout();
	}


	@Override
	public void onRenderSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {
		super.onRenderSuccess(wxsdkInstance, i, i1);
		// Requests go out only after a successful render.
		mWXEngine.mMtopRequestManager.sendMtopRequest(mWXEngine);
	}

}
