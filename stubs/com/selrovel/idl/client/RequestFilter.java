// Stand-in for the LWP (long-link IM protocol) SDK interface RequestFilter: runs on a remote call's request before it is sent.
package com.selrovel.idl.client;

public interface RequestFilter {
    void filter(RequestContext context);
}
