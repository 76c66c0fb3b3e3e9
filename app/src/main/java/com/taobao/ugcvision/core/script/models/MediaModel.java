/*
 * Describes an image or video element: where its source comes from, frame rate, video flags, seek
 * offset, mute and fade timing, and how its content is scaled into the element's box. setScaleType
 * turns a template string into that scale mode.
 */
package com.taobao.ugcvision.core.script.models;

import android.text.TextUtils;

import com.taobao.ugcvision.core.loader.IMaterialLoader;

import java.io.Serializable;

public class MediaModel extends VisualBaseModel implements Serializable {

    //资源来源
    public IMaterialLoader.SrcType srcType = IMaterialLoader.SrcType.FILE;

    public float frameRate;

    //true：视频 false：图片
    public boolean isVideo;

    //视频是否有alpha通道
    public boolean isAlphaVideo;

    //视频资源加载策略，true :视频资源按需加载 false :视频资源装载完成后播放
    public boolean ignoreResLoad;

    //资源地址
    public String src;

    //当使用视频时，此为入点seek
    public long seekTime;

    public boolean muted;

    // 录播资源的结束时间减去淡出动画的结束时间，即可画中出现淡化动画的结束时间
    public long fadeOutTimeBeforeEnd;

    /**
     * Frame rate is the only constructor argument; every other field keeps its default, and
     * mScaleType stays null until setScaleType runs.
     */
    public MediaModel(float frameRate) {
        this.frameRate = frameRate;
    }

    public ScaleType mScaleType;

    //内容缩放方式
    public enum ScaleType {
        // 居中裁剪
        CENTER_CROP,
        // 居中适应
        FIT_CENTER,
        // 完全适应
        FIT_XY,
        //居中，并模糊背景
        FIT_CENTER_WITH_BLUR_BG
    }

    /**
     * Matching is exact and case-sensitive: "fitXY" gives FIT_XY, while null, empty or an unknown
     * name such as "FitXY" falls back to CENTER_CROP.
     */
    public void setScaleType(String scaleType) {
        if (TextUtils.isEmpty(scaleType)) {
            this.mScaleType = ScaleType.CENTER_CROP;
        } else {
            switch (scaleType) {
                case "centerCrop":
                    this.mScaleType = ScaleType.CENTER_CROP;
                    break;
                case "fitCenter":
                    this.mScaleType = ScaleType.FIT_CENTER;
                    break;
                case "fitXY":
                    this.mScaleType = ScaleType.FIT_XY;
                    break;
                case "fitCenterWithBlurBg":
                    this.mScaleType = ScaleType.FIT_CENTER_WITH_BLUR_BG;
                    break;
                default:
                    this.mScaleType = ScaleType.CENTER_CROP;
                    break;
            }

        }
    }

}
