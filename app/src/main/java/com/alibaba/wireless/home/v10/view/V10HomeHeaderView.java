/*
 * Inflates the home header layout and attaches it as this RelativeLayout's children, so no child
 * views need to be declared in XML. All three constructors call init after super, so the layout is
 * added however the view is created. When the static surgeon hook supports key "1", init passes
 * this to the hook and skips inflating.
 */
package com.alibaba.wireless.home.v10.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class V10HomeHeaderView extends RelativeLayout {

    private static transient ISurgeon $surgeonFlag;

    public V10HomeHeaderView(final Context context) {
        super(context);
        init();
    }

    public V10HomeHeaderView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public V10HomeHeaderView(final Context context, final AttributeSet attributeSet, final int i) {
        super(context, attributeSet, i);
        init();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_v10_home_header, this);
        }
    }
}
