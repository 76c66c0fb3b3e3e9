/*
 * Links query payload: a result with a boxed success flag and a links block of card-size and link
 * fields, all held as strings.
 */
package com.alibaba.wireless.imvideo.model.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 *
 * 直播间-工作室查询实体
 *
 */
public class QueryLinksResponseData implements IMTOPDataObject {

    public ResultDTO result;

    public static class ResultDTO {

        public Boolean success;
        public LinksDTO links;

        public static class LinksDTO {

            /**
             * Card sizes are strings, so any layout use must parse them first.
             */
            public String cardBottomMargin;
            public String cardHeight;
            public String changeCardUrl;
            public String factoryCardLink;
            public String miniOffer;
            public String promotionUrl;
            public String prodDialog;
        }
    }
}
