/*
 * Response envelope extending BaseOutDo whose payload is an ImageRightFilterResponseData. getData
 * narrows the base accessor's return type to that class, and setData replaces the stored object.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.right;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class ImageRightFilterResponse
extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private ImageRightFilterResponseData data;

    @Override
    public ImageRightFilterResponseData getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Key "1" routes the read to the $surgeonFlag handler when InstrumentAPI.support allows
        // it, and the result is cast to the payload type. setData uses key "2" the same way.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (ImageRightFilterResponseData)iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }

    public void setData(ImageRightFilterResponseData imageRightFilterResponseData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, imageRightFilterResponseData});
            return;
        }
        this.data = imageRightFilterResponseData;
    }
}
