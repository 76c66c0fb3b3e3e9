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

        public Object costTimeMillis;

        public Object failedRequests;

        public Object hasUpdated;

        public Object resultCode;

        public Object successRequests;
    }
}
