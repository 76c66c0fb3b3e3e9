/*
 * Downloads an image from a URL and decodes it into a Drawable, blocking on network I/O while it
 * does so. Any failure is reported to TBS and AppMonitor as a failure to fetch an image check
 * code.
 */
package com.ali.user.mobile.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.statistic.TBS;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DrawableUtil {
	/**
	 * 从链接地址获取图片
	 */
	public static Drawable getDrawableFromUrl(String url) {
        
		InputStream inputStream = null;  
        Drawable drawable = null;  
        // A null or empty url skips the download and returns null.
        if (!TextUtils.isEmpty(url)) {
            try {  
                inputStream = new URL(url).openStream();  
                drawable = Drawable.createFromStream(inputStream, "");  
                
            } catch (Exception e) {
                // Any exception, such as a malformed URL or a network error, leaves drawable null
                // and records the failure events below.
                e.printStackTrace();
                // 埋点
                TBS.Ext.commitEvent("Event_RefreshImgCheckCodeFail", null);
                // 提供精确错误信息，统计获取验证码失败情况
                AppMonitor.Alarm.commitFail("Page_EmailReg", "getImgCheckCode", "checkcode_500", "图形验证码获取失败");
            } finally {
                // The stream is closed whenever it was opened, and a failure to close is only
                // printed and does not change the result.
                try {  
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();  
                }
            }
        }  
        // Returns null when url is empty, when the download fails or when the stream cannot be
        // decoded.
        return drawable;
    }

}
