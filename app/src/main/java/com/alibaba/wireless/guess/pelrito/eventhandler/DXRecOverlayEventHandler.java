/*
 * DinamicX event handler that opens feedback UI over a recommendation card. It reads the offer
 * from the first argument, or from the first entry of that argument's offerList. When the card's
 * component has a component context, it shows a full-screen feedback panel if the offer carries
 * feedBackInfo, and otherwise a compact overlay sized to the card. Both controllers get removeCard
 * as their callback, and it removes the component recorded by the latest event through a weak
 * reference. The event also sends a hasMore click when the offer has track info.
 */
package com.alibaba.wireless.guess.pelrito.eventhandler;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.guess.data.item.RecBaseOfferItem;
import com.alibaba.wireless.guess.feedback.CardFeedbackController;
import com.alibaba.wireless.guess.feedback.FeedbackController;
import com.alibaba.wireless.guess.feedback.OfferItem;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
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

public class DXRecOverlayEventHandler extends DXAbsEventHandler {
    private static transient ISurgeon $surgeonFlag;
    public static final long DX_EVENT_RECOVERLAY = -4176806705693382106L;
    /**
     * The hash code tells handler instances apart in the log.
     */
    private final String mTag = "DXRecOverlayEventHandler_" + this.hashCode();

    private final CardFeedbackController miniFeedbackHandler;
    private final FeedbackController fullScreenFeedBackHandler;
    /**
     * Set by each event that opens feedback and cleared after removal; the weak reference does not
     * keep the component alive.
     */
    private WeakReference<RocUIComponent<?>> uiComponentRef;

    public DXRecOverlayEventHandler() {
        // Both controllers share the same removal callback, so either feedback path can take the
        // card out.
        miniFeedbackHandler = new CardFeedbackController(() -> removeCard());
        fullScreenFeedBackHandler = new FeedbackController(AppUtil.getApplication(), () -> removeCard());
    }

    private void removeCard() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Cleared after use, so a second callback does nothing.
        if (uiComponentRef != null) {
            RocUIComponent<?> uiComponent = uiComponentRef.get();
            if (uiComponent != null) {
                uiComponent.removeSelf();
            }
            uiComponentRef = null;
        }
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dxEvent, objects, dxRuntimeContext});
            return;
        }
        AppLog.logInfo(mTag, "handleEvent");
        DXRootView rootView = dxRuntimeContext.getRootView();
        if (objects == null || objects.length == 0 || rootView == null) {
            return;
        }
        // The handler does nothing unless ComponentRegistrar.enabled is set.
        if (!ComponentRegistrar.enabled) {
            return;
        }

        Object arg = objects[0];
        if (arg instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject)arg;
            // For a grouped card, the first offer in offerList stands for the card; an empty or
            // missing list keeps the whole object.
            if (jsonObject.containsKey("offerList")) {
                JSONArray offerList = jsonObject.getJSONArray("offerList");
                JSONObject firstJson = null;
                if (offerList != null && offerList.size() > 0) {
                    firstJson = (JSONObject)offerList.get(0);
                }
                if (firstJson != null) {
                    arg = firstJson;
                }
            }
        }

        // Round-tripping through JSON text turns either a JSONObject or any other value into an
        // offer item.
        RecBaseOfferItem offerItem = JSON.parseObject(JSON.toJSONString(arg), RecBaseOfferItem.class);
        if (offerItem == null) {
            return;
        }

        FeedBackInfo feedBackInfo = null;
        // feedBackInfo can be non-null only for a JSONObject argument, which keeps the cast to
        // JSONObject on the full-screen path valid.
        if (arg instanceof JSONObject) {
            feedBackInfo = FeedBackInfo.fromJson(((JSONObject)arg).getJSONArray("feedBackInfo"));
        }

        Object dxUserContext = dxRuntimeContext.getDxUserContext();
        if (dxUserContext instanceof DinamicContext) {
            DinamicContext dinamicContext = (DinamicContext)dxUserContext;
            if (dinamicContext != null && dinamicContext.getUiComponent() != null) {
                RocUIComponent<?> uiComponent = dinamicContext.getUiComponent();
                if (uiComponent.getAttachedUIComponent() != null) {
                    uiComponent = uiComponent.getAttachedUIComponent();
                }
                // Without a component context no feedback is shown, and any reference from an
                // earlier event stays in place.
                if (uiComponent.mRocComponent != null && uiComponent.mRocComponent.getComponentContext() != null){
                    uiComponentRef = new WeakReference<>(uiComponent);

                    if (feedBackInfo != null && !feedBackInfo.isEmpty()) {
                        JSONObject argJson = (JSONObject)arg;
                        OfferItem item = new OfferItem(offerItem.offerId, offerItem.similarUrl,
                                argJson.getJSONObject("trackInfo"), feedBackInfo, argJson);
                        fullScreenFeedBackHandler.showFeedback(item, rootView);
                    } else {
                        ViewGroup parent = (ViewGroup)rootView.getParent();
                        // The compact overlay is added to the root view's parent with the root's
                        // current size.
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(rootView.getWidth(), rootView.getHeight());
                        miniFeedbackHandler.show(parent, lp, offerItem);
                    }
                }

                // Sent whenever a component is found, whether or not feedback was shown.
                if (offerItem.trackInfo != null) {
                    ClickHelper.clickComponent("hasMore", offerItem.trackInfo);
                }
            }

        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] params, DXRuntimeContext context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, params, context});
            return;
        }
        super.prepareBindEventWithArgs(params, context);
    }
}
