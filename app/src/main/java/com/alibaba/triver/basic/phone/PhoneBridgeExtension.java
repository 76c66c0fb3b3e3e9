/*
 * Opens the device's messaging app with a prefilled recipient and body when the bridge calls
 * sendSMS. sendSMS builds an sms: URI and checks that some activity can handle a view intent for
 * it. It then launches the intent from the environment's top activity through startActivity, which
 * catches launch exceptions. The outcome maps to one BridgeResponse: INVALID_PARAM when the URI
 * cannot be parsed, UNKNOWN_ERROR when no handler exists or the launch does not happen, and
 * SUCCESS otherwise. The lifecycle hooks are empty and permit returns null.
 */
package com.alibaba.triver.basic.phone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.core.util.CommonUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;

public class PhoneBridgeExtension implements BridgeExtension {

    static {
        Dog.watch(464, "com.taobao.android:triver_api_basic");
    }

    /**
     * Tag for the log entry that startActivity writes when a launch throws.
     */
    private static final String TAG = PhoneBridgeExtension.class.getName();

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.NORMAL)
    public BridgeResponse sendSMS(@BindingApiContext ApiContext context,
                                  @BindingParam("mobile") String mobile,
                                  @BindingParam("content") String content) {
        // Both parts are percent-encoded with Uri.encode so characters such as spaces or '?'
        // cannot break the URI. For example, mobile "123 45" and content "hi there" give
        // "sms:123%2045?body=hi%20there". An empty mobile leaves the bare "sms:" scheme.
        String url = "sms:" + (TextUtils.isEmpty(mobile) ? "" : Uri.encode(mobile));
        if(!TextUtils.isEmpty(content)){
            url = url + "?body=" + Uri.encode(content);
        }
        Uri uri = CommonUtils.parseUrl(url);
        // The null case depends only on what CommonUtils.parseUrl returns for the built string.
        if (uri == null) {
            return BridgeResponse.INVALID_PARAM;
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // 1 << 28 is the value of Intent.FLAG_ACTIVITY_NEW_TASK. setFlags replaces any flags
            // already on the intent instead of adding to them.
            intent.setFlags(1 << 28);
            RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
            // Resolving against the application's package manager first reports a missing handler
            // as UNKNOWN_ERROR before any activity is looked up or launched.
            if (intent.resolveActivity(environmentService.getApplicationContext().getPackageManager()) != null) {
                // If the top activity is null or the launch throws, UNKNOWN_ERROR is returned.
                if (!startActivity(environmentService.getTopActivity().get(), intent)) {
                    return BridgeResponse.UNKNOWN_ERROR;
                }
            } else {
                return BridgeResponse.UNKNOWN_ERROR;
            }
            return BridgeResponse.SUCCESS;
        }
    }

    /**
     * A null activity or intent does nothing. Exceptions from the launch are logged and not
     * rethrown. Returns whether the launch was handed to the activity.
     */
    private static boolean startActivity(Activity activity, Intent intent){
        if(intent == null || activity == null){
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e){
            RVLogger.e(TAG,"startActivity exception",e);
            return false;
        }
    }
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}
