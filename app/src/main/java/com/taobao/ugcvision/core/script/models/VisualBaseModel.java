/*
 * Adds the visual side of an element to BaseModel: margins, size and position, track and content
 * scale, rotation and alpha, anchor, shadow, matte links, frame and blend mode, plus per-key
 * animator lists and per-plugin extra data. Animator lists are filled through putAnimatorModel and
 * emptied by clearAnimators, both synchronized on the model instance.
 */
package com.taobao.ugcvision.core.script.models;

import android.graphics.PointF;
import android.util.ArrayMap;

import com.taobao.ugcvision.core.script.models.animators.BaseAnimatorModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VisualBaseModel extends BaseModel implements Serializable {

    //轨道左侧偏移
    public int marginLeft;
    //轨道顶部偏移
    public int marginTop;
    //轨道右侧偏移
    public int marginRight;
    //轨道底部偏移
    public int marginBottom;

    public int width, height;

    public int x, y;

    //轨道的宽度拉伸，跟随width同步变化
    public float scaleX = 1f;
    //与scaleX对应，最原始的轨道宽度拉伸，用于内容拉伸(scaleType)
    public float contentScaleX = 1f;
    //轨道的高度拉伸，跟随height同步变化
    public float scaleY = 1f;
    //与scaleY对应，最原始的轨道高度拉伸，用于内容拉伸(scaleType)
    public float contentScaleY = 1f;
    //整体缩放比例
    public float scale = 1f;

    public float rotate = 0f;

    public float contentRotate = 0f;

    //透明度 0.0-1.0
    public float alpha = 1f;

    public float contentAlpha = 1f;

    public int contentMarginLeft = 0;

    public int contentMarginTop = 0;

    //媒体元素的动画
    public final Map<String, List<BaseAnimatorModel>> animators = new ArrayMap<>();

    //内容缩放策略
    public int gravity;

    //每个轨道可扩展数据 key：插件id，value：插件私有数据
    public final Map<String, Object> extraData = new ArrayMap<>();

    //锚点偏移量,锚点-element中心点
    public PointF anchorPointOffset;

    //锚点x[0,1],锚点y[0,1]
    public PointF anchorPoint;

    public boolean hasTransformChanged = false;

    /**
     * Shadow setting whose five values are final and set once in the constructor.
     */
    public static class Shadow {
        public Shadow(float r, float dx, float dy, int color, float opacity) {
            this.r = r;
            this.dx = dx;
            this.dy = dy;
            this.color = color;
            this.opacity = opacity;
        }

        //阴影半径
        public final float r;

        //阴影的dx
        public final float dx;

        //阴影的dy
        public final float dy;

        //阴影的颜色
        public final int color;

        //阴影的透明度
        public final float opacity;
    }

    public Shadow mShadow;

    /**
     * A key's list is created on its first put, so the first animator for key k makes a
     * one-element list and later ones append in call order; the same animator added twice is kept
     * twice.
     */
    public synchronized void putAnimatorModel(String key, BaseAnimatorModel animatorModel){
        List<BaseAnimatorModel> animatorModels = animators.get(key);
        if(animatorModels == null){
            animatorModels = new ArrayList<>();
            animators.put(key, animatorModels);
        }
        animatorModels.add(animatorModel);
    }

    /**
     * Removes every key together with its list, so the next putAnimatorModel for any key starts a
     * new list.
     */
    public synchronized void clearAnimators(){
        animators.clear();
    }

    public VisualBaseModel matteModel;

    public VisualBaseModel originModel;

    public int matteType;

    public FrameModel frame;

    //图层混合模式
    public LayerBlendMode layerBlendMode = LayerBlendMode.NORMAL;

}
