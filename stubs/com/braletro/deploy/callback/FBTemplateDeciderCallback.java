// Stand-in for the outside class FBTemplateDeciderCallback (com.braletro.deploy.callback, not served): the members that the app calls, with plain default answers.
package com.braletro.deploy.callback;

public class FBTemplateDeciderCallback {
    public FBTemplateDeciderCallback() {
    }

    public void onFailure(CallbackContext a0) {
    }

    public static class CallbackContext {
        public CallbackContext() {
        }

        public Object hasUpdated;

        public boolean isForceUpdated;
    }
}
