// Stand-in for the outside class FBTemplateDeciderCallback (com.braletro.deploy.callback, not served): the members that the app calls, with plain default answers.
// Its CallbackContext records one decider request: its result and update codes, the template infos asked for,
// found locally, done and failed, and the errors met.
package com.braletro.deploy.callback;

import com.braletro.deploy.model.FBFullTplInfo;

import java.util.ArrayList;
import java.util.List;

public class FBTemplateDeciderCallback {
    public FBTemplateDeciderCallback() {
    }

    public void onFailure(CallbackContext a0) {
    }

    /** Told the templates the request got. */
    public void onSuccess(List results, CallbackContext context) {
    }

    public static class CallbackContext {
        public CallbackContext() {
        }

        public Object hasUpdated;

        public boolean isForceUpdated;

        public int resultCode;

        public int updateSource;

        public List<Throwable> errors = new ArrayList<>();

        public List<FBFullTplInfo> requests = new ArrayList<>();

        public List<FBFullTplInfo> locals = new ArrayList<>();

        public List<FBFullTplInfo> successRequests = new ArrayList<>();

        public List<FBFullTplInfo> failedRequests = new ArrayList<>();
    }
}
