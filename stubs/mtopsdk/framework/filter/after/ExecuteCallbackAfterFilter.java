// Stand-in for the mtop SDK filter mtopsdk.framework.filter.after.ExecuteCallbackAfterFilter: hands the
// response to the call's listener (MtopFinishListener.onFinished) and to a synchronous caller.
package mtopsdk.framework.filter.after;

import android.util.Log;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

public class ExecuteCallbackAfterFilter implements IAfterFilter {
    @Override
    public String getName() {
        return "mtopsdk.ExecuteCallbackAfterFilter";
    }

    @Override
    public String doAfter(MtopContext context) {
        MtopResponse response = context.mtopResponse;
        if (response != null && context.stats != null) {
            context.stats.totalTime = System.currentTimeMillis() - context.stats.startTime;
            if (response.getMtopStat() == null) {
                response.setMtopStat(context.stats);
            }
        }
        if (context.mtopBuilder != null) {
            context.mtopBuilder.deliver(context);
        } else if (context.mtopListener instanceof MtopCallback.MtopFinishListener) {
            MtopFinishEvent event = new MtopFinishEvent(response);
            event.seqNo = context.seqNo;
            try {
                ((MtopCallback.MtopFinishListener) context.mtopListener).onFinished(event,
                        context.property == null ? null : context.property.reqContext);
            } catch (Throwable t) {
                Log.e("mtopsdk.ExecuteCallback", "listener failed", t);
            }
        }
        return "CONTINUE";
    }
}
