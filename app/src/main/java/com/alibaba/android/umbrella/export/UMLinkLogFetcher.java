/*
 * Supplies the shared link-log interface through a static FetcherCore, handing it a callback that
 * builds a UMLinkLoggerImpl when the fetcher asks for one.
 */
package com.alibaba.android.umbrella.export;

import androidx.annotation.NonNull;

import com.alibaba.android.umbrella.link.UMLinkLogInterface;

public final class UMLinkLogFetcher {

    public static final FetcherCore<UMLinkLogInterface> fetcher = new FetcherCore<>();

    public static UMLinkLogInterface getLogInterface() {
        return fetcher.get(new FetcherCore.FetchCallback<UMLinkLogInterface>() {
            @Override
            @NonNull
            public UMLinkLogInterface call() {
                return new UMLinkLoggerImpl();
            }
        });
    }
}
