// Stand-in for the network SDK class anet.channel.statist.RequestStatistic: figures of one request.
package anet.channel.statist;

public class RequestStatistic {
    public String url;
    public String bizId;
    public String host;
    public String ip;
    public int port;
    public int ret;
    public int statusCode;
    public String msg;
    public String netType;
    public String protocolType;
    public String proxyType;
    public boolean isDNS;
    public boolean isProxy;
    public boolean isSSL;
    public long start;
    public long cacheTime;
    public long firstDataTime;
    public long oneWayTime;
    public long recDataSize;
    public long recDataTime;
    public long sendBeforeTime;
    public long sendDataSize;
    public long sendDataTime;
    public long serverRT;
    public long waitingTime;

    public RequestStatistic() {
    }

    public RequestStatistic(String host, String bizId) {
        this.host = host;
        this.bizId = bizId;
    }

    @Override
    public String toString() {
        return "RequestStatistic[url=" + url + ", statusCode=" + statusCode + ", ret=" + ret + ", msg=" + msg + "]";
    }
}
