/*
 * Bundles a network client, a request and a weakly held completion callback.
 */
package http;

import anetwork.channel.degrade.DegradableNetwork;

import com.taobao.taobao.message.monitor.upload.sls.core.callback.CompletedCallback;

import java.lang.ref.WeakReference;

public final class HttpClientHolder<T extends RequestBase, HTTPCLIENT> {

    public HTTPCLIENT client;
    public T base;
    public WeakReference<CompletedCallback> callback;

    public HttpClientHolder(DegradableNetwork client, RequestBase request) {
        // Unchecked casts defer type errors to where fields are read; callback stays null until
        // assigned.
        this.client = (HTTPCLIENT) client;
        this.base = (T)request;
    }

}
