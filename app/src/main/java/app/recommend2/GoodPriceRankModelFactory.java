/*
 * Maps a ComponentProtocol to a rank-list model, building a fresh NewBRankListModel around the
 * protocol on each invoke, with no shared state.
 */
package app.recommend2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.model.ComponentModel;
import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.alibaba.wireless.guess.ranklist.model.NewBRankListModel;

import kotlin.jvm.functions.Function1;

public final class GoodPriceRankModelFactory implements Function1<ComponentProtocol, ComponentModel> {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final ComponentModel invoke(ComponentProtocol protocol) {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook reports id "1" as supported, its dispatched result replaces the whole
        // body, with this and the protocol as arguments.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ComponentModel) surgeon.surgeon$dispatch("1", new Object[]{this, protocol});
        }
        return (ComponentModel) (new NewBRankListModel(protocol));
    }
}
