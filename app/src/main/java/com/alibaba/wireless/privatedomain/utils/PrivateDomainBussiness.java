package com.alibaba.wireless.privatedomain.utils;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

import service.ServiceLocator;

/**
 * Requests of the private domain whose answer nobody waits for: following a member (after a
 * share or a download of their material) and reporting what the user did with a feed.
 */
public class PrivateDomainBussiness {

    /** Follows the member, as the moments' follow button does (companyId 0, the member by id). */
    public static void addAttention(String memberId) {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.alibaba.lark.wirelesswinport.service.doattention";
        api.put("companyId", 0);
        api.put("memberId", memberId);
        send(api);
    }

    /** Reports what the user did with the feed (the like button sends "click_thumb" / "click_unthumb" with the spm). */
    public static void behaviorReport(String feedId, String channel, String behavior) {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.private.domain.feed.behavior";
        api.VERSION = "1.0";
        api.NEED_ECODE = true;
        api.NEED_SESSION = true;
        api.put("feedId", feedId);
        api.put("channel", channel);
        api.put("behavior", behavior);
        send(api);
    }

    private static void send(MtopApi api) {
        NetService service = ServiceLocator.get(NetService.class);
        service.asynConnect(new NetRequest(api, POJOResponse.class), null);
    }
}
