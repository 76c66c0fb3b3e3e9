// Stand-in for the mtop SDK class mtopsdk.framework.domain.MtopContext: everything one call carries
// through the filter chains (request, options, listener, the response once there is one).
package mtopsdk.framework.domain;

import java.util.Map;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.network.domain.Request;

public class MtopContext {
    public Mtop mtopInstance;
    public MtopBuilder mtopBuilder;
    public MtopRequest mtopRequest;
    public MtopNetworkProp property = new MtopNetworkProp();
    public MtopListener mtopListener;
    public MtopResponse mtopResponse;
    public Request networkRequest;
    public Map<String, String> protocolParams;
    public MtopStatistics stats;
    public ApiID apiId;
    public String seqNo;
}
