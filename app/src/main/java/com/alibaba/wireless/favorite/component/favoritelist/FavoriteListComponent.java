/*
 * A CTPagingListComponent that keeps the superclass's data handling and supplies a
 * FavoriteEmptyComponent for an empty list. Both overrides first let the static ISurgeon hook take
 * the call when it supports their key ("1" for setData, "2" for createEmptyComponent).
 */
package com.alibaba.wireless.favorite.component.favoritelist;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.component.list.CTPagingListComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

public class FavoriteListComponent extends CTPagingListComponent {
    private static transient ISurgeon $surgeonFlag;


    public FavoriteListComponent(Context context) {
        super(context);
    }

    @Override
    public void setData(Object data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, data});
            return;
        }
        super.setData(data);
    }

    @Override
    public RocUIComponent createEmptyComponent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (RocUIComponent) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Built with the application Context from AppUtil, not with the Context passed to this
        // component.
        return new FavoriteEmptyComponent(AppUtil.getApplication());
    }

}
