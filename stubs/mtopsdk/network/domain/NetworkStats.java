// Stand-in for the mtop SDK class mtopsdk.network.domain.NetworkStats: transfer figures of one call.
package mtopsdk.network.domain;

public class NetworkStats {
    public long dataSpeed;
    public long firstDataTime;
    public long recDataTime;
    public long sendSize;
    public long recvSize;
    public long netTotalTime;
    public long oneWayTime_ANet;
    public long serverRT;
    public int retryTimes;
    public String connectionType;
}
