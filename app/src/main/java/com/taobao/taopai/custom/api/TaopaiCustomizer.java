package com.taobao.taopai.custom.api;

import com.taobao.taopai.business.common.model.TaopaiParams;

/**
 * custom 接口<br>
 *
 */
public abstract class TaopaiCustomizer {

    /**
     * 目前处理的功能类型
     */
    public @interface CustomFeature {
    }

    /**
     * 录制的customizer
     */
    public final static int MEDIA_CAPTURE_CUSTOMIZER = 0;
    /**
     * 录制底tab的custom
     */
    public final static int MEDIA_CAPTURE_TOOL_CUSTOMIZER = 1;
    /**
     * 视频编辑customizer
     */
    public final static int EDITOR_MODULE_VIDEO_CUSTOMIZER = 2;
    /**
     * 图片编辑customizer
     */
    public final static int EDITOR_MODULE_IMAGE_CUSTOMIZER = 3;
    /**
     * 视频hub编辑customizer
     */
    public final static int EDITOR_MODULE_VIDEO_HUB_CUSTOMIZER = 4;
    /**
     * 图片底tab的custom
     */
    public final static int EDITOR_MODULE_IMAGE_TOOL_CUSTOMIZER = 5;



    /**
     * current customizing parameters
     */
    protected TaopaiParams taopaiParams;

    /**
     * get custom name<br>
     * here is how we identify the customizer<br>
     * this name should be——<br>
     * 1. unique (to the same customizer type)<br>
     * 2. keep the same (to the same {@link #taopaiParams})<br>
     *
     * @return Name of custom
     */
    public abstract String getName();

    /**
     * 功能对应featureType
     */
    public abstract int getTargetFeature();

    /**
     * Parameters are compared by reference, not content. A different TaopaiParams object re-runs
     * onInitialize even when its values are equal, and null parameters re-run it on every call.
     */
    protected void tryInitializeIfNeeded(TaopaiParams taopaiParams) {
        if (null != this.taopaiParams && taopaiParams == this.taopaiParams) {
            return;
        }

        // Assigned before onInitialize so the hook can read the new parameters.
        this.taopaiParams = taopaiParams;

        onInitialize();
    }

    /**
     * 当前Customizer最终生效时
     */
    protected abstract void onInitialize();


    /**
     * 当前custom生效时，“系统”推荐options等参数，
     * 注意：目前参数是String类型，当以后有新需求时再添加其他类型参数。
     */
    public interface Constants {
        public interface CAPTURE_MODE {
            String PICTURE = "record_mode_pic";
            String VIDEO = "record_mode_video";
        }
    }
}
