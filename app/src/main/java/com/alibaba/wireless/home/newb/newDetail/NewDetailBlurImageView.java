/*
 * Image view that blurs each image it loads. getPostprocessor creates a BlurUtils processor from
 * the current radius and sampling, which default to 50 and 2. setImageUrl attaches that processor
 * to the Phenix load options. A new processor is built at each setImageUrl call, so setRadius and
 * setSampling have to come first to change that load.
 */
package com.alibaba.wireless.home.newb.newDetail;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.fresco.view.AlibabaBlurImageView;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.uikit.extend.feature.features.PhenixOptions;

import app.bitmap.BlurUtils;

public class NewDetailBlurImageView extends AlibabaBlurImageView {
    /**
     * Same hook pattern as elsewhere: keys "1" to "4" route each method to surgeon$dispatch when
     * supported.
     */
    private static transient ISurgeon $surgeonFlag;
    private int radius = 50;
    private int sampling = 2;

    @Override
    public BitmapProcessor getPostprocessor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BitmapProcessor) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // A new processor is made on each call, so it reflects the field values at that moment.
        return new BlurUtils(getContext(), this.radius, this.sampling);
    }

    public NewDetailBlurImageView(Context context) {
        super(context);
    }

    public NewDetailBlurImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NewDetailBlurImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void setImageUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, url});
        } else {
            // The load is scheduled with priority 3 and uses the blur processor built just now.
            setImageUrl(url, new PhenixOptions().schedulePriority(3).bitmapProcessors(getPostprocessor()));
        }
    }

    @Override
    public void setRadius(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, i});
        } else {
            // The value is stored only in this class's field, which affects loads started after
            // this call.
            this.radius = i;
        }
    }

    public void setSampling(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, i});
        } else {
            this.sampling = i;
        }
    }
}
