/*
 * Image constructor variant for the hGifUrl attribute group. It turns off the view's automatic
 * sizing, then loads the GIF address through the inherited bindSrc, which clears the image when
 * the address is empty.
 */
package com.alibaba.wireless.roc.pelrito;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.taobao.android.dinamic.dinamic.DinamicAttr;

public class DGifViewConstructor extends DImageViewConstructor {
    private static transient ISurgeon $surgeonFlag;

    @DinamicAttr(attrSet = {"hGifUrl", "dWidth", "dHeight", "hAspectRatio"})
    public void setGifUrl(AlibabaImageView view, String gifUrl, String dWidth, String dHeight, String hAspectRatio) {
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view, gifUrl, dWidth, dHeight, hAspectRatio});
            return;
        }
        view.setSkipAutoSize(true);
        bindSrc(view, gifUrl);
    }
}
