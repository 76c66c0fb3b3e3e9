package com.alibaba.wireless.livecore.fcsdk;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

/**
 * The live room's audience calls to the FC gateway (mtop.fc.alibaba.wireless.live.*), like the
 * powermsg one of LiveRoomApiConst.
 */
public class FcAudienceApi {

    public static final String IP_MAPPING = "mtop.fc.alibaba.wireless.live.ipmapping";

    /**
     * Maps an IP address to the viewer's area. The answer comes as MtopResponseData, whose model
     * holds the province or city under "area". No session is needed, so it runs before login.
     */
    public static void getIpMappingService(String ip, String bizType, NetDataListener listener) {
        MtopApi api = new MtopApi();
        api.API_NAME = IP_MAPPING;
        api.VERSION = "1.0";
        api.NEED_SESSION = false;
        api.NEED_ECODE = false;
        api.put("ip", ip);
        api.put("bizType", bizType);
        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(new NetRequest(api, MtopResponseData.class), listener);
    }
}
