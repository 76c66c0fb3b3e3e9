/*
 * Holds one category entry: nullable icon, id, name, odds and trackInfo values plus two flags,
 * checked and exposed, that both start false. Every accessor first asks InstrumentAPI whether the
 * static $surgeonFlag hook supports that method's key. If it does, the call goes to
 * surgeon$dispatch with this, and with the new value for setters, and the field is neither read
 * nor written. Otherwise the plain field is returned or assigned. Each method has its own key, and
 * no key repeats within the class.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.sort;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import org.jetbrains.annotations.Nullable;

public class CategoryBean {

    /**
     * Static, so every instance shares it, and each accessor reads it again at the start of the
     * call, so replacing it changes how calls on existing objects are handled as well.
     */
    private static transient ISurgeon $surgeonFlag;

    @Nullable
    private String icon;

    /**
     * Starts false, so a new entry reports unchecked, and setChecked is the only method here that
     * writes it.
     */
    private boolean checked = false;

    @Nullable
    public String getIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // The hook's result must be a String or null; any other type fails this cast with
            // ClassCastException.
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return icon;
    }

    @Nullable
    private String id;

    /**
     * Like checked, this is a primitive flag that defaults to false, whereas every object field
     * here starts as null.
     */
    private boolean exposed = false;

    @Nullable
    public String getId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return id;
    }

    @Nullable
    private String name;

    @Nullable
    public String getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return name;
    }

    /**
     * A boxed Double, so null means no value was set; callers that unbox it must check for null
     * first.
     */
    @Nullable
    private Double odds;

    @Nullable
    public Double getOdds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Double) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return odds;
    }

    /**
     * Kept as the same reference that was passed in, since setTrackInfo assigns it without
     * copying, so changes made through either holder are visible through the other.
     */
    @Nullable
    private TrackInfoDo trackInfo;

    @Nullable
    public TrackInfoDo getTrackInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (TrackInfoDo) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return trackInfo;
    }

    public boolean isChecked() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatched Object is cast to Boolean and auto-unboxed, so a hooked isChecked
            // must return a non-null Boolean or this line throws NullPointerException.
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return checked;
    }

    public boolean isExposed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Boolean) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return exposed;
    }

    public void setChecked(boolean checked) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // Boolean.valueOf boxes the flag because dispatch takes an Object array; the return
            // right after means the field keeps its old value whenever the hook handles the call.
            surgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(checked)});
            return;
        }
        this.checked = checked;
    }

    public void setExposed(boolean exposed) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, Boolean.valueOf(exposed)});
            return;
        }
        this.exposed = exposed;
    }

    public void setIcon(@Nullable String icon) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, icon});
            return;
        }
        this.icon = icon;
    }

    public void setId(@Nullable String id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    public void setName(@Nullable String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public void setOdds(@Nullable Double odds) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, odds});
            return;
        }
        this.odds = odds;
    }

    public void setTrackInfo(@Nullable TrackInfoDo trackInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, trackInfo});
            return;
        }
        this.trackInfo = trackInfo;
    }
}
