/*
 * Factory videos payload: the result holds success, message, a block of company and video timing
 * fields, and an open-info block with 30-day online figures and a warning.
 */
package com.alibaba.wireless.imvideo.model.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 *
 * 工厂公播查询实体
 *
 */
public class FactoryVideosResponseData implements IMTOPDataObject {

    public ResultDTO result;

    public static class ResultDTO {

        public Boolean success;
        public FactoryVideoDataDTO factoryVideoData;
        public OpenInfoDTO openInfo;
        public String message;

        public static class FactoryVideoDataDTO {

            public String buyerLevel;
            public String companyName;
            public String status;
            /**
             * These timing and day fields are strings, so arithmetic on them needs parsing first.
             */
            public String videoTimeMM;
            public String videoTimeHH;
            public String firstLevelName;
            public String videoOnDays;
        }

        public static class OpenInfoDTO {

            public String onlineDay30d;
            public String video;
            public String pic;
            public String onlineHour30d;
            public String onlineDay30dText;

            public String warnText;
            public String onlineHour30dText;
            /**
             * Primitive, so it reads false when never set, whereas success is a boxed Boolean that
             * can be null.
             */
            public boolean warnFlag;
        }
    }
}
