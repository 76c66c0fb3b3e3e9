/*
 * Callback that receives either a loaded album bitmap or a load-failure event. A bitmap is passed
 * to the kernel's result handler together with the detection config, mode, scene name and page
 * name captured at construction. A null bitmap is logged and reported to the kernel's listener as
 * "bitmap is null".
 */
package com.alibaba.wireless.scan.kernel;

import android.graphics.Bitmap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.scan.common.CameraCaptureLogger;
import com.taobao.tao.log.TLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import scan.result.ScanInfo;

public final class ProcessAlbumImageLambda implements Function2<Bitmap, imageevent.LocalLoadFailEvent, Unit> {
    private static transient ISurgeon $surgeonFlag;
    public final ScanKernel kernel;
    public final int mode;
    public final String sceneName;
    public final String outputPath;
    public final ScanInfo detectionConfig;

    public ProcessAlbumImageLambda(final ScanKernel kernel, final ScanInfo config, final int mode, final String sceneName, final String pageName, final String outputPath) {
        this.kernel = kernel;
        this.detectionConfig = config;
        this.mode = mode;
        this.sceneName = sceneName;
        this.pageName = pageName;
        this.outputPath = outputPath;
    }

    public final String pageName;

    @Override
    public final Unit invoke(Bitmap bitmap, imageevent.LocalLoadFailEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, bitmap, event});
        } else if (bitmap == null) {
            CameraCaptureLogger logger = CameraCaptureLogger.INSTANCE;
            logger.logImageBitmapPhenixLoadFailed(new ImageLoadFailedLogger(this.sceneName, this.outputPath, event));
            TLog.loge("divine_scan", kernel.getTag(), "processAlbumImage.invoke error:bitmap is null");
            this.kernel.getListener().onError("bitmap is null");
        } else {
            this.kernel.getResultHandler().process(bitmap, this.detectionConfig, this.mode, this.sceneName, this.pageName);
        }
        // Unit is returned on every path, including when the instrumentation hook took the call.
        return Unit.INSTANCE;
    }
}
