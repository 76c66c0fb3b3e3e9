/*
 * A RocUIComponent whose view is the fav_activity_favorite_v2_empty layout, inflated with no
 * parent; FavoriteListComponent creates it as the empty-state view of its list.
 */
package com.alibaba.wireless.favorite.component.favoritelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.RocUIComponent;

public class FavoriteEmptyComponent extends RocUIComponent {
    private static transient ISurgeon $surgeonFlag;

    public FavoriteEmptyComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (View) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Key "1" on the static hook can replace the view returned here.
        return LayoutInflater.from(mContext).inflate(R.layout.fav_activity_favorite_v2_empty, null);
    }
}
