// Stand-in for the mtop SDK filter mtopsdk.framework.filter.after.NetworkErrorAfterFilter: a call that
// reaches the after chain without any response gets the network error response.
package mtopsdk.framework.filter.after;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

public class NetworkErrorAfterFilter implements IAfterFilter {
    @Override
    public String getName() {
        return "mtopsdk.NetworkErrorAfterFilter";
    }

    @Override
    public String doAfter(MtopContext context) {
        if (context.mtopResponse == null) {
            String api = context.mtopRequest == null ? null : context.mtopRequest.getApiName();
            String v = context.mtopRequest == null ? null : context.mtopRequest.getVersion();
            context.mtopResponse = new MtopResponse(api, v, ErrorConstant.ERRCODE_NETWORK_ERROR,
                    ErrorConstant.ERRMSG_NETWORK_ERROR);
        }
        return "CONTINUE";
    }
}
