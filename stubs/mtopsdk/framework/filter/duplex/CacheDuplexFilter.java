// Stand-in for the mtop SDK filter mtopsdk.framework.filter.duplex.CacheDuplexFilter: a step of both chains. Its
// service (cache, session, auth, config, flow control, unit routing) has no server here, so it passes
// every call on unchanged.
package mtopsdk.framework.filter.duplex;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.framework.filter.IBeforeFilter;

public class CacheDuplexFilter implements IBeforeFilter, IAfterFilter {
    @Override
    public String getName() {
        return "mtopsdk.CacheDuplexFilter";
    }

    @Override
    public String doBefore(MtopContext context) {
        return "CONTINUE";
    }

    @Override
    public String doAfter(MtopContext context) {
        return "CONTINUE";
    }
}
