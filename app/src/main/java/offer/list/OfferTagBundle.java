/*
 * Carries one offer tag group: a name and a list of FavoriteOfferTagResponse items, set through
 * setName and setOfferTags and read through getName or the public fields. Every method first asks
 * the static hook whether it handles that method's id and, if so, dispatches with this and the
 * method's argument.
 */
package offer.list;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferTagResponse;

import java.util.ArrayList;
import java.util.List;

public final class OfferTagBundle {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Public and mutable, so both setName and direct assignment change it; it starts as null.
     */
    public String name;
    /**
     * Declared as a List, but setOfferTags accepts only an ArrayList; it stays null until set.
     */
    public List<FavoriteOfferTagResponse> offerTags;

    public final String getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return this.name;
    }

    public final void setName(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, name});
            // The return after dispatch lets a supported hook replace the store entirely, so name
            // stays unchanged on that path.
            return;
        }
        this.name = name;
    }

    public final void setOfferTags(ArrayList<FavoriteOfferTagResponse> offerTags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this, offerTags});
            return;
        }
        this.offerTags = offerTags;
    }

    // The setters below keep nothing; only the hot-patch hook receives the value.

    public final void setLink(String link) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            // Each setter has its own hook id (11 here, then 15, 19, 7, 9, 23, 21 and 17 below),
            // so supporting one id leaves the other setters without effect.
            surgeon.surgeon$dispatch("11", new Object[]{this, link});
        }
    }

    public final void setTitle(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, title});
        }
    }

    public final void setEnabled(boolean enabled) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            // The boolean is autoboxed into the argument array before dispatch.
            surgeon.surgeon$dispatch("19", new Object[]{this, enabled});
        }
    }

    public final void setImageUrl(String imageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, imageUrl});
        }
    }

    public final void setVisible(boolean visible) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, visible});
        }
    }

    public final void setDesc(String desc) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, desc});
        }
    }

    public final void setBadge(String badge) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, badge});
        }
    }

    public final void setSubtitle(String subtitle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, subtitle});
        }
    }

}
