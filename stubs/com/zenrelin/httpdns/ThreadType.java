// Stand-in for the HTTP DNS SDK enum com.zenrelin.httpdns.ThreadType: the kinds of background work of the SDK (lookups
// and reading or writing its cache file).
package com.zenrelin.httpdns;

public enum ThreadType {
    HTTPDNSREQUEST_INIT,
    HTTPDNSREQUEST_NEWADD,
    HTTPDNSREQUEST_TIMEOUT,
    HTTPDNSREQUEST_NETWORKCHANGE,
    HTTPDNSFILE_READ,
    HTTPDNSFILE_WRITE
}
