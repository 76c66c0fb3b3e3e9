/*
 * Describes a call to the mtopsdk API named in API_NAME at version 1.0, needing ecode and session,
 * carrying an offer id, template settings and a title.
 */
package com.alibaba.wireless.video.publish.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PublishAutoVideoRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.wireless.live.aliwood.Intelligent.generateVideo";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

    /**
     * Boxed Long, so it stays null until assigned.
     */
    public Long offerId;
    public String templateCode;
    public String templateStyle;
    public String templateProportion;
    public String title;
}
