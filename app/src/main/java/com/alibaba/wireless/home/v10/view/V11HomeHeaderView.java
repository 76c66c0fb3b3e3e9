/*
 * Inflates the newer home header layout into this RelativeLayout. Once the view has been laid out,
 * it publishes the view's measured height through a static field that other code can read. Each
 * constructor calls init. When the surgeon hook supports key "1", the call goes to the hook
 * instead, and neither the inflation nor the height post happens.
 */
package com.alibaba.wireless.home.v10.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class V11HomeHeaderView extends RelativeLayout {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Shared by all instances and overwritten by whichever posted runnable ran last. It stays 0
     * until one has run, so readers must not rely on it right after construction.
     */
    public static int height;

    public V11HomeHeaderView(final Context context) {
        super(context);
        init();
    }

    public V11HomeHeaderView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public V11HomeHeaderView(final Context context, final AttributeSet attributeSet, final int i) {
        super(context, attributeSet, i);
        init();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_v11_home_header, this);
            // Record the measured header height once layout has run
            post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override // java.lang.Runnable
                public void run() {
                    ISurgeon surgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon2, "1")) {
                        surgeon2.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        V11HomeHeaderView.height = V11HomeHeaderView.this.getMeasuredHeight();
                    }
                }
            });
        }
    }
}
