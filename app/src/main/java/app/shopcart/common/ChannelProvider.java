/*
 * Builds the share-channel list. Outside the hooks, it returns a new list holding one ChannelModel
 * with code WG, an empty name and a fixed label. Hook key 1 replaces the whole list, and key 2
 * replaces only that single model.
 */
package app.shopcart.common;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.share.micro.share.core.ChannelModel;

import java.util.ArrayList;
import java.util.List;

public final class ChannelProvider {
    private static transient ISurgeon $surgeonFlag;

    public ChannelProvider() {
    }

    public static List<ChannelModel> getChannelList() {
        ChannelModel obj;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (List) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        ArrayList<ChannelModel> arrayList2 = new ArrayList<>();
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            obj = (ChannelModel) $surgeonFlag.surgeon$dispatch("2", new Object[0]);
        } else {
            ChannelModel channelModel = new ChannelModel();
            channelModel.code = "WG";
            channelModel.name = "";
            channelModel.label = "铺货到社交渠道";
            obj = channelModel;
        }
        arrayList2.add(obj);
        return arrayList2;
    }
}
