// Stand-in for the outside class FBTemplateDeciderCallbackTplFromPkg (com.braletro.deploy.callback, not served): the members that the app calls, with plain default answers.
package com.braletro.deploy.callback;

public class FBTemplateDeciderCallbackTplFromPkg {
    public FBTemplateDeciderCallbackTplFromPkg() {
    }

    public void onFailure(CallbackContext a0) {
    }

    public void onSuccess(Object a0, CallbackContext a1) {
    }

    public static class CallbackContext {
        public CallbackContext() {
        }

        public long costTimeMillis;

        public java.util.List<com.braletro.deploy.model.FBDeployReq> failedRequests = new java.util.ArrayList<>();

        public boolean hasUpdated;

        public int resultCode;

        public java.util.List<com.braletro.deploy.model.FBDeployReq> successRequests = new java.util.ArrayList<>();
    }
}
