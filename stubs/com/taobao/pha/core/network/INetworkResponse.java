// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.network.INetworkResponse. The engine itself is not here.
package com.taobao.pha.core.network;

public interface INetworkResponse {
    byte[] getByteData();
    <T> T getHeaders();
    boolean getStatusCode();
    String getReasonPhrase();
}
