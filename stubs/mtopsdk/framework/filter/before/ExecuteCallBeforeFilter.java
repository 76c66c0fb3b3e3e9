// Stand-in for the mtop SDK filter mtopsdk.framework.filter.before.ExecuteCallBeforeFilter: the step that
// sends the call. The gateway cannot be reached from here, so the call ends as the SDK reports an
// unreachable network (ANDROID_SYS_NETWORK_ERROR) and the after chain runs on that response.
package mtopsdk.framework.filter.before;

import android.util.Log;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IBeforeFilter;
import mtopsdk.framework.manager.impl.StandInFilterManager;
import mtopsdk.mtop.util.ErrorConstant;

public class ExecuteCallBeforeFilter implements IBeforeFilter {
    @Override
    public String getName() {
        return "mtopsdk.ExecuteCallBeforeFilter";
    }

    @Override
    public String doBefore(MtopContext context) {
        Log.w("mtopsdk.ExecuteCall", "no gateway reachable, call fails: "
                + (context.mtopRequest == null ? null : context.mtopRequest.getApiName()));
        StandInFilterManager.answer(context, ErrorConstant.ERRCODE_NETWORK_ERROR, ErrorConstant.ERRMSG_NETWORK_ERROR);
        return "STOP";
    }
}
