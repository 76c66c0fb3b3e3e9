/*
 * Template widget node that maps the blur view's template attributes onto a CbuBlurImageView.
 * onSetStringAttribute and onSetIntAttribute match the long keys to fill the four fields, and
 * onClone copies those fields between node instances. onCreateView makes the view, and
 * onRenderView pushes the stored values into it, setting radius and sampling before the url.
 */
package com.alibaba.wireless.workbench.v2.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

public class DXCbuBlurImageViewWidgetNode extends DXWidgetNode {
    /**
     * PelriTo passes these keys to the attribute callbacks, and the code compares them as longs.
     * Changing a value disconnects that attribute from the template.
     */
    public static final long DXCBUBLURIMAGEVIEW_CBUBLURIMAGEVIEW = 8298571559671417181L;
    public static final long DXCBUBLURIMAGEVIEW_IMAGEURL = 3520785955321526846L;
    public static final long DXCBUBLURIMAGEVIEW_RADIUS = 10074193828068110L;
    public static final long DXCBUBLURIMAGEVIEW_SAMPLING = 6451892567061329507L;
    public static final long DXCBUBLURIMAGEVIEW_SCALETYPE = 1015096712691932083L;

    private String imageUrl;

    /**
     * Starts at 25, the same value getDefaultValueForIntAttr returns for the radius key, so an
     * unset attribute and a fresh node agree.
     */
    private int radius = 25;

    private int sampling = 2;

    private String scaleType;

    @Override
    public DXWidgetNode build(Object arg) {
        return new DXCbuBlurImageViewWidgetNode();
    }

    /**
     * Matches the name against eight ImageView.ScaleType names, ignoring case: "fit_xy" gives
     * FIT_XY, while an unknown name such as "stretch" falls back to CENTER_CROP. The caller must
     * pass a non-null string.
     */
    private ImageView.ScaleType getScaleType(String type) {
        if (type.equalsIgnoreCase("MATRIX")) {
            return ImageView.ScaleType.MATRIX;
        } else if (type.equalsIgnoreCase("FIT_XY")) {
            return ImageView.ScaleType.FIT_XY;
        } else if (type.equalsIgnoreCase("FIT_START")) {
            return ImageView.ScaleType.FIT_START;
        } else if (type.equalsIgnoreCase("FIT_CENTER")) {
            return ImageView.ScaleType.FIT_CENTER;
        } else if (type.equalsIgnoreCase("FIT_END")) {
            return ImageView.ScaleType.FIT_END;
        } else if (type.equalsIgnoreCase("CENTER")) {
            return ImageView.ScaleType.CENTER;
        } else if (type.equalsIgnoreCase("CENTER_CROP")) {
            return ImageView.ScaleType.CENTER_CROP;
        } else if (type.equalsIgnoreCase("CENTER_INSIDE")) {
            return ImageView.ScaleType.CENTER_INSIDE;
        } else {
            return ImageView.ScaleType.CENTER_CROP;
        }
    }

    /**
     * Keys other than image url and scale type go to the base class, so its own string attributes
     * still apply.
     */
    @Override
    public void onSetStringAttribute(long attrLong, String value) {
        if(attrLong == DXCBUBLURIMAGEVIEW_IMAGEURL){
            imageUrl = value;
        }else if(attrLong == DXCBUBLURIMAGEVIEW_SCALETYPE){
            scaleType = value;
        }else {
            super.onSetStringAttribute(attrLong, value);
        }
    }

    /**
     * Gives 25 for radius and 2 for sampling, matching the field initializers and the view's own
     * defaults.
     */
    @Override
    public int getDefaultValueForIntAttr(long attrLong) {
        if (attrLong == DXCBUBLURIMAGEVIEW_RADIUS) {
            return 25;
        }
        if (attrLong == DXCBUBLURIMAGEVIEW_SAMPLING){
            return 2;
        }
        return super.getDefaultValueForIntAttr(attrLong);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    /**
     * Copies only from another node of this class. For a null node or a node of any other type it
     * returns before super.onClone, so nothing at all is copied.
     */
    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean isClone) {
        if (oldWidgetNode == null || !(oldWidgetNode instanceof DXCbuBlurImageViewWidgetNode)) {
            return;
        }
        super.onClone(oldWidgetNode, isClone);
        this.imageUrl = ((DXCbuBlurImageViewWidgetNode) oldWidgetNode).imageUrl;
        this.radius = ((DXCbuBlurImageViewWidgetNode) oldWidgetNode).radius;
        this.sampling = ((DXCbuBlurImageViewWidgetNode) oldWidgetNode).sampling;
        this.scaleType = ((DXCbuBlurImageViewWidgetNode) oldWidgetNode).scaleType;
    }

    @Override
    public View onCreateView(Context context) {
        return new CbuBlurImageView(context);
    }

    @Override
    public void onMeasure(int i, int i1) {
        super.onMeasure(i, i1);
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // Radius and sampling are set first because setImageUrl builds the blur processor from
        // them when the load starts.
        if(view instanceof CbuBlurImageView){
            ((CbuBlurImageView) view).setRadius(radius);
            ((CbuBlurImageView) view).setSampling(sampling);
            // An empty url leaves whatever image the view already shows.
            if (!TextUtils.isEmpty(imageUrl)) {
                ((CbuBlurImageView) view).setImageUrl(imageUrl);
            }

            // An empty scale type keeps the view's current scale type rather than forcing
            // CENTER_CROP.
            if (!TextUtils.isEmpty(scaleType)) {
                ImageView.ScaleType type = getScaleType(scaleType);
                ((CbuBlurImageView) view).setScaleType(type);
            }
        }
    }

    /**
     * Ids it does not recognize pass to the base class, as in the string handler.
     */
    @Override
    public void onSetIntAttribute(long attrId, int value) {
        if(attrId == DXCBUBLURIMAGEVIEW_RADIUS){
            radius = value;
        }else if(attrId == DXCBUBLURIMAGEVIEW_SAMPLING){
            sampling = value;
        }else {
            super.onSetIntAttribute(attrId, value);
        }
    }

    /**
     * builder
     */
    public static class Builder implements IDXBuilderWidgetNode {

        /**
         * Returns a fresh node holding the default field values, the same result as the node's own
         * build method.
         */
        @Override
        public DXWidgetNode build(Object arg) {
            return new DXCbuBlurImageViewWidgetNode();
        }
    }
}
