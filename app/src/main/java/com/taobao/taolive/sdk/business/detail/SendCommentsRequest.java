package com.taobao.taolive.sdk.business.detail;

import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request that posts one comment to a live room (topic), with NEED_ECODE and NEED_SESSION on.
 * renders carries the comment's extra render values; commodityList is the item ids as one string.
 */
public class SendCommentsRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.mediaplatform.live.comment.publish";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    public String topic;
    public String content;
    public HashMap<String, String> renders;
    public String commodityList;
}
