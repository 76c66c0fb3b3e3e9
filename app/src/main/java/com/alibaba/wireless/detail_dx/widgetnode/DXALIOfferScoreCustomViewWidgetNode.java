/*
 * A DinamicX widget node that draws an offer score on an AliRatingBar. Template values are stored
 * in fields by the onSet…Attribute callbacks and copied between node instances in onClone.
 * onCreateView creates the bar, and onRenderView applies the stored score to it on each render.
 */
package com.alibaba.wireless.detail_dx.widgetnode;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.widget.AliRatingBar;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * PelriTo node that renders the score as an AliRatingBar with five stars. Template attributes
 * arrive as the long keys below.
 */
public class DXALIOfferScoreCustomViewWidgetNode extends DXWidgetNode {
    public final static long DXALIOFFERSCORECUSTOMVIEW_STARGRAYIMAGEURL = 7084376312818723699L;
    public final static long DXALIOFFERSCORECUSTOMVIEW_STARIMAGEURL = -1377303600212074532L;
    public final static long DXALIOFFERSCORECUSTOMVIEW_ALIOFFERSCORECUSTOMVIEW = -2748100306883247631L;
    public final static long DXALIOFFERSCORECUSTOMVIEW_STARHEIGHT = 6677138082563639069L;
    public final static long DXALIOFFERSCORECUSTOMVIEW_STARWIDTH = -7438774237238726205L;
    public final static long DXALIOFFERSCORECUSTOMVIEW_SCORE = 19473743242305L;

    /**
     * Starts at "5", so a node that is never given a score renders full.
     * getDefaultValueForStringAttr returns the same value.
     */
    private String score = "5";
    private String starGrayImageUrl;
    private String starImageUrl;
    private double starHeight;
    private double starWidth;

    public DXALIOfferScoreCustomViewWidgetNode() {

    }

    @Override
    public DXWidgetNode build(Object o) {
        return new DXALIOfferScoreCustomViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        if (dxWidgetNode == null) {
            return;
        }
        if (!(dxWidgetNode instanceof DXALIOfferScoreCustomViewWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, b);
        DXALIOfferScoreCustomViewWidgetNode node = (DXALIOfferScoreCustomViewWidgetNode) dxWidgetNode;
        this.score = node.score;
        this.starGrayImageUrl = node.starGrayImageUrl;
        this.starHeight = node.starHeight;
        this.starImageUrl = node.starImageUrl;
        this.starWidth = node.starWidth;
    }

    @Override
    protected void onSetStringAttribute(long attrName, String attrValue) {
        if (attrName == DXALIOFFERSCORECUSTOMVIEW_SCORE) {
            this.score = attrValue;
        } else if (attrName == DXALIOFFERSCORECUSTOMVIEW_STARGRAYIMAGEURL) {
            this.starGrayImageUrl = attrValue;
        } else if (attrName == DXALIOFFERSCORECUSTOMVIEW_STARIMAGEURL) {
            this.starImageUrl = attrValue;
        } else {
            super.onSetStringAttribute(attrName, attrValue);
        }
    }

    @Override
    protected void onSetDoubleAttribute(long attrName, double floatValue) {
        if (attrName == DXALIOFFERSCORECUSTOMVIEW_STARHEIGHT) {
            this.starHeight = floatValue;
        } else if (attrName == DXALIOFFERSCORECUSTOMVIEW_STARWIDTH) {
            this.starWidth = floatValue;
        } else {
            super.onSetDoubleAttribute(attrName, floatValue);
        }
    }

    @Override
    public String getDefaultValueForStringAttr(long attrName) {
        if (attrName == DXALIOFFERSCORECUSTOMVIEW_SCORE) {
            return "5";
        } else {
            return super.getDefaultValueForStringAttr(attrName);
        }
    }

    @Override
    protected View onCreateView(Context context) {

        return new AliRatingBar(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);

        if (view instanceof AliRatingBar) {
            AliRatingBar scoreView = (AliRatingBar) view;
            scoreView.setMaxRating(5);
            scoreView.setRating(Float.parseFloat(this.score));
            scoreView.setStarImageResources(R.drawable.company_rating_start_full, R.drawable.company_rating_start_empty);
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
     * Factory form of build: each call returns a new empty node and ignores its argument.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object o) {
            return new DXALIOfferScoreCustomViewWidgetNode();
        }

    }
}
