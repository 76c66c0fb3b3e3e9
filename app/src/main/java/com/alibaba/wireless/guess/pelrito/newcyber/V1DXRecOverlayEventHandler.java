/*
 * Handles a DinamicX event that opens a feedback overlay for a recommended offer card. The first
 * argument is taken as the card data; when it carries an "offerList", its first offer is used
 * instead. That data is mapped onto a RecBaseOfferItem through a JSON round trip, and a click is
 * tracked. A full-screen FeedbackController is shown when the data has non-empty feedBackInfo;
 * otherwise a CardFeedbackController overlay is sized to the card. Both controllers call
 * removeCard when they finish. removeCard drops the item model from the page through the render
 * user context saved by the most recent handleEvent.
 */
package com.alibaba.wireless.guess.pelrito.newcyber;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.guess.data.item.RecBaseOfferItem;
import com.alibaba.wireless.guess.feedback.CardFeedbackController;
import com.alibaba.wireless.guess.feedback.FeedbackController;
import com.alibaba.wireless.guess.feedback.OfferItem;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.feedback.model.FeedBackInfo;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.lang.ref.WeakReference;

import logging.AppLog;

import app.recommend2.ComponentRegistrar;

import app.cyber.render.RenderUserContext;

import ui.page.PageRenderWrapper;

public class V1DXRecOverlayEventHandler extends DXAbsEventHandler {

    /**
     * Not allow outside modify
     */
    public static final long DX_EVENT_RECOVERLAY = -4176806705693382106L;
    /**
     * hashCode makes the tag unique to each handler instance, so log lines from several handlers
     * can be told apart.
     */
    private final String mTag = "V1DXRecOverlayEventHandler" + "_" + hashCode();
    private final CardFeedbackController miniFeedbackHandler;
    private final FeedbackController fullScreenFeedBackHandler;
    /**
     * A weak reference does not keep the render context alive. It is overwritten on every handled
     * event, so removeCard always targets the card from the latest event.
     */
    private WeakReference<RenderUserContext> contextRef;
    /**
     * Does nothing if no event has been handled yet, if the context has been collected, or if the
     * host context is not a PageRenderWrapper.
     */
    private void removeCard() {
        if (contextRef != null) {
            RenderUserContext context = contextRef.get();
            if (context != null && context.getContext() instanceof PageRenderWrapper) {
                ((PageRenderWrapper) context.getContext()).remove(context.getItemModel());
            }
        }
    }

    /**
     * Both controllers receive removeCard as their completion callback, so either feedback path
     * ends by removing the card.
     */
    public V1DXRecOverlayEventHandler() {
        miniFeedbackHandler = new CardFeedbackController(this::removeCard);
        fullScreenFeedBackHandler = new FeedbackController(AppUtil.getApplication(), this::removeCard);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        AppLog.logInfo(mTag, "handleEvent");
        DXRootView rootView = context.getRootView();
        if (args == null || args.length == 0 || rootView == null) {
            return;
        }
        // A global switch: while ComponentRegistrar.enabled is false, no overlay is shown and no
        // click is tracked.
        if (!ComponentRegistrar.enabled) {
            return;
        }

        Object data = args[0];

        // A card holding an offer list is handled through its first offer
        if (data instanceof JSONObject) {
            JSONObject obj = (JSONObject) data;
            // If the list is absent, null or empty, data stays as the card object itself.
            if (obj.containsKey("offerList")) {
                JSONArray offerList = obj.getJSONArray("offerList");
                JSONObject firstOffer = null;
                if (offerList != null && offerList.size() > 0) {
                    // Each list element is expected to be a JSONObject; another element type
                    // throws ClassCastException here.
                    firstOffer = (JSONObject) offerList.get(0);
                }
                if (null != firstOffer) {
                    data = firstOffer;
                }
            }
        }

        // Serializing and reparsing maps any argument type onto RecBaseOfferItem fields by JSON
        // name.
        RecBaseOfferItem item = JSON.parseObject(JSON.toJSONString(data),
                RecBaseOfferItem.class);

        if (item == null) {
            return;
        }

        FeedBackInfo feedbackInfo = null;

        // Feedback info is read only from JSON objects, so any other argument type always takes
        // the mini overlay path.
        if (data instanceof JSONObject) {
            feedbackInfo = FeedBackInfo.fromJson(((JSONObject) data).getJSONArray("feedBackInfo"));
        }

        if (!(context.getDxUserContext() instanceof RenderUserContext)) {
            return;
        }

        RenderUserContext renderUserContext =
                (RenderUserContext) context.getDxUserContext();
        if (renderUserContext == null) {
            return;
        }
        // The context is saved before a controller is shown, so a later removeCard removes this
        // card.
        this.contextRef = new WeakReference<>(renderUserContext);
        TrackInfoDo trackInfo = item.trackInfo;
        if (trackInfo != null) {
            ClickHelper.clickComponent("hasMore", trackInfo);
        }

        // The casts below hold because feedbackInfo can only be non-null when data is a
        // JSONObject.
        if (feedbackInfo != null && !feedbackInfo.isEmpty()) {
            fullScreenFeedBackHandler.showFeedback(new OfferItem(
                    item.offerId, item.similarUrl, ((JSONObject) data).getJSONObject("trackInfo"),
                    feedbackInfo, ((JSONObject) data)), rootView);
        } else {
            // The overlay goes into the root view's parent and takes the root view's current width
            // and height, so it covers the card.
            miniFeedbackHandler.show(
                    (ViewGroup) rootView.getParent(),
                    new ViewGroup.LayoutParams(rootView.getWidth(), rootView.getHeight()),
                    item);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }

}
