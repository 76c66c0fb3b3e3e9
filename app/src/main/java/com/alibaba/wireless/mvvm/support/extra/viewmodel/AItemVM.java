/*
 * Per-item view model wrapping one list item passed at construction and returned by getData.
 * Subclasses build their observable fields, while the click and destroy hooks do nothing beyond
 * optional ISurgeon dispatch.
 */
package com.alibaba.wireless.mvvm.support.extra.viewmodel;

import android.app.Activity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public abstract class AItemVM<Item> {

    private static transient ISurgeon $surgeonFlag;

    private Item item;

    public AItemVM(Item item) {
        this.item = item;
    }

    public Item getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Item) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return item;
    }

    public void onItemClicked(Activity activity, int position) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            // The position is boxed with Integer.valueOf because dispatch arguments travel in an
            // Object array.
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, activity, Integer.valueOf(position)});
            return;
        }

    }

    public abstract void buildObservableFields();

    public void onDestory() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
    }

}
