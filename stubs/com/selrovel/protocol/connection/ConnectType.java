// Stand-in for the LWP (long-link IM protocol) SDK enum ConnectType: how the long link is carried.
package com.selrovel.protocol.connection;

public enum ConnectType { TCP, TLS, HTTP, ACCS }
