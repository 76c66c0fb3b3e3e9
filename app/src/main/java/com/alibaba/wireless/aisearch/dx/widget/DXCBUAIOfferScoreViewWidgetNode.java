/*
 * Holds the display settings of an offer-score view as fields seeded with defaults, lets the
 * template engine overwrite them through typed attribute setters keyed by long ids, and hands them
 * all to a new AIScoreGradientSweepView when the view is created. On each render the current
 * score, action text and level are pushed into the view, with animation requested only when the
 * score differs from the one this node last rendered. onClone copies the settings from another
 * node of the same class so that a copy renders the same way; lastScore is not among the copied
 * fields, so each node tracks its own.
 */
package com.alibaba.wireless.aisearch.dx.widget;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.aisearch.dx.view.AIScoreGradientSweepView;
import com.alibaba.wireless.common.DpConstants;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * PelriTo widget node that shows an offer score in an AIScoreGradientSweepView. Template
 * attributes arrive keyed by the long ids below, and the setters compare against the same literal
 * values.
 */
public class DXCBUAIOfferScoreViewWidgetNode extends DXWidgetNode {
    public static final long DXCBUAIOFFERSCOREVIEW_BGCOLOR = 4692251727942617679L;
    public static final long DXCBUAIOFFERSCOREVIEW_BGCOLORAPHA = 7120873153632075597L;
    public static final long DXCBUAIOFFERSCOREVIEW_BEFORETEXT = -5341521809420125662L;
    public static final long DXCBUAIOFFERSCOREVIEW_BEFORETEXTCOLOR = 6348528180163774758L;
    public static final long DXCBUAIOFFERSCOREVIEW_BEFORETEXTLEFTMARGIN = 6972546359381621269L;
    public static final long DXCBUAIOFFERSCOREVIEW_BEFORETEXTSIZE = 6820722458162608321L;
    public static final long DXCBUAIOFFERSCOREVIEW_BLOCKIMAGE = -3313611116942188552L;
    public static final long DXCBUAIOFFERSCOREVIEW_BORDERIMAGE = -8020059670285250452L;

    public static final long DXCBUAIOFFERSCOREVIEW_CBUAIOFFERSCOREVIEW = -1326360762024938496L;
    public static final long DXCBUAIOFFERSCOREVIEW_LEVEL = 18467148050109L;
    public static final long DXCBUAIOFFERSCOREVIEW_RADIUS = 10074193828068110L;
    public static final long DXCBUAIOFFERSCOREVIEW_SCORE = 19473743242305L;
    public static final long DXCBUAIOFFERSCOREVIEW_SCORELEFTMARGIN = 6089672674016963604L;
    public static final long DXCBUAIOFFERSCOREVIEW_SCORETEXTCOLOR = 88325223099572686L;
    public static final long DXCBUAIOFFERSCOREVIEW_SCORETEXTSIZE = 7726058457689688681L;

    public static final long DXCBUAIOFFERSCOREVIEW_ACTIONTEXT = -7231926110413168595L;

    /**
     * The colour, alpha and before-text defaults here equal the values returned by the
     * getDefaultValueFor* methods below, so both places must change together or the engine's idea
     * of a default and the field's starting value drift apart.
     */
    private int bgColor = 0xFFFFFFFF;
    private double bgColorApha = 0.87;
    private String beforeText = "契合分";
    private int beforeTextColor = 0xFF111111;
    /**
     * Margin and text-size defaults are read from DpConstants when the node is constructed; no
     * default override below covers their keys, so the engine gets the base class's default for
     * them.
     */
    private int beforeTextLeftMargin = DpConstants.INSTANCE.getLabelMarginDp();
    private int beforeTextSize = DpConstants.INSTANCE.getLabelTextSizeDp();
    private String blockImage;
    private String borderImage;
    private int radius = DpConstants.INSTANCE.getCornerRadiusDp();
    private String score;
    private int scoreLeftMargin = DpConstants.INSTANCE.getContentMarginDp();
    private int scoreTextColor = 0xFF111111;
    private int scoreTextSize = DpConstants.INSTANCE.getContentTextSizeDp();

    /**
     * Sentinel that a real score is unlikely to equal, so the first render of a score such as "92"
     * counts as a change and animates.
     */
    private String lastScore = "-99";

    private String actionText = "很推荐";
    private String level = "0";


    @Override
    public DXWidgetNode build(Object param) {
        // Returns a blank node with field defaults; template values arrive afterwards through the
        // onSet*Attribute methods.
        return new DXCBUAIOfferScoreViewWidgetNode();
    }

    @Override
    public double getDefaultValueForDoubleAttr(long key) {
        // Same key as bgColorApha, returning that field's initial 0.87.
        if (key == 7120873153632075597L) {
            return 0.87;
        }
        return super.getDefaultValueForDoubleAttr(key);
    }

    @Override
    public int getDefaultValueForIntAttr(long key) {
        if (key == 4692251727942617679L) {
            return 0xFFFFFFFF;
        }
        if (key == 6348528180163774758L) {
            return 0xFF111111;
        }
        if (key == 88325223099572686L) {
            return 0xFF111111;
        }
        return super.getDefaultValueForIntAttr(key);
    }

    @Override
    public String getDefaultValueForStringAttr(long key) {
        if (key == -5341521809420125662L) {
            return "契合分";
        }
        return super.getDefaultValueForStringAttr(key);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean isOriginNode) {
        // The instanceof test also rejects null; returning here skips super.onClone as well, so
        // none of the base attributes are copied either.
        if (widgetNode == null || !(widgetNode instanceof DXCBUAIOfferScoreViewWidgetNode)) {
            return;
        }

        super.onClone(widgetNode, isOriginNode);
        DXCBUAIOfferScoreViewWidgetNode node = (DXCBUAIOfferScoreViewWidgetNode) widgetNode;
        this.bgColor = node.bgColor;
        this.bgColorApha = node.bgColorApha;
        this.beforeText = node.beforeText;
        this.beforeTextColor = node.beforeTextColor;
        this.beforeTextLeftMargin = node.beforeTextLeftMargin;
        this.beforeTextSize = node.beforeTextSize;
        this.blockImage = node.blockImage;
        this.borderImage = node.borderImage;
        this.radius = node.radius;
        this.score = node.score;
        this.scoreLeftMargin = node.scoreLeftMargin;
        this.scoreTextColor = node.scoreTextColor;
        this.scoreTextSize = node.scoreTextSize;
        this.level = node.level;
        this.actionText = node.actionText;
    }

    @Override
    public View onCreateView(Context context) {
        // Sizes, colours, images and texts reach the view only here, at creation, together with
        // the measured width and height; later attribute changes other than score, action text and
        // level need a new view to show.
        return new AIScoreGradientSweepView(context, getMeasuredWidth(), getMeasuredHeight(),  scoreTextSize, scoreTextColor, scoreLeftMargin, beforeText, beforeTextSize,
                beforeTextColor, beforeTextLeftMargin,  radius, borderImage, blockImage, bgColor, bgColorApha, level, actionText);
    }

    @Override
    public void onMeasure(int width, int height) {
        super.onMeasure(width, height);
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // With a null score nothing is pushed and lastScore stays as it was, so the next non-null
        // score is compared against the older value.
        if (view instanceof AIScoreGradientSweepView && score != null) {
            AIScoreGradientSweepView scoreGradientSweepView = (AIScoreGradientSweepView) view;
            // String comparison: last "-99" and score "92" gives true; rendering "92" again gives
            // false; a change to "88" gives true.
            boolean needAnim = !score.equals(lastScore);
            scoreGradientSweepView.setScore(score, needAnim, actionText, level);
            // Recorded after setScore so the next render compares against what the view now shows.
            lastScore = score;
        }
    }

    @Override
    public void onSetDoubleAttribute(long attrId, double value) {
        if (attrId == 7120873153632075597L) {
            bgColorApha = value;
        } else {
            super.onSetDoubleAttribute(attrId, value);
        }
    }

    @Override
    public void onSetIntAttribute(long key, int value) {
        // Colours are ARGB ints, margins and sizes plain ints; any other key falls through to the
        // base class so its built-in attributes still take effect.
        if (key == 4692251727942617679L) {
            bgColor = value;
        } else if (key == 6348528180163774758L) {
            beforeTextColor = value;
        } else if (key == 6972546359381621269L) {
            beforeTextLeftMargin = value;
        } else if (key == 6820722458162608321L) {
            beforeTextSize = value;
        } else if (key == 10074193828068110L) {
            radius = value;
        } else if (key == 6089672674016963604L) {
            scoreLeftMargin = value;
        } else if (key == 88325223099572686L) {
            scoreTextColor = value;
        } else if (key == 7726058457689688681L) {
            scoreTextSize = value;
        } else {
            super.onSetIntAttribute(key, value);
        }
    }

    @Override
    public void onSetStringAttribute(long attrId, String value) {
        if (attrId == -5341521809420125662L) {
            beforeText = value;
        } else if (attrId == -3313611116942188552L) {
            blockImage = value;
        } else if (attrId == -8020059670285250452L) {
            borderImage = value;
        } else if (attrId == 19473743242305L) {
            // Score and level are kept as strings, and onRenderView compares score with equals
            // rather than numerically, so "90" and "90.0" count as different.
            score = value;
        } else if (attrId == 18467148050109L) {
            level = value;
        } else if (attrId == -7231926110413168595L) {
            actionText = value;
        } else {
            super.onSetStringAttribute(attrId, value);
        }
    }

    /**
     * Factory returning a fresh blank node on each build call, the same as the node's own build
     * method.
     */
    public static class Builder implements IDXBuilderWidgetNode {


        @Override
        public DXWidgetNode build(Object param) {
            return new DXCBUAIOfferScoreViewWidgetNode();
        }
    }
}
