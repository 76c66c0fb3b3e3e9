/*
 * Routes a code scanned by the base scanning activity to one action chosen from the code's text
 * and type. handleMaResult runs its checks in a fixed order, and the first match wins. It first
 * checks for a pending result broadcast, then mock tokens, previews, debug tools, gray flags, home
 * refresh and script pages. After that it branches on QR, express barcode and GEN3 types. Most
 * handled paths close the screen through the overridden finish, which plays a custom animation.
 * The simulator path checks the environment over the network, stores the returned content, asks
 * for overlay permission and starts a floating icon service. In debug builds a receiver feeds
 * broadcast URLs back through the same handler as QR results.
 */
package com.alibaba.wireless.v5.ma;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.config.SimulatorConfig;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine_hotpatch.AliHotpatch;
import com.alibaba.wireless.ma.MaActivity;
import com.alibaba.wireless.ma.QrCodeLoginActivity;
import com.alibaba.wireless.ma.mtop.ComTaobaoMtopLoginScanDiscernResponseData;
import com.alibaba.wireless.ma.mtop.TaobaoLoginScanRequestApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.DinamicPreviewActivity;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.StringUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.developer.service.DebugFloatIconService;
import com.alibaba.wireless.v5.home.fragment.HomeRefreshRocEvent;
import com.alibaba.wireless.v5.util.UIUtil;
import com.alibaba.wireless.widget.SafeHandler;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.net.URI;
import java.util.Scanner;
import java.util.regex.Pattern;

public class AlibabaMaActivity extends MaActivity {

    /**
     * Action of the broadcast that carries a scanned code under the "qrCode" extra, sent when the
     * caller launched the scanner with "needResult" set.
     */
    public static final String QR_RESULT_ACTION = "com.alibaba.wireless.scancode.RESULT";
   
    /**
     * Request code for the overlay permission settings screen; onActivityResult only acts on
     * results that carry this code.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE = 0x111;

    /**
     * Set from the launching intent and consumed by handleNotifyResult, which clears it so that
     * only the first scan after a launch is broadcast instead of handled.
     */
    private boolean mNotifyResult = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered only in debug builds, and onDestroy unregisters it under the
        // same condition; the two checks must stay matched, because unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        if(Global.isDebug()) {
            if(mWeexReceiver != null) {
                registerReceiver(mWeexReceiver, new IntentFilter("com.alibaba.wireless.scancode.LAUNCHURL"));
            }
        }

        if(getIntent() != null) {
            // The extra defaults to false, so a plain launch handles codes normally.
            mNotifyResult = getIntent().getBooleanExtra("needResult", false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if(intent != null) {
            // A reused instance picks up the new caller's request here; an intent without the
            // extra resets the flag to false.
            mNotifyResult = intent.getBooleanExtra("needResult", false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(Global.isDebug()) {
            if(mWeexReceiver != null) {
                unregisterReceiver(mWeexReceiver);
            }
        }
    }

    @Override
    public boolean handleMaResult(MultiMaScanResult results) {
        boolean ret = false;
        // Null results, a null array and an empty array all leave result null, so the method
        // returns false without acting.
        MaScanResult result = results == null || results.maScanResults == null || results.maScanResults.length == 0 ? null : results.maScanResults[0];
        if (result != null) {
            MaScanType maType = result.type;
            String codeResult = result.text;

            // A caller that asked for a result gets the raw text as a broadcast, and no navigation
            // happens for that scan.
            if(handleNotifyResult(codeResult)) {
            	ret = true;
                return ret;
            }

            //mock 数据使用
            handleMockToken(codeResult);

            //判断是否是 Dinamic 预览二维码
            if(handleDinamic(codeResult) && Uri.parse(codeResult).getQueryParameter("previewParam") != null){
                // Only the text after the first '=' in previewParam is passed on; for example
                // "a=b=c" gives "b=c", and a value with no '=' is passed whole because indexOf
                // returns -1.
                String urlStr = Uri.parse(codeResult).getQueryParameter("previewParam");
                Intent intent = new Intent(AlibabaMaActivity.this, DinamicPreviewActivity.class);
                intent.putExtra("previewInfo", urlStr.substring(urlStr.indexOf("=") + 1));
                startActivity(intent);
                finish();
                ret = true;
                return ret;
            }

            // Only acts in debug builds on codes carrying the _wx_devtool parameter.
            if(handleDevtool(codeResult)) {
                ret = true;
                return ret;
            }


            // setGrayInfo never stops processing, so one URL can both change the gray flags and be
            // opened by a later branch.
            setGrayInfo(codeResult);


            if (handleHomePage(codeResult)){
                ret = true;
                return ret;
            }

            // 处理weex展示
            if(handleWeex(codeResult)) {
                ret = true;
                return ret;
            }

            // Branch order matters here: the case-insensitive "http" prefix check catches every
            // remaining http or https text, so the sync and rap checks below only ever see texts
            // without that prefix.
            if (maType == MaScanType.QR) {
                if (codeResult.contains("ma.m.1688.com") || codeResult.contains("qr.1688.com")) {
                    // 如果是阿里巴巴二维码展示
                    UIUtil.startCaptureCodeParse(this, codeResult);
                    finish();
                } else if(codeResult.contains("/rl/")) {
                    // Login codes are resolved to a token, which opens the login screen with
                    // request code 0; this screen stays open, and the onActivityResult override
                    // below ignores that code.
                    TaobaoLoginScanRequestApi.requestDiscern(codeResult, 0, new V5RequestListener<ComTaobaoMtopLoginScanDiscernResponseData>() {
                        @Override
                        public void onUIProgress(Object apicontext, String desc, int current, int total) {

                        }

                        @Override
                        public void onUIDataArrive(Object apicontext, ComTaobaoMtopLoginScanDiscernResponseData res) {
                            String token = res.getToken();
                            Intent intent = new Intent(AlibabaMaActivity.this, QrCodeLoginActivity.class);
                            intent.putExtra("token", token);
                            startActivityForResult(intent, 0);
                        }
                    });
                } else if(codeResult.startsWith("http://build.corp.example/rpc/apatch/")) {
                    // Hands the scanned URL to the hotpatch download and closes.
                    AliHotpatch.downloadPatchByScanUrl(codeResult);
                    finish();
                } else if(codeResult.contains("http://build.corp.example/rpc/dynamicBundle/")) {
                    // Posting to the main looper runs this Runnable on the main thread; the Thread
                    // object is only used as a Runnable. finish is called before the posted code
                    // runs. The scanned text is parsed as JSON, and a JSONException is only
                    // logged.
                    new SafeHandler(Looper.getMainLooper()).post(new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                JSONObject result = JSONObject.parseObject(codeResult);
                                if(result.containsKey("dynamicdeploy")) {
                                    JSONObject dynamicdeploy = result.getJSONObject("dynamicdeploy");
                                    // String.valueOf turns a missing url into "null", which fails
                                    // the prefix test, so only a url with the expected prefix is
                                    // registered.
                                    if(dynamicdeploy.containsKey("url") && String.valueOf(dynamicdeploy.getString("url")).startsWith("http://build.corp.example/rpc/dynamicBundle/")) {
                                        UpdateDataSource.getInstance().addUpdateInfo(dynamicdeploy.getString("url"));
                                        com.alibaba.wireless.core.util.Log.d("AlibabaMaActivity", "-->dynamicdeploy");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    finish();
                } else if (codeResult.endsWith("#wing")) {
                    Nav.from(null).to(Uri.parse(codeResult));
                    finish();
                } else if(codeResult.startsWith("http://devtools.corp.example/open/simulator") || codeResult.startsWith("https://devtools.corp.example/open/simulator"))  {
                    // This branch does not finish the screen itself; handleDacuSimulate closes it
                    // on an HTTP failure or after the overlay permission flow.
                    handleDacuSimulate(codeResult);
                } else if (StringUtil.isStartWithIgnoreCase(codeResult, "http")) {
                    Nav.from(null).to(Uri.parse(codeResult));
                    finish();
                }
                else if(codeResult.contains("sync.corp.example")){
                    SpacexServiceSupport.instance().getQRCodeSyncDraftData(codeResult);
                    ToastUtil.show(getApplicationContext(),"Space-X数据同步成功");
                    finish();
                }else if (StringUtil.isStartWithIgnoreCase(codeResult, "rap://")) {
                    Nav.from(null).to(Uri.parse(codeResult));
                    finish();
                } else {
                    // 无法识别的二维码不处理
                    return ret;
                }
            } else if (maType == MaScanType.EXPRESS) {
                // A tracking number must be all digits: "1234567890" passes, while "AB123" and the
                // empty string fail because + needs at least one digit.
                String regexp = "^\\d+$";
                if (!Pattern.matches(regexp, codeResult)) {
                	AlibabaAlertDialog alertDialog = new AlibabaAlertDialog(this);
                	alertDialog.setTitle("提示").setMessage("无效的运单号码");
                	// The listener does nothing and the screen is not closed, so scanning can go
                	// on.
                	alertDialog.setPositiveButton("重新扫描", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
                	// Cancel closes the scanner, and the close goes through the animated finish
                	// below.
                	alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AlibabaMaActivity.this.finish();
						}
					}).show();
                    // Returns false with the dialog still showing.
                    return ret;
                }
                // 物流信息广播出去
                Intent it = new Intent("action_barcode_decode");
                // setPackage limits delivery to receivers inside this app.
                it.setPackage(getPackageName());
                it.putExtra("barcode_result", codeResult);
                sendBroadcast(it);
                finish();
            } else if (maType == MaScanType.GEN3) {
                if(!TextUtils.isEmpty(codeResult)) {
                    // The GEN3 text is appended as a path to a fixed short-link base. Empty text
                    // skips navigation, but the screen still closes and the method returns true.
                    Nav.from(null).to(Uri.parse("http://m.tb.cn/" + codeResult));
                }
                finish();
            }
            // Also reached by the login and simulator branches, which return true while the screen
            // is still open.
            ret = true;
        }
        return ret;
    }

    private boolean handleDinamic(String codeResult) {
        // A match alone is not enough: the caller also requires a previewParam query parameter.
        return codeResult.contains("rapid-oss-bucket");
    }

    private boolean handleWeex(String code) {
        boolean ret = false;
        // Only ".js" texts that are neither rap links nor already carry _wx_tpl are wrapped; for
        // example "x/page.js" is opened as a weex page with _wx_tpl=x/page.js.
        if(code.endsWith(".js") && !code.startsWith("rap://") && !code.contains("_wx_tpl")) {
            Nav.from(null).to(Uri.parse("https://cui.m.1688.com/weex?_wx_tpl=" + code));
            finish();
            ret = true;
        }
        return ret;
    }

    /**
     * Expects the scanned URL to already contain a query string, because the device id is appended
     * with '&'. On HTTP 200 with success "true" it stores the returned content and starts the
     * overlay flow. Any other success value only shows a toast and leaves the screen open. A
     * non-200 status closes it, and any exception is logged.
     */
    private void handleDacuSimulate(String url) {
        try {
            if(!TextUtils.isEmpty(url)) {
                String deviceId = DeviceIDManager.getInstance().getLocalDeviceID(AliBaseApplication.getInstance());
                StringBuilder sb = new StringBuilder(url);
                sb.append("&deviceId=").append(deviceId);

                URI uri = new URI(sb.toString());
                Request request = new RequestImpl(uri);
                request.setFollowRedirects(true);

                Toast.makeText(this, "环境校验中", Toast.LENGTH_SHORT).show();

                DegradableNetwork degradableNetwork = new DegradableNetwork(AppUtil.getApplication());
                Response response = degradableNetwork.syncSend(request, null);
                if(response.getStatusCode() == 200) {
                    // The body is decoded with the platform default charset, which is UTF-8 on
                    // Android.
                    String result = new String(response.getBytedata());
                    JSONObject js = (JSONObject) JSONObject.parse(result);
                    if(js != null) {
                        String success = js.getString("success");
                        if("true".equals(success)) {
                            Toast.makeText(this, "校验成功:内网环境", Toast.LENGTH_SHORT).show();
                            // The stored content is read back by startFloatIconService once the
                            // overlay permission is settled.
                            SimulatorConfig.getInstance().setSimulatorContent(js.getString("content"));
                            requestDrawOverLays();
                        } else {
                            Toast.makeText(this, "校验失败:非法用户或二维码过期", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "校验失败:错误码:" + response.getStatusCode() + "错误内容:" + response.getDesc(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        } catch (Exception e) {
            Log.e("AlibabaMaActivity", "handleDevtool error", e);
        }
    }

    /**
     * Runs for every scan before the routing checks, and never finishes or stops processing; its
     * only effect is registering the token together with this device's id. Opaque URIs such as
     * "mailto:x" make getQueryParameterNames throw UnsupportedOperationException, which the catch
     * logs.
     */
    private void handleMockToken(String code) {
        try {
            Uri uri = Uri.parse(code);
            if(uri.getQueryParameterNames().contains("__profileMockToken__")) {
                String token = uri.getQueryParameter("__profileMockToken__");

                String deviceId = DeviceIDManager.getInstance().getLocalDeviceID(AliBaseApplication.getInstance());
                StringBuilder sb = new StringBuilder();
                sb.append("http://devtools.corp.example/roc/recsim/register.jsonp?")
                        .append("token=").append(token).append("&")
                        .append("deviceId=").append(deviceId);

                URI mockUri = new URI(sb.toString());
                Request request = new RequestImpl(mockUri);
                request.setFollowRedirects(true);

                Toast.makeText(this, "环境校验中", Toast.LENGTH_SHORT).show();

                DegradableNetwork degradableNetwork = new DegradableNetwork(AppUtil.getApplication());
                Response response = degradableNetwork.syncSend(request, null);
                if(response.getStatusCode() == 200) {
                    String result = new String(response.getBytedata());
                    JSONObject js = (JSONObject) JSONObject.parse(result);
                    String success = js.getString("success");
                    if("true".equals(success)) {
                        Toast.makeText(this, "校验成功:内网环境", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "校验失败:非法用户或二维码过期", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "校验失败:错误码:" + response.getStatusCode() + "错误内容:" + response.getDesc(), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Log.e("AlibabaMaActivity", "handleDevtool error", e);
        }
    }

    /**
     * Uses the application context for the broadcast and does not finish the screen, so the caller
     * decides when the scanner closes.
     */
    private boolean handleNotifyResult(String codeResult) {
        boolean ret = false;
        if(mNotifyResult) {
            mNotifyResult = false;

            Intent intent = new Intent(QR_RESULT_ACTION);
            intent.putExtra("qrCode", codeResult);
            AppUtil.getApplication().sendBroadcast(intent);
            ret = true;
        }
        
        return ret;
    }

    /**
     * Points the weex remote debug proxy at the scanned parameter and reloads the engine, so that
     * pages load through that proxy.
     */
    private boolean handleDevtool(String code) {
        try {
            Uri uri = Uri.parse(code);
            if(Global.isDebug() && uri.getQueryParameterNames().contains("_wx_devtool")) {
                WXEnvironment.sRemoteDebugProxyUrl = uri.getQueryParameter("_wx_devtool");
                WXSDKEngine.reload(getApplication(), true);

                Toast.makeText(this, "devtool", Toast.LENGTH_SHORT).show();
                finish();
                return true;
            }
        } catch (Exception e) {
            Log.e("AlibabaMaActivity", "handleDevtool error", e);
        }

        return false;
    }

    /**
     * Only the position value "2016home" posts a home refresh event carrying the full code; other
     * values fall through to later checks.
     */
    private boolean handleHomePage(String code) {
        try {
            Uri uri = Uri.parse(code);
            if(uri.getQueryParameterNames().contains("__positionId__")) {
                String positionId = uri.getQueryParameter("__positionId__");

                if("2016home".equals(positionId)) {
                    EventBus.getDefault().post(new HomeRefreshRocEvent(true, true, code));
                    finish();

                    return true;
                }
            }
        } catch (Exception e) {
            Log.e("AlibabaMaActivity", "handleHomePage error", e);
        }

        return false;
    }

    private void setGrayInfo(String result) {
        if (result != null && (result.toLowerCase().startsWith("http://") || result.toLowerCase().startsWith("https://"))) {
            try {
                Uri uri = Uri.parse(result);
                String param = uri.getQueryParameter("__setGray__");
                if(!TextUtils.isEmpty(param)) {
                    // parseBoolean is true only for "true" in any letter case, so a value such as
                    // "yes" or "1" switches gray off. Absent or empty values leave the flags
                    // unchanged. Switching off keeps the earlier individuation and time values,
                    // and missing parameters set those fields to null.
                    if(Boolean.parseBoolean(param)) {
                        AliSettings.TAO_SDK_DEBUG = true;
                        Global.setGray(true);
                        AliSettings.GRAY_INDIVIDUATION = uri.getQueryParameter("grayIndividuation");
                        AliSettings.GRAY_TIME = uri.getQueryParameter("grayTime");
                    } else {
                        Global.setGray(false);
                        AliSettings.TAO_SDK_DEBUG = false;
                    }
                }

            } catch (Exception e) {
                Log.e(getClass(), e.getMessage(), e);
            }
        }
    }

    private String readInStream(InputStream instream) {
        // The \A delimiter matches only at the start of input, so the whole stream comes back as
        // one token, and an empty stream gives "". The stream is not closed here.
        Scanner s = new Scanner(instream).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
    
    @TargetApi(23)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The override only acts on API 23 and higher and only on the overlay request code. The
        // screen closes whether or not permission was granted, and the service starts only if it
        // was.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(requestCode == OVERLAY_PERMISSION_REQ_CODE){
                if(Settings.canDrawOverlays(AlibabaMaActivity.this)){
                    startFloatIconService();
                }
                finish();
            }
        }
    }

    public void requestDrawOverLays() {
        // Below API 23 overlays need no runtime grant, so the service starts at once. On newer
        // versions without the grant, the settings screen is opened and onActivityResult finishes
        // the flow.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!Settings.canDrawOverlays(AlibabaMaActivity.this)){
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:"+getPackageName()));
                startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
            } else {
                startFloatIconService();
                finish();
            }

        } else {
            startFloatIconService();
            finish();
        }
    }

    private void startFloatIconService() {
        Intent intent = new Intent(AlibabaMaActivity.this, DebugFloatIconService.class);
        // Passes along the content saved by handleDacuSimulate, which may be null if no check has
        // succeeded yet.
        intent.putExtra("simulatorContent", SimulatorConfig.getInstance().getSimulatorContent());
        startService(intent);
    }

    /**
     * Field initializers run during construction, before onCreate, so the receiver already exists
     * when onCreate registers it.
     */
    private BroadcastReceiver mWeexReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String navUrl = intent.getStringExtra("navUrl");
            if (!TextUtils.isEmpty(navUrl)) {
                MaScanResult maResult = new MaScanResult();
                maResult.type = MaScanType.QR;
                maResult.text = navUrl;
                MultiMaScanResult results = new MultiMaScanResult();
                results.maScanResults = new MaScanResult[]{maResult};
                // The URL goes through the full pipeline, including the result-broadcast check, so
                // a pending "needResult" request would take it; the return value is ignored.
                handleMaResult(results);
            } else {
                ToastUtil.showToast("weex url 空");
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Every close path in this class, including the dialog's cancel button, goes through here
        // and plays the same exit animation.
        overridePendingTransition(R.anim.v7_finish_enter, R.anim.v7_finish_exit);
    }
}
