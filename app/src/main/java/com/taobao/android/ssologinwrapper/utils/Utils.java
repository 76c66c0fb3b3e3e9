package com.taobao.android.ssologinwrapper.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.taobao.android.ssologinwrapper.remote.ISsoRemoteRequestParam;
import com.taobao.android.ssologinwrapper.remote.getssoviewinfo.GetSsoViewInfoParam;
import com.taobao.android.ssologinwrapper.remote.getwhitelist.GetWhiteListParam;
import com.taobao.android.ssologinwrapper.remote.httpscer.TaoX509TrustManager;
import com.taobao.android.ssologinwrapper.remote.httpscer.X509TrustManagerStrategy;
import com.taobao.android.ssologinwrapper.remote.invalidssotoken.InvalidSsoTokenParam;

import org.apache.http.HttpHost;

public class Utils {

	// 后台环境,默认发布环境  test/pre/online(默认)
	private static final String HOST_TEST  = "api.waptest.taobao.com";//测试环境
	private static final String HOST_PRE   = "api.wapa.taobao.com";   //预发环境
	private static final String HOST_ONLINE= "api.m.taobao.com";      //发布环境

	//服务端请求地址,默认使用线上环境
	public static String BASE_API_URL_HTTP = "http://"+HOST_ONLINE+"/rest/api3.do?";
	public static String BASE_API_URL_HTTPS = "https://"+HOST_ONLINE+"/rest/api3.do?";

	//正常HOST , PRE预发 , TEST 测试 ,根据类型动态切换
	public static int currentEnviroment = 1;

	//类型动态切换
	public static void switchEnviroment(int enviroment) {
		// Any unknown value falls back to online and stores 1, so currentEnviroment never holds a
		// value outside 1 to 3 after a switch.
		switch (enviroment) {
			case 1:
				assembleApiUrl(HOST_ONLINE);
				currentEnviroment = enviroment;
				break;
			case 2:
				assembleApiUrl(HOST_PRE);
				currentEnviroment = enviroment;
				break;
			case 3:
				assembleApiUrl(HOST_TEST);
				currentEnviroment = enviroment;
				break;
			default:
				assembleApiUrl(HOST_ONLINE);
				currentEnviroment = 1;
				break;
		}
	}

	//拼接url
	private static void assembleApiUrl(String apiHost) {

		BASE_API_URL_HTTP = String.format("http://%s/rest/api3.do?", apiHost);
		BASE_API_URL_HTTPS = String.format("https://%s/rest/api3.do?", apiHost);
	}

	/**
	 * 创建获取白名单接口的请求Param
	 * */
	public static GetWhiteListParam createGWLParam(ISsoRemoteRequestParam rawParam){
		
		if(rawParam == null){
			return null;
		}else{
			// The sixth argument is an empty string here, unlike the other builders, which pass
			// appKey and apdid/umidToken.
			return new GetWhiteListParam(rawParam.getTtid(),
					rawParam.getImei(), rawParam.getImsi(),rawParam.getServerTime(),
					rawParam.getDeviceId(),"",rawParam.getAppKey());
		}
	}

	/**
	 * 创建校验当前Sso Token是否有效接口的请求Param
	 * */
	public static InvalidSsoTokenParam createIVDParam(ISsoRemoteRequestParam rawParam){

		if(rawParam == null){

			return null;
		}else{
			// The SSO token is not copied; callers must set it on the result before sending.
			return new InvalidSsoTokenParam(rawParam.getTtid(),
					rawParam.getImei(), rawParam.getImsi(),rawParam.getServerTime(),
					rawParam.getDeviceId(),rawParam.getAppKey(),rawParam.getApdid(),rawParam.getUmidToken());
		}
	}

	/**
	 * 创建获取SSoView接口的请求Param
	 * */
	public static GetSsoViewInfoParam createSVIParam(ISsoRemoteRequestParam rawParam){
		
		if(rawParam == null){
			
			return null;
		}else{
			return new GetSsoViewInfoParam(rawParam.getTtid(),
					rawParam.getImei(), rawParam.getImsi(),rawParam.getServerTime(),
					rawParam.getDeviceId(),rawParam.getAppKey(),rawParam.getApdid(),rawParam.getUmidToken());
		} 
	}

	/**
	 * 获取指定view对象
	 * @param parentView
	 * @param mContext
	 * @param name
	 * @return
	 */
	public static View findViewById(View parentView , Context mContext , String name){ 

		// Returns null for a null parent; mContext must be non-null, and a missing name gives id
		// 0, which finds no view.
		if(parentView != null){
			int resId = mContext.getResources().getIdentifier(name, "id", mContext.getPackageName());
			return parentView.findViewById(resId);
		}
		return null;

	}

	/**
	 * 获取图片资源
	 * @param context
	 * @param name
	 * @return
	 */
	public static Drawable getDrawableById(Context context, String name){
		// A missing name gives id 0, and getDrawable(0) throws Resources.NotFoundException.
		int resId=context.getResources().getIdentifier(name,"drawable",context.getPackageName());
		return context.getResources().getDrawable(resId);
	}

	/**
	 * 返回通知栏的高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {

		int statusBarHeight = 0;
		// The visible frame's top is 0 before the window is laid out or for non-Activity contexts,
		// so the internal dimension is tried next.
		if (context instanceof Activity) {
			Activity acitivity = (Activity)context;
			Rect rect = new Rect();
			Window window = acitivity.getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rect);
			statusBarHeight = rect.top;
		}
		if (statusBarHeight == 0) {
			try {
				// Reads the platform's internal status bar dimension by reflection; on failure the
				// result stays 0.
				Class<?> localClass = Class.forName("com.android.internal.R$dimen");
				Object localObject = localClass.newInstance();
				int i5 = Integer.parseInt(localClass
						.getField("status_bar_height").get(localObject).toString());
				statusBarHeight = context.getResources().getDimensionPixelSize(i5);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	public static HttpHost getHttpsProxyInfo(Context context){
		HttpHost proxy = null;
		// Below API 11 the proxy comes from android.net.Proxy and only on a mobile connection;
		// newer versions read the JVM https proxy properties.
		if(Build.VERSION.SDK_INT < 11){
			NetworkInfo netWorkInfo = null;
			try{
				ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				netWorkInfo =  connManager.getActiveNetworkInfo();
			}catch(Exception e){
				e.printStackTrace();
			}
			if(netWorkInfo != null && netWorkInfo.isAvailable()){
				if(netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					String proxyHost = Proxy.getDefaultHost();
					int port = Proxy.getDefaultPort();
					if(proxyHost != null){
						proxy = new HttpHost(proxyHost, port);
					}
				}
			}
		}else{
			String httpsproxyhost = System.getProperty("https.proxyHost");
			String proxyport = System.getProperty("https.proxyPort");
			if(!TextUtils.isEmpty(httpsproxyhost)){
				// A host set without a numeric port throws NumberFormatException here, which is
				// not caught.
				int port = Integer.parseInt(proxyport);
				proxy = new HttpHost(httpsproxyhost, port);
			}
		}
		return proxy;
	}

	public static void initHTTPSVerifyRelate(Context mContext){
		try{
			// Errors while building the trust manager are only logged; the previous strategy stays
			// in place.
			X509TrustManagerStrategy.setX509TrustManager(new TaoX509TrustManager(mContext));
		}catch(Exception e){
			e.printStackTrace();
		}

	}
}
