// Stand-in for the mtop SDK filter mtopsdk.framework.filter.before.ProtocolParamBuilderBeforeFilter:
// builds the protocol parameters of the call with the given builder.
package mtopsdk.framework.filter.before;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IBeforeFilter;
import mtopsdk.mtop.protocol.builder.impl.InnerProtocolParamBuilderImpl;

public class ProtocolParamBuilderBeforeFilter implements IBeforeFilter {
    private final InnerProtocolParamBuilderImpl builder;

    public ProtocolParamBuilderBeforeFilter(InnerProtocolParamBuilderImpl builder) {
        this.builder = builder;
    }

    @Override
    public String getName() {
        return "mtopsdk.ProtocolParamBuilderBeforeFilter";
    }

    @Override
    public String doBefore(MtopContext context) {
        context.protocolParams = builder.buildParams(context);
        return "CONTINUE";
    }
}
