/*
 * A loading view that reuses AlibabaLoadingViewNew and only supplies the loading_1688_icon_black
 * layout through onCreateView, unless $surgeonFlag takes that call.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class AlibabaLoadingIconBlack extends AlibabaLoadingViewNew {
    private static transient ISurgeon $surgeonFlag;

    public AlibabaLoadingIconBlack(Context context) {
        super(context);
    }

    /**
     * This is the only override; every other behaviour is inherited unchanged.
     */
    @Override
    public int onCreateView() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        return R.layout.loading_1688_icon_black;
    }
}
