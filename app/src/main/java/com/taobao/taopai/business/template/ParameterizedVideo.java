/*
 * Read-only description of a video template: display metadata, frame size, path and duration, its
 * animation templates and an optional group of parameter tracks. Template timing is sampled at the
 * fixed MODEL_FRAME_RATE of 25 fps.
 */
package com.taobao.taopai.business.template;

import androidx.annotation.Nullable;

import com.taobao.tixel.dom.v1.TrackGroup;

public interface ParameterizedVideo {

    @Deprecated
    String getTitle();
    String getThumbnailURL();
    String getDescription();
    String getSamplePath();
    String getGuideImage();
    int getWidth();
    int getHeight();
    String getPath();
    float getDuration();
    String getTag();

    /**
     * @return 动画模板列表
     */
    AnimationTemplateModel[] getAnimationList();

    /**
     * 用于保持模板参数分组。模板参数分布在多个时间序列上。
     *
     * @return 返回 null，如果没有参数
     */
    @Nullable
    TrackGroup getAnimationParameterSetList();

    /** 模板固定按 25fps 采样。 */
    int MODEL_FRAME_RATE = 25;

}
