// Stand-in for the class com.taobao.taolive.business.detail.LiveDetailRequest of the live-room SDK (com.taobao.taolive, not in the tree): the older live detail request, with the ids that LiveDetailBusiness sets.
package com.taobao.taolive.business.detail;

public class LiveDetailRequest implements mtopsdk.mtop.domain.IMTOPDataObject {
    public String liveId;
    public String creatorId;
    public String userId;
}
