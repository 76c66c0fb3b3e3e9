/*
 * Handles the reply to an idle-update query: it parses a JSON object whose values are
 * template-info strings, keeps the entries the options' should-download handler accepts, starts
 * one download per kept entry, and blocks until every download callback has fired before
 * reporting. The callback context (result code, errors, requests, success and failure lists,
 * locals, update flags) and the results list passed in by the decider are shared state that each
 * download callback writes to. A missing or empty map counts as success with an empty list when
 * the result code is 0 and as failure otherwise.
 */
package com.braletro.deploy;

import android.text.TextUtils;

import com.braletro.deploy.callback.FBTemplateDeciderCallback;
import com.braletro.deploy.callback.FBTemplateDeciderTemplateListModelCallback;
import com.braletro.deploy.callback.FBTemplateDeciderTemplateModelCallback;
import com.braletro.deploy.model.FBFullTplInfo;
import com.braletro.deploy.model.FBIdleUpdateOptions;
import com.braletro.deploy.model.FBTemplateContent;
import com.braletro.support.utility.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class FBTemplateDecider$7 extends FBTemplateDeciderTemplateListModelCallback {
    public final FBTemplateDeciderCallback callback;
    /**
     * Context handed to onFailure on the early exits, kept apart from the context given to the
     * superclass.
     */
    public final FBTemplateDeciderCallback.CallbackContext failureContext;
    public final FBIdleUpdateOptions options;
    /**
     * Filled by the download callbacks in the order they fire, then passed whole to onSuccess once
     * the latch opens.
     */
    public final ArrayList results;
    public final FBTemplateDecider decider;

    public FBTemplateDecider$7(FBTemplateDecider decider, FBTemplateDeciderCallback.CallbackContext context, FBTemplateDeciderCallback callback, FBTemplateDeciderCallback.CallbackContext failureContext, FBIdleUpdateOptions options, ArrayList results) {
        // The superclass keeps this context; call() and each download callback read and update it
        // as this.context.
        super(context);
        this.decider = decider;
        this.callback = callback;
        this.failureContext = failureContext;
        this.options = options;
        this.results = results;
    }

    @Override
    public void call(String tplInfoMap, int result) {
        // Stored first so the raw code stays on the context even when the method returns early
        // below.
        this.context.resultCode = result;
        JSONObject infoObj = null;
        try {
            try {
                // A null or empty string leaves infoObj null, which falls into the
                // nothing-to-update branch.
                if (!TextUtils.isEmpty(tplInfoMap)) {
                    infoObj = new JSONObject(tplInfoMap);
                }
            } catch (Throwable t) {
                // A parse error is recorded but is not fatal by itself: infoObj stays null and the
                // result code decides, e.g. "{}" with 0 gives onSuccess with an empty list, while
                // a malformed string with 5 reports idleMissingTpls and calls onFailure.
                this.context.errors.add(t);
            }
            if (infoObj == null || infoObj.length() == 0) {
                if (result == 0) {
                    LogUtils.info("_triggerIdleUpdateAsync nothing to update, cb: " + this.context);
                    this.callback.onSuccess(new ArrayList(), this.context);
                    return;
                }
                this.decider.reportError("", "e:decider:idleMissingTpls", "", "");
                LogUtils.error("_triggerIdleUpdateAsync error, no tpls, cb: " + this.context);
                this.callback.onFailure(this.failureContext);
                return;
            }
        } catch (Throwable t2) {
            this.decider.reportError("", "e:decider:idleOverallEx", "", t2.getMessage());
            this.context.errors.add(t2);
            LogUtils.error("_triggerIdleUpdateAsync error, cb: " + this.context, t2);
            this.callback.onFailure(this.failureContext);
            return;
        }
        int i = 0;
        JSONArray keys = infoObj.names();
        // Two lists kept at matching indexes: the raw string is what gets downloaded, the parsed
        // info is used for bookkeeping and logs.
        List<String> allTplInfoStrings = new ArrayList();
        List<FBFullTplInfo> tplUpdates = new ArrayList();
        while (keys != null && i < keys.length()) {
            FBFullTplInfo parsedInfo = null;
            try {
                // Each value is itself a JSON string and is parsed separately from the outer
                // object.
                String tplInfoStr = infoObj.getString(keys.getString(i));
                parsedInfo = FBFullTplInfo.fromJSONString(tplInfoStr);
                // Only accepted entries are queued and added to requests; rejected entries are
                // dropped without any record.
                if (this.options.getShouldDownloadHandler().shouldUpdate(parsedInfo, this.context)) {
                    allTplInfoStrings.add(tplInfoStr);
                    tplUpdates.add(parsedInfo);
                    this.context.requests.add(parsedInfo);
                }
            } catch (Throwable t) {
                this.decider.reportError("", "e:decider:idleFilterEx", "", t.getMessage());
                this.context.errors.add(t);
                if (parsedInfo != null) {
                    this.context.failedRequests.add(parsedInfo);
                }
                LogUtils.error("_triggerIdleUpdateAsync filter error, cb: " + this.context, t);
            }
            i++;
        }
        int downTplsCount = tplUpdates.size();
        // One count per queued download, e.g. three keys with two accepted gives a count of 2;
        // with none queued, await returns at once and onSuccess gets the results list unchanged.
        final CountDownLatch latch = new CountDownLatch(downTplsCount);
        for (int index = 0; index < downTplsCount; index++) {
            final FBFullTplInfo tplInfo = tplUpdates.get(index);
            // Used only to tag error reports raised inside the download callback.
            final String tplId = tplInfo != null ? tplInfo.getTplId() : "";
            long handle = this.decider.handle;
            String tplInfoStr = allTplInfoStrings.get(index);
            final int downloadIndex = index;
            FBTemplateDecider.basicDownloadTplByTplInfo(handle, tplInfoStr, new FBTemplateDeciderTemplateModelCallback(this.context) {
                @Override
                public void call(FBTemplateContent result, String strOfTplInfo, int didUpdate, long startTime, int resultCode, int updateSource) {
                    FBTemplateDeciderCallback.CallbackContext callbackContext = this.context;
                    // A didUpdate of 3 sets the forced flag, and once set it stays true across
                    // later downloads.
                    boolean forceUpdated = callbackContext.isForceUpdated || didUpdate == 3;
                    callbackContext.isForceUpdated = forceUpdated;
                    // Stays true once any download forced or reported a nonzero didUpdate, e.g. 1
                    // then 0 keeps it true; updateSource below is overwritten, so the last
                    // callback's value wins.
                    callbackContext.hasUpdated = Boolean.TRUE.equals(callbackContext.hasUpdated) || forceUpdated || didUpdate != 0;
                    this.context.updateSource = updateSource;
                    try {
                        // A failure to record locals is reported and logged but does not change
                        // whether this download counts as a success.
                        if (!TextUtils.isEmpty(strOfTplInfo)) {
                            this.context.locals.add(FBFullTplInfo.fromJSONString(strOfTplInfo));
                        }
                    } catch (Throwable t) {
                        FBTemplateDecider$7.this.decider.reportError(tplId, "e:decider:delayedLocalEx", "", t.getMessage());
                        LogUtils.error("_triggerIdleUpdateAsync got an error when adding locals", t);
                    }
                    // A null result with resultCode 0 still counts as success, so null can be
                    // added to results.
                    if (result != null || resultCode == 0) {
                        this.context.successRequests.add(tplInfo);
                        FBTemplateDecider$7.this.results.add(result);
                        FBTemplateDecider$7.this.decider.handleDownloadResult(result, this.context);
                        LogUtils.info("_triggerIdleUpdateAsync succeed to download #" + downloadIndex + " " + tplInfo);
                    } else {
                        FBTemplateDecider$7.this.decider.handleDownloadResult(null, this.context);
                        this.context.failedRequests.add(tplInfo);
                        LogUtils.error("_triggerIdleUpdateAsync failed to download #" + downloadIndex + " " + tplInfo);
                    }
                    // Counted down only after this download's bookkeeping, so onSuccess sees every
                    // outcome recorded.
                    latch.countDown();
                }
            });
        }
        try {
            // Blocks the calling thread until every queued download callback has fired.
            latch.await();
            LogUtils.info("_triggerIdleUpdateAsync all done: " + this.results + " cb: " + this.context);
            this.callback.onSuccess(this.results, this.context);
        } catch (InterruptedException e) {
            this.decider.reportError("", "e:decider:idleOverallEx", "", e.getMessage());
            this.context.errors.add(e);
            LogUtils.error("_triggerIdleUpdateAsync err interrupted, cb: " + this.context, e);
            // On interruption, fails with the shared context that holds the gathered requests and
            // errors.
            this.callback.onFailure(this.context);
        }
    }
}
