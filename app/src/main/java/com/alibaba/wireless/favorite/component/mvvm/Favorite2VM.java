/*
 * A ViewModel with a public Favorite2Model field and a FavSelector field named editManage.
 * getModel returns the model field unless the static ISurgeon hook handles key "6". The other
 * methods (destory, edit, removeTag, selectTags, switchSortType) each pass this and their
 * arguments to the hook under their own key when it is supported, and do no other work.
 */
package com.alibaba.wireless.favorite.component.mvvm;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavSelector;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavSelFilter;
import com.alibaba.wireless.mvvm.support.ViewModel;

import java.util.List;

public class Favorite2VM extends ViewModel {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Public and never assigned in this class, so getModel returns null until a caller sets it.
     */
    public Favorite2Model model;
    public FavSelector editManage;

    public Favorite2Model getModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Favorite2Model) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return model;
    }

    public void destory(final String offerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, offerId});
        }
    }


    public void edit(boolean status) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, status});
        }
    }

    public void removeTag(FavSelFilter tag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, tag});
        }
    }

    public void selectTags(List<FavSelFilter> filters, boolean isRefresh) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // The boolean is boxed with Boolean.valueOf because the hook takes an Object array.
            surgeon.surgeon$dispatch("5", new Object[]{this, filters, Boolean.valueOf(isRefresh)});
        }
    }

    public void switchSortType(String sortType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, sortType});
        }
    }
}
