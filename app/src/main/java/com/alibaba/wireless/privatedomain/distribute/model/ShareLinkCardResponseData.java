/*
 * Link card payload, nested in three levels: a model holding display data (icon, title,
 * description), a target URL, and a referrer with image, invite code and login id.
 */
package com.alibaba.wireless.privatedomain.distribute.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShareLinkCardResponseData implements IMTOPDataObject {
    public ShareModel model;


    public static class ShareModel implements IMTOPDataObject {

        public ShareModelData data;

        public String targetUrl;
        public ShareRef referrer;
    }


    public static class ShareModelData implements IMTOPDataObject {
        public String iconUrl;
        public String title;
        public String des;
    }

    public static class ShareRef implements IMTOPDataObject {
        public String imgUrl;
        public String inviteCode;
        public String loginId;
    }
}
