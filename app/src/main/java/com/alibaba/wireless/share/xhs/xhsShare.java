/*
 * Static helpers for the Xhs share SDK: they register the app, build an XhsNote from a title,
 * content and either image URLs or a video URL with a cover, and hand it to XhsShareSdk.shareNote.
 * Each share method first calls xhsInit, then stops if isSupportShareNote reports the app cannot
 * take a note. The static isInit flag is the only shared state, and only the registration callback
 * sets it.
 */
package com.alibaba.wireless.share.xhs;

import android.content.Context;
import android.util.Log;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.lorvodex.xhssharesdk.XhsShareSdkTools;
import com.lorvodex.xhssharesdk.callback.XhsShareRegisterCallback;
import com.lorvodex.xhssharesdk.core.XhsShareSdk;
import com.lorvodex.xhssharesdk.model.config.XhsShareGlobalConfig;
import com.lorvodex.xhssharesdk.model.sharedata.XhsImageInfo;
import com.lorvodex.xhssharesdk.model.sharedata.XhsImageResourceBean;
import com.lorvodex.xhssharesdk.model.sharedata.XhsNote;
import com.lorvodex.xhssharesdk.model.sharedata.XhsVideoInfo;
import com.lorvodex.xhssharesdk.model.sharedata.XhsVideoResourceBean;

import java.util.ArrayList;
import java.util.List;

public class xhsShare {
    private static final String APP_KEY = "YOUR_XHS_APP_KEY";
    /**
     * Set only in onSuccess, so xhsInit registers again on each call until that callback has
     * arrived, and again after an error.
     */
    private static boolean isInit = false;

    public static void xhsInit() {
        if (isInit) {
            return;
        }

        XhsShareGlobalConfig globalConfig = new XhsShareGlobalConfig();
        globalConfig.setEnableLog(true);
        globalConfig.setClearCacheWhenShareComplete(true);
        globalConfig.setFileProviderAuthority("com.alibaba.wireless.fileProvider");
        // The result comes back through the callback, so a share called right after this does not
        // wait for registration to finish.
        XhsShareSdk.registerApp(AppUtil.getApplication(), APP_KEY, globalConfig, new XhsShareRegisterCallback() {
            @Override
            public void onSuccess() {

                Log.d("xhsShare", "init onSuccess: ");
                isInit = true;
            }

            @Override
            public void onError(int i, String s, Exception e) {
                Log.d("xhsShare", "init error: ");
            }
        });
    }

    public static void shareXhsNoteWithImage(Context context, String title, String content, List<String> url) {
        xhsInit();
        if (!isSupportShareNote(context)) {
            return;
        }
        XhsNote note = new XhsNote();
        note.setTitle(title);
        note.setContent(content);
        List<XhsImageResourceBean> imageResourceBeanList = new ArrayList<>();
        // Adds one image resource per URL, in list order; an empty list still shares a note with
        // an empty image list, and a null list throws NullPointerException.
        for (String item : url ) {
            imageResourceBeanList.add(XhsImageResourceBean.fromUrl(item));
        }
        note.setImageInfo(new XhsImageInfo(imageResourceBeanList));
        // The note goes out through the application context; the passed context is used only for
        // the support check.
        XhsShareSdk.shareNote(AppUtil.getApplication(), note);
    }


    public static void shareXhsNoteWithVideo(Context context, String title, String content, String cover, String url) {
        xhsInit();

        if (!isSupportShareNote(context)) {
            return;
        }
        XhsNote note = new XhsNote();
        note.setTitle(title);
        note.setContent(content);
        // The video resource comes from url and its cover image from cover.
        note.setVideoInfo(new XhsVideoInfo(XhsVideoResourceBean.fromUrl(url), XhsImageResourceBean.fromUrl(cover)));
        XhsShareSdk.shareNote(AppUtil.getApplication(), note);
    }

    public static String getXhsContext() {
        return XhsShareSdkTools.getXhsPackageName();
    }

    public static boolean isXhsInstalled(Context context) {
        return XhsShareSdkTools.isXhsInstalled(
                context
        );
    }

    public static boolean isSupportShareNote(Context context) {
        // 0: supported, 1: not installed, 2: version too low
        int checkResultCode = XhsShareSdkTools.isSupportShareNote(
                context
        ).checkResultCode;
        // Any code other than 0, 1 or 2 also returns false, with no toast shown.
        if (checkResultCode == 0) {
            return true;
        } else if (checkResultCode == 1) {
            ToastUtil.showToast("小红书未安装");
        } else if (checkResultCode == 2) {
            ToastUtil.showToast("小红书版本号不满足要求");
        }
        return false;
    }
}
