// Stand-in for the class com.taobao.taolive.business.subscribe.VideoSubscribeResponse of the live-room SDK (com.taobao.taolive, not in the tree): the reply to VideoSubscribeRequest; nothing of it is read.
package com.taobao.taolive.business.subscribe;

public class VideoSubscribeResponse extends mtopsdk.mtop.domain.BaseOutDo {
}
