/*
 * Wraps a CDN template download as a Callable so it can be run by an executor; call() passes the
 * captured context, transport and params straight to TplCdnDownloader.download and returns its
 * array unchanged.
 */
package com.braletro.deploy;

import android.content.Context;

import com.braletro.deploy.legacy.ITplTransport;
import com.braletro.deploy.legacy.TplCdnDownloader;

import java.util.HashMap;
import java.util.concurrent.Callable;

public final class LegacyEntryPoint$1 implements Callable<Object[]> {
    public final Context context;
    public final ITplTransport transport;
    public final HashMap params;

    public LegacyEntryPoint$1(Context context, ITplTransport transport, HashMap params) {
        this.context = context;
        this.transport = transport;
        this.params = params;
    }

    @Override
    public Object[] call() throws Exception {
        return TplCdnDownloader.download(this.context, this.transport, this.params);
    }
}
