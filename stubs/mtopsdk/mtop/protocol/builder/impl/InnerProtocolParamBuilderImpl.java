// Stand-in for the mtop SDK class mtopsdk.mtop.protocol.builder.impl.InnerProtocolParamBuilderImpl:
// collects the protocol parameters (api, v, data, ttid) of a call. Nothing is signed here.
package mtopsdk.mtop.protocol.builder.impl;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.framework.domain.MtopContext;

public class InnerProtocolParamBuilderImpl {
    public Map<String, String> buildParams(MtopContext context) {
        Map<String, String> params = new HashMap<String, String>();
        if (context.mtopRequest != null) {
            params.put("api", context.mtopRequest.getApiName());
            params.put("v", context.mtopRequest.getVersion());
            params.put("data", context.mtopRequest.getData());
        }
        if (context.property != null && context.property.ttid != null) {
            params.put("ttid", context.property.ttid);
        }
        params.put("t", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }
}
