/*
 * Tints the status bar through SystemBarTintManager and, on API 19 and above, adds the status bar
 * height as top padding so content is not drawn underneath a translucent bar. A view tag marks
 * padded views so the padding is added only once per view. initSystemBarForActivity gets the tint
 * resource from the kit customizer and applies the translucent flag, tint and padding only when
 * that value is non-negative. setSystemBarColor instead reads a hex colour from the global SDK
 * config and tints both status and navigation bars.
 */
package com.alibaba.mobileim.utility;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.custom.YWKitCustomizer;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class YWTitleViewTool {
	/**
	 * Used only as the view tag key that marks a view as already padded.
	 */
	final public static int setStatusBarPaddingTag = R.id.aliwx_fragment_errorbar;

	static {
		ReportUtil.addClassCallTime(-422218100);
	}
	
	public static void setSystemBarForFragment(View view,Activity activity, int statusBarTintColor){
		if(view == null){
			return;
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
	    tintManager.setStatusBarTintEnabled(true);
		// A value of -1 or below keeps the default tint; non-negative values are treated as
		// resource ids.
		if (statusBarTintColor > -1) {
			tintManager.setStatusBarTintResource(statusBarTintColor);
		}
		useStatusBarPaddingOnKitkatAbove(view);
	}
	
	
	/**
	 * 
	 * kitKat 及以上给view加statusBar high的padding
	 * @param view 目前只适用于基于appCompat的Fragment 的View
	 */
	public static void useStatusBarPaddingOnKitkatAbove(View view) {
		
		if(Build.VERSION.SDK_INT >= 19){
			Object obj = view.getTag(setStatusBarPaddingTag);
			// The tag guard stops repeated calls from stacking padding: with top padding 10 and a
			// status bar height of 24, the first call sets 34 and later calls leave it at 34.
			if (obj == null) {
				int height = IMUtility.getStatusBarHeight(view.getContext());
				int paddingTop = view.getPaddingTop();
				view.setPadding(view.getPaddingLeft(), paddingTop+height,
						view.getPaddingRight(), view.getPaddingBottom());
				view.setTag(setStatusBarPaddingTag, new Boolean(true));
			}
		}
	}
	
	
	public static void setSystemBarForActivity(View view,Activity activity, int statusBarTintColor){
		
		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
	    tintManager.setStatusBarTintEnabled(true);
		if (statusBarTintColor > -1) {
			tintManager.setStatusBarTintResource(statusBarTintColor);
		}
	    // Pads the activity's content container rather than the passed view, which is not used
	    // here.
	    if(activity.findViewById(android.R.id.content) != null) {
	        useStatusBarPaddingOnKitkatAbove(activity.findViewById(android.R.id.content));
	    }
		
	}
	
	
	/**
	 * 
	 * 设置 SYstemBar颜色，
	 * @param view 当前Activity基于appcompat的Fragment 的View
	 * @param activity
	 * @param userContext
	 */
	public static void initSystemBarForActivity(View view,Activity activity,UserContext userContext){
		int statusBarTintColor;
		
		YWKitCustomizer.GetStatusBarTintResourceParams params = new YWKitCustomizer.GetStatusBarTintResourceParams();
		params.setFragment(null).setActivity(activity).setUserContext(userContext);
		statusBarTintColor = YWKitCustomizeManager.getInstance().getKitCustomizer().getStatusBarTintResource(params);
		
		// The translucent status flag is added only when the customizer supplies a colour, so that
		// content moves under the bar only when the padding and tint are also applied.
		if(statusBarTintColor > -1){
			Window window = activity.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			setSystemBarForActivity(view,activity, statusBarTintColor);
		}
		
	}
	
	public static void setSystemBarColor(Activity activity){

		try {
			View view= activity.findViewById(android.R.id.content);
			if(view!=null) {
			    ViewGroup rootView = (ViewGroup) view;
                // Any exception here or below, including a content view with no child or an
                // unparsable colour, is caught and printed, leaving the bars unchanged.
                rootView.getChildAt(0).setFitsSystemWindows(true);
            }
            String systemColorStr = YWAPI.getYWSDKGlobalConfig().getSystemBarColor();
			// 未配置颜色时不做处理
			if(TextUtils.isEmpty(systemColorStr)){
				return;
			}
            // FLAG_TRANSLUCENT_STATUS exists from KitKat (API 19), so older devices skip it and
            // get only the tint setup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                setTranslucentStatus(activity, true);
            }
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);

            // Accepts the colour with or without the leading '#': "FF6600" becomes "#FF6600"
            // before Color.parseColor, which throws IllegalArgumentException for invalid formats.
            if (systemColorStr.contains("#")) {
                tintManager.setTintColor(Color.parseColor(systemColorStr));
            } else {
                tintManager.setTintColor(Color.parseColor("#" + systemColorStr));
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 设置状态栏透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentStatus(Activity activity, boolean on) {
        // Sets or clears only the translucent-status bit and keeps the other window flags; writing
        // the attributes back is what makes the window apply the change.
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

}
