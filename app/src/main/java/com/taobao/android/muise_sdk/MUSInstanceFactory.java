// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.MUSInstanceFactory: makes the pages'
// instances. It lives here beside the tree's MUSDKInstance (the SDK's instance class, whose constructors are
// package-private): each instance is a MUSDKInstance with the context and config given, which itself refuses to be
// made (IllegalStateException) while the engine is not initialised.
package com.taobao.android.muise_sdk;

import android.content.Context;

public class MUSInstanceFactory {
    private static final MUSInstanceFactory INSTANCE = new MUSInstanceFactory();

    public static MUSInstanceFactory getInstance() { return INSTANCE; }

    public MUSInstance createInstance(Context context, MUSInstanceConfig config) {
        return new MUSDKInstance(context, config);
    }

    public MUSInstance createInstance(Context context) { return new MUSDKInstance(context); }
}
