// Stand-in for the outside class FBIdleUpdateOptions (com.braletro.deploy.model, not served): the members that the app calls, with plain default answers.
package com.braletro.deploy.model;

public class FBIdleUpdateOptions {
    public FBIdleUpdateOptions() {
    }

    public FBIdleUpdateOptions getShouldDownloadHandler() {
        return this;
    }
}
