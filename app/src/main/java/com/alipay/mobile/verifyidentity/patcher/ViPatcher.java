/*
 * Concrete ViBasePatcher whose two methods have empty bodies. Both return at once without reading
 * their arguments or invoking the ViPatchCallBack.
 */
package com.alipay.mobile.verifyidentity.patcher;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;

public class ViPatcher extends ViBasePatcher {
    static {
        Dog.watch(158, "com.alipay.android.phone.wallet:verifyidentitybiz");
    }

    private static final String logTag = ViPatcher.class.getSimpleName();
    @Override
    public void patcher(final Context context, final String appVersion, final String osType, final String osVersion,
                        final String patchVersion, final String downloadUrl,
                        ViPatchCallBack viPatchCallBack) {
    }

    /**
     * Unlike the base signature, fallbackUrl is not final here; Java allows this because final on
     * a parameter is not part of the override.
     */
    @Override
    public void patcherDegradable(final Context context, final String appVersion, final String osType, final String osVersion,
                                  final String patchVersion, final String downloadUrl, String fallbackUrl,
                                  ViPatchCallBack viPatchCallBack) {
    }
}
