/*
 * A deprecated DinamicX widget node that draws a star rating with a FloatRatingBar. Template
 * attributes arrive through the typed attribute callbacks, keyed by the long constants below, and
 * are stored in fields; onClone copies those fields onto a new node. onRenderView applies the star
 * count and the sizes, converted to pixels, at once. It then downloads the star image through
 * ImageService, and only when non-empty bytes arrive does it set the foreground drawable and post
 * a task that calls init and then setRate with the score.
 */
package com.alibaba.wireless.livecore.dinamicx;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.livecore.component.bottom.FloatRatingBar;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * CBU星级评分 DXWIDGET
 * 【停止使用】
 */
@Deprecated
public class DXCBUStarScoreViewWidgetNode extends DXWidgetNode{

    public DXCBUStarScoreViewWidgetNode() {
    }

    /**
     * Returns a fresh node whose fields hold their defaults (zero doubles, null URL, rateStyle 2);
     * the template's values reach it only through onClone.
     */
    @Override
    public DXWidgetNode build(Object o) {
        return new DXCBUStarScoreViewWidgetNode();
    }

    /**
     * Returns without calling super.onClone when the source is null or another node type;
     * otherwise it copies all six attribute fields, so a new attribute field must be added here
     * too or clones lose it.
     */
    @Override
    public void onClone(DXWidgetNode widgetNode, boolean bIsForLayoutOnly) {
        if (widgetNode == null || !(widgetNode instanceof DXCBUStarScoreViewWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, bIsForLayoutOnly);
        DXCBUStarScoreViewWidgetNode template = (DXCBUStarScoreViewWidgetNode) widgetNode;
        this.rateStyle = template.rateStyle;
        this.score = template.score;
        this.starCount = template.starCount;
        this.starHeight = template.starHeight;
        this.starImageUrl = template.starImageUrl;
        this.starWidth = template.starWidth;
    }

    /**
     * 半星
     */
    public static final int DXCBUSTARSCOREVIEW_RATESTYLE_HALF = 1;

    /**
     * 完整星
     */
    public static final int DXCBUSTARSCOREVIEW_RATESTYLE_WHOLE = 0;

    /**
     * 非完整的星
     */
    public static final int DXCBUSTARSCOREVIEW_RATESTYLE_INCOMPLETE = 2;

    /**
     * starImageUrl
     */
    public static final long DXCBUSTARSCOREVIEW_STARIMAGEURL = -1377303600212074532L;

    /**
     * starHeight
     */
    public static final long DXCBUSTARSCOREVIEW_STARHEIGHT = 6677138082563639069L;

    /**
     * starWidth
     */
    public static final long DXCBUSTARSCOREVIEW_STARWIDTH = -7438774237238726205L;

    /**
     * starCount
     */
    public static final long DXCBUSTARSCOREVIEW_STARCOUNT = -7438818943362014772L;

    /**
     * rateStyle
     */
    public static final long DXCBUSTARSCOREVIEW_RATESTYLE = -3611618029356790074L;

    /**
     * score
     */
    public static final long DXCBUSTARSCOREVIEW_SCORE = 19473743242305L;

    /**
     * widget名称
     */
    public static final long DXCBUSTARSCOREVIEW_CBUSTARSCOREVIEW = -1471567499857921509L;


    /**
     * Stored as doubles because onSetDoubleAttribute delivers them; starHeight and starWidth are
     * in dp and starCount is cast to int at render time.
     */
    private double starHeight,
            starWidth,
            starCount,
            score;
    private String starImageUrl;
    /**
     * Starts at 2, the same value getDefaultValueForIntAttr returns for rateStyle, so an unset
     * attribute and a new node agree.
     */
    private int rateStyle = 2;
    @Override
    protected View onCreateView(Context context) {
        FloatRatingBar ratingBar = new FloatRatingBar(context);
        return ratingBar;
    }

    @Override
    protected void onRenderView(final Context context, final View widget) {
        super.onRenderView(context, widget);
        // Any other view type is left untouched, so none of the attributes are applied.
        if (!(widget instanceof FloatRatingBar)) {
            return;
        }
        final FloatRatingBar fb = (FloatRatingBar) widget;
        // The cast truncates toward zero, so a starCount of 4.9 gives 4 stars.
        fb.setStarCount((int) this.starCount);
        fb.setStartHeight(DisplayUtil.dipToPixel((float) this.starHeight));
        fb.setStarWidth(DisplayUtil.dipToPixel((float) this.starWidth));
        // The score is not applied here; setRate runs only inside the download callback.
        ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
        imageService.asynDownloadImageData(this.starImageUrl
                , new ImageDataListener() {
                    @Override
                    public void onResponse(byte[] data, boolean b) {
                        // With null or empty data nothing below runs, so the drawable, init and
                        // setRate are all skipped and the bar keeps whatever state it had.
                        if (data != null && data.length > 0) {
                            Resources resources = context.getResources();
                            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            Drawable starFgDrawable = new BitmapDrawable(resources, bitmap);
                            fb.setStarFgDrawable(starFgDrawable);
                            // the rating bar is re-initialised on the main thread once the star image is loaded
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // setRate follows init, and score is read when the posted task
                                    // runs, not when the download began.
                                    fb.init();
                                    fb.setRate((float) score);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected void onBindEvent(Context context, View view, long j) {
        super.onBindEvent(context, view, j);
    }

    @Override
    protected void onMeasure(int width, int height) {
        super.onMeasure(width, height);
    }

    /**
     * starImageUrl is the only string attribute handled here; every other key is passed to the
     * superclass.
     */
    @Override
    protected void onSetStringAttribute(long key, String attr) {
        if (key == DXCBUSTARSCOREVIEW_STARIMAGEURL) {
            this.starImageUrl = attr;
        } else {
            super.onSetStringAttribute(key, attr);
        }
    }

    /**
     * Handles the four numeric keys (score, starCount, starHeight, starWidth); any other key goes
     * to the superclass.
     */
    @Override
    protected void onSetDoubleAttribute(long key, double attr) {
        if (key == DXCBUSTARSCOREVIEW_SCORE) {
            this.score = attr;
        } else if (key == DXCBUSTARSCOREVIEW_STARCOUNT) {
            this.starCount = attr;
        } else if (key == DXCBUSTARSCOREVIEW_STARHEIGHT) {
            this.starHeight = attr;
        } else if (key == DXCBUSTARSCOREVIEW_STARWIDTH) {
            this.starWidth = attr;
        } else {
            super.onSetDoubleAttribute(key, attr);
        }
    }

    /**
     * rateStyle is the only int attribute kept by this node; other keys are delegated.
     */
    @Override
    protected void onSetIntAttribute(long key, int value) {
        if (key == DXCBUSTARSCOREVIEW_RATESTYLE) {
            this.rateStyle = value;
        } else {
            super.onSetIntAttribute(key, value);
        }
    }

    /**
     * Supplies INCOMPLETE (2) as the default for rateStyle and defers every other key to the
     * superclass.
     */
    @Override
    public int getDefaultValueForIntAttr(long key) {
        if (key == DXCBUSTARSCOREVIEW_RATESTYLE) {
            return DXCBUSTARSCOREVIEW_RATESTYLE_INCOMPLETE;
        }
        return super.getDefaultValueForIntAttr(key);
    }

    /**
     * Builder that creates a new, empty node on each call, in the same way as the node's own build
     * method.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object o) {
            return new DXCBUStarScoreViewWidgetNode();
        }
    }
}
