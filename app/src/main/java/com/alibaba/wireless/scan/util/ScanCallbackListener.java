/*
 * Adapts an image-loading listener callback so that each event reaches
 * CamProcessUtil.notifyBitmapLoaded together with the album-processing callback given at
 * construction.
 */
package com.alibaba.wireless.scan.util;

import com.taobao.phenix.intf.event.IPhenixListener;

import com.alibaba.wireless.scan.kernel.ProcessAlbumImageLambda;

import kotlin.jvm.functions.Function2;

import imageevent.BitmapLoadEvent;
import imageevent.ImageEvent;

public final class ScanCallbackListener implements IPhenixListener<ImageEvent> {
    public final ProcessAlbumImageLambda callback;

    public ScanCallbackListener(ProcessAlbumImageLambda callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onHappen(ImageEvent event) {
        // The cast assumes this listener is only registered for bitmap-load events; any other
        // ImageEvent subtype throws ClassCastException here, and the boolean is whatever the
        // helper returns.
        return CamProcessUtil.notifyBitmapLoaded(this.callback, (BitmapLoadEvent) event);
    }
}
