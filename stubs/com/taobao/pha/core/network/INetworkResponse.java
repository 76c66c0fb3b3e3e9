// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.network.INetworkResponse. The engine itself is not here.
package com.taobao.pha.core.network;

import java.util.List;
import java.util.Map;

public interface INetworkResponse {
    default int getStatusCode() { return 0; }
    default byte[] getByteData() { return null; }
    default Map<String, List<String>> getHeaders() { return null; }
    default String getReasonPhrase() { return null; }
}
