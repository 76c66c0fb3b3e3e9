/*
 * Serializable parameters for fetching tags of a business type, optionally with a tag type and a
 * TagJson payload. The payload is turned into a JSON string with fastjson when the object is
 * built, so only that text is kept. The four-argument constructor chains to the three-argument
 * one, then adds the user id.
 */
package com.taobao.taopai.business.request.share;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.Map;

public class FetchTagsRequestParams implements Serializable{
    public String bizType;
    public String tagType;
    public String tagJson;

    //custom props
    public String userId;

    /**
     * Leaves tagType, tagJson and userId null.
     */
    public FetchTagsRequestParams(String bizType){
        this.bizType = bizType;
    }

    public FetchTagsRequestParams(String bizType, String tagType, TagJson tagJson) {
        this.bizType = bizType;
        this.tagType = tagType;
        // Later changes to the TagJson object are not seen, because only its JSON text is stored.
        this.tagJson = JSON.toJSONString(tagJson);
    }


    public FetchTagsRequestParams(String bizType, String tagType, TagJson tagJson, String userId) {
        this(bizType,tagType,tagJson);
        this.userId = userId;
    }

    public static final String TYPE_HEAD_ANCHOR = "headAnchor";

    public static final String TYPE_CATEGORY = "categoryTag";

    public static final String TYPE_SHOP_ALBUM = "shopAlbum";

    public static class TagJson implements Serializable{
        public String categoryId;

        /**
         * Serialised with categoryId into tagJson; null unless set after construction.
         */
        public Map<String, String> urlParams;

        public TagJson(String categoryId) {
            this.categoryId = categoryId;
        }
    }
}
