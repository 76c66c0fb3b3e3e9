package com.taobao.taolive.sdk.business.comment;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Comment query request, version 1.0, with NEED_ECODE and NEED_SESSION off. paginationContext
 * names the page to fetch; tab selects the comment list.
 */
public class TBLiveCommentRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.iliad.comment.query";
    private String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String topic;
    public long tab;
    public String paginationContext;
    public String neoRoomType;
}
