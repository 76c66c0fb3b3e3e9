// Stand-in for the outside class FBTemplateDeciderTemplateModelCallback (com.braletro.deploy.callback, not served): the members that the app calls, with plain default answers.
// Told, for the request of its context, one template download's result.
package com.braletro.deploy.callback;
import com.braletro.deploy.model.FBTemplateContent;
public class FBTemplateDeciderTemplateModelCallback {
    public final FBTemplateDeciderCallback.CallbackContext context;

    public FBTemplateDeciderTemplateModelCallback() {
        this(null);
    }

    public FBTemplateDeciderTemplateModelCallback(FBTemplateDeciderCallback.CallbackContext context) {
        this.context = context;
    }

    public void call(FBTemplateContent a0, String a1, int a2, long a3, int a4, int a5) {
    }
}
