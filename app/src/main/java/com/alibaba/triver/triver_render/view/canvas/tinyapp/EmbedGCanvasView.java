/*
 * Embeds a GCanvas-backed canvas element in a web page. onCreate must run first: it boots the
 * native canvas library, sets up the Phenix image library and builds app and page environment
 * data. It also creates the EmbedCanvas that later calls delegate to: view creation, messages,
 * renders, pause and resume, and destroy. A listener attaches a data trace when the canvas
 * initializes. Renders send a one-time APM report, tagged with the canvas type taken from render
 * params, once app info is available.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobile.tinycanvas.misc.TinyAppEnv;
import com.alibaba.mobile.tinycanvas.misc.TinyImageCache;
import com.alibaba.mobile.tinycanvas.view.EmbedCanvas;
import com.alibaba.mobile.tinycanvas.widget.TinyCanvasFeature;
import com.alibaba.mobile.tinycanvas.widget.TinyCanvasListener;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.phenix.compat.TBScheduler4Phenix;
import com.taobao.phenix.intf.Phenix;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class EmbedGCanvasView extends BaseEmbedView {

	private final static String TAG = "EmbedGCanvasView";

	static {
		Dog.watch(332, "com.taobao.android:triver_render");
	}

	public final static String DEFAULT_SESSION_ID = "DefaultCanvasSession";

	public final static String H5_PAGE_REF = "H5_PAGE_REF";

	public final static String TYPE = "canvas";

	/**
	 * Context
	 */
	private Context mContext;

	/**
	 * EmbedCanvas
	 */
	private EmbedCanvas mCanvas;

	/**
	 * 会话Id
	 */
	private String sessionId;

	/**
	 * canvas 特性
	 */
	private TinyCanvasFeature canvasFeature;

	/**
	 * env data of the current app and page
	 */
	private TinyAppEnv tinyAppEnv;

	/**
	 * Holds the type from the latest render whose params carry a non-empty type; it stays empty
	 * until then, and its value at the moment the report is sent is what gets reported.
	 */
	private String mCanvasType = "";

	@Override
	public void onCreate(Map<String, String> params) {
		super.onCreate(params);
		//初始化gcanvas库
		CanvasBooter.init();
		// mContext must be set before initPhenix, which hands it to Phenix.
		mContext = initContext();
		initPhenix();
		// 初加canvasFeature
		canvasFeature = initCanvasFeature();
		// 初始化env类
		tinyAppEnv = initTinyEnvData();
		// 初始化Cancas
		Map<String, Object> extraData = new HashMap<String, Object>();
		// tinyAppEnv and canvasFeature must be built before this point because they are passed
		// into the canvas here; the JS channel holds this view only through a WeakReference.
		extraData.put("tinyAppEnv", tinyAppEnv);
		extraData.put("tinyCanvasFeature", canvasFeature);
		extraData.put("tinyJsChannel", new WebTinyAppJsChannel(new WeakReference<>(this)));
		extraData.put("canvasSessionPayload", sessionPayload());
		// Most later methods dereference mCanvas without a check, so they rely on onCreate having
		// run.
		mCanvas = new EmbedCanvas(mContext, extraData);
		// add listener
		mCanvas.getTinyCanvasWidget().setListener(canvasListener);
	}

	@Override
	public android.view.View getView(int width, int height, String embedViewId, String url, Map<String, String> params) {
		// Size and id go in first, and every params entry is copied over them; a params key
		// "width" therefore replaces the int width with its string value.
		Map<String, Object> viewExtraData = new HashMap<String, Object>();
		viewExtraData.put("width", width);
		viewExtraData.put("height", height);
		viewExtraData.put("viewId", embedViewId);
		for (String key : params.keySet()) {
			viewExtraData.put(key, params.get(key));
		}
		return mCanvas.getView(viewExtraData);
	}

	@Override
	public Bitmap getSnapshot() {
		return null;
	}

	@Override
	public void onAttachedToWebView() {

	}

	@Override
	public void onDetachedToWebView() {

	}

	@Override
	public void onReceivedMessage(String type, JSONObject jsonObject, BridgeCallback bridgeCallback) {
		mCanvas.onReceivedMessage(type, jsonObject, bridgeCallback);
	}

	@Override
	public void onReceivedRender(JSONObject params, BridgeCallback manager) {
		mCanvas.onReceivedRender(params, manager);
		// SUCCESS is sent right after the params are handed to the canvas, whatever the canvas
		// does with them.
		manager.sendBridgeResponse(BridgeResponse.SUCCESS);
		// Only a non-empty type overwrites mCanvasType, so a later render without a type keeps the
		// earlier value.
		if (params != null && !TextUtils.isEmpty(params.getString("type"))) {
			mCanvasType = params.getString("type");
		}
		// Until a report succeeds, each render tries again, which covers renders that arrive
		// before app info is available.
		if (!mHasReport) {
			commitApm();
		}
	}

	@Override
	public void onWebViewResume() {
		mCanvas.onWebViewResume();
	}

	@Override
	public void onWebViewPause() {
		mCanvas.onWebViewPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mCanvas.onWebViewDestory();
		// Removes the image cache group keyed by the session id, which initTinyEnvData sets to
		// DefaultCanvasSession.
		TinyImageCache.getInstance().removeGroup(sessionId);
	}

	@Override
	public void onEmbedViewVisibilityChanged(int visibility) {

	}

	@Override
	public String getType() {
		return TYPE;
	}

	@Override
	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	/**
	 * 获取Context
	 */
	private Context initContext() {
		// Reads the outer app's context, so mOuterApp must already be set when onCreate runs.
		return mOuterApp.getAppContext().getContext();
	}

	/**
	 * 初始化Phenix 图片库 初始化了Phenix 中的Scheduler
	 */
	private void initPhenix() {
		// Runs on each onCreate, so every canvas view repeats this setup: context, then scheduler,
		// then build.
		Phenix.instance().with(mContext);
		TBScheduler4Phenix.setupScheduler(true, true);
		Phenix.instance().build();
	}

	/**
	 * init TinyAppEnv
	 */
	private TinyAppEnv initTinyEnvData() {
		// Sets the session id as a side effect; onDestroy uses it to clear the cache group, and it
		// is the same default for every view.
		sessionId = DEFAULT_SESSION_ID;
		String appId = getOuterPage().getApp().getAppId();
		String pageUri = getOuterPage().getPageURI();
		TinyAppEnv tinyAppEnv = new TinyAppEnv();
		tinyAppEnv.setAppId(appId);
		tinyAppEnv.setAppSessionId(sessionId);
		tinyAppEnv.setPagePath(pageUri);
		tinyAppEnv.setPageId(getOuterPage().getPageId() + "");
		return tinyAppEnv;
	}

	/**
	 * 初始化Canvas 特性
	 */
	private TinyCanvasFeature initCanvasFeature() {
		return new TinyCanvasFeature();
	}

	private Map<String, Object> sessionPayload() {
		Map<String, Object> sessionPayloadData = new HashMap<String, Object>();
		sessionPayloadData.put(H5_PAGE_REF, getOuterPage());
		return sessionPayloadData;
	}

	// attaches the data trace once the canvas is initialized
	TinyCanvasListener canvasListener = new TinyCanvasListener() {
		@Override
		public void onCanvasInit() {
			// Runs when the canvas reports init, after onCreate has stored mCanvas and tinyAppEnv,
			// so the trace gets the app and page data built there.
			TriverCanvasDataTrace dataTrace = new TriverCanvasDataTrace(tinyAppEnv);
			mCanvas

					.getTinyCanvasWidget()
					.getGCanvasObject()
					.setCanvasDataTrace(dataTrace);
		}

		@Override
		public void onPause() {

		}

		@Override
		public void onResume() {

		}

		@Override
		public void onDispose() {

		}

		@Override
		public void onCanvasChange() {

		}

		@Override
		public void onCanvasCreate() {

		}

		@Override
		public void onGestureEvent(View view, String s, JSONObject jsonObject) {

		}

		@Override
		public void onFrameReceive() {

		}

		@Override
		public void onFrameSendFinish() {

		}

		@Override
		public void onFrameRenderStart(String s, boolean b) {

		}

		@Override
		public void onFrameRenderFinish(String s, boolean b) {

		}
	};

	/**
	 * Set once the APM event is sent and never reset, so each view reports at most once.
	 */
	private boolean mHasReport = false;

	private void commitApm() {
		try {
			if (mHasReport || mOuterApp == null) {
				return;
			}
			AppModel appModel = mOuterApp.getData(AppModel.class);
			// Any exception in this lookup is logged by the catch below and leaves mHasReport
			// false, so the next render tries again.
			AppInfoModel appInfoModel = appModel.getAppInfoModel();
			if (appInfoModel != null) {
				// Reports the type known at this render; for example, a first render with type
				// "2d" reports "2d".
				LaunchMonitorUtils.commitApmCanvas("gcanvas", mCanvasType, appInfoModel);
				mHasReport = true;
			}
		} catch (Exception e) {
			RVLogger.e(TAG, e.getMessage());
		}
	}
}
