// Stand-in for the mtop SDK filter mtopsdk.framework.filter.before.NetworkConvertBeforeFilter: turns the
// call into an HTTP request with the given converter.
package mtopsdk.framework.filter.before;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IBeforeFilter;
import mtopsdk.mtop.protocol.converter.impl.InnerNetworkConverter;

public class NetworkConvertBeforeFilter implements IBeforeFilter {
    private final InnerNetworkConverter converter;

    public NetworkConvertBeforeFilter(InnerNetworkConverter converter) {
        this.converter = converter;
    }

    @Override
    public String getName() {
        return "mtopsdk.NetworkConvertBeforeFilter";
    }

    @Override
    public String doBefore(MtopContext context) {
        context.networkRequest = converter.convert(context);
        return "CONTINUE";
    }
}
