/*
 * Static entry point that hands out a cache manager for the Phenix image caches and the pipeline
 * of the already-initialised Fresco instance.
 */
package com.alibaba.wireless.image.fresco;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.fresco.cahce.FrescoCacheManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

public class AlibabaFresco {

    private static transient ISurgeon $surgeonFlag;

    private static FrescoCacheManager sCacheManager;

    private AlibabaFresco() {}

    public static FrescoCacheManager getCacheManager() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (FrescoCacheManager) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        // Returns sCacheManager when it is set, otherwise a freshly built FrescoCacheManager,
        // whose constructor reads the current Phenix cache setup again.
        return (sCacheManager == null) ? new FrescoCacheManager() : sCacheManager;
    }

    /** The image pipeline of the initialised Fresco. */
    public static ImagePipeline getImagePipeline() {
        return Fresco.getImagePipeline();
    }
}
