/*
 * Declares a custom widget node that renders a five-star rating bar from a score attribute. The
 * layout engine sets attributes through onSetStringAttribute and onSetDoubleAttribute, which match
 * each incoming id against the constants here and pass unknown ids to the base class. onClone
 * copies those values onto clones, onCreateView makes the AliRatingBar, and onRenderView pushes
 * the score into it. Builder is the factory the engine calls to make new nodes.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.widget.AliRatingBar;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

public class DXALIOfferScoreCustomViewWidgetNode extends DXWidgetNode {

    /**
     * Attribute ids compared against the attrId the engine passes to the setter callbacks; each
     * selects which field a value lands in.
     */
    public static final long DXALIOFFERSCORECUSTOMVIEW_SCORE = 19473743242305L;






    /**
     * 五颗星组件
     */
    public static final long DXALIOFFERSCORECUSTOMVIEW_ALIOFFERSCORECUSTOMVIEW = -2748100306883247631L;
    public static final long DXALIOFFERSCORECUSTOMVIEW_STARGRAYIMAGEURL = 7084376312818723699L;
    public static final long DXALIOFFERSCORECUSTOMVIEW_STARHEIGHT = 6677138082563639069L;
    public static final long DXALIOFFERSCORECUSTOMVIEW_STARIMAGEURL = -1377303600212074532L;
    public static final long DXALIOFFERSCORECUSTOMVIEW_STARWIDTH = -7438774237238726205L;

    /**
     * Holds the rating as text and starts at "5", the same value getDefaultValueForStringAttr
     * reports for the score id.
     */
    private String score = "5";
    private String starGrayImageUrl;
    private double starHeight;
    private String starImageUrl;
    private double starWidth;
    @Override
    public DXWidgetNode build(Object builderParams) {
        return new DXALIOfferScoreCustomViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode src, boolean deepClone) {
        // A null source or one of another node type is ignored entirely, including the base-class
        // copy.
        if (src == null || !(src instanceof DXALIOfferScoreCustomViewWidgetNode)) {
            return;
        }

        super.onClone(src, deepClone);
        DXALIOfferScoreCustomViewWidgetNode offerScoreCustomViewWidgetNode = (DXALIOfferScoreCustomViewWidgetNode) src;

        this.score = offerScoreCustomViewWidgetNode.score;
        this.starGrayImageUrl = offerScoreCustomViewWidgetNode.starGrayImageUrl;
        this.starHeight = offerScoreCustomViewWidgetNode.starHeight;
        this.starImageUrl = offerScoreCustomViewWidgetNode.starImageUrl;
        this.starWidth = offerScoreCustomViewWidgetNode.starWidth;
    }


    @Override
    protected View onCreateView(Context context) {
        return new AliRatingBar(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);

        if (view instanceof AliRatingBar )
        {
            AliRatingBar ratingBar = (AliRatingBar) view;
            // The maximum is fixed at five stars and the score is parsed as a float, so it must be
            // numeric text; for example "4.5" yields a rating of 4.5 out of 5. Star images come
            // from fixed drawables.
            ratingBar.setMaxRating(5);
            ratingBar.setRating(Float.parseFloat(score));
            ratingBar.setStarImageResources(R.drawable.company_rating_start_full, R.drawable.company_rating_start_empty);
        }
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 字符串类型赋值
     */
    @Override
    protected void onSetStringAttribute(long attrId, String value) {


        // Attribute ids other than the score and the two image URLs fall through to the base
        // class.
        if (attrId == DXALIOFFERSCORECUSTOMVIEW_SCORE) {
            this.score = value;
        } else if (attrId == DXALIOFFERSCORECUSTOMVIEW_STARGRAYIMAGEURL) {
            this.starGrayImageUrl = value;
        } else if (attrId == DXALIOFFERSCORECUSTOMVIEW_STARIMAGEURL) {
            this.starImageUrl = value;
        } else {
            super.onSetStringAttribute(attrId, value);
        }
    }

    /**
     * 浮点数赋值
     */
    @Override
    protected void onSetDoubleAttribute(long attrId, double value) {
        if (attrId == DXALIOFFERSCORECUSTOMVIEW_STARHEIGHT) {
            this.starHeight = value;
        } else if (attrId == DXALIOFFERSCORECUSTOMVIEW_STARWIDTH) {
            this.starWidth = value;
        } else {
            super.onSetDoubleAttribute(attrId, value);
        }
    }

    @Override
    public String getDefaultValueForStringAttr(long attrId) {

        // Only the score has a node-specific default; every other string attribute takes the
        // base-class default.
        if (attrId == DXALIOFFERSCORECUSTOMVIEW_SCORE) {
            return "5";
        }

        return super.getDefaultValueForStringAttr(attrId);
    }

    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object builderParams) {
            return new DXALIOfferScoreCustomViewWidgetNode();
        }

    }

}
