/*
 * Builds a fresh dispatcher for each call from a numeric search type: type 1 gets a
 * FactoryImageDispatcher, and any other value gets a GoodsImageDispatcher.
 */
package com.alibaba.wireless.divine_imagesearch.capture.imageedit;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class SearchDispatcherFactory {
    private static transient ISurgeon $surgeonFlag;

    public ImageSearchDispatcher genDispatcher(int imageSearchType){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            return (ImageSearchDispatcher) surgeon.surgeon$dispatch("1", new Object[]{this, imageSearchType});
        }
        if(imageSearchType == 1){
            return new FactoryImageDispatcher();
        }
        return new GoodsImageDispatcher();
    }
}
