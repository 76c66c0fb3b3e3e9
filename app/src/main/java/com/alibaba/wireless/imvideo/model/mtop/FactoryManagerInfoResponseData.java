/*
 * Factory manager query payload: the result carries success and message plus a data block of
 * factory facts, an owner with tags, recommended tags with scores, and comments.
 */
package com.alibaba.wireless.imvideo.model.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 *
 * 总经理信息查询实体
 *
 */
public class FactoryManagerInfoResponseData implements IMTOPDataObject {

    public ResultDTO result;

    public static class ResultDTO {

        public DataDTO data;
        public String message;
        public Boolean success;

        public static class DataDTO {

            /**
             * Counts and ids use boxed types, so any can be null; unboxing a null into an int or
             * long throws NullPointerException.
             */
            public Integer mainDeviceCnt;
            public String productionService;
            public Long userId;
            public String meetingPic;
            public String managerSystemVertify;
            public String memberId;
            public OwnerDTO owner;
            public Integer isActive;
            public String factoryName;
            public String meetingTitle;
            public String factoryEstablishDate;
            public Integer factoryAcreage;
            public String productQualityVerfity;
            public Integer patentCnt;
            public String location;
            public List<RecommendTagsDTO> recommendTags;
            /**
             * Element type is left open, so entries come back without a declared type.
             */
            public List<?> recommendComments;

            public static class OwnerDTO {

                public String name;
                /**
                 * Owner score and count are strings, unlike the Double score in RecommendTagsDTO,
                 * so numeric use needs parsing.
                 */
                public String score;
                public String count;
                public String avatar;
                public List<String> tags;
            }

            public static class RecommendTagsDTO {

                public Double score;
                public String name;
                public String value;
            }
        }
    }
}
