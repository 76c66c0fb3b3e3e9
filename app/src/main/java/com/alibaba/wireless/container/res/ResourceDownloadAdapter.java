/*
 * Bridges ContainerDownloader's callbacks for a single resource to a pre-render listener and
 * optionally converts the downloaded file. On completion it first reports the raw path and then,
 * if a converter is set, converts the file and reports the result. The listener therefore sees
 * these two calls in that order for the same URL. Errors go straight to the listener, and the
 * overall finish is ignored unless the dispatch hook takes it.
 */
package com.alibaba.wireless.container.res;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.res.converter.IConverter;

import app.convert.FileIdentityConverter;
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderResourceListener;

import java.io.File;

public final class ResourceDownloadAdapter implements ContainerDownloader.DownloadListener {
    private static transient ISurgeon $surgeonFlag;
    public final IConverter converter;
    public final IResDownloadListener listener;

    /**
     * The arguments are stored under their interface types, so PreRenderResourceListener must
     * implement IResDownloadListener and FileIdentityConverter must implement IConverter.
     */
    public ResourceDownloadAdapter(PreRenderResourceListener downloadListener, FileIdentityConverter fileConverter) {
        this.listener = downloadListener;
        this.converter = fileConverter;
    }

    @Override
    public final void onDownloadComplete(String resourceUrl, String path) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, resourceUrl, path});
            return;
        }
        // With no listener nothing happens, not even the conversion, since its result would have
        // nowhere to go.
        if (listener != null) {
            listener.onResourceDownload(resourceUrl, path);
            if (converter != null) {
                // convert runs on the callback's thread. An exception from it escapes after
                // onResourceDownload has already been called.
                Object result = converter.convert(new File(path));
                listener.onResourceConverted(resourceUrl, path, result);
            }
        }
    }

    @Override
    public final void onDownloadError(String resourceUrl, String msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, resourceUrl, msg});
            return;
        }
        if (listener != null) {
            listener.onResourceDownloadError(resourceUrl, msg);
        }
    }

    @Override
    public final void onDownloadFinish(boolean success) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, success});
        }
    }
}
