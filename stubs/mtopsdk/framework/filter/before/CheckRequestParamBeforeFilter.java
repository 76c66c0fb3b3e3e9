// Stand-in for the mtop SDK filter mtopsdk.framework.filter.before.CheckRequestParamBeforeFilter: a call
// without API name or version ends here with a parameter error.
package mtopsdk.framework.filter.before;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IBeforeFilter;
import mtopsdk.framework.manager.impl.StandInFilterManager;
import mtopsdk.mtop.util.ErrorConstant;

public class CheckRequestParamBeforeFilter implements IBeforeFilter {
    @Override
    public String getName() {
        return "mtopsdk.CheckRequestParamBeforeFilter";
    }

    @Override
    public String doBefore(MtopContext context) {
        if (context.mtopRequest == null || !context.mtopRequest.isLegalRequest()) {
            StandInFilterManager.answer(context, ErrorConstant.ERRCODE_MTOPCONTEXT_INIT_ERROR,
                    ErrorConstant.ERRMSG_MTOPCONTEXT_INIT_ERROR);
            return "STOP";
        }
        return "CONTINUE";
    }
}
