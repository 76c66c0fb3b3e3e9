// Stand-in for the mtop SDK filter mtopsdk.framework.filter.after.ErrorCodeMappingAfterFilter: a step of the after chain that
// leaves the response as it is.
package mtopsdk.framework.filter.after;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;

public class ErrorCodeMappingAfterFilter implements IAfterFilter {
    @Override
    public String getName() {
        return "mtopsdk.ErrorCodeMappingAfterFilter";
    }

    @Override
    public String doAfter(MtopContext context) {
        return "CONTINUE";
    }
}
