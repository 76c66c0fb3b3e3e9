// Stand-in for the network SDK class anet.channel.statist.RequestStatistic: figures of one request.
package anet.channel.statist;

public class RequestStatistic {
    public String url;
    public String bizId;
    public String host;
    public int ret;
    public int statusCode;
    public String msg;
    public long totalTime;
}
