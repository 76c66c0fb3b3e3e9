/*
 * Maps template attribute ids onto a score widget. The onSet*Attribute methods store matching
 * values in fields and pass unknown ids to DXWidgetNode. onCreateView builds an
 * AIScoreGradientSweepView from the stored values and the measured size, and onRenderView then
 * pushes the score, action text and level to that view. The node remembers the score it last
 * rendered, so the view animates only when the score changes. Each overridden method first checks
 * $surgeonFlag, and when InstrumentAPI.support accepts that method's key, it hands the call to
 * surgeon$dispatch and skips its own body.
 */
package com.alibaba.wireless.aisearch.dx;

import android.content.Context;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.aisearch.dx.view.AIScoreGradientSweepView;
import com.alibaba.wireless.common.DpConstants;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * PelriTo node for the score view. Attributes arrive as long ids through the onSet*Attribute
 * methods and are stored here. They reach the view only when it is created or when it is rendered.
 */
public class DXCBUAIOfferScoreViewWidgetNode extends DXWidgetNode {
    /**
     * Read into a local at the start of every overridden method; while InstrumentAPI.support
     * rejects a method's key, that method runs its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Attribute ids compared with attrId in the setters and with l in the default-value getters;
     * an id matching none of the listed cases goes to the superclass.
     */
    public static final long DXCBUAIOFFERSCOREVIEW_ACTIONTEXT = -7231926110413168595L;
    public static final long DXCBUAIOFFERSCOREVIEW_BEFORETEXT = -5341521809420125662L;
    public static final long DXCBUAIOFFERSCOREVIEW_BEFORETEXTCOLOR = 6348528180163774758L;
    public static final long DXCBUAIOFFERSCOREVIEW_BEFORETEXTLEFTMARGIN = 6972546359381621269L;
    public static final long DXCBUAIOFFERSCOREVIEW_BEFORETEXTSIZE = 6820722458162608321L;

    public static final long DXCBUAIOFFERSCOREVIEW_BGCOLOR = 4692251727942617679L;
    public static final long DXCBUAIOFFERSCOREVIEW_BGCOLORAPHA = 7120873153632075597L;
    public static final long DXCBUAIOFFERSCOREVIEW_BLOCKIMAGE = -3313611116942188552L;
    public static final long DXCBUAIOFFERSCOREVIEW_BORDERIMAGE = -8020059670285250452L;
    public static final long DXCBUAIOFFERSCOREVIEW_CBUAIOFFERSCOREVIEW = -1326360762024938496L;
    public static final long DXCBUAIOFFERSCOREVIEW_LEVEL = 18467148050109L;


    public static final long DXCBUAIOFFERSCOREVIEW_RADIUS = 10074193828068110L;
    public static final long DXCBUAIOFFERSCOREVIEW_SCORE = 19473743242305L;
    public static final long DXCBUAIOFFERSCOREVIEW_SCORELEFTMARGIN = 6089672674016963604L;
    public static final long DXCBUAIOFFERSCOREVIEW_SCORETEXTCOLOR = 88325223099572686L;
    public static final long DXCBUAIOFFERSCOREVIEW_SCORETEXTSIZE = 7726058457689688681L;

    /**
     * Compared with lastScore by String.equals, so "85" and "85.0" count as different scores and
     * the second one animates.
     */
    private String score;//分数

    private String actionText;


    /**
     * Kept as text with default "0"; sent to the view at creation and again with actionText on
     * every render that has a score.
     */
    private String level;

    private String beforeText;

    private String blockImage;

    private String borderImage;

    private int bgColor;

    /**
     * Default 0.87; this is the only double attribute the node handles itself.
     */
    private double bgColorApha;

    private int beforeTextColor;

    /**
     * Margins, sizes and radius start from DpConstants or come from the template as ints, and are
     * handed to the view without any conversion in this class.
     */
    private int beforeTextLeftMargin;

    private int beforeTextSize;
    private int radius;

    private int scoreLeftMargin;

    private int scoreTextColor;

    private int scoreTextSize;
    /**
     * Score sent to the view on the previous render of this node; onRenderView compares the new
     * score with it to decide whether to animate.
     */
    private String lastScore; // 记录上次状态

    /**
     * Sets the same colors, alpha and beforeText that the getDefaultValueFor* methods report. The
     * margins, sizes and radius come from DpConstants and have no matching case in those getters.
     */
    public DXCBUAIOfferScoreViewWidgetNode() {
        bgColor = 0xFFFFFFFF;
        bgColorApha = 0.87;
        beforeText = "契合分";
        beforeTextColor = 0xFF111111;
        beforeTextLeftMargin = DpConstants.INSTANCE.getBeforeTextLeftMargin();
        beforeTextSize = DpConstants.INSTANCE.getBeforeTextSize();
        radius = DpConstants.INSTANCE.getRadius();
        scoreLeftMargin = DpConstants.INSTANCE.getScoreLeftMargin();
        scoreTextColor = 0xFF111111;
        scoreTextSize = DpConstants.INSTANCE.getScoreTextSize();
        // A first render with score "85" animates because "85" differs from "-99"; a second render
        // with "85" then does not.
        lastScore = "-99"; // 初始应该是-99
        actionText = "很推荐";
        level = "0";
    }

    @Override
    public DXWidgetNode build(Object obj) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DXWidgetNode)surgeon.surgeon$dispatch("1", new Object[]{this, obj});
        }

        // Ignores obj and returns a node with constructor defaults; the setters or onClone fill in
        // attributes later.
        return new DXCBUAIOfferScoreViewWidgetNode();
    }

    @Override
    public double getDefaultValueForDoubleAttr(long l) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return ((Double)surgeon.surgeon$dispatch("11", new Object[]{this, l})).doubleValue();
        }

        // Only the alpha id has a default here, and 0.87 matches the constructor.
        if (l == DXCBUAIOFFERSCOREVIEW_BGCOLORAPHA) {
            return 0.87;
        }
        return super.getDefaultValueForDoubleAttr(l);
    }

    @Override
    public int getDefaultValueForIntAttr(long l) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return ((Integer)surgeon.surgeon$dispatch("12", new Object[]{this, l})).intValue();
        }

        // These ids return the colors the constructor sets; the margin, size and radius ids are
        // not listed, so they get the superclass default.
        if (l == DXCBUAIOFFERSCOREVIEW_BGCOLOR) {
            return 0xFFFFFFFF;
        } else if (l == DXCBUAIOFFERSCOREVIEW_BEFORETEXTCOLOR) {
            return 0xFF111111;
        } else if (l == DXCBUAIOFFERSCOREVIEW_SCORETEXTCOLOR) {
            return 0xFF111111;
        }

        return super.getDefaultValueForIntAttr(l);
    }

    @Override
    public String getDefaultValueForStringAttr(long l) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String)surgeon.surgeon$dispatch("10", new Object[]{this, Long.valueOf(l)});
        }

        // Only beforeText has a string default here; the score, level, action text and image ids
        // fall through to the superclass.
        if (l == DXCBUAIOFFERSCOREVIEW_BEFORETEXT) {
            return "契合分";
        }

        return super.getDefaultValueForStringAttr(l);
    }

    @Override
    public void onBindEvent(Context context, View view, long l) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, context, view, l});
            return;
        }

        // The node binds no events of its own and leaves binding to DXWidgetNode.
        super.onBindEvent(context, view, l);
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean isClone) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dxWidgetNode, Boolean.valueOf(isClone)});
            return;
        }

        // A source of another type is ignored completely, so super.onClone does not run and no
        // base attributes are copied either.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DXCBUAIOfferScoreViewWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, isClone);

        final DXCBUAIOfferScoreViewWidgetNode node = (DXCBUAIOfferScoreViewWidgetNode)dxWidgetNode;

        // Copies all fifteen attribute fields but not lastScore. That field stays with this node,
        // so the animation decision still follows what this node last rendered.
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
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{this, context});


        }
        // Measured width and height are read here, so measuring must happen before the view is
        // created. Score is not passed at creation. Only score, actionText and level are sent
        // again later, so the remaining values are fixed for the life of this view.
        return new AIScoreGradientSweepView(context,
                getMeasuredWidth(),
                getMeasuredHeight(),
                scoreTextSize,
                scoreTextColor,
                scoreLeftMargin,

                beforeText,
                beforeTextSize,
                beforeTextColor,
                beforeTextLeftMargin,

                radius,
                borderImage,
                blockImage,
                bgColor,
                bgColorApha,

                level,
                actionText
        );
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, widthSpec, heightSpec});
            return;
        }

        // Measurement is left to DXWidgetNode, and its result feeds getMeasuredWidth and
        // getMeasuredHeight in onCreateView.
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void onRenderView(Context context, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context, view});
            return;
        }

        // The superclass renders first, so the score update below is applied on top of its work.
        super.onRenderView(context, view);

        // Any other view type is left as the superclass rendered it.
        // The score attribute should be set before rendering. It has no default, and without a
        // score the view is left as it is.
        if (!(view instanceof AIScoreGradientSweepView) || score == null) {
            return;
        }
        AIScoreGradientSweepView scoreView = (AIScoreGradientSweepView) view;
        // animate only when the score differs from the last rendered one
        scoreView.setScore(score, !score.equals(lastScore), actionText, level);
        // Recorded only after setScore runs. A render skipped for a null score or for another view
        // type leaves the previous value in place.
        lastScore = score;
    }

    @Override
    public void onSetDoubleAttribute(long attrId, double value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, attrId, Double.valueOf(value)});
            return;
        }

        // The alpha id stores the value directly; any other double id goes to the superclass.
        if (attrId == DXCBUAIOFFERSCOREVIEW_BGCOLORAPHA) {
            this.bgColorApha = value;
            return;
        }
        super.onSetDoubleAttribute(attrId, value);
    }

    @Override
    public void onSetIntAttribute(long attrId, int value) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, attrId, Integer.valueOf(value)});
            return;
        }

        // Each matched id stores the value and returns early, so only unknown ids reach
        // super.onSetIntAttribute. None of these values is pushed in onRenderView, so they reach
        // the view only through onCreateView.
        if (attrId == DXCBUAIOFFERSCOREVIEW_BGCOLOR) {
            this.bgColor = value;
            return;
        } else if (attrId == DXCBUAIOFFERSCOREVIEW_BEFORETEXTCOLOR) {
            this.beforeTextColor = value;
            return;
        } else if (attrId == DXCBUAIOFFERSCOREVIEW_BEFORETEXTLEFTMARGIN) {
            this.beforeTextLeftMargin = value;
            return;
        } else if (attrId == DXCBUAIOFFERSCOREVIEW_BEFORETEXTSIZE) {
            this.beforeTextSize = value;
            return;
        } else if (attrId == DXCBUAIOFFERSCOREVIEW_RADIUS) {
            this.radius = value;
            return;
        } else if (attrId == DXCBUAIOFFERSCOREVIEW_SCORELEFTMARGIN) {
            this.scoreLeftMargin = value;
            return;
        } else if (attrId == DXCBUAIOFFERSCOREVIEW_SCORETEXTCOLOR) {
            this.scoreTextColor = value;
            return;
        } else if (attrId == DXCBUAIOFFERSCOREVIEW_SCORETEXTSIZE) {
            this.scoreTextSize = value;
            return;
        }

        super.onSetIntAttribute(attrId, value);
    }

    @Override
    public void onSetStringAttribute(long attrId, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, attrId, value});
            return;
        }

        // Values are stored as given, including null. A null score leaves the view as it is in
        // onRenderView.
        if (attrId == DXCBUAIOFFERSCOREVIEW_BEFORETEXT) {
            this.beforeText = value;
            return;
        } else if (attrId == DXCBUAIOFFERSCOREVIEW_BLOCKIMAGE) {
            this.blockImage = value;
            return;
        } else if (attrId == DXCBUAIOFFERSCOREVIEW_BORDERIMAGE) {
            this.borderImage = value;
            return;
        } else if (attrId == DXCBUAIOFFERSCOREVIEW_SCORE) {
            this.score = value;
            return;
        }else if (attrId == DXCBUAIOFFERSCOREVIEW_LEVEL) {
            this.level = value;
            return;
        }else if (attrId == DXCBUAIOFFERSCOREVIEW_ACTIONTEXT) {
            this.actionText = value;
            return;
        }


        super.onSetStringAttribute(attrId, value);
    }

    /**
     * Factory for the framework. build ignores obj and returns a node with constructor defaults,
     * the same result as the node's own build.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        /**
         * The builder has its own flag, checked with the same key "1" for its build method.
         */
        private static transient ISurgeon $surgeonFlag;

        public Builder() {
        }

        @Override
        public DXWidgetNode build(Object obj) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (DXWidgetNode)surgeon.surgeon$dispatch("1", new Object[]{this, obj});
            }

            return new DXCBUAIOfferScoreViewWidgetNode();
        }
    }
}
