/*
 * Serializable share payload holding ids, URLs, content strings, a channel config, extra JSON and
 * token flags. Its update merges a newer model into this one, copying only values that are present
 * and merging into pageContent, so a partial update keeps existing data.
 */
package com.alibaba.wireless.share.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class  DynamicShareModel implements Serializable {
    private final static long serialVersionUID = 1512770595256076581L;
    //分享id
    public String shareId;
    public String popPageUrl;
    public String shareType;
    //shortUrl短域名
    public String shortUrl;
    public String shareContentTemplate;
    public DynamicPageContent pageContent;
    public String originalUrl;
    public String shareContentString;
    //分享的link
    public String templateUrl;
    public boolean useSystemShare;
    public ChannelConfig channelConfig;
    public JSONObject extraInfo;
    public String offerId;
    public ChannelData channelData;
    public String scene;
    public boolean encrypt;
    /**
     * " useZhiToken": true,
     * "zhiToken": "token"
     * 支持token逻辑
     */
    public String zhiToken;
    public boolean useZhiToken;
    public DynamicShareModel() {}

    //用非空字段更新分享数据
    public void update(DynamicShareModel shareModel){
        // A null input leaves this model unchanged; only originalUrl, shareContentString,
        // templateUrl, extraInfo and pageContent are merged, and every other field keeps its
        // value.
        if(shareModel==null)return;
        if(!TextUtils.isEmpty(shareModel.originalUrl)){
            originalUrl = shareModel.originalUrl;
        }
        if(!TextUtils.isEmpty(shareModel.shareContentString)){
            shareContentString = shareModel.shareContentString;
        }

        if(!TextUtils.isEmpty(shareModel.templateUrl)){
            templateUrl = shareModel.templateUrl;
        }

        if(shareModel.extraInfo!=null){
            extraInfo = shareModel.extraInfo;
        }
        // When a page content already exists it is merged field by field rather than replaced, so
        // an update carrying only a title keeps the current pictures and text.
        if(shareModel.pageContent!=null){
            if(pageContent==null){
                pageContent = shareModel.pageContent;
            }else{
                pageContent.update(shareModel.pageContent);
            }
        }
    }
}
