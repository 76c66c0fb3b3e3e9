// Stand-in for the outside class FBTemplateDeciderSingleFileModelCallback (com.braletro.deploy.callback, not served): the members that the app calls, with plain default answers.
package com.braletro.deploy.callback;

public class FBTemplateDeciderSingleFileModelCallback {
    public FBTemplateDeciderSingleFileModelCallback() {
    }

    /** Told the package lookup's result (null when there is none) and its error code. */
    public void call(Object obj, int errorCode) {
    }
}
