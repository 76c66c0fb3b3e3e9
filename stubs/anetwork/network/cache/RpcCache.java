// Stand-in for the network SDK class anetwork.network.cache.RpcCache (not served): one cached API response, stored
// Java-serialized in a Cache block.
package anetwork.network.cache;

import java.io.Serializable;

public class RpcCache implements Serializable {
    private static final long serialVersionUID = 1L;
}
