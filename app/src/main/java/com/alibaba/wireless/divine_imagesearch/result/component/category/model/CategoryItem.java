/*
 * Holds one category entry as four string fields (odds, name, icon, id) plus a checked flag, with
 * plain getters and setters and an equals that compares only ids. Every method first asks the
 * shared static hook whether it supports that method's id; if so, the hook's result is returned,
 * or for setters the field write is skipped. Otherwise the method reads or writes its own field.
 */
package com.alibaba.wireless.divine_imagesearch.result.component.category.model;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class CategoryItem implements Serializable{
    // Hotpatch hook; when it supports a method id, the call is dispatched to it instead
    private static transient ISurgeon $surgeonFlag;
    private String odds;
    private String name;
    private String icon;
    private String id;
    /**
     * Starts false until setChecked is called, so a new item reads as unchecked.
     */
    private boolean checked;

    public String getIcon() {
        ISurgeon iSurgeon = $surgeonFlag;
        // When the hook takes over, its result is cast to String, so a non-String result throws
        // ClassCastException here.
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return icon;
    }

    public String getId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (String) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return id;
    }

    public String getName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return name;
    }

    public String getOdds() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return odds;
    }

    public boolean isChecked() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            // The hook's result is unboxed, so a null result throws NullPointerException instead
            // of returning false.
            return ((Boolean) iSurgeon.surgeon$dispatch("9", new Object[]{this})).booleanValue();
        }
        return checked;
    }

    public void setChecked(boolean checked) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, Boolean.valueOf(checked)});
            // Returning here leaves checked unchanged, so the hook alone decides whether the flag
            // is stored.
            return;
        }
        this.checked = checked;
    }

    public void setIcon(String icon) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, icon});
            return;
        }
        this.icon = icon;
    }

    public void setId(String id) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    public void setName(String name) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public void setOdds(String odds) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, odds});
            return;
        }
        this.odds = odds;
    }


    @Override
    public boolean equals(@Nullable Object other) {

        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            // The dispatched result is unboxed as well, so a null result throws
            // NullPointerException.
            return (boolean) iSurgeon.surgeon$dispatch("11", new Object[]{this, other});
        }

        // Only id counts: two items with id "12" but different names are equal. If the other
        // item's id is null, the result is false, even when this item is compared with itself.
        if (other != null && other instanceof CategoryItem) {
            String otherId = ((CategoryItem) other).id;

            if (otherId != null) {
                return otherId.equals(this.id);
            }
        }

        return false;
    }
}
