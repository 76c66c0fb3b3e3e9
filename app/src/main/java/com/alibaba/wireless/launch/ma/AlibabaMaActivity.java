/*
 * Receives decoded scan results from the base scan activity and sends each one to a destination.
 * handleMaResult takes the first result and passes its text through a fixed chain of checks: a
 * pending result request, a mock-token probe, a JSON dynamic-deploy payload, a gray-environment
 * switch, a home-page trigger and a script URL. Only then does it branch on the code type and on
 * URL patterns. The needResult flag, read in onCreate and onNewIntent, is shared state that the
 * first check consumes. Simulator URLs are verified over the network, which leads to an overlay
 * permission request; its answer arrives in onActivityResult and starts the floating debug
 * service.
 */
package com.alibaba.wireless.launch.ma;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;

import com.alibaba.android.split.core.internal.h;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.adapter.ReceiverAdapter;
import com.alibaba.wireless.compute.config.ConfigDataService;
import com.alibaba.wireless.launch.developer.service.DebugFloatIconService;
import com.alibaba.wireless.launch.ma.testpermissionutils.TestPermissionUtilsActivity;
import com.alibaba.wireless.launcher.biz.SimulatorConfig;
import com.alibaba.wireless.ma.MaActivity;
import com.alibaba.wireless.ma.QrCodeLoginActivity;
import com.alibaba.wireless.ma.mtop.ComTaobaoMtopLoginScanDiscernResponseData;
import com.alibaba.wireless.ma.mtop.TaobaoLoginScanRequestApi;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.GrayConfig;
import com.alibaba.wireless.util.StringUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.widget.SafeHandler;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.mobile.mascanengine.MultiMaScanResult;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

import mtopsdk.mtop.domain.IMTOPDataObject;

import navigation.Navigator;

import network.UriRequest;

import base.Env;
import runtime.Logger;
import base.TaskRunner;

import device.DeviceInfo;

import dlog.DLogManager;

import support.PrefsStore;
import com.alibaba.wireless.scan.common.ScanUrlUtil;

import update.UpdateDataSource;

import validate.Validator;

import workbench.WorkbenchRouter;

/**
 * 扫码页，处理扫码结果
 */
public class AlibabaMaActivity extends MaActivity {

	/**
	 * Set from the needResult extra of the launching or newest intent. When true, the next scan is
	 * broadcast back instead of routed, and the flag is then cleared so only one result is
	 * returned.
	 */
	private boolean mNotifyResult = false;
	/**
	 * Action of the broadcast that carries the raw scan text under the qrCode extra when a caller
	 * asked for a result.
	 */
	public static final String QR_RESULT_ACTION = "com.alibaba.wireless.scancode.RESULT";

	/**
	 * Request code shared by requestDrawOverLays and onActivityResult to recognise the return from
	 * the overlay permission screen.
	 */
	public static int OVERLAY_PERMISSION_REQ_CODE = 273;
	
	/**
	 * Debug-only receiver that wraps the navUrl extra as a single QR result, so a URL sent by
	 * broadcast follows exactly the same routing as a camera scan.
	 */
	private BroadcastReceiver mWeexReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String url = intent.getStringExtra("navUrl");
			if (!TextUtils.isEmpty(url)) {
				MaScanResult result = new MaScanResult();
				result.text = url;
				result.type = MaScanType.QR;
				MultiMaScanResult results = new MultiMaScanResult();
				results.maScanResults = new MaScanResult[]{result};
				handleMaResult(results);
			} else {
				ToastUtil.showToast("weex url 空", false, ToastUtil.ICON_NONE);
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registered only in debug builds; onDestroy checks the same condition so registration and
		// unregistration stay paired.
		if (Env.isDebug() 
				&& mWeexReceiver != null) {
			IntentFilter intentFilter = new IntentFilter("com.alibaba.wireless.scancode.LAUNCHURL");
			ReceiverAdapter.registerReceiver(this, mWeexReceiver, intentFilter);
		}
		
		if (getIntent() != null) {
			mNotifyResult = getIntent().getBooleanExtra("needResult", false);
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (Env.isDebug() && mWeexReceiver != null) {
			unregisterReceiver(mWeexReceiver);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused activity takes the flag from the new intent, overwriting the old value with
		// false when the extra is absent.
		if (intent != null)
			mNotifyResult = intent.getBooleanExtra("needResult", false);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public boolean handleMaResult(MultiMaScanResult maResults) {
		// Empty or missing results are rejected; only the first of several decoded codes is routed
		// and the rest are ignored.
		if (maResults == null || maResults.maScanResults.length == 0) {
			return false;
		}
		
		
		MaScanResult maResult = maResults.maScanResults[0];
		if (maResult == null) {
			return false;
		}
		
		final MaScanType type = maResult.type;
		final String text = maResult.text;

		// The order of the checks matters. A pending result request wins over every other
		// handling. The mock-token probe and the gray switch run as side effects without stopping
		// the chain, so a URL carrying those parameters is still routed afterwards.
		if (handleNotifyResult(text)) {
			finish();
			return true;
		}
		
		handleMockToken(text);
		
		if (handleDevtool(text)) {
			return true;
		}
		
		// Text that parses as a JSON object containing a dynamicdeploy key is consumed here even
		// when its url is rejected.
		if (handleIPatchUpdate(text)) {
			finish();
			return true;
		}
		
		setGrayInfo(text);
		
		if (handleHomePage(text)) {
			return true;
		}
		
		if (handleWeex(text)) {
			return true;
		}
		
		// QR: 二维码
		// EXPRESS: 快递
		// PRODUCT: 商品
		if (type.equals(MaScanType.QR)) {
			// QR text is matched against the branches from top to bottom and the first match wins.
			// The apatch data endpoint must stay before the broader apatch prefix, and the generic
			// http branch comes after the specific hosts.
			if (text.contains("ma.m.shop.example")
					|| text.contains("qr.shop.example")) {
				ScanUrlUtil.openScanUrl(this, text);
				finish();
			} else if (text.contains("/rl/")) {
				// 调用Mtop接口识别扫码登录
				TaobaoLoginScanRequestApi.requestDiscern(text, 0, new V5RequestListener() {

					@Override
					public void onUIProgress(Object request, String key, int got, int total) {
					}

					@Override
					public void onUIDataArrive(Object request, IMTOPDataObject data) {
						// The login-scan lookup answers asynchronously. The token it returns is
						// handed to the login confirmation screen, and this activity stays open,
						// unlike most other branches.
						ComTaobaoMtopLoginScanDiscernResponseData modelResult = (ComTaobaoMtopLoginScanDiscernResponseData) data;
						// 得到Token, 交给目标activity
						String token = modelResult.getToken();
						Intent intent = new Intent(AlibabaMaActivity.this, QrCodeLoginActivity.class);
						intent.putExtra("token", token);
						AlibabaMaActivity.this.startActivityForResult(intent, 0);
					}

				});
			} else if (text.contains("http://mtl3.corp.example/rpc/apatch/get_dexpatch_data_via_id.json")) {
				// The update task is posted to the main looper and the activity finishes right
				// away, so the task runs after this call returns.
				new SafeHandler(Looper.getMainLooper()).post(new DexPatchUpdateThread(text));
				finish();
			} else if (text.contains("http://mtl3.corp.example/rpc/apatch/")) {
				finish();
			} else if (text.contains("dynamicdeploy")) {
				new SafeHandler(Looper.getMainLooper()).post(new DynamicDeployUpdateTask(text));
				finish();
			} else if (text.endsWith("#wing")) {
				Navigator.from(null).open(Uri.parse(text));
				finish();
			} else if (text.contains("wdc.corp.example/open/simulator")
					&& "wdc.corp.example".equalsIgnoreCase(Uri.parse(text).getHost())) {
				// Each simulator branch also requires the parsed host to match exactly. A URL that
				// only mentions the host elsewhere, for example in a query, falls through to later
				// branches.
				handleDacuSimulate(text);
			} else if (text.contains("owl.corp.example/timeMachine/simulator")
					&& "owl.corp.example".equalsIgnoreCase(Uri.parse(text).getHost())) {
				handleDacuSimulate(text);
			} else if (text.contains("mymock.corp.example/api/mockApiConfig")
					&& "mymock.corp.example".equalsIgnoreCase(Uri.parse(text).getHost())) {
				handleDacuSimulate(text);
			} else if (text.startsWith("https://wireless.workbench.example")) {
				WorkbenchRouter.getInstance().open(text);
				finish();
			} else if(text.equals("#test://permissionUtils")){
				Intent testPermissionUtilsIntent = new Intent(this, TestPermissionUtilsActivity.class);
				IntentPackageAdapter.startActivity(this, testPermissionUtilsIntent);
			}  else if (StringUtil.startsWith(text, "http")) {
				// Generic web links are opened with a QRCodeAction marker;
				// handleLaunchCaptureRequest may then store an expireTime from the same URL.
				Intent intent = new Intent();
				intent.putExtra("QRCodeAction", true);
				Navigator.from(null).openWithIntent(Uri.parse(text), intent);
				handleLaunchCaptureRequest(text);
				finish();
			} else if (StringUtil.startsWith(text, "rap://")) {
				Navigator.from(null).open(Uri.parse(text));
				finish();
			} else if (text.contains("allchannelreach://")) {
				ConfigDataService.getInstance().getTestByMtopData(text.replace("allchannelreach://", ""));
				finish();
			} else if (text.contains("dlog://log.corp.example")) {// 日志配置扫码
				try {
					Uri uri = Uri.parse(text);
					String dlogConfig = uri.getQueryParameter("config");
					DLogManager.applyConfig(dlogConfig);
					// Failures while applying the log configuration are only printed; the activity
					// closes either way.
					HashMap map = new HashMap<>(1);
					map.put("url", text);
					map.put("config", dlogConfig);
					DLogManager.reportScan(map);
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
			} else {
				// Anything unmatched is broadcast inside this app's own package under
				// action_barcode_decode, the same way express barcodes are delivered.
				Intent intent = new Intent("action_barcode_decode");
				intent.setPackage(getPackageName());
				intent.putExtra("barcode_result", text);
				IntentPackageAdapter.sendBroadcast(this, intent);
				finish();
			}
			// Tracking runs after every QR branch on a background task, because amugScanTrack may
			// make a blocking network request.
			TaskRunner.execute(new Runnable() {
				@Override
				public void run() {
					amugScanTrack(text);
				}
			});
		} else if (type.equals(MaScanType.EXPRESS)) {
			Intent intent = new Intent("action_barcode_decode");
			intent.setPackage(getPackageName());
			intent.putExtra("barcode_result", text);
			IntentPackageAdapter.sendBroadcast(this, intent);
			finish();
		} else if (type.equals(MaScanType.PRODUCT)) {
			String url = android.taobao.zenlarex.extra.uc.g.c("https://search.shop.example/searchbarcode/index.html?__existtitle__=1&barcode=",
					text);
			Navigator.from(null).open(Uri.parse(url));
			finish();
		}
		// Returns true for any non-empty result whose first entry is non-null, including types
		// that no branch matched.
		return true;
	}
	/**
	 * Short links on the two shop hosts are resolved by one GET request that does not follow
	 * redirects: a 302 reports its Location header and a 200 reports the first line of the body.
	 * Any other status, or an IOException, falls through to the plain report of the scanned text
	 * at the end.
	 */
	private void amugScanTrack(String text) {
		if (TextUtils.isEmpty(text))
			return;
		if (!TextUtils.isEmpty(text) && (text.contains("qr.shop.example") 
				|| text.contains("ma.m.shop.example"))) {
			// 短域名,联网获取长域名;
			HttpURLConnection urlConnection = null;
			try {
				URL url = new URL(text);
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.setInstanceFollowRedirects(false);
				urlConnection.setConnectTimeout(5000);
				urlConnection.connect();
				if (urlConnection.getResponseCode() == 302) {
					String location = urlConnection.getHeaderField("Location");
					HashMap<String, String> map = new HashMap<>(2);
					map.put("url", location);
					map.put("qrcode_text", text);
					DataTrack.getInstance().customEvent(null, "amug_scan_qrcode", map);
					return;
				} else if (urlConnection.getResponseCode() == 200) {
					String line;
					try (BufferedReader reader = new BufferedReader(
							new InputStreamReader(urlConnection.getInputStream()))) {
						// Only the first body line is reported, and it is null when the body is
						// empty.
						line = reader.readLine();
					}
					HashMap<String, String> map = new HashMap<>(2);
					map.put("url", line);
					map.put("qrcode_text", text);
					DataTrack.getInstance().customEvent(null, "amug_scan_qrcode", map);
					return;
				}

			} catch (IOException e) {
				Logger.e("AlibabaMaActivity", "amugScanTrack error", e);
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
		}
		// Fallback tracking for every text not reported above, including all texts outside the two
		// short-link hosts.
		String url = text;
		HashMap map = android.taobao.zenlarex.packageapp.a_2.d(1, "url", url);
		DataTrack.getInstance().customEvent(null, "amug_scan_qrcode", map);
	}
	
	/**
	 * 获取当前的时间毫秒数，精确到天
	 */
	@SuppressWarnings("unused")
	private Long getNowDay() {
		Long period = System.currentTimeMillis() / 1000;
		period = period - period % 86400;
		period = period * 1000;
		return period;
	}

	/**
	 * The flag is reset before broadcasting, so a second scan in the same session is routed
	 * normally. The broadcast is sent through the application context.
	 */
	private boolean handleNotifyResult(final String qrCode) {
		if (mNotifyResult) {
			mNotifyResult = false;
			Intent intent = new Intent(QR_RESULT_ACTION);
			intent.putExtra("qrCode", qrCode);
			IntentPackageAdapter.sendBroadcast(AppUtil.getApplication(), intent);
			return true;
		}
		return false;
	}
	
	/**
	 * Only URLs with a __profileMockToken__ parameter trigger a synchronous registration request
	 * that pairs the token with this device id. The outcome is shown as a toast and never stops
	 * the routing chain. Parse, network and JSON errors are logged and swallowed.
	 */
	private void handleMockToken(String text) {
		try{
			Uri uri = Uri.parse(text);
			if(uri.getQueryParameterNames().contains("__profileMockToken__")){
				String token = uri.getQueryParameter("__profileMockToken__");
				String deviceId = DeviceInfo.getInstance().getDeviceId(AppUtil.getApplication());
				URI simulatorUri = new URI("http://wdc.corp.example/roc/recsim/register.jsonp?token=" + token + "&deviceId=" + deviceId);
				Request request = new UriRequest(simulatorUri);
				request.setFollowRedirects(true);
				
				ToastUtil.showToast("环境校验中", false, ToastUtil.ICON_NONE);
				Response rsp = new DegradableNetwork(AppUtil.getApplication()).syncSend(request, null);
				if(rsp.getStatusCode() == 200){
					JSONObject jsonObj = (JSONObject) JSON.parse(new String(rsp.getBytedata()));
					// success is compared as a string, so a JSON boolean true and the text true
					// both pass.
					if("true".equals(jsonObj.getString("success"))){
						ToastUtil.showToast("校验成功:内网环境", false, ToastUtil.ICON_NONE);
					}else{
						ToastUtil.showToast("校验失败:非法用户或二维码过期", false, ToastUtil.ICON_NONE);
					}
				}else{
					ToastUtil.showToast("校验失败:错误码:"+rsp.getStatusCode()+ "错误内容:"+rsp.getDesc(), false, ToastUtil.ICON_NONE);
				}
			}
		}catch(Exception e){
			Logger.e("AlibabaMaActivity","handleDevtool error",e);
		}
	}
	private boolean handleDevtool(String text) {
		return false;
	}
	
	/**
	 * Sends the simulator URL with device ids appended. On success it stores the data field in
	 * SimulatorConfig before asking for the overlay permission that the floating service needs. An
	 * HTTP error closes the page; a null JSON body or a failed check leaves it open.
	 */
	private void handleDacuSimulate(String text){
		try{
			if(!TextUtils.isEmpty(text)){
				text += "&deviceId=" + DeviceInfo.getInstance().getAlternateDeviceId(AppUtil.getApplication());

				String deviceId = DeviceInfo.getInstance().getDeviceId(AppUtil.getApplication());
				StringBuilder simulatorStr = new StringBuilder(text);
				simulatorStr.append("&deviceId=").append(deviceId);
				URI simulatorUri = new URI(simulatorStr.toString());
				Request request = new UriRequest(simulatorUri);
				request.setFollowRedirects(true);
				
				ToastUtil.showToast("环境校验中", false, ToastUtil.ICON_NONE);
				Response rsp = new DegradableNetwork(AppUtil.getApplication()).syncSend(request, null);
				if(rsp.getStatusCode() == 200){
					JSONObject jsonObj = (JSONObject) JSON.parse(new String(rsp.getBytedata()));
					if(jsonObj!=null){
						if("true".equals(jsonObj.getString("success"))){
							ToastUtil.showToast("校验成功:内网环境", false, ToastUtil.ICON_NONE);
							SimulatorConfig.getInstance().setSimulatorContent(jsonObj.getString("data"));
							requestDrawOverLays();
						}else{
							ToastUtil.showToast("校验失败:非法用户或二维码过期", false, ToastUtil.ICON_NONE);
						}
					}
				}else{
					ToastUtil.showToast("校验失败:错误码:"+rsp.getStatusCode()+ "错误内容:"+rsp.getDesc(), false, ToastUtil.ICON_NONE);
					finish();
				}
			}
		}catch(Exception e){
			Logger.e("AlibabaMaActivity","handleDevtool error",e);
		}
	}
	
	
	/**
	 * Accepts only text that parses as a JSON object, so plain URLs normally return false here.
	 * For example, {"dynamicdeploy":{"url":...}} queues the url with UpdateDataSource when
	 * Validator accepts it, and returns true whether or not it was accepted.
	 */
	private boolean handleIPatchUpdate(String patchJson) {
		if (TextUtils.isEmpty(patchJson)) 
			return false;
		JSONObject jsonObject;
		try {
			jsonObject = JSON.parseObject(patchJson);
		} catch (Exception e) {
			return false;
		}
		if (jsonObject != null && jsonObject.containsKey("dynamicdeploy")) {
			JSONObject dynObj = jsonObject.getJSONObject("dynamicdeploy");
			String url = dynObj.getString("url");
			if (Validator.isValid(url)) {
				Logger.v("launcher"
						, "-->dynamicdeploy " 
						+ "UpdateDataSource.getInstance().addUpdateInfo("
						+ url
						+ ");");
				UpdateDataSource.getInstance().addUpdateInfo(url);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Only __positionId__=2016home counts: it posts an event and closes the page. Malformed URIs
	 * are logged and treated as not handled.
	 */
	private boolean handleHomePage(String text) {
		boolean handled = false;
		try {
			Uri uri = Uri.parse(text);
			if (uri.getQueryParameterNames().contains("__positionId__")) {
				String positionId2016 = uri.getQueryParameter("__positionId__");
				if ("2016home".equals(positionId2016)) {
					EventBus.getDefault().post(new h());
					finish();
					handled = true;
				}
			}
		} catch (Exception e) {
			Logger.e("AlibabaMaActivity", "handleHomePage error", e);
		}
		return handled;
	}
	
	private boolean handleWeex(String url) {
		boolean handled = false;
		if (url.endsWith(".js") && !url.startsWith("rap://") && !url.contains("_wx_tpl")) {
			Uri uri = Uri.parse("https://cui.m.shop.example/weex?_wx_tpl=" + url);
			Navigator.from(null).open(uri);
			handled = true;
			finish();
		}
		return handled;
	}
	
	/**
	 * 处理启动抓包请求
	 */
	private void handleLaunchCaptureRequest(String url){
		// GRAB_PACKET is read by reflection, so a build without that field leaves grabPacket false
		// and only logs the reason.
		boolean grabPacket = false;

		try {
			Class<?> forName = Class.forName("com.alibaba.wireless.BuildConfig");
			Field field = forName.getField("GRAB_PACKET");
			field.setAccessible(true);
			grabPacket = field.getBoolean(null);
		} catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
			Logger.d("AlibabaMaActivity_handleLaunchCaptureRequest", "get GRAB_PACKET from BuildConfig error, and err msg is " + e.getMessage());
		}
		
		// The expireTime query value is saved only when packet capture or debug mode is on and the
		// URL contains the market host, a Disguiser or disguiser marker, and expireTime.
		if (grabPacket || Env.isDebug()) {
			if(!url.contains("market.m.mall.example"))
				return;
			if(!url.contains("Disguiser")&&!url.contains("disguiser"))
				return;
			if(!url.contains("expireTime"))
				return;
			Uri uri = Uri.parse(url);
			String expireTime = uri.getQueryParameter("expireTime");
			PrefsStore.put(getApplicationContext(), "expireTime", expireTime);
		}
	}
	
	/**
	 * 灰度环境地址的设置和使用
	 */
	private void setGrayInfo(String text){
		try{
			// Only http and https links, compared case-insensitively, can switch the gray
			// environment, and only when __setGray__ is non-empty. A value of true in any letter
			// case enables gray mode and records grayIndividuation and grayTime. Any other value
			// disables it and leaves those two fields as they were.
			if(text != null && (text.toLowerCase().startsWith("http://") ||
					text.toLowerCase().startsWith("https://"))){
				Uri uri_temp = Uri.parse(text);
				String grayTemp = uri_temp.getQueryParameter("__setGray__");
	
				if(!TextUtils.isEmpty(grayTemp)){
	
					if(Boolean.parseBoolean(grayTemp)){
						GrayConfig.grayEnabled = true;
						
						Env.setGray(true);
						GrayConfig.grayIndividuation = uri_temp.getQueryParameter("grayIndividuation");
						GrayConfig.grayTime = uri_temp.getQueryParameter("grayTime");
					}else{
						Env.setGray(false);
						GrayConfig.grayEnabled = false;
					}
				}
			}
		}catch(Exception e){
			Logger.logException(this.getClass(),e.getMessage(),e);
		}
	}
	@TargetApi(23)
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Back from the overlay settings screen: the service starts only if the permission was
		// granted, and the page closes in both cases.
		if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
			if (Settings.canDrawOverlays(this)) {
				startFloatIconService();
			}
			finish();
		}
	}
	
	/**
	 * When the permission is already held, the service starts at once and the page closes.
	 * Otherwise the settings screen opens for this package, and onActivityResult completes the
	 * flow.
	 */
	public void requestDrawOverLays(){
		if (!Settings.canDrawOverlays(this)) {
			startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
					Uri.parse("package:" + getPackageName())), OVERLAY_PERMISSION_REQ_CODE);
		} else {
			startFloatIconService();
			finish();
		}
	}
	/**
	 * Passes along the content stored by handleDacuSimulate, so it must run after
	 * setSimulatorContent has been called.
	 */
	private void startFloatIconService() {
		Intent intent = new Intent(AlibabaMaActivity.this, DebugFloatIconService.class);
		intent.putExtra("simulatorContent", SimulatorConfig.getInstance().getSimulatorContent());
		IntentPackageAdapter.startService(AlibabaMaActivity.this, intent);
	}
	private String readInStream(InputStream inputStream) {
		Scanner s = new Scanner(inputStream).useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}
}
