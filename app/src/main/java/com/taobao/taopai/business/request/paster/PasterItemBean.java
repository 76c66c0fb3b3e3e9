/*
 * Describes one paster asset, either a normal sticker or a template sticker, with its download
 * URLs, effect and music time ranges and video slice bounds. It also hands the inherited tid to
 * download tracking. Equality and hashing use the pair tid plus url, and getUniqueID parses tid
 * into a number on first use and caches it.
 */
package com.taobao.taopai.business.request.paster;

import com.taobao.taopai.api.assets.AssetDescriptor;
import com.taobao.taopai.tracking.impl.DownloadTrackerImpl;

public class PasterItemBean extends AssetDescriptor implements DownloadTrackerImpl.GetTidListener
{
    /**
     * 正常贴纸类型
     */
    public static final String NORMAL_TYPE = "normal_paster";
    /**
     * 模板素材贴纸
     */
    public static final String TEMPLATE_TYPE = "template_paster";

    /**
     * 特效贴纸type
     */
    public String type;
    /**
     * gif贴纸的url，或者特效贴纸的json url
     */
    public String url;
    /**
     * 素材样式
     */
    public String style;
    /**
     * 特效开始时间
     */
    public float start;
    /**
     * 特效结束时间
     */
    public float end;
    /**
     * 特效贴纸的音乐开始时间
     */
    public float musicStart;
    /**
     * 特效贴纸的音乐结束时间
     */
    public float musicEnd;
    /**
     * 素材渠道
     */
    public String channelCode;
    /**
     * 素材zip地址
     */
    public String zipUrl;
    /**
     * gif贴纸的路径，或者特效贴纸的音乐地址
     */
    public String pasterMusicPath;
    /**
     * 素材封面
     */
    public String coverUrl;
    /**
     * 素材名字
     */
    public String itemName;
    /**
     * 素材Id
     */
    public String itemId;
    /**
     * 素材内容版本，用于素材更新控制
     */
    public String materialVersion;
    /**
     * 视频片段切割开始时间
     */
    public float videoSliceStart;
    /**
     * 视频片段切割结束时间
     */
    public float videoSliceEnd;
    @Deprecated
    public int status;
    /**
     * 贴纸点击参数
     */
    public int action;
    public String itemMainUrl;

    /**
     * 素材的唯一ID，由tid解析，未解析时为Long.MAX_VALUE
     */
    private transient long uid = Long.MAX_VALUE;

    public long getUniqueID()
    {
        if (Long.MAX_VALUE == uid)
        {
            // A tid that is not a number leaves uid at Long.MAX_VALUE, so the parse is tried again
            // on every call; a tid of "12345" is parsed once and 12345 is cached.
            try
            {
                uid = Long.parseLong(tid);
            }
            catch (Exception e)
            {
            }
        }
        return uid;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        PasterItemBean that = (PasterItemBean) o;
        // Two beans are equal only when both tid and url match, the same two fields hashCode
        // combines.
        if (!tid.equals(that.tid))
        {
            return false;
        }
        return url.equals(that.url);
    }

    @Override
    public int hashCode()
    {
        // Uses the usual 31 multiplier over the same fields equals compares, so equal beans hash
        // alike.
        return tid.hashCode() * 31 + url.hashCode();
    }

    @Override
    public String getTid()
    {
        return tid;
    }
}
