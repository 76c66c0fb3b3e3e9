/*
 * Mutable holder that pairs a recommended Component with an origin Component and adds the offer
 * id, position, position key and page lifecycle id that go with them. The constructor fills all
 * six fields, and each field has a getter and a setter. Each accessor first checks
 * InstrumentAPI.support for its own key; if that key is handled, it delegates to
 * $surgeonFlag.surgeon$dispatch without touching the field. Neither the constructor nor the
 * setters validate anything, so null components, null strings and any int position are stored
 * exactly as given.
 */
package com.alibaba.wireless.newsearch.result.replacecard.dto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.model.Component;

public class RecommendCardComponentModel {

    private String offerId;

    private String pageLifecycleId;

    /**
     * Written only by the constructor's component argument and by setRecommendComponent; nothing
     * here ties it to originComponent.
     */
    private Component recommendComponent;

    private String offerPosKey;

    private int position;

    private Component originComponent;

    /**
     * The parameter order is position key, position, origin component, recommended component, page
     * lifecycle id, then offer id. The two Component arguments share a type, so swapping them
     * compiles but stores the origin as the recommendation. The two trailing Strings can be
     * swapped just as silently.
     */
    public RecommendCardComponentModel(String offerPosKey, int position, Component originComponent, Component component, String pageLifecycleId, String offerId) {
        this.offerPosKey = offerPosKey;
        this.position = position;
        this.originComponent = originComponent;
        this.recommendComponent = component;

        this.pageLifecycleId = pageLifecycleId;
        this.offerId = offerId;
    }

    public String getOfferPosKey() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return offerPosKey;
    }

    public void setOfferPosKey(String offerPosKey) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, offerPosKey});
            return;
        }
        this.offerPosKey = offerPosKey;
    }

    public int getPosition() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            // The dispatch result is cast through Integer and unboxed, so a null returned by
            // dispatch would throw NullPointerException.
            return (int) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return position;
    }

    public void setPosition(int position) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            // The int is autoboxed into the Object array that is handed to dispatch.
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, position});
            return;
        }
        this.position = position;
    }

    public Component getOriginComponent() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Component) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return originComponent;
    }

    public void setOriginComponent(Component originComponent) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, originComponent});
            return;
        }
        this.originComponent = originComponent;
    }

    public String getOfferId() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return offerId;
    }

    public void setOfferId(String offerId) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, offerId});
            return;
        }
        this.offerId = offerId;
    }

    public String getPageLifecycleId() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return pageLifecycleId;
    }

    public void setPageLifecycleId(String pageLifecycleId) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, pageLifecycleId});
            return;
        }
        this.pageLifecycleId = pageLifecycleId;
    }

    public Component getRecommendComponent() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (Component) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return recommendComponent;
    }

    public void setRecommendComponent(Component recommendComponent) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, recommendComponent});
            return;
        }
        this.recommendComponent = recommendComponent;
    }


    /**
     * Static, so one dispatcher governs all twelve accessor keys for every instance.
     */
    private transient static ISurgeon $surgeonFlag;
}
