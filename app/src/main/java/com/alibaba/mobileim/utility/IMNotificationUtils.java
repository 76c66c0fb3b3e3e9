/*
 * Shows short toasts on the main thread through one shared instance, ignoring contexts that are
 * neither a non-finishing Activity nor the Application. Every public overload ends in the private
 * String overload. That overload posts a Runnable to a main-looper Handler, so any thread may call
 * it. The Runnable first offers the text to showCustomToast and falls back to a platform Toast
 * only when that returns false. The resource-id overload limits the aliwx_net_null message to one
 * toast per 3 seconds using the static lastShowTime.
 */
package com.alibaba.mobileim.utility;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.mobileim.aop.AdviceObjectInitUtil;
import com.alibaba.mobileim.aop.AspectCommonWidget;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IMNotificationUtils extends AspectCommonWidget{
	private static long lastShowTime = 0;
	private static Handler handler = new Handler(Looper.getMainLooper()); 
	private static IMNotificationUtils sInstance = new IMNotificationUtils();
	BaseAdvice mBaseAdvice = AdviceObjectInitUtil.initAdvice(PointCutEnum.COMMON_WIDGET_POINTCUT,this);

	static {
		ReportUtil.addClassCallTime(712382455);
	}
	
	public static IMNotificationUtils getInstance(){
		return sInstance;
	}
	
	public void showToast(String message, final Context context){
		showToast(message, context, Toast.LENGTH_SHORT);
	}
	
	public void showToast(final Context context, final String message)  {
		showToast(message, context, Toast.LENGTH_SHORT);
	}	
	
	/**
	 * A null context fails both instanceof checks and returns here.
	 */
	private void showToast(final String message, final Context context, final int tempDuration)  {
		if(!(context instanceof Activity && !((Activity) context).isFinishing()
				|| context instanceof Application)) {
			return;
		}
		Runnable run = new Runnable() {
			
			@Override
			public void run() {
				int duration = tempDuration;
				if (showCustomToast(context, message, duration)) {
					return;
				}

				Toast.makeText(context, message, duration).show();
			}
		};
		handler.post(run);
	}
	
	private void showToast(final int message, final Context context, final int tempDuration){
		if(!(context instanceof Activity && !((Activity) context).isFinishing()
				|| context instanceof Application)) {
			return;
		}
		// lastShowTime 0 means never shown. Example: shown at 10000 ms, asked again at 12500 ms
		// gives 2500 ≤ 3000, so it is suppressed. Suppressed calls don't update lastShowTime, so
		// the window runs from the last toast actually shown.
		if(R.string.aliwx_net_null == message && lastShowTime != 0 && (System.currentTimeMillis() - lastShowTime <= 3 * 1000)){
			return;
		}
		if(R.string.aliwx_net_null == message ){
			lastShowTime = System.currentTimeMillis();
		}
		showToast(context.getResources().getString(message), context, tempDuration);
	}
	
	public void showToast(final int message, final Context context){
		showToast(message, context, Toast.LENGTH_SHORT);
	}

	/**
	 * Builds op plus the failed text, then a comma and objName. With op empty only objName
	 * remains. With both empty the toast text is empty but still shown.
	 */
	public void showToast(Context context, String op, String objName) {
		String msg = "";
		if(!TextUtils.isEmpty(op)){
			msg = msg + op + context.getString(R.string.aliwx_failed);
		}
		
		if(!TextUtils.isEmpty(objName)){
			msg = appendComma(msg) + objName;
		}
		
		showToast(msg, context, Toast.LENGTH_SHORT);
	}

	/**
	 * Appends a full-width comma only when something precedes, so no leading comma appears.
	 */
	private static String appendComma(String in){
		String result = in;
		if (!TextUtils.isEmpty(result)) {
			result = result + "，";
		}
		
		return result;
	}
}
