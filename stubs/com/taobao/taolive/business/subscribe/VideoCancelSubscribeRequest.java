// Stand-in for the class com.taobao.taolive.business.subscribe.VideoCancelSubscribeRequest of the live-room SDK (com.taobao.taolive, not in the tree): the request that stops following an account.
package com.taobao.taolive.business.subscribe;

public class VideoCancelSubscribeRequest implements mtopsdk.mtop.domain.IMTOPDataObject {
    public long accountId;
}
