// Stand-in for the outside class FBTemplateDeciderCallbackFileFromPkg (com.braletro.deploy.callback, not served): the members that the app calls, with plain default answers.
package com.braletro.deploy.callback;

public class FBTemplateDeciderCallbackFileFromPkg {
    public FBTemplateDeciderCallbackFileFromPkg() {
    }

    public static class CallbackContext {
        public CallbackContext() {
        }
    }
}
