// Stand-in for the LWP (long-link IM protocol) SDK interface DNS: resolves a host name for the SDK's http calls.
package com.selrovel.protocol.http;

import java.net.InetAddress;
import java.net.UnknownHostException;

public interface DNS {
    InetAddress[] lookup(String host) throws UnknownHostException;
}
