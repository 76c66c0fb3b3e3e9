/*
 * Image view that starts with the MATRIX scale type. All three constructors chain to the
 * three-argument one, which calls init() once the superclass is built; if the hook handles init,
 * the default scale type stays.
 */
package com.alibaba.wireless.shop.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ShopImageView extends AppCompatImageView {
    private static transient ISurgeon $surgeonFlag;

    public ShopImageView(Context context) {
        this(context, null);
    }

    public ShopImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Calls super.setScaleType, so a subclass override of setScaleType is bypassed during
        // construction.
        super.setScaleType(ImageView.ScaleType.MATRIX);
    }
}
