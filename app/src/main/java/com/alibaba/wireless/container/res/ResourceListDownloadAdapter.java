/*
 * Collects the outcomes of a batch download into caller-supplied maps and reports them once when
 * the batch finishes. Each completed URL is mapped to its local path and, when there is a
 * converter, to the converted value. Each failed URL is mapped to null, in the path map only.
 * onDownloadFinish then hands both whole maps to the listener, whatever the success flag says.
 */
package com.alibaba.wireless.container.res;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.res.converter.IConverter;

import app.preload.ResourceListListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class ResourceListDownloadAdapter implements ContainerDownloader.DownloadListener {
    private static transient ISurgeon $surgeonFlag;
    public final IConverter converter;
    /**
     * Keyed by resource URL; only successful downloads with a converter add entries here.
     */
    public final Map<String, Object> convertedResources;
    /**
     * Keyed by resource URL. The value is the local path, or null when that URL failed, so
     * containsKey separates a failed URL from one that was never reported.
     */
    public final Map<String, String> downloadedPaths;
    public final IResListDownloadListener listener;

    /**
     * The maps are kept by reference, so the caller's maps fill as callbacks arrive and are the
     * same objects later passed to the listener.
     */
    public ResourceListDownloadAdapter(HashMap<String, String> downloadedPaths, IConverter converter, HashMap<String, Object> convertedResources, ResourceListListener listener) {
        this.downloadedPaths = downloadedPaths;
        this.converter = converter;
        this.convertedResources = convertedResources;
        this.listener = listener;
    }

    @Override
    public final void onDownloadComplete(String resourceUrl, String path) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, resourceUrl, path});
            return;
        }
        // If a URL reports both an error and a completion, the later callback's value wins.
        this.downloadedPaths.put(resourceUrl, path);
        if (converter != null) {
            Object convert = converter.convert(new File(path));
            this.convertedResources.put(resourceUrl, convert);
        }
    }

    @Override
    public final void onDownloadError(String resourceUrl, String message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, resourceUrl, message});
            return;
        }
        // A failed download is recorded with no local path
        downloadedPaths.put(resourceUrl, null);
    }

    @Override
    public final void onDownloadFinish(boolean success) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, success});
            return;
        }
        // The success flag is not forwarded, so the listener must look for null paths to find
        // failures. Paths are reported before converted values.
        if (listener != null) {
            listener.onResourceListDownload(downloadedPaths);
            listener.onResourceListConverted(convertedResources);
        }
    }
}
