/*
 * QQ share channel whose only change from QqShare is the channel name "qq", which the static
 * ISurgeon can replace under key "2".
 */
package app.share.channel;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class QqChannel extends QqShare {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final String getChannelName() {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        return (String) (InstrumentAPI.support(iAegisSurgeon, "2") ? iAegisSurgeon.surgeon$dispatch("2", new Object[]{this}) : "qq");
    }
}
