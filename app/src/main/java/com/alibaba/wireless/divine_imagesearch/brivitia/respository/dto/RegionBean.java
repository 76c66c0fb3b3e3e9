/*
 * Holds an image address together with a nullable list of RegionItem entries, as a plain mutable
 * data holder with an empty constructor and an all-fields constructor. Every getter and setter
 * first asks InstrumentAPI.support whether the static ISurgeon handler accepts that method's
 * string key. If it does, the call goes to surgeon$dispatch with the receiver and any argument,
 * and the field is neither read nor written.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class RegionBean {
    /**
     * Static, so one handler decides dispatch for every instance of the class.
     */
    private static transient ISurgeon $surgeonFlag;

    @Nullable
    private String imageAddress;

    @Nullable
    private List<RegionItem> yoloCropRegionList;

    /**
     * Stores both references as given and does not copy the list, so later changes to the caller's
     * list show through getYoloCropRegionList.
     */
    public RegionBean(@Nullable List<RegionItem> yoloCropRegionList, @Nullable String imageAddress) {
        this.yoloCropRegionList = yoloCropRegionList;
        this.imageAddress = imageAddress;
    }

    /**
     * Leaves both fields null until a setter runs.
     */
    public RegionBean() {
    }

    @Nullable
    public String getImageAddress() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return this.imageAddress;
    }

    @Nullable
    public List<RegionItem> getYoloCropRegionList() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (List) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.yoloCropRegionList;
    }

    public void setImageAddress(@Nullable String imageAddress) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, imageAddress});
            return;
        }
        this.imageAddress = imageAddress;
    }

    public void setYoloCropRegionList(@Nullable List<RegionItem> yoloCropRegionList) {
        // When the handler takes key "2", this method returns without assigning, so the old list
        // stays in place.
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, yoloCropRegionList});
            return;
        }
        this.yoloCropRegionList = yoloCropRegionList;
    }
}
