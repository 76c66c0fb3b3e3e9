/*
 * Describes one image region as three nullable strings (a region, a checked value and an image
 * address) in a plain mutable holder; RegionBean carries a list of these. As in RegionBean, each
 * accessor offers its own key to the static ISurgeon handler first and only touches the field when
 * the handler declines it.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.Nullable;

public class RegionItem {
    private static transient ISurgeon $surgeonFlag;

    @Nullable
    private String checked;

    @Nullable
    private String imageAddress;

    @Nullable
    private String region;

    /**
     * The parameter order is region, checked, imageAddress, which differs from the field
     * declaration order. Because all three are Strings, swapped arguments still compile, so check
     * the order at call sites.
     */
    public RegionItem(@Nullable String region, @Nullable String checked, @Nullable String imageAddress) {
        this.region = region;
        this.checked = checked;
        this.imageAddress = imageAddress;
    }

    /**
     * All three fields start null.
     */
    public RegionItem() {
    }

    @Nullable
    public String getChecked() {
        // Keys are distinct within the class: getRegion "1", setRegion "2", getChecked "3",
        // setChecked "4", getImageAddress "5", setImageAddress "6". The handler tells methods
        // apart only by these keys, so renumbering one sends its calls to a different dispatch
        // entry.
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return this.checked;
    }

    @Nullable
    public String getImageAddress() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return this.imageAddress;
    }

    @Nullable
    public String getRegion() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.region;
    }

    /**
     * A dispatched call returns early, so the checked field keeps its previous value.
     */
    public void setChecked(@Nullable String checked) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, checked});
            return;
        }
        this.checked = checked;
    }

    public void setImageAddress(@Nullable String imageAddress) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, imageAddress});
            return;
        }
        this.imageAddress = imageAddress;
    }

    public void setRegion(@Nullable String region) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, region});
            return;
        }
        this.region = region;
    }
}
