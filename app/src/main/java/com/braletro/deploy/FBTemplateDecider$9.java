/*
 * Receives the reply to a single-template package request, turns the raw object into template
 * content, and passes it to onSuccess as a one-element list, or calls onFailure when no content
 * results. Each call resets hasUpdated to false and the cost time to 0, and records the request in
 * the context's success or failure list.
 */
package com.braletro.deploy;

import com.braletro.deploy.callback.FBTemplateDeciderCallbackTplFromPkg;
import com.braletro.deploy.callback.FBTemplateDeciderSingleFileModelCallback;
import com.braletro.deploy.model.FBDeployReq;
import com.braletro.deploy.model.FBTemplateContent;
import com.braletro.support.utility.LogUtils;

import java.util.Collections;

public class FBTemplateDecider$9 extends FBTemplateDeciderSingleFileModelCallback {
    public final FBDeployReq req;
    public final FBTemplateDeciderCallbackTplFromPkg callback;
    public final FBTemplateDeciderCallbackTplFromPkg.CallbackContext callbackContext;

    public FBTemplateDecider$9(FBTemplateDecider decider, FBTemplateDeciderCallbackTplFromPkg.CallbackContext callbackContext, FBDeployReq req, FBTemplateDeciderCallbackTplFromPkg callback) {
        this.callbackContext = callbackContext;
        this.req = req;
        this.callback = callback;
    }

    @Override
    public void call(Object obj, int errorCode) {
        // Kept on the context regardless of outcome; the error code itself never decides success
        // here.
        this.callbackContext.resultCode = errorCode;
        this.callbackContext.hasUpdated = false;
        this.callbackContext.costTimeMillis = 0;
        FBTemplateContent tplContent = null;
        if (obj != null) {
            try {
                tplContent = FBTemplateContent.fromDataObject(obj);
            } catch (Exception e) {
                // A failed conversion is logged and leaves tplContent null, so the failure path
                // below runs.
                LogUtils.error("cannot convert to model", e);
            }
        }
        if (tplContent != null) {
            this.callbackContext.successRequests.add(this.req);
            LogUtils.info("_updatePackageAndGetTemplateAsyncBlocking success on " + this + " req: " + this.req + " callback ctx: " + this.callbackContext);
            this.callback.onSuccess(Collections.singletonList(tplContent), this.callbackContext);
            return;
        }
        LogUtils.error("_updatePackageAndGetTemplateAsyncBlocking failed on " + this + " req " + this.req + " callback ctx: " + this.callbackContext);
        this.callbackContext.failedRequests.add(this.req);
        this.callback.onFailure(this.callbackContext);
    }
}
