/*
 * Service proxy bound to the application context that answers a single service name:
 * createServiceDelegate returns the string "<package name>.fileProvider" for
 * "global_param_file_provider_service" and null for any other name.
 */
package com.alibaba.wireless.launcher.biz;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

public class GlobalParamServiceProxy extends com.alibaba.android.common.a_2 {
    private static transient ISurgeon $surgeonFlag;


    public GlobalParamServiceProxy(Context application) {
        super(null);
        setApplicationContext(application);
    }

    @Override
    public Object createServiceDelegate(String s) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon.surgeon$dispatch("1", new Object[]{this, s});
        }
        // TextUtils.equals also accepts a null name, which falls to the null branch.
        if (TextUtils.equals(s, "global_param_file_provider_service")) {
            return AppUtil.getPackageName() + ".fileProvider";
        } else {
            return null;
        }
    }
}
