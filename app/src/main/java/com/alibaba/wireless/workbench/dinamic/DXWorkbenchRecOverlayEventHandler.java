/*
 * Handles the overlay click on a recommendation card. Events whose user context is not a
 * CyberDXUserContext go to the V1 legacy handler. Otherwise, when ComponentRegistrar.enabled is
 * set, the handler records the click and then picks one outcome: it forwards an OverlayClickEvent
 * to a subscriber on the cyber event bus, shows the full-screen feedback panel when the card
 * carries feedBackInfo, or shows the mini feedback panel. Both panels share removeCardHandler,
 * which removes the card held in userContextRef through the container renderer; that reference is
 * set just before a panel opens, so a removal acts on the most recently opened card.
 */
package com.alibaba.wireless.workbench.dinamic;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.guess.pelrito.newcyber.V1DXRecOverlayEventHandler;
import com.alibaba.wireless.guess.feedback.IRemoveCardHandler;
import com.alibaba.wireless.guess.feedback.CyberV2MiniFeedbackHandler;
import com.alibaba.wireless.guess.feedback.FeedbackController;
import com.alibaba.wireless.guess.feedback.OfferItem;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.feedback.model.FeedBackInfo;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.lang.ref.WeakReference;

import app.recommend2.ComponentRegistrar;

import overlay.OverlayClickEvent;

public class DXWorkbenchRecOverlayEventHandler extends DXAbsEventHandler {

    /**
     * Fallback for contexts that are not CyberDXUserContext, and the only place that prepares
     * binding.
     */
    private final V1DXRecOverlayEventHandler legacyHandler = new V1DXRecOverlayEventHandler();

    /**
     * Gives both feedback panels a callback that ends in removeCard, so dismissing a card with
     * either panel takes the same removal path.
     */
    private final IRemoveCardHandler removeCardHandler = new IRemoveCardHandler() {
        @Override
        public void removeCard() {
            DXWorkbenchRecOverlayEventHandler.this.removeCard();
        }
    };

    private final CyberV2MiniFeedbackHandler miniFeedbackHandler;

    private final FeedbackController fullScreenFeedBackHandler;

    /**
     * Held weakly so that this handler does not keep the card's context alive; it is null until
     * the first panel is shown.
     */
    private WeakReference<CyberDXUserContext> userContextRef;

    public static final long DX_EVENT_RECOVERLAY = -4176806705693382106L;

    public DXWorkbenchRecOverlayEventHandler() {
        // Both panels are built once per handler with the application context and the same removal
        // callback.
        miniFeedbackHandler = new CyberV2MiniFeedbackHandler(AppUtil.getApplication(), removeCardHandler);
        fullScreenFeedBackHandler = new FeedbackController(AppUtil.getApplication(), removeCardHandler);
    }

    private void removeCard() {
        // Nothing is removed if the reference was never set or its target has been collected, or
        // if any of the cyber context, component or context is missing.
        CyberDXUserContext userContext = userContextRef == null ? null : userContextRef.get();
        if (userContext == null) {
            return;
        }
        CyberContext cyberContext = userContext.getCyberContext();
        Component component = userContext.getComponent();
        Context context = userContext.getContext();
        if (cyberContext == null || component == null || context == null) {
            return;
        }
        cyberContext.getContainerRenderer().remove(context, component);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        if (runtimeContext == null || !(runtimeContext.getUserContext() instanceof CyberDXUserContext)) {
            legacyHandler.handleEvent(event, args, runtimeContext);
            return;
        }
        // When the registrar is disabled, cyber-context events are dropped and are not passed to
        // the legacy handler.
        if (!ComponentRegistrar.enabled) {
            return;
        }
        CyberDXUserContext userContext = (CyberDXUserContext) runtimeContext.getUserContext();
        Component component = userContext.getComponent();
        ViewGroup rootView = runtimeContext.getRootView();
        // Without both a component and a root view, the event is ignored.
        if (component != null && rootView != null) {
            JSONObject data = component.getData();
            // Empty card data skips click tracking as well as every panel.
            if (data == null || data.isEmpty()) {
                return;
            }
            // The click is tracked before routing, so clicks that the event bus handles are
            // counted too.
            ClickHelper.clickComponent("hasMore", data);

            CyberContext cyberContext = userContext.getCyberContext();
            // Hand the click to a subscriber on the cyber event bus when one is registered
            if (cyberContext != null && cyberContext.getEventBus().hasSubscriberForEvent(OverlayClickEvent.class)) {
                cyberContext.getEventBus().post(new OverlayClickEvent(component, data));
                return;
            }
            // Remembered only on the local path, because only the panels here can trigger
            // removeCard.
            userContextRef = new WeakReference<>(userContext);
            FeedBackInfo feedBackInfo = FeedBackInfo.fromJson(data.getJSONArray("feedBackInfo"));
            // A null or empty feedBackInfo array falls through to the mini panel.
            if (feedBackInfo != null && !feedBackInfo.isEmpty()) {
                fullScreenFeedBackHandler.showFeedback(new OfferItem(
                        data.getString("offerId"),
                        data.getString("similarUrl"),
                        data.getJSONObject("trackInfo"),
                        feedBackInfo,
                        data
                ), rootView);
            } else {
                ViewGroup feedbackContainer = null;
                // The mini panel goes into the root view's parent when that parent is a ViewGroup;
                // otherwise it goes into the root view itself.
                if (rootView.getParent() instanceof ViewGroup) {
                    feedbackContainer = (ViewGroup) rootView.getParent();
                } else {
                    feedbackContainer = rootView;
                }
                miniFeedbackHandler.show(feedbackContainer, data);
            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        // Preparation is delegated to the legacy handler for both kinds of context.
        legacyHandler.prepareBindEventWithArgs(args, runtimeContext);
    }
}
