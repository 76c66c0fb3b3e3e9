// Stand-in helper for the mtop SDK: the filter chains an Mtop instance starts with. The before chain
// checks the request and then "sends" it (no gateway is reachable here, so it ends with a network
// error); the after chain hands the response to the listener.
package mtopsdk.framework.manager.impl;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.after.ExecuteCallbackAfterFilter;
import mtopsdk.framework.filter.after.NetworkErrorAfterFilter;
import mtopsdk.framework.filter.before.CheckRequestParamBeforeFilter;
import mtopsdk.framework.filter.before.ExecuteCallBeforeFilter;
import mtopsdk.framework.manager.FilterManager;
import mtopsdk.mtop.domain.MtopResponse;

public class StandInFilterManager extends AbstractFilterManager {
    public StandInFilterManager() {
        addBefore(new CheckRequestParamBeforeFilter());
        addBefore(new ExecuteCallBeforeFilter());
        addAfter(new NetworkErrorAfterFilter());
        addAfter(new ExecuteCallbackAfterFilter());
    }

    /**
     * Ends a call with the given ret code: the response is set on the context and the after chain of
     * the instance's filter manager runs from its first filter.
     */
    public static void answer(MtopContext context, String retCode, String retMsg) {
        String api = context.mtopRequest == null ? null : context.mtopRequest.getApiName();
        String v = context.mtopRequest == null ? null : context.mtopRequest.getVersion();
        MtopResponse response = new MtopResponse(api, v, retCode, retMsg);
        response.setMtopStat(context.stats);
        context.mtopResponse = response;
        FilterManager fm = null;
        if (context.mtopInstance != null && context.mtopInstance.getMtopConfig() != null) {
            fm = context.mtopInstance.getMtopConfig().filterManager;
        }
        if (fm != null) {
            fm.callback(null, context);
        } else {
            new ExecuteCallbackAfterFilter().doAfter(context);
        }
    }
}
