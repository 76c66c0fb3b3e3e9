/*
 * Carries one page of the likes reply: a list of user ids, a String next id, a Long next timestamp
 * and a hasMore flag kept as a String, all public and unchecked.
 */
package com.taobao.message.groupchat.interactive.impl.pulllikes;

import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopWirelessAmpInteractGetLikeByMsgIdData implements IMTOPDataObject{

    public String nextId;
    public Long nextTimestamp;
    public List<String> userIdList;
    public String hasMore;

    static {
        Dog.watch(430, "com.taobao.android:message_groupchat");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    }
}
