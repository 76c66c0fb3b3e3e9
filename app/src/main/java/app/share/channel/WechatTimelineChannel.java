/*
 * WeChat timeline channel that keeps WeChatShare's behaviour and changes only three values: the
 * name "wechattimeline", the ShareToTimeLineUI activity and scene 1. Each value can be replaced
 * through its own key on the static ISurgeon.
 */
package app.share.channel;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class WechatTimelineChannel extends WeChatShare {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final String getChannelName() {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        return (String) (InstrumentAPI.support(iAegisSurgeon, "3") ? iAegisSurgeon.surgeon$dispatch("3", new Object[]{this}) : "wechattimeline");
    }

    @Override
    public final String getWxShareActivity() {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        return (String) (InstrumentAPI.support(iAegisSurgeon, "2") ? iAegisSurgeon.surgeon$dispatch("2", new Object[]{this}) : "com.tencent.mm.ui.tools.ShareToTimeLineUI");
    }

    @Override
    public final int getWxScene() {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        // Scene 1 here, against 0 in WechatSessionChannel, is what tells the two WeChat channels
        // apart wherever getWxScene is used.
        return InstrumentAPI.support(iAegisSurgeon, "1") ? ((Integer) iAegisSurgeon.surgeon$dispatch("1", new Object[]{this})).intValue() : 1;
    }
}
