/*
 * Models one layer of an AeComposition as public fields filled once from the nested Builder.
 * Callers chain Builder setters, then build() passes the builder to the constructor, which copies
 * each value across; after that only hidden can change, through setHidden. The owning composition
 * is shared state used in two ways. getInTimeMills and getOutTimeMills pass it to Utils together
 * with the in or out frame to get a time in milliseconds. toString(prefix) looks parent layers up
 * in it by id to print the ancestor chain.
 */
package com.taobao.ugcvision.liteeffect.script.ae.layer;

import com.taobao.ugcvision.core.script.models.LayerBlendMode;
import com.taobao.ugcvision.liteeffect.Utils;
import com.taobao.ugcvision.liteeffect.script.ae.AeComposition;
import com.taobao.ugcvision.liteeffect.script.ae.Keyframe;
import com.taobao.ugcvision.liteeffect.script.ae.Marker;
import com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableFloatValue;
import com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableTextFrame;
import com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableTextProperties;
import com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableTransform;
import com.taobao.ugcvision.liteeffect.script.ae.content.ContentModel;
import com.taobao.ugcvision.liteeffect.script.ae.content.Mask;
import com.taobao.ugcvision.liteeffect.script.ae.effect.Effect;

import java.util.List;
import java.util.Locale;

public class Layer {

    /**
     * 形状相关
     */
    //显式形状
    public final List<ContentModel> shapes;


    /**
     * 基础资源
     */
    // 所属AeComposition
    public final AeComposition composition;
    // Layer名称
    public final String layerName;
    // 索引
    public final long layerId;
    // Layer模式
    public final LayerType layerType;

    /**
     * 父子关系
     */
    public final long parentId;
    /**
     * Null unless Builder.setRefId was called; every reference field here behaves this way except
     * layerBlendMode.
     */
    public final String refId;
    // 蒙版队列
    public final List<Mask> masks;
    // layer效果
    public final List<Effect> effects;

    // 动画变换数组
    public final AnimatableTransform transform;


    /**
     * SolidLayer 相关
     */
    // solid layer宽度
    public final int solidWidth;
    // solid layer高度
    public final int solidHeight;
    // solid layer颜色
    public final int solidColor;


    /**
     * PreComposition 相关
     */
    // 时间扭曲
    public final float timeStretch;
    // preCom起始帧
    public final float startFrame;
    // Layer宽度
    public final int width;
    // Layer高度
    public final int height;


    /**
     * TextLayer 相关
     */
    public final AnimatableTextFrame text;
    public final AnimatableTextProperties textProperties;


    // In Out 动画
    public final List<Keyframe<Float>> inOutKeyframes;
    // Layer开始帧
    public final float inFrame;
    // Layer结束帧
    public final float outFrame;
    // Matte类型
    public final MatteType matteType;

    // 时间扭曲
    public final AnimatableFloatValue timeRemapping;

    //是否隐藏
    public boolean hidden;
    //外部index标识
    public final int externalIndex;
    public final String bindDataName;

    //图片/视频/音乐的id标识
    public final String resourceId;

    /**
     * Still copied from the Builder, where it starts as false.
     */
    @Deprecated
    public final boolean fitCenterWithBlurBg;

    /**
     * False unless setMuted(true) was called on the Builder.
     */
    public final boolean muted;

    //缩放方式
    public final String scaleType;

    //动态文字相关参数
    public final int maxTextLength;
    /**
     * Both text limits default to 0 and are copied as given; neither is checked against the other.
     */
    public final int minTextLength;

    /**
     * Copied unchanged from setFadeOutTimeBeforeEnd, and 0 when the builder never set it.
     */
    public final long fadeOutTimeBeforeEnd;

    //打点
    public final List<Marker> markers;

    //是否是透明视频
    public final boolean isAlphaVideo;


    /**
     * The Builder field starts at NORMAL, and setLayerBlendMode only assigns non-null constants,
     * so a layer built through the setters always has a blend mode.
     */
    public final LayerBlendMode layerBlendMode;

    /**
     * Copies every Builder field one to one with no validation or defaulting. A field the builder
     * never set therefore ends up null, 0 or false, apart from layerBlendMode. Lists are kept by
     * reference, so the layer and the builder share the same list objects.
     */
    public Layer(Builder builder) {

        this.shapes = builder.shapes;
        this.composition = builder.composition;
        this.layerName = builder.layerName;
        this.layerId = builder.layerId;
        this.layerType = builder.layerType;
        this.parentId = builder.parentId;
        this.refId = builder.refId;
        this.masks = builder.masks;
        this.effects = builder.effects;
        this.transform = builder.transform;
        this.solidWidth = builder.solidWidth;
        this.solidHeight = builder.solidHeight;
        this.solidColor = builder.solidColor;
        this.timeStretch = builder.timeStretch;
        this.startFrame = builder.startFrame;
        this.width = builder.width;
        this.height = builder.height;
        this.text = builder.text;
        this.textProperties = builder.textProperties;
        this.inOutKeyframes = builder.inOutKeyframes;
        this.inFrame = builder.inFrame;
        this.outFrame = builder.outFrame;
        this.matteType = builder.matteType;
        this.timeRemapping = builder.timeRemapping;
        // hidden is the only non-final field, so this copy only gives the starting state.
        this.hidden = builder.hidden;
        this.externalIndex = builder.externalIndex;
        this.bindDataName = builder.bindDataName;
        this.resourceId = builder.resourceId;
        this.fitCenterWithBlurBg = builder.fitCenterWithBlurBg;
        this.muted = builder.muted;
        this.scaleType = builder.scaleType;
        this.maxTextLength = builder.maxTextLength;
        this.minTextLength = builder.minTextLength;
        this.fadeOutTimeBeforeEnd = builder.fadeOutTimeBeforeEnd;
        this.markers = builder.markers;
        this.isAlphaVideo = builder.isAlphaVideo;
        this.layerBlendMode = builder.layerBlendMode;
    }

    /**
     * Changes visibility on this instance only; the builder and any other layer built from it keep
     * their own value.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Delegates to Utils.getInTimeMills with inFrame and the owning composition, so the
     * frame-to-time rule lives there. The result depends on the composition set on the Builder.
     */
    public long getInTimeMills() {
        return Utils.getInTimeMills(inFrame, composition);
    }

    /**
     * Same as getInTimeMills, but for outFrame through Utils.getOutTimeMills.
     */
    public long getOutTimeMills() {
        return Utils.getOutTimeMills(outFrame, composition);
    }


    @Override
    public String toString() {
        // Uses an empty prefix, so the layer name starts the first line unindented.
        return toString("");
    }

    /**
     * Builds a multi-line debug text: the name, the ancestor chain, the mask count, the solid size
     * and colour, and one line per shape. Each section is written only when it has content.
     * composition, masks and shapes are dereferenced without null checks, so all three must be
     * set.
     */
    public String toString(String prefix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(layerName);
        sb.append("\n");
        // Walks up the parents by looking each parentId up in the composition, and stops only when
        // a lookup returns null. Example: layer C with parent B, whose parent A has a parentId
        // that finds no layer, prints "Parents: B->A".
        Layer parentLayer = composition.layerModelForId(parentId);
        if (parentLayer != null) {
            sb.append("\t\tParents: ").append(parentLayer.layerName);
            parentLayer = composition.layerModelForId(parentLayer.parentId);
            while (parentLayer != null) {
                sb.append("->").append(parentLayer.layerName);
                parentLayer = composition.layerModelForId(parentLayer.parentId);
            }
            sb.append(prefix).append("\n");
        }
        // Only the number of masks is printed, and only when there is at least one.
        if (!masks.isEmpty()) {
            sb.append(prefix).append("\tMasks: ").append(masks.size()).append("\n");
        }

        // Written only when both solid dimensions are non-zero. The colour prints as uppercase
        // hex, so 100, 50 and 0xFF0000 give "100x50 FF0000". Locale.US keeps the digits ASCII
        // whatever the device locale.
        if (solidWidth != 0 && solidHeight != 0) {
            sb.append(prefix).append("\tBackground: ").append(String.format(Locale.US, "%dx%d %X\n", solidWidth, solidHeight, solidColor));
        }
        if (!shapes.isEmpty()) {
            sb.append(prefix).append("\tShapes:\n");
            // One indented line per shape, using each ContentModel's own toString.
            for (ContentModel shape : shapes) {
                sb.append(prefix).append("\t\t").append(shape).append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * Layer stores whichever value was passed to Builder.setMatteType, or null when it was never
     * set.
     */
    public enum MatteType {
        NONE,
        ADD,
        INVERT,
        UNKNOWN
    }

    /**
     * Held in layerType as set on the Builder. toString does not branch on it and decides what to
     * print from the field values instead.
     */
    public enum LayerType {
        PRE_COMP,
        SOLID,
        IMAGE,
        NULL,
        SHAPE,
        TEXT,
        AUDIO,
        PHOLDER_VIDEO,
        IMAGE_SEQ,
        VIDEO,
        PHOLDER_IMAGE,
        UNKNOWN
    }

    /**
     * Mutable collector for every Layer field; each setter returns this so calls chain. build()
     * can be called more than once, and each call makes a new Layer that shares this builder's
     * list objects.
     */
    public static class Builder {
        List<ContentModel> shapes;
        AeComposition composition;
        String layerName;
        long layerId;
        LayerType layerType;
        long parentId;
        String refId;
        List<Mask> masks;
        List<Effect> effects;
        AnimatableTransform transform;
        int solidWidth;
        int solidHeight;
        int solidColor;
        float timeStretch;
        float startFrame;
        int width;
        int height;
        AnimatableTextFrame text;
        AnimatableTextProperties textProperties;
        AnimatableFloatValue timeRemapping;
        List<Keyframe<Float>> inOutKeyframes;
        float inFrame;
        float outFrame;
        boolean hidden;
        MatteType matteType;
        /**
         * Defaults to NORMAL, so a builder that never calls setLayerBlendMode still yields a blend
         * mode.
         */
        LayerBlendMode layerBlendMode = LayerBlendMode.NORMAL;
        int externalIndex;
        String resourceId;

        String bindDataName;

        /**
         * Both flags stay false unless their setters are called.
         */
        boolean fitCenterWithBlurBg = false;
        boolean muted = false;

        String scaleType;

        int maxTextLength;
        int minTextLength;

        long fadeOutTimeBeforeEnd;

        List<Marker> markers;
        boolean isAlphaVideo;

        /**
         * Maps an integer code to a LayerBlendMode by following the cases. Codes 0 to 10 each pick
         * their own constant, 16 picks ADD, and any other value, such as 12 or -1, falls back to
         * NORMAL.
         */
        public Builder setLayerBlendMode(int type) {
            switch (type) {
                case 0:
                    layerBlendMode = LayerBlendMode.NORMAL;
                    break;
                case 1:
                    layerBlendMode = LayerBlendMode.MUTIPLY;
                    break;
                case 2:
                    layerBlendMode = LayerBlendMode.SCREEN;
                    break;
                case 3:
                    layerBlendMode = LayerBlendMode.OVERLAY;
                    break;
                case 4:
                    layerBlendMode = LayerBlendMode.DARKEN;
                    break;
                case 5:
                    layerBlendMode = LayerBlendMode.LIGHTEN;
                    break;
                case 6:
                    layerBlendMode = LayerBlendMode.COLOR_DODGE;
                    break;
                case 7:
                    layerBlendMode = LayerBlendMode.COLOR_BURN;
                    break;
                case 8:
                    layerBlendMode = LayerBlendMode.HARD_LIGHT;
                    break;
                case 9:
                    layerBlendMode = LayerBlendMode.SORF_LIGHT;
                    break;
                case 10:
                    layerBlendMode = LayerBlendMode.DIFFERENCE;
                    break;
                case 16:
                    layerBlendMode = LayerBlendMode.ADD;
                    break;
                default:
                    layerBlendMode = LayerBlendMode.NORMAL;
                    break;
            }
            return this;
        }


        public Builder setShapes(List<ContentModel> shapes) {
            this.shapes = shapes;
            return this;
        }

        public Builder setComposition(AeComposition composition) {
            this.composition = composition;
            return this;
        }

        public Builder setLayerName(String layerName) {
            this.layerName = layerName;
            return this;
        }

        public Builder setLayerId(long layerId) {
            this.layerId = layerId;
            return this;
        }

        public Builder setLayerType(LayerType layerType) {
            this.layerType = layerType;
            return this;
        }

        public Builder setParentId(long parentId) {
            this.parentId = parentId;
            return this;
        }

        public Builder setRefId(String refId) {
            this.refId = refId;
            return this;
        }

        public Builder setMasks(List<Mask> masks) {
            this.masks = masks;
            return this;
        }

        public Builder setEffects(List<Effect> effects) {
            this.effects = effects;
            return this;
        }

        public Builder setTransform(AnimatableTransform transform) {
            this.transform = transform;
            return this;
        }

        public Builder setSolidWidth(int solidWidth) {
            this.solidWidth = solidWidth;
            return this;
        }

        public Builder setSolidHeight(int solidHeight) {
            this.solidHeight = solidHeight;
            return this;
        }

        public Builder setSolidColor(int solidColor) {
            this.solidColor = solidColor;
            return this;
        }

        public Builder setTimeStretch(float timeStretch) {
            this.timeStretch = timeStretch;
            return this;
        }

        public Builder setStartFrame(float startFrame) {
            this.startFrame = startFrame;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setText(AnimatableTextFrame text) {
            this.text = text;
            return this;
        }

        public Builder setTextProperties(AnimatableTextProperties textProperties) {
            this.textProperties = textProperties;
            return this;
        }

        public Builder setTimeRemapping(AnimatableFloatValue timeRemapping) {
            this.timeRemapping = timeRemapping;
            return this;
        }

        public Builder setInOutKeyframes(List<Keyframe<Float>> inOutKeyframes) {
            this.inOutKeyframes = inOutKeyframes;
            return this;
        }

        public Builder setInFrame(float inFrame) {
            this.inFrame = inFrame;
            return this;
        }

        public Builder setOutFrame(float outFrame) {
            this.outFrame = outFrame;
            return this;
        }

        public Builder setMatteType(MatteType matteType) {
            this.matteType = matteType;
            return this;
        }

        /**
         * Supplies only the starting hidden state; Layer.setHidden can change it after build.
         */
        public Builder setHidden(boolean hide) {
            this.hidden = hide;
            return this;
        }

        public Builder setBindDataName(String bindDataName) {
            this.bindDataName = bindDataName;
            return this;
        }

        public Builder setResourceId(String resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public Builder setExternalIndex(int externalIndex) {
            this.externalIndex = externalIndex;
            return this;
        }

        public Builder setFitCenterWithBlurBg(boolean fitCenterWithBlurBg) {
            this.fitCenterWithBlurBg = fitCenterWithBlurBg;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setScaleType(String scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public Builder setMaxTextLength(int maxTextLength) {
            this.maxTextLength = maxTextLength;
            return this;
        }

        public Builder setMinTextLength(int length) {
            this.minTextLength = length;
            return this;
        }

        public Builder setFadeOutTimeBeforeEnd(long time) {
            this.fadeOutTimeBeforeEnd = time;
            return this;
        }

        public Builder setMarkers(List<Marker> markers) {
            this.markers = markers;
            return this;
        }

        public Builder setAlphaVideo(boolean alphaVideo) {
            isAlphaVideo = alphaVideo;
            return this;
        }

        /**
         * Creates a new Layer from the current builder state without checking anything.
         * composition, masks and shapes must be set first for toString to work on the result.
         */
        public Layer build() {
            return new Layer(this);
        }
    }
}
