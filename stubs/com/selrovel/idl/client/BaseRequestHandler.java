// Stand-in for the LWP (long-link IM protocol) SDK class BaseRequestHandler: a remote call's handler with its before-filters, its request and values kept by name.
package com.selrovel.idl.client;

import com.selrovel.protocol.core.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRequestHandler<T> implements RequestHandler<T> {
    private final List<RequestFilter> beforeFilters = new ArrayList<RequestFilter>();
    private final Map<String, Object> values = new HashMap<String, Object>();
    private Request.Builder requestBuilder;

    /** Adds a filter run on the request before it is sent; null is ignored. */
    public void addBeforeFiler(RequestFilter filter) {
        if (filter != null) beforeFilters.add(filter);
    }

    public List<RequestFilter> getBeforeFilters() {
        return beforeFilters;
    }

    /** The request being made, once the call has started; null before. */
    public Request.Builder getRequestBuilder() {
        return requestBuilder;
    }

    public void setRequestBuilder(Request.Builder requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    public void put(String name, Object value) {
        values.put(name, value);
    }

    public Object get(String name) {
        return values.get(name);
    }
}
