/*
 * QQ share channel that keeps QqShare's behaviour and reports the channel name "qqzone", unless
 * the static ISurgeon takes key "2".
 */
package app.share.channel;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class QzoneChannel extends QqShare {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final String getChannelName() {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        return (String) (InstrumentAPI.support(iAegisSurgeon, "2") ? iAegisSurgeon.surgeon$dispatch("2", new Object[]{this}) : "qqzone");
    }
}
