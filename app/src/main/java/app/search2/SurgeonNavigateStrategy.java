/*
 * Navigation strategy that never handles a response by itself. It returns false unless a surgeon
 * hook supporting method id "1" is present, in which case it returns the hook's Boolean result.
 */
package app.search2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.newsearch.result.repository.strategy.ISearchNavigateStrategy;

import mtopsdk.mtop.domain.MtopResponse;

public final class SurgeonNavigateStrategy implements ISearchNavigateStrategy {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final boolean execute(MtopResponse mtopResponse) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, mtopResponse});
        }
        return false;
    }
}
