/*
 * Runnable that rebuilds the shared DynResFileCache with the captured context;
 * triggerDynResCacheRebuild hands it to the IO executor so the rebuild runs off the main thread.
 */
package com.alipay.android.app.cctemplate.preload;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-safepaybase")
final class DynResFileCache$1 implements Runnable {
    DynResFileCache$1(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public final void run() {
        DynResFileCache.getInstance().rebuild(context);
    }
}
