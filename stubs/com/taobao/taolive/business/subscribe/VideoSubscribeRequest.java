// Stand-in for the class com.taobao.taolive.business.subscribe.VideoSubscribeRequest of the live-room SDK (com.taobao.taolive, not in the tree): the request that follows an account.
package com.taobao.taolive.business.subscribe;

public class VideoSubscribeRequest implements mtopsdk.mtop.domain.IMTOPDataObject {
    public long accountId;
}
