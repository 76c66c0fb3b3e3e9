/*
 * Forwards image-loading events from a listener to CamProcessUtil.reportLoadFailure, passing along
 * a fixed tag and the album-processing callback that were captured at construction.
 */
package com.alibaba.wireless.scan.util;

import com.taobao.phenix.intf.event.IPhenixListener;

import com.alibaba.wireless.scan.kernel.ProcessAlbumImageLambda;

import kotlin.jvm.functions.Function2;

import imageevent.ImageEvent;
import imageevent.LocalLoadFailEvent;

public final class TaggedScanListener implements IPhenixListener<ImageEvent> {
    public final String tag;
    public final ProcessAlbumImageLambda callback;

    public TaggedScanListener(String tag, ProcessAlbumImageLambda callback) {
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public final boolean onHappen(ImageEvent event) {
        // The cast assumes registration only for local load-fail events; any other ImageEvent
        // subtype throws ClassCastException, and the returned boolean comes straight from the
        // helper.
        return CamProcessUtil.reportLoadFailure(this.tag, this.callback, (LocalLoadFailEvent) event);
    }
}
