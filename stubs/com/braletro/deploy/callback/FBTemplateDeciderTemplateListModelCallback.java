// Stand-in for the outside class FBTemplateDeciderTemplateListModelCallback (com.braletro.deploy.callback, not served): the members that the app calls, with plain default answers.
package com.braletro.deploy.callback;

public class FBTemplateDeciderTemplateListModelCallback {
    public FBTemplateDeciderTemplateListModelCallback() {
    }

    public FBTemplateDeciderTemplateListModelCallback(Object a0) {
    }
}
