// Stand-in for the outside class FBSingleFileContent (com.braletro.deploy.model, not served): the members that the app calls, with plain default answers.
package com.braletro.deploy.model;

public class FBSingleFileContent {
    public FBSingleFileContent() {
    }

    public static com.braletro.deploy.model.FBSingleFileContent from(Object a0) {
        return null;
    }
}
