// Stand-in for the class com.taobao.taolive.business.subscribe.VideoCancelSubscribeResponse of the live-room SDK (com.taobao.taolive, not in the tree): the reply to VideoCancelSubscribeRequest; nothing of it is read.
package com.taobao.taolive.business.subscribe;

public class VideoCancelSubscribeResponse extends mtopsdk.mtop.domain.BaseOutDo {
}
