// Stand-in for the HTTP DNS SDK enum com.zenrelin.httpdns.MessageType: what a DnsEvent reports.
package com.zenrelin.httpdns;

public enum MessageType {
    DNSTIME,
    IPERROR,
    DNSFAIL,
    RESLOVERROR
}
