// Stand-in for the outside class FBTemplateContent (com.braletro.deploy.model, not served): the members that the app calls, with plain default answers.
package com.braletro.deploy.model;

public class FBTemplateContent {
    public FBTemplateContent() {
    }

    public static com.braletro.deploy.model.FBTemplateContent fromDataObject(Object a0) {
        return null;
    }
}
