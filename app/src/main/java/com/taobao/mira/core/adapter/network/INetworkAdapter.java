/*
 * Declares network calls: two callback-based requests, one that builds a NetRequest from a data
 * object, and one returning a NetResponse directly.
 */
package com.taobao.mira.core.adapter.network;

public interface INetworkAdapter {
    
    public void request(final INetDataObject baseOutDo, final INetworkListener netRequestListener, final boolean autoCancelWhenActivityPause);
    
    public void request(final NetRequest request, final INetworkListener netRequestListener);
    
    public NetRequest buildRequest(final INetDataObject outDo);
    
    public NetResponse request(final NetRequest request);
    
}
