/*
 * Carries one message for the comparison bar: either an offer to add or remove, or an action that
 * shows or hides the bar. The one-argument offer constructor means add, and the offer-and-int
 * constructor means remove; both set the action to NOTHING. The action constructor carries no
 * offer and sets add to false.
 */
package com.alibaba.wireless.divine_imagesearch.result.compare;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;

public final class CompareOfferEvent {
    private static transient ISurgeon $surgeonFlag;
    public final OfferPOJO offer;
    public final boolean add;
    public final CompareLayoutAction action;

    public CompareOfferEvent(OfferPOJO offerPOJO) {
        offer = offerPOJO;
        add = true;
        action = CompareLayoutAction.NOTHING;
    }

    /**
     * The int argument is ignored; only the choice of this constructor marks the event as a
     * removal.
     */
    public CompareOfferEvent(OfferPOJO offerPOJO, int i) {
        offer = offerPOJO;
        add = false;
        action = CompareLayoutAction.NOTHING;
    }

    public CompareOfferEvent(CompareLayoutAction compareLayoutAction) {
        offer = null;
        add = false;
        action = compareLayoutAction;
    }

    public final OfferPOJO getOffer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (OfferPOJO) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return offer;
    }

    public final boolean isAdd() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return add;
    }

    public final CompareLayoutAction getAction() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (CompareLayoutAction) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return action;
    }

    /**
     * CompareLayout.onEvent acts on EVOKE and CANCEL, and NOTHING marks offer events.
     */
    public enum CompareLayoutAction {
        EVOKE,
        CANCEL,
        NOTHING
    }
}
