/*
 * Holds the inputs for pushing a published video to the relationship engine. Instances come only
 * from the nested Builder, because the constructor is private. build copies the builder's values
 * into the model: cover, topicId and bizScene become final, and the rest stay editable through
 * setters or public fields. The Builder defaults cover, title and content to empty strings and
 * rippleType to "itemRelation". A topic is stored as the JSON text of a TopicParam, and
 * extendParams can fill the location fields from a map.
 */
package com.taobao.taopai.business.request.share;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关系引擎 视频推送入参 建造器模式
 */

public class VideoRelationshipModel implements Serializable
{

    /**
     * Pins the serialization version instead of letting the JVM derive one from the class shape.
     */
    private static final long serialVersionUID = -7868435467254058362L;

    /**
     * Never null: the constructor replaces a null builder cover with an empty string.
     */
    public final String cover;
    public final String topicId;
    public final String bizScene;
    /**
     * The constructor sets neither activityId nor urlParams, so both stay null until assigned
     * directly.
     */
    public String activityId;
    public Map<String,String> urlParams;
    private String itemIds;
    private String videoUrl;
    private String fileId;
    private int duration;
    private String title;
    private String content;
    private List<String> tags;
    //视频画幅比例
    private String aspect;
    //话题信息
    public String topic;
    //位置信息
    public String posName;
    /**
     * The location fields are copied as given, and they stay null when the builder never received
     * them.
     */
    public String posAddress;
    public String latitude;
    public String longitude;
    public String areaCode;
    //原始场景
    public String srcScene;

    public String tagName;
    public boolean noWeitao;
    public String recommondIds;
    public String cpcItemIds;
    public boolean aiRecommend;

    /**
     * Each value is copied from the builder at this moment, so changing the builder after build
     * does not affect this model.
     */
    private VideoRelationshipModel(Builder builder)
    {
        setVideoUrl(builder.videoUrl);
        setFileId(builder.fileId);
        setDuration(builder.duration);
        // The Builder already defaults cover to "", but cover(null) can reset it, and this check
        // keeps the final field non-null.
        cover = builder.cover != null ? builder.cover : "";
        setTitle(builder.title);
        setContent(builder.content);
        setTags(builder.tags);
        setItemIds(builder.itemIds);
        setAspect(builder.aspect);
        topic = builder.topic;
        posName = builder.posName;
        posAddress = builder.posAddress;
        latitude = builder.latitude;
        longitude = builder.longitude;
        areaCode = builder.areaCode;
        // rippleType is declared with an initializer further down. Field initializers run before
        // this constructor body, so the builder's value is the one that remains.
        rippleType = builder.rippleType;
        tagName = builder.tagName;
        noWeitao = builder.noWeitao;
        recommondIds = builder.recommondIds;
        cpcItemIds = builder.cpcItemIds;
        aiRecommend = builder.aiRecommend;

        // The two blank final fields must be assigned exactly once, here; they may still be null
        // if the builder never set them.
        topicId = builder.topicId;
        bizScene = builder.bizScene;
    }

    public String getAspect()
    {
        return aspect;
    }

    public void setAspect(String aspect)
    {
        this.aspect = aspect;
    }

    public static final class Builder
    {
        private String videoUrl;
        private String fileId;
        private int duration;
        /**
         * The empty-string defaults mean an unset cover, title or content reaches the model as ""
         * rather than null.
         */
        private String cover = "";  //默认给个空字符串
        private String title = "";
        private String content = "";
        private List<String> tags;
        private String itemIds;
        private String aspect;
        public String posName;
        public String posAddress;

        /**
         * The default ripple type is used unless rippleType(...) replaces it.
         */
        public String rippleType = "itemRelation";

        public String topicId;
        public String bizScene;
        //话题信息
        public String topic;
        //原始场景
        public String srcScene;
        //首次使用的模板ID
        public String templateId;
        //位置信息
        public String latitude;
        public String longitude;
        public String areaCode;

        public String tagName;

        public boolean noWeitao;

        //AI后验分成 算法模型推荐的商品（全量的推荐商品）
        public String recommondIds;
        //AI后验分成 CPC
        public String cpcItemIds;
        //AI后验分成 CPZ
        public boolean aiRecommend;

        /**
         * Starts as an empty map; extendParams(...) replaces it with the caller's map, which may
         * be null.
         */
        public HashMap<String,String> extendParams = new HashMap<>();

        public Builder()
        {
        }

        public Builder posName(String posName)
        {
            this.posName = posName;
            return this;
        }

        public Builder posAddress(String posAddress)
        {
            this.posAddress = posAddress;
            return this;
        }

        public Builder longitude(String longitude)
        {
            this.longitude = longitude;
            return this;
        }

        public Builder latitude(String latitude)
        {
            this.latitude = latitude;
            return this;
        }

        public Builder areaCode(String areaCode)
        {
            this.areaCode = areaCode;
            return this;
        }

        public Builder videoUrl(String val)
        {
            videoUrl = val;
            return this;
        }

        public Builder fileId(String val)
        {
            fileId = val;
            return this;
        }

        public Builder duration(int val)
        {
            duration = val;
            return this;
        }

        public Builder cover(String val)
        {
            cover = val;
            return this;
        }

        public Builder title(String val)
        {
            title = val;
            return this;
        }

        public Builder content(String val)
        {
            content = val;
            return this;
        }

        public Builder tags(List<String> val)
        {
            tags = val;
            return this;
        }

        public Builder itemIds(String val)
        {
            itemIds = val;
            return this;
        }

        public VideoRelationshipModel build()
        {
            // Each call creates a new model from the builder's current values, so one builder can
            // produce several models.
            return new VideoRelationshipModel(this);
        }

        public Builder aspect(String val)
        {
            this.aspect = val;
            return this;
        }

        public Builder topic(TopicParam topicParam)
        {
            // Serializes the TopicParam with fastjson, so TopicParam("1", "t") is stored as
            // {"topicBizId":"1","topicBizType":"t"}.
            topic = JSONObject.toJSONString(topicParam);
            return this;
        }

        public Builder bizScene(String bizScene)
        {
            this.bizScene = bizScene;
            return this;
        }

        public Builder tagName(String tagName)
        {
            this.tagName = tagName;
            return this;
        }

        public Builder noWeitao(boolean noWeitao)
        {
            this.noWeitao = noWeitao;
            return this;
        }

        public Builder recommondIds(String recommondIds)
        {
            this.recommondIds = recommondIds;
            return this;
        }

        public Builder cpcItemIds(String cpcItemIds)
        {
            this.cpcItemIds = cpcItemIds;
            return this;
        }

        public Builder aiRecommend(Boolean aiRecommend)
        {
            // The Boolean is auto-unboxed, so passing null throws NullPointerException.
            this.aiRecommend = aiRecommend;
            return this;
        }

        public Builder rippleType(String rippleType)
        {
            this.rippleType = rippleType;
            return this;
        }

        public Builder setTemplateId(String templateId)
        {
            this.templateId = templateId;
            return this;
        }

        public Builder setTopicId(String topicId)
        {
            this.topicId = topicId;
            return this;
        }

        public Builder extendParams(HashMap<String, String> extendParams)
        {
            this.extendParams = extendParams;
            // When the map has entries, each of the five location fields is overwritten from its
            // key and becomes null when that key is absent. For example, {"posName":"A"} sets
            // posName to "A" and clears the other four. An empty or null map leaves earlier values
            // untouched.
            if (extendParams != null && !extendParams.isEmpty() && extendParams.size() >0)
            {
                this.posName = extendParams.get("posName");
                this.posAddress = extendParams.get("posAddress");
                this.longitude = extendParams.get("longitude");
                this.latitude = extendParams.get("latitude");
                this.areaCode = extendParams.get("areaCode");
            }
            return this;
        }
    }

    public String getItemIds()
    {
        return itemIds;
    }

    public void setItemIds(String itemIds)
    {
        this.itemIds = itemIds;
    }

    public String getVideoUrl()
    {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl)
    {
        this.videoUrl = videoUrl;
    }

    public String getFileId()
    {
        return fileId;
    }

    public void setFileId(String fileId)
    {
        this.fileId = fileId;
    }

    public int getDuration()
    {
        return duration;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public List<String> getTags()
    {
        return tags;
    }

    public void setTags(List<String> tags)
    {
        this.tags = tags;
    }

    public String getRippleType()
    {
        return rippleType;
    }

    public void setRippleType(String rippleType)
    {
        this.rippleType = rippleType;
    }

    /**
     * This initializer runs before the constructor body, which then overwrites the value with the
     * builder's rippleType.
     */
    private String rippleType = "itemRelation";

    public static class TopicParam implements Serializable
    {

        /**
         * Bundles the topic id and type that Builder.topic turns into JSON text.
         */
        public TopicParam(String topicBizId, String topicBizType)
        {
            this.topicBizId = topicBizId;
            this.topicBizType = topicBizType;
        }

        public String topicBizId;
        public String topicBizType;
    }

}
