// Stand-in for the network SDK class anetwork.channel.entity.RequestConfig: only the members the app calls; no server is reachable here.
// A request's connection settings as the statistics read them: plain HTTP, no SSL, no DNS record, no port of its own.
package anetwork.channel.entity;

public class RequestConfig {
    public ConnTypeEnum getConnType() { return ConnTypeEnum.HTTP; }
    public boolean isSsl() { return false; }
    public Object getDnsInfo() { return null; }
    public String getPort() { return null; }
}
