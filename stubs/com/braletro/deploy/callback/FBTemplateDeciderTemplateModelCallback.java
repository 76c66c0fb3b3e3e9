// Stand-in for the outside class FBTemplateDeciderTemplateModelCallback (com.braletro.deploy.callback, not served): the members that the app calls, with plain default answers.
package com.braletro.deploy.callback;

public class FBTemplateDeciderTemplateModelCallback {
    public FBTemplateDeciderTemplateModelCallback() {
    }
}
