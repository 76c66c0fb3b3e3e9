// Stand-in for the outside class FBIdleUpdateOptions (com.braletro.deploy.model, not served): the members that the app calls, with plain default answers.
// Options of an idle-time template update: the handler that chooses which templates to download (by default,
// each one whose info could be read).
package com.braletro.deploy.model;

import com.braletro.deploy.callback.FBTemplateDeciderCallback;

public class FBIdleUpdateOptions {
    /** Chooses whether a template is downloaded in an idle update. */
    public interface ShouldDownloadHandler {
        boolean shouldUpdate(FBFullTplInfo tplInfo, FBTemplateDeciderCallback.CallbackContext context);
    }

    private ShouldDownloadHandler shouldDownloadHandler = new ShouldDownloadHandler() {
        @Override
        public boolean shouldUpdate(FBFullTplInfo tplInfo, FBTemplateDeciderCallback.CallbackContext context) {
            return tplInfo != null;
        }
    };

    public FBIdleUpdateOptions() {
    }

    public ShouldDownloadHandler getShouldDownloadHandler() {
        return shouldDownloadHandler;
    }

    public void setShouldDownloadHandler(ShouldDownloadHandler handler) {
        if (handler != null) {
            this.shouldDownloadHandler = handler;
        }
    }
}
