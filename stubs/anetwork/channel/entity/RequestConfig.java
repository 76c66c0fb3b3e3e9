// Stand-in for the network SDK class anetwork.channel.entity.RequestConfig: only the members the app calls; no server is reachable here.
// A request's connection settings as the statistics read them: plain HTTP, no SSL, no DNS record, no port of its own;
// no request, URL, host, headers or body is known here, so those answer null, the sizes and counts 0.
package anetwork.channel.entity;

import java.net.URL;
import java.util.List;

import org.apache.http.Header;

import anetwork.channel.aidl.ParcelableRequest;

public class RequestConfig {
    public ConnTypeEnum getConnType() { return ConnTypeEnum.HTTP; }
    public boolean isSsl() { return false; }
    public anetwork.channel.dns.DnsMgr.DnsInfo getDnsInfo() { return null; }
    public String getPort() { return null; }
    public ParcelableRequest getRequest() { return null; }
    public URL getOrigUrl() { return null; }
    public String getHost() { return null; }
    public String getHostIp() { return null; }
    public List<Header> getHeaders() { return null; }
    public byte[] getRequestBody() { return null; }
    public long getPostSize() { return 0; }
    public String getProtocolType() { return null; }
    public int getCurrentRetryTimes() { return 0; }
    public int getBizId() { return 0; }
    public int getBackground() { return 0; }
    public String getUserAgent() { return null; }
}
