// Stand-in for the outside class FBTemplateDeciderTemplateListModelCallback (com.braletro.deploy.callback, not served): the members that the app calls, with plain default answers.
// Told, for the request of its context, the template info map (JSON text: template id to info) and the result code.
package com.braletro.deploy.callback;

public class FBTemplateDeciderTemplateListModelCallback {
    public final FBTemplateDeciderCallback.CallbackContext context;

    public FBTemplateDeciderTemplateListModelCallback() {
        this(null);
    }

    public FBTemplateDeciderTemplateListModelCallback(FBTemplateDeciderCallback.CallbackContext context) {
        this.context = context;
    }

    public void call(String tplInfoMap, int resultCode) {
    }
}
