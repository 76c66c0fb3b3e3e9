/*
 * Abstract contract for patch requests. A subclass receives the app, OS and patch versions plus a
 * download address, and is handed a ViPatchCallBack to report through.
 */
package com.alipay.mobile.verifyidentity.patcher;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;

public abstract class ViBasePatcher {
    static {
        Dog.watch(158, "com.alipay.android.phone.wallet:verifyidentitybiz");
    }

    public abstract void patcher(final Context context, final String appVersion, final String osType, final String osVersion,
                                 final String patchVersion, final String downloadUrl, ViPatchCallBack viPatchCallBack);

    /**
     * Takes the same inputs as patcher, with one extra fallbackUrl.
     */
    public abstract void patcherDegradable(final Context context, final String appVersion, final String osType, final String osVersion,
                                           final String patchVersion, final String downloadUrl, final String fallbackUrl,
                                           ViPatchCallBack viPatchCallBack);
}
