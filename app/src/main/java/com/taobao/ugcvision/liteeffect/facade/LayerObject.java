/*
 * Wraps one script model's layer as a facade. The constructor snapshots the model's static
 * transform, timing, bound data and text limits, while getCurrentTransform reads live values from
 * the view held by the LayerUpdater. Content, listener, padding, clickability and touch-extension
 * setters all forward to that same LayerUpdater, so it must be set before any of them is called;
 * the no-argument constructor leaves it null for subclasses to fill. Markers whose comment is
 * visibleMarker drive getVisibleTime, and a tag map lets callers attach their own objects.
 */
package com.taobao.ugcvision.liteeffect.facade;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Size;
import android.view.MotionEvent;

import com.taobao.gpuviewx.view.GPUView;
import com.taobao.ugcvision.core.script.models.AudioModel;
import com.taobao.ugcvision.core.script.models.BaseModel;
import com.taobao.ugcvision.core.script.models.ImageModel;
import com.taobao.ugcvision.core.script.models.MarkerModel;
import com.taobao.ugcvision.core.script.models.TextModel;
import com.taobao.ugcvision.core.script.models.VideoModel;
import com.taobao.ugcvision.core.script.models.VisualBaseModel;
import com.taobao.ugcvision.liteeffect.LiteEffectController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LayerObject {

    /*view message*/
    public static class Transform {
        public final Size     mSize;
        public final PointF   mAnchorPoint;
        public final Point    mTranslate;
        public final PointF   mScale;
        public final float    mRotation;
        public final float    mOpacity;

        public Transform(Size size, PointF anchorPoint, Point translate, PointF scale, float rotation, float opacity) {
            mSize = size;
            mAnchorPoint = anchorPoint;
            mTranslate = translate;
            mScale = scale;
            mRotation = rotation;
            mOpacity = opacity;
        }

        @Override
        public String toString() {
            return "Transform{" +
                    "mSize=" + mSize +
                    ", mAnchorPoint=" + mAnchorPoint +
                    ", mTranslate=" + mTranslate +
                    ", mScale=" + mScale +
                    ", mRotation=" + mRotation +
                    ", mOpacity=" + mOpacity +
                    '}';
        }
    }
    /**
     * Static layout copied from the model at construction; these are null, rotation is 0 and
     * opacity is 1 when the model is not a VisualBaseModel.
     */
    protected Size      mSize;
    protected Point     mPosition;
    protected PointF    mAnchorPoint;
    protected PointF    mScale;
    protected float     mRotation;
    protected float     mOpacity;

    /*time*/
    protected long  mBeginTime;
    /**
     * Computed as model.to minus model.from, so a model with from 2000 and to 5000 gives 3000.
     */
    protected long  mDuration;
    public    float mTimeStretch;

    /*业务*/
    protected LiteEffectController.BindData mContent;
    protected String                mBindDataName;
    protected int                   mBindDataIndex;
    protected List<MarkerModel>     mMarkers;
    /**
     * Holds the model's src for video and image models and its text for text models; null for
     * every other model type.
     */
    protected String                mOriginKey;
    /**
     * Copied only from text models; stays 0 for other types.
     */
    protected int                   mMinTextLength;
    protected int                   mMaxTextLength;

    /*底层对象 引用*/
    protected LayerUpdater mLayerUpdater;

    /**
     * Leaves every field unset, including mLayerUpdater; LayerObjectGroup fills them later through
     * cloneFieldsFrom.
     */
    public LayerObject() {}

    /**
     * layerUpdater must be non-null because its model is read at once; markerModels is stored as
     * given and may be null.
     */
    public LayerObject(LayerUpdater layerUpdater,
                       String bindDataName,
                       int bindDataIndex,
                       List<MarkerModel> markerModels) {

        mLayerUpdater       = layerUpdater;

        BaseModel model     = layerUpdater.getModel();
        boolean isVisualModel = model instanceof VisualBaseModel;

        // Base and content factors combine: margins and rotations add, while scales and alphas
        // multiply. For example, marginLeft 10 with contentMarginLeft 5 gives x 15, and scaleX 2
        // with contentScaleX 0.5 gives 1.
        mSize                       = isVisualModel ? new Size(((VisualBaseModel) model).width, ((VisualBaseModel) model).height) : null;
        mPosition                   = isVisualModel ? new Point(((VisualBaseModel) model).marginLeft + ((VisualBaseModel) model).contentMarginLeft, ((VisualBaseModel) model).marginTop + ((VisualBaseModel) model).contentMarginTop) : null;
        mAnchorPoint                = isVisualModel ? ((VisualBaseModel) model).anchorPoint : null;
        mScale                      = isVisualModel ? new PointF(((VisualBaseModel) model).scaleX * ((VisualBaseModel) model).contentScaleX, ((VisualBaseModel) model).scaleY * ((VisualBaseModel) model).contentScaleY) : null;
        mRotation                   = isVisualModel ? (((VisualBaseModel) model).rotate + ((VisualBaseModel) model).contentRotate) : 0;
        mOpacity                    = isVisualModel ? (((VisualBaseModel) model).alpha * ((VisualBaseModel) model).contentAlpha) : 1;

        mBeginTime                  = model.from;
        mDuration                   = model.to - model.from;
        mTimeStretch                = model.timeStretch;

        // Must run after mLayerUpdater is assigned, because contentFromModel consults the
        // updater's DataManager first.
        mContent                    = contentFromModel(model);
        mBindDataName               = bindDataName;
        mBindDataIndex              = bindDataIndex;
        mMarkers                    = markerModels;
        if(model instanceof VideoModel) {
            mOriginKey              = ((VideoModel)model).src;
        } else if(model instanceof ImageModel) {
            mOriginKey              = ((ImageModel)model).src;
        } else if(model instanceof TextModel) {
            mOriginKey              = ((TextModel)model).content;
            mMaxTextLength          = ((TextModel) model).maxTextLength;
            mMinTextLength          = ((TextModel) model).minTextLength;
        } else {
            mOriginKey              = null;
        }

    }

    /**
     * Keeps a local copy for getContent and pushes the data to the updater so the rendered layer
     * changes too.
     */
    public void setContent(LiteEffectController.BindData content) {
        this.mContent = content;
        mLayerUpdater.setContent(content);
    }

    /**
     * Returns UNKNOWN when no content was resolved, for example for a model whose element type has
     * no case in contentFromModel.
     */
    public LiteEffectController.BindDataType getType() {
        return mContent != null ? mContent.mType : LiteEffectController.BindDataType.UNKNOWN;
    }

    public Size getSize() {
        return mSize;
    }

    public Point getPosition() {
        return mPosition;
    }

    public PointF getAnchorPoint() {
        return mAnchorPoint;
    }

    public PointF getScale() {
        return mScale;
    }

    public float getRotation() {
        return mRotation;
    }

    public float getOpacity() {
        return mOpacity;
    }

    public long getBeginTime() {
        return mBeginTime;
    }

    public float getTimeStretch() {
        return mTimeStretch;
    }

    public long getDuration() {
        return mDuration;
    }

    public LiteEffectController.BindData getContent() {
        return mContent;
    }

    public String getBindDataName() {
        return mBindDataName;
    }

    public int getBindDataIndex() {
        return mBindDataIndex;
    }

    /**
     * Asks the updater each time rather than caching the model.
     */
    public BaseModel getBaseModel() {
        return mLayerUpdater.getModel();
    }

    /**
     *
     * @return 返回实时的Transform UI数据，包括了用户在单指、多指场景下的手势操作和Animator的属性驱动
     */
    public Transform getCurrentTransform() {
        // Returns null until a view model is attached; for a visual model this can happen later,
        // through the create listener that LayerObjectProxy registers.
        if(mLayerUpdater.getViewModel() == null) {
            return null;
        }
        GPUView view = mLayerUpdater.getViewModel().mTransformView;
        if(view == null) {
            return null;
        }
        // Size and translate are truncated to int, and translate is made relative to the static
        // position: a view at translateX 150 for a layer at x 100 reports 50.
        return new Transform(
                new Size((int)view.getSize().width, (int)view.getSize().height),
                new PointF(view.getPivotX(), view.getPivotY()),
                new Point((int)view.getTranslateX() - (mPosition != null ? mPosition.x : 0), (int)view.getTranslateY() - (mPosition != null ? mPosition.y : 0)),
                new PointF(view.getScaleX(), view.getScaleY()),
                view.getRotation(), view.getAlpha()
                );
    }

    /**
     * Returns null when the layer has no marker list, and an empty list when none match; a null
     * comment matches only markers whose comment is also null.
     */
    public List<MarkerModel> getMarkerByComment(String comment) {
        if(mMarkers == null) {
            return null;
        }

        List<MarkerModel> result = new ArrayList<>();
        for(MarkerModel marker : mMarkers) {
            if(TextUtils.equals(comment, marker.comment)) {
                result.add(marker);
            }
        }
        return result;
    }

    /**
     * Uses the start of the first visibleMarker marker and falls back to the begin time when there
     * is none.
     */
    public long getVisibleTime() {
        List<MarkerModel> markerModels = getMarkerByComment("visibleMarker");
        if(markerModels == null || markerModels.isEmpty()) {
            return getBeginTime();
        }
        return markerModels.get(0).startTime;
    }

    public String getOriginKey() {
        return mOriginKey;
    }

    public int getMinTextLength() {
        return mMinTextLength;
    }

    public int getMaxTextLength() {
        return mMaxTextLength;
    }

    /**
     * 不要再使用这个接口了，请使用 LayerObject.OnClickListener
     */
    @Deprecated
    public void setOnClickListener(GPUView.OnClickListener l) {
        mLayerUpdater.setOnClickListener(l);
    }

    /**
     * Wraps the listener so the callback receives this LayerObject instead of the GPUView; with a
     * null listener, a wrapper is still installed and simply ignores clicks.
     */
    public void setOnClickListener(final OnClickListener l) {
        mLayerUpdater.setOnClickListener(new GPUView.OnClickListener() {
            @Override
            public void onClick(GPUView v) {
                if(l != null) {
                    l.onClick(LayerObject.this);
                }
            }
        });
    }

    public void setPadding(int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
        mLayerUpdater.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }

    public void setClickable(boolean clickable) {
        mLayerUpdater.setClickable(clickable);
    }

    /**
     * 不要再使用这个接口了，请使用 LayerObject.OnTouchListener
     */
    @Deprecated
    public void setOnTouchListener(GPUView.OnTouchListener l) {
        mLayerUpdater.setOnTouchListener(l);
    }

    public void setOnTouchListener(final OnTouchListener l) {
        mLayerUpdater.setOnTouchListener(new GPUView.OnTouchListener() {
            @Override
            public boolean onTouch(GPUView v, MotionEvent event) {
                // Reports the event as not consumed when no listener was given.
                return l != null && l.onTouch(LayerObject.this, event);
            }
        });
    }

    public void setTouchExtension(Rect rect) {
        mLayerUpdater.setTouchExtension(rect);
    }

    public Rect getTouchExtension() {
        return mLayerUpdater.getTouchExtension();
    }



    public static interface OnClickListener {
        void onClick(LayerObject v);
    }
    public static interface OnTouchListener {
        boolean onTouch(LayerObject v, MotionEvent event);
    }

    /*Tag*/
    private final HashMap<String, Object> mTags = new HashMap<>();

    /**
     * Uses the fixed key def_tag, so setTag(x) and setTag("def_tag", x) overwrite each other.
     */
    public void setTag(Object tag) {
        mTags.put("def_tag", tag);
    }
    public void setTag(String key, Object tag) {
        mTags.put(key, tag);
    }

    public Object getTag() {
        return mTags.get("def_tag");
    }
    public Object getTag(String key) {
        return mTags.get(key);
    }


    /*method*/
    protected LiteEffectController.BindData contentFromModel(BaseModel model) {
        // Prefers data already registered in the DataManager under the model's bind name, but only
        // if it is a BindData instance; otherwise builds new data from the model's text or src.
        if(mLayerUpdater != null
                && mLayerUpdater.getDataManager() != null) {
            Object object = mLayerUpdater.getDataManager().getBindData(model.bindDataName);
            if(object instanceof LiteEffectController.BindData) {
                return (LiteEffectController.BindData)object;
            }
        }
        LiteEffectController.BindData result = null;
        // Each cast relies on elementType matching the model's class; element types without a case
        // leave result null, which getType reports as UNKNOWN.
        switch (model.elementType) {
            case TEXT:
                result = new LiteEffectController.BindData(LiteEffectController.BindDataType.TEXT, ((TextModel)model).content);
                break;
            case IMAGE:
                result = new LiteEffectController.BindData(LiteEffectController.BindDataType.IMAGE, ((ImageModel)model).src);
                break;
            case VIDEO:
                result = new LiteEffectController.BindData(LiteEffectController.BindDataType.VIDEO, ((VideoModel)model).src);
                break;
            case AUDIO:
                result = new LiteEffectController.BindData(LiteEffectController.BindDataType.AUDIO, ((AudioModel)model).src);
                break;
        }

        return result;
    }



    @Override
    public String toString() {
        return "LayerObject{" +
                "mSize=" + mSize +
                ", mPosition=" + mPosition +
                ", mAnchorPoint=" + mAnchorPoint +
                ", mScale=" + mScale +
                ", mRotation=" + mRotation +
                ", mOpacity=" + mOpacity +
                ", mBeginTime=" + mBeginTime +
                ", mDuration=" + mDuration +
                ", mContent=" + mContent +
                ", mBindDataName='" + mBindDataName +
                ", mBindDataIndex=" + mBindDataIndex +
                '}';
    }
}
