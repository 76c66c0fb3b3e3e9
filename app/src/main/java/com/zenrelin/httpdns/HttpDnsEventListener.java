// The HTTP DNS SDK's interface com.zenrelin.httpdns.HttpDnsEventListener, which the in-tree copy of the SDK lacks (written
// beside the DnsEvent it takes): told of each DnsEvent that ManagerListener fires.
package com.zenrelin.httpdns;

public interface HttpDnsEventListener {
    void getMessageFromHttpDns(DnsEvent event);
}
