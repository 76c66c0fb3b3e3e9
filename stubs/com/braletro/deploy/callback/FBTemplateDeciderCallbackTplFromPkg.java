// Stand-in for the outside class FBTemplateDeciderCallbackTplFromPkg (com.braletro.deploy.callback, not served): the members that the app calls, with plain default answers.
package com.braletro.deploy.callback;

public class FBTemplateDeciderCallbackTplFromPkg {
    public FBTemplateDeciderCallbackTplFromPkg() {
    }

    public static class CallbackContext {
        public CallbackContext() {
        }
    }
}
