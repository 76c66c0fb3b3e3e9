// Stand-in for the outside class FBTemplateDecider (com.braletro.deploy, not served): the members that the app calls, with plain default answers.
package com.braletro.deploy;

public class FBTemplateDecider {
    /** The native decider this one works through; 0: none, there is no template engine here. */
    public long handle;

    public FBTemplateDecider() {
    }

    /** Logs a decider error: the template, the error code, a sub code and the message. */
    public void reportError(String tplId, String code, String subCode, String message) {
        com.braletro.support.utility.LogUtils.error("FBTemplateDecider " + code + " tpl=" + tplId + " " + subCode + " " + message);
    }

    /** Takes a downloaded template (null when the download failed) for the request of the context. */
    public void handleDownloadResult(com.braletro.deploy.model.FBTemplateContent result,
                                     com.braletro.deploy.callback.FBTemplateDeciderCallback.CallbackContext context) {
        com.braletro.support.utility.LogUtils.info("FBTemplateDecider download " + (result != null ? "done" : "failed"));
    }

    /**
     * Downloads the template that the info names. There is no template server here, so the callback is told
     * at once of a failed download (no template, not updated, result code -1).
     */
    public static void basicDownloadTplByTplInfo(long handle, String tplInfo,
                                                 com.braletro.deploy.callback.FBTemplateDeciderTemplateModelCallback callback) {
        callback.call(null, tplInfo, 0, System.currentTimeMillis(), -1, 0);
    }

    /** A decider for the cashier's templates; no template server is here, so it is a plain one. */
    public static FBTemplateDecider create(String cashierId, com.braletro.deploy.model.FBTemplateDeciderCreateOptions options) {
        return new FBTemplateDecider();
    }
}
