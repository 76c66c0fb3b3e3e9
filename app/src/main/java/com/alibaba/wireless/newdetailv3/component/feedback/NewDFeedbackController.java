/*
 * Drives the negative-feedback flow for an offer. showFeedback builds a feedback callback around
 * the offer id, params and handler, opens a NewDFeedbackView with it, and keeps the view only
 * through the static weak reference viewRef. reportClick sends a click tracking event describing
 * the chosen group and item. submitFeedback posts the offer id and item type as a
 * FeedbackReportRequest through the located NetService. Each method first asks InstrumentAPI
 * whether the hook supports its id string; if so, it hands its arguments to surgeon$dispatch and
 * skips its own body.
 */
package com.alibaba.wireless.newdetailv3.component.feedback;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.newdetailv3.repo.FeedbackReportRequest;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.widget.feedback.IFeedbackCallback;
import com.alibaba.wireless.widget.feedback.model.FeedBackGroup;
import com.alibaba.wireless.widget.feedback.model.FeedBackItem;
import com.alibaba.wireless.widget.feedback.model.FeedbackReportParam;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import service.ServiceLocator;
import logging.LogTracer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NewDFeedbackController {
    /**
     * Shared dispatch hook checked by every method here; each method uses its own id string ("1"
     * to "4").
     */
    private static transient ISurgeon $surgeonFlag;
    @NotNull
    public static final NewDFeedbackController instance = new NewDFeedbackController();
    @Nullable
    public static WeakReference<NewDFeedbackView> viewRef;

    public static final void reportClick(String offerId, FeedBackGroup feedBackGroup, FeedBackItem feedBackItem, String itemType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{instance, offerId, feedBackGroup, feedBackItem, itemType});
            return;
        }
        // feedBackGroup must be non-null, while feedBackItem may be null. For example, with a null
        // item and a group titled "T", itemType falls back to the argument, oldItemType becomes ""
        // and itemName becomes "T"; a group with no title gives "".
        HashMap<String, String> hashMapOf = MapsKt.hashMapOf(new Pair<>("offerId", offerId), new Pair<>("spm-cnt", feedBackGroup.spm == null ? "" : feedBackGroup.spm), new Pair<>("arg1_none_prefix", "1"), new Pair<>("itemType", feedBackItem == null || feedBackItem.itemType == null ? itemType : feedBackItem.itemType), new Pair<>("oldItemType", feedBackItem == null || feedBackItem.oldItemType == null ? "" : feedBackItem.oldItemType), new Pair<>("itemName", feedBackItem == null || feedBackItem.itemName == null ? (feedBackGroup.title == null ? "" : feedBackGroup.title) : feedBackItem.itemName));
        DataTrack.getInstance().viewClick("", "/1688.recommend.feedback", hashMapOf);
        LogTracer.logDebug("NewDFeedbackHandler", "reportClick: " + hashMapOf);
    }

    public static final void submitFeedback(String offerId, String itemType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{instance, offerId, itemType});
            return;
        }
        FeedbackReportParam feedbackReportParam = new FeedbackReportParam();
        feedbackReportParam.itemType = itemType;
        feedbackReportParam.offerId = offerId;
        FeedbackReportRequest feedbackReportRequest = new FeedbackReportRequest();
        feedbackReportRequest.setParams(feedbackReportParam);
        // The request is sent asynchronously with no listener, so this method neither waits for
        // nor reads the response.
        ServiceLocator.get(NetService.class).asynConnect(new NetRequest(feedbackReportRequest, POJOResponse.class), null);
    }

    public final void showFeedback(@NotNull Activity activity, @NotNull String offerId, @NotNull String scene, @Nullable JSONObject params, @NotNull Function1<? super String, Unit> handler) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, activity, offerId, scene, params, handler});
            return;
        }
        ISurgeon callbackSurgeon = $surgeonFlag;
        // The callback itself can be supplied by the hook under id "2"; otherwise a
        // NewDFeedbackCallback wraps offerId, params and handler.
        IFeedbackCallback iFeedbackCallback = InstrumentAPI.support(callbackSurgeon, "2") ? (IFeedbackCallback) callbackSurgeon.surgeon$dispatch("2", new Object[]{this, offerId, params, handler}) : new NewDFeedbackCallback(offerId, params, handler);
        NewDFeedbackView newDFeedbackView = new NewDFeedbackView(activity, offerId, scene, iFeedbackCallback, null);
        viewRef = new WeakReference<>(newDFeedbackView);
        newDFeedbackView.show();
    }
}
