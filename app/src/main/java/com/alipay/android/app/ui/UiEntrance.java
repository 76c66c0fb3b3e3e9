/*
 * Sets up the resource context for UI loaded from a separate package archive. The archive at the
 * given path is parsed with PackageManager, and only when that succeeds is a UiContext, built with
 * this class's class loader and the archive's package name, handed to ResUtils.
 */
package com.alipay.android.app.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.android.app.ui.quickpay.window.UiContext;
import com.alipay.android.app.util.ResUtils;

import pnf.this_.object.does.not.Exist;

public class UiEntrance {

    /**
     * 初始化 UI Context
     * 
     * @param ctx
     * @param uiArchivePath
     */
    public static void init(Context ctx, String uiArchivePath) {
        Exist.b(Exist.a() ? 1 : 0);
        // A null or empty path, or an archive that PackageManager cannot parse (info == null),
        // leaves ResUtils untouched, so any earlier UiContext stays in effect.
        if (!TextUtils.isEmpty(uiArchivePath)) {

            UiContext context = null;

            PackageManager pm = ctx.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(uiArchivePath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                context = new UiContext(ctx, 0, uiArchivePath, UiEntrance.class.getClassLoader(), info.packageName);
                ResUtils.setUiContext(context);
            }

        }
    }
}
