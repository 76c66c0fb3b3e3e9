/*
 * Receives the reply to a single-file package request, converts the raw object to a file-content
 * model, and reports it as a one-element list through onSuccess, or calls onFailure when there is
 * nothing usable. hasUpdated and the cost time are always reset to false and 0, and the request is
 * recorded in the success or failure list of the shared context.
 */
package com.braletro.deploy;

import com.braletro.deploy.callback.FBTemplateDeciderCallbackFileFromPkg;
import com.braletro.deploy.callback.FBTemplateDeciderSingleFileModelCallback;
import com.braletro.deploy.model.FBDeployReq;
import com.braletro.deploy.model.FBSingleFileContent;
import com.braletro.support.utility.LogUtils;

import java.util.Collections;

public class FBTemplateDecider$8 extends FBTemplateDeciderSingleFileModelCallback {
    public final FBDeployReq req;
    public final FBTemplateDeciderCallbackFileFromPkg callback;
    public final FBTemplateDeciderCallbackFileFromPkg.CallbackContext callbackContext;

    public FBTemplateDecider$8(FBTemplateDecider decider, FBTemplateDeciderCallbackFileFromPkg.CallbackContext callbackContext, FBDeployReq req, FBTemplateDeciderCallbackFileFromPkg callback) {
        this.callbackContext = callbackContext;
        this.req = req;
        this.callback = callback;
    }

    @Override
    public void call(Object obj, int errorCode) {
        // The error code is stored whatever the outcome; success depends only on conversion, so a
        // nonzero code with a convertible object still succeeds.
        this.callbackContext.resultCode = errorCode;
        this.callbackContext.hasUpdated = false;
        this.callbackContext.costTimeMillis = 0;
        FBSingleFileContent fbFileContent = null;
        if (obj != null) {
            try {
                fbFileContent = FBSingleFileContent.from(obj);
            } catch (Exception e) {
                // A conversion error is only logged and then treated like a null object, ending in
                // onFailure.
                LogUtils.error("cannot convert to model", e);
            }
        }
        if (fbFileContent != null) {
            this.callbackContext.successRequests.add(this.req);
            LogUtils.info("_updatePackageAndGetFileAsyncBlocking success on " + this + " req: " + this.req + " callback ctx: " + this.callbackContext);
            this.callback.onSuccess(Collections.singletonList(fbFileContent), this.callbackContext);
            return;
        }
        LogUtils.error("_updatePackageAndGetFileAsyncBlocking failed on " + this + " req " + this.req + " callback ctx: " + this.callbackContext);
        this.callbackContext.failedRequests.add(this.req);
        this.callback.onFailure(this.callbackContext);
    }
}
