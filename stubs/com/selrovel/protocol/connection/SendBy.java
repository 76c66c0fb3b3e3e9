// Stand-in for the LWP (long-link IM protocol) SDK enum SendBy: which channel a message went out on.
package com.selrovel.protocol.connection;

public enum SendBy { LONG_LINK, HTTP, ACCS }
