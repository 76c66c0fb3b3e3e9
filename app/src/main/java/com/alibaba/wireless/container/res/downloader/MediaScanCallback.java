/*
 * Receives media scanner events for the scans started by DistributeDownloader. Both callbacks do
 * nothing unless InstrumentAPI.support accepts $surgeonFlag for their key, in which case they pass
 * their arguments to surgeon$dispatch.
 */
package com.alibaba.wireless.container.res.downloader;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class MediaScanCallback implements MediaScannerConnection.MediaScannerConnectionClient {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void onMediaScannerConnected() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, path, uri});
        }
    }
}
