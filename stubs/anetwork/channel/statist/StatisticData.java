// Stand-in for the network SDK class anetwork.channel.statist.StatisticData: figures of one HTTP request.
package anetwork.channel.statist;

import java.io.Serializable;

public class StatisticData implements Serializable {
    public String host;
    public String ip_port;
    public String api_v;
    public String connectionType;
    public String connType;
    public String timeoutType = "";
    public boolean isSSL;
    public boolean isRequestSuccess;
    public int resultCode;
    public long cacheTime;
    public long dnsTime;
    public long tcpLinkDate;
    public long tcpConnTime;
    public long postBodyTime;
    public long firstDataTime;
    public long recDataTime;
    public long receiveDataTime;
    public long serverRT;
    public long rtt;
    public long netTime;
    public long spdyWaitTime;
    public long oneWayTime_AEngine;
    public long oneWayTime_ANet;
    public long oneWayTime_Jni;
    public long sendSize;
    public long totalSize;
    public long responseBodySize;
    public long dataSpeed;

    public StatisticData() {
    }

    // The figures of a request start from its config's host and SSL flag.
    public StatisticData(anetwork.channel.entity.RequestConfig config) {
        if (config != null) {
            host = config.getHost();
            isSSL = config.isSsl();
        }
    }

    @Override
    public String toString() {
        return "StatisticData[host=" + host + ", resultCode=" + resultCode + ", success=" + isRequestSuccess
                + ", totalSize=" + totalSize + ", oneWayTime=" + oneWayTime_ANet + "]";
    }
}
