// Stand-in for the media SDK class HostObject (com.alibaba.sdk.android.media.httpdns.HostObject): one answer of the HTTP DNS service (host, ip, time to live in seconds, query time in seconds), as QueryHostTask makes it and HttpDNSCache keeps it.
package com.alibaba.sdk.android.media.httpdns;

public class HostObject {
    private String hostName;
    private String ip;
    private long ttl;
    private long queryTime;

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public long getTtl() {
        return ttl;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public long getQueryTime() {
        return queryTime;
    }

    public void setQueryTime(long queryTime) {
        this.queryTime = queryTime;
    }

    /** True once the time to live has passed since the query. */
    public boolean isExpired() {
        return queryTime + ttl < System.currentTimeMillis() / 1000;
    }

    /** An answer with an ip that has not expired. */
    public boolean isUsable() {
        return ip != null && ip.length() > 0 && !isExpired();
    }

    @Override
    public String toString() {
        return "HostObject [hostName=" + hostName + ", ip=" + ip + ", ttl=" + ttl + ", queryTime=" + queryTime + "]";
    }
}
