/*
 * Lays out and paints a rich text made of text and image nodes through an Android StaticLayout
 * kept in mLayout. measure() first runs initText to load the rendered text and set up the paint
 * from the style fields. It then picks a width from the measure spec and builds or reuses the
 * layout. Overflow is cut either line by line in char mode or by swapping the tail of the last
 * allowed line for an ellipsis, and then baseline spans and image offsets are added. draw() only
 * paints what measure left behind, shifted by padding, border and the centering offset, so measure
 * must run first. Several setters raise mNeedEllipsis so the next measure builds a fresh layout.
 */
package com.taobao.android.dinamicx.view.richtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.taobao.android.dinamicx.PelriToEngine;
import com.taobao.android.dinamicx.view.richtext.node.ImageNode;
import com.taobao.android.dinamicx.view.richtext.node.RichText;
import com.taobao.android.dinamicx.view.richtext.node.RichTextNode;
import com.taobao.android.dinamicx.view.richtext.node.TextNode;
import com.taobao.android.dinamicx.view.richtext.span.VerticalCenterSpan;
import com.taobao.android.dinamicx.view.richtext.span.VerticalDescentSpan;
import com.taobao.android.dinamicx.view.richtext.span.VerticalTopSpan;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class RichTextRender {
    /**
     * The single ellipsis character. It is the default mEllipsisText, it is measured by the
     * char-mode truncation, and isApplyCustomEllipsis compares against it.
     */
    public static final CharSequence DEFAULT_ELLIPSIS_TEXT = "\u2026";
    /**
     * Current layout, or null before the first measure that has text. measure,
     * applyVerticalBaseline and handleTextEllipsisByChar replace it; draw and getTextIndex check
     * it for null.
     */
    private Layout mLayout;

    //layout属性
    private float mTranslateX;
    /**
     * Vertical centering offset set by calculateTranslateY in measure and added to the canvas
     * shift in draw.
     */
    private float mTranslateY;
    /**
     * Compared with View.LAYOUT_DIRECTION_RTL in getAlignment to swap the normal and opposite
     * alignments.
     */
    private int mLayoutDirection;

    //padding属性
    private int mPaddingLeft;
    private int mPaddingTop;
    private int mPaddingRight;
    private int mPaddingBottom;
    /**
     * Configured top padding plus any extra from a custom line height. Every makeNewLayout call
     * resets it, and draw, the height calculation and getTextIndex use it instead of mPaddingTop.
     */
    private int mRealPaddingTop;
    private int mRealPaddingBottom;

    //文字相关属性
    private float mLineSpacing = -1;
    /**
     * Handed to TextPaint.setTextSize, in pixels, only when it is >= 0; it is also the fallback
     * size for text nodes whose own size is 0.
     */
    private int mTextSize = 32;
    private int mTextColor = 0xFF000000;
    private String mFont;
    private Layout.Alignment mAlignment;
    /**
     * Holds a DXRichTextLineBreakMode value. ELLIPSIZE_CHAR goes through handleTextEllipsisByChar,
     * and the other modes are turned into mEllipsize by getEllipsize.
     */
    private int mLineBreakMode;
    private TextUtils.TruncateAt mEllipsize;
    private int mTextGravity;
    private boolean mIsBold = false;
    private boolean mIsItalic = false;
    private int mBackgroundColor = 0x00000000;
    /**
     * Full rendered text before truncation; initText may wrap it in a builder that carries a
     * leading-margin span.
     */
    private CharSequence mText;
    private RichText mRichText;
    /**
     * Text actually shown after truncation and baseline spans. It is null until the first measure
     * stores one, and setText resets it.
     */
    private CharSequence mShowText;
    private TextPaint mTextPaint;
    private Paint mBgPaint;

    private int mBorderColor = 0;
    private int mShadowColor = 0;
    private float mShadowRadius;
    private float mShadowOffsetX;
    private float mShadowOffsetY;
    private int mBorderWidth = 0;
    private int mCornerRadius;

    //垂直对齐方式 默认底部对齐
    private int mBaseLine;

    private int mMaxWidth = Integer.MAX_VALUE;
    private int mMaxHeight = Integer.MAX_VALUE;
    /**
     * Defaults to one line; calculateEllipsisCharSequence cuts at the end of line mMaxLines - 1.
     */
    private int mMaxLines = 1;
    /**
     * -1 means unset. makeNewLayout applies it only when it is at least the paint's own descent
     * minus ascent.
     */
    private float mLineHeight = -1;

    //自定义 / 系统omitted text
    private CharSequence mEllipsisText = DEFAULT_ELLIPSIS_TEXT;
    /**
     * Extra line spacing passed to StaticLayout. It is kept between calls, so layouts built with
     * calculateSpacePad false reuse the value from the last full pass.
     */
    private float mRealSpacing = 0;
    /**
     * Passed as includePad to StaticLayout. makeNewLayout only ever sets it to false, so once
     * custom spacing is applied it stays false for this instance.
     */
    private boolean mIncludePad = true;

    private float mLetterSpacing;
    private int mFirstLineHeadIndent;
    private List<BorderDrawer> mBackgroundAndBorderDrawers;

    /**
     * Set by setters that change the text or the space for it, so the next measure discards the
     * cached layout instead of widening it.
     */
    private boolean mNeedEllipsis = false;

    /**
     * Line count of the untruncated layout. A value larger than the current layout's count tells
     * getSpans and isApplyCustomEllipsis that lines were cut.
     */
    private int mCalculatedLineCount = 0;
    /**
     * When true, the end-ellipsis search starts one offset later, so its first step measures an
     * empty range and tests whether the line fits without removing anything.
     */
    private boolean enableEllipsizeEndFix;
    private int mUnderlineStyle;
    private Integer mUnderlineColor;
    private int mStrikeThroughStyle;
    private int mStrikeThroughColor;
    private int mBeforeEllipsizeLineCount;
    /**
     * Held weakly, so getContext returns null once the context has been collected.
     */
    private WeakReference<Context> mContextRef;


    /**
     * Line-break modes. getEllipsize maps the first four to TextUtils.TruncateAt, and CHAR is
     * handled separately by measure.
     */
    public static class DXRichTextLineBreakMode {
        public static final int ELLIPSIZE_NONE = 0;
        public static final int ELLIPSIZE_START = 1;
        public static final int ELLIPSIZE_MIDDLE = 2;
        public static final int ELLIPSIZE_END = 3;
        public static final int ELLIPSIZE_CHAR = 4;
    }

    public static class DXRichTextGravity {
        public static final int LEFT = 0;
        public static final int CENTER = 1;
        public static final int RIGHT = 2;
    }

    /**
     * Vertical alignment of text and images inside a line, read by applyVerticalBaseline.
     */
    public static class DXRichTextBaseLine {
        public static final int BOTTOM = 0;
        public static final int CENTER = 1;
        public static final int TOP = 2;
        public static final int DESCENT = 3;
    }

    public static class DXUnderLineStyle {
        public static final int NONE = 0;
        public static final int SINGLE = 1;
        public static final int THICK = 2;
        public static final int DOUBLE = 3;
    }

    public static class DXStrikeThroughStyle {
        public static final int NONE = 0;
        public static final int SINGLE = 1;
        public static final int THICK = 2;
        public static final int DOUBLE = 3;
    }

    /**
     * Width and height in pixels chosen by measure.
     */
    public static class MeasureResult {
        public MeasureResult(int width, int height) {
            this.mWidth = width;
            this.mHeight = height;
        }

        private int mWidth;
        private int mHeight;

        public int getHeight() {
            return mHeight;
        }

        public int getWidth() {
            return mWidth;
        }
    }

    /**
     * Walks the nodes with a running character offset over the current layout. For non-bottom
     * baselines it attaches one span per line segment of each text node, and it sets a vertical
     * shift on every image node. If originText is already a SpannableStringBuilder, valueOf
     * returns that same builder, so the spans land on the caller's object; the method then returns
     * null and leaves mLayout as it is. Otherwise it rebuilds the layout from the new styled copy
     * and returns it.
     */
    private CharSequence applyVerticalBaseline(CharSequence originText, int containerWidth) {
        boolean isBottom = mBaseLine == DXRichTextBaseLine.BOTTOM;
        SpannableStringBuilder styledText = SpannableStringBuilder.valueOf(originText);
        // An ellipsis was appended only when END truncation made the shown text shorter than
        // mText; its characters are left out of the per-node pass and get their own span at the
        // end.
        boolean needAppendEllipsisText = (styledText.length() < mText.length() && mEllipsize == TextUtils.TruncateAt.END);
        //查看是否需要渲染
        int needVerticalBaseLineTextLength = styledText.length()
                - (needAppendEllipsisText ? mEllipsisText.length() : 0);
        RichTextNode currentNode;
        // Start of the current node within the text; node text lengths are summed in order, so the
        // nodes must concatenate to the laid-out text.
        int currentOffset = 0;
        for (int nodeIndex = 0; nodeIndex < mRichText.size(); nodeIndex++) {
            int lineIndex = mLayout.getLineForOffset(currentOffset);
            currentNode = mRichText.get(nodeIndex);
            //处理span
            if (currentNode instanceof TextNode && !isBottom) {
                // Text nodes that start at or after the ellipsis, or past the end of a truncated
                // text, are not styled, and the walk stops there.
                if (currentOffset >= needVerticalBaseLineTextLength) {
                    break;
                }
                // End of the node clamped to the styled limit; for example a node starting at 0
                // with length 10 and a limit of 8 gives lastOffset 8, and lastIndex is the line of
                // offset 7.
                int lastOffset = Math.min(currentNode.getText().length() + currentOffset, needVerticalBaseLineTextLength);
                int lastIndex = mLayout.getLineForOffset(lastOffset - 1);
                //计算每一行
                for (int tempIndex = lineIndex; tempIndex <= lastIndex; tempIndex++) {
                    Object customLineHeightSpan;
                    //计算baseline
                    if (mBaseLine == DXRichTextBaseLine.DESCENT) {
                        customLineHeightSpan = new VerticalDescentSpan();
                    } else {
                        // Distances from the baseline: top minus baseline is negative and bottom
                        // minus baseline is positive; the span classes receive both.
                        int segmentDistanceTopStandard = mLayout.getLineTop(tempIndex) - mLayout.getLineBaseline(tempIndex);
                        int segmentDistanceBottomStandard = mLayout.getLineBottom(tempIndex) - mLayout.getLineBaseline(tempIndex);
                        // On the last line the layout's extra spacing is added to the bottom
                        // distance.
                        if (tempIndex == mLayout.getLineCount() - 1) {
                            segmentDistanceBottomStandard += mLayout.getSpacingAdd();
                        }
                        customLineHeightSpan = mBaseLine == DXRichTextBaseLine.CENTER ? new VerticalCenterSpan(segmentDistanceTopStandard, segmentDistanceBottomStandard, (int) mLayout.getSpacingAdd() / 2) :
                                new VerticalTopSpan(segmentDistanceTopStandard, segmentDistanceBottomStandard);
                    }
                    // The span covers only the overlap of the node range with this line's range,
                    // so a node spread over three lines gets three separate spans.
                    styledText.setSpan(customLineHeightSpan, Math.max(currentOffset, mLayout.getLineStart(tempIndex)), Math.min(lastOffset, mLayout.getLineEnd(tempIndex)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            //处理表情
            if (currentNode instanceof ImageNode) {
                ImageNode imageNode = ((ImageNode) currentNode);
                // Height of the line that holds the image's first character; the shift is computed
                // against it.
                int lineHeight = mLayout.getLineBottom(lineIndex) - mLayout.getLineTop(lineIndex);
                int translationY = 0;
                if (mBaseLine == DXRichTextBaseLine.CENTER) {
                    translationY = (lineHeight - imageNode.getHeight()) >> 1;
                    translationY += (int) (mLayout.getSpacingAdd() / 2f);
                    if (lineIndex == mLayout.getLineCount() - 1) {
                        translationY -= mLayout.getSpacingAdd() / 2f;
                    }
                }

                if (mBaseLine == DXRichTextBaseLine.TOP) {
                    // For TOP the image moves up by the whole gap between line height and image
                    // height.
                    translationY = lineHeight - imageNode.getHeight();
                }

                if (mBaseLine == DXRichTextBaseLine.BOTTOM || mBaseLine == DXRichTextBaseLine.DESCENT) {
                    // For BOTTOM and DESCENT only the extra line spacing is removed.
                    translationY = (int) mLayout.getSpacingAdd();
                }
                // Stored negated, so a positive translationY moves the image up.
                imageNode.setAppendTransY(-translationY);
            }
            // Runs for every node type, including text nodes skipped under BOTTOM, so offsets stay
            // aligned with the text.
            currentOffset += currentNode.getText().length();
        }
        //省略号独立处理
        if (needAppendEllipsisText && !isBottom) {
            Object customLineHeightSpan;
            //计算省略号baseline
            if (mBaseLine == DXRichTextBaseLine.DESCENT) {
                customLineHeightSpan = new VerticalDescentSpan();
            } else {
                int lineNumber = mLayout.getLineCount() - 1;
                int segmentDistanceTopStandard = mLayout.getLineTop(lineNumber) - mLayout.getLineBaseline(lineNumber);
                int segmentDistanceBottomStandard = mLayout.getLineBottom(lineNumber) - mLayout.getLineBaseline(lineNumber) + (int) mLayout.getSpacingAdd();
                customLineHeightSpan = mBaseLine == DXRichTextBaseLine.CENTER ? new VerticalCenterSpan(segmentDistanceTopStandard, segmentDistanceBottomStandard, (int) mLayout.getSpacingAdd() / 2) :
                        new VerticalTopSpan(segmentDistanceTopStandard, segmentDistanceBottomStandard);
            }
            //baseline不是bottom需要做点特殊处理
            styledText.setSpan(customLineHeightSpan, Math.max(styledText.length() - mEllipsisText.length(), 0), styledText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!(originText instanceof SpannableStringBuilder)) {
            // Rebuilt with calculateSpacePad false so the spacing and real paddings from the
            // earlier full pass stay as they were.
            mLayout = makeNewLayout(containerWidth - getPaddingLeft() - getPaddingRight() - mBorderWidth * 2,
                    styledText,
                    false);
            return styledText;
        }
        return null;
    }

    /**
     * Returns the text cut to the first mMaxLines lines; measure calls it only when the layout has
     * more lines than that. For END mode it walks the nodes from last to first and takes the width
     * of characters or images off the final kept line's width. It stops once the rest fits within
     * the layout width minus the ellipsis width, and puts the ellipsis there. On any exception it
     * returns the plain cut made before the try block.
     */
    private CharSequence calculateEllipsisCharSequence(CharSequence originText) {
        // Offset just past the last allowed line; everything from here on is dropped.
        int ellipsisLastOffset = mLayout.getLineEnd(mMaxLines - 1);
        CharSequence retItemText = originText.subSequence(0, ellipsisLastOffset);
        try {

            if (mEllipsize != null && mEllipsize == TextUtils.TruncateAt.END && originText.length() != 1) {
                float ellipsisTextWidth;
                // A spannable ellipsis is measured with Layout.getDesiredWidth so that its spans
                // count toward the width.
                if (mEllipsisText instanceof Spannable) {
                    ellipsisTextWidth = Layout.getDesiredWidth(mEllipsisText, 0, mEllipsisText.length(), mTextPaint);
                } else {
                    ellipsisTextWidth = mTextPaint.measureText(mEllipsisText, 0, mEllipsisText.length());
                }
                // Space left for text on the final line; for example layout width 300 and ellipsis
                // width 20 leave 280.
                float availableWidth = (mLayout.getWidth() - ellipsisTextWidth);
                int finalLineIndex = mMaxLines - 1;
                int lineStart = mLayout.getLineStart(finalLineIndex);
                //倒序遍历Rich Text
                Iterator<RichTextNode> descendingNodeIterator = mRichText.descendingIterator();
                // End offset of the node being examined; it moves left by each node's text length
                // as the walk goes on.
                int lastEllipsizedAtOffset = mRichText.originText().length();
                int lastEllipsizedAtRangeLength = 0;
                //省略号起始位置，0表示未找到截取位置
                int ellipsisStartOffset = 0;
                TextNode item = null;
                // Separate paint so each text node can be measured at its own size while keeping
                // the main paint's letter spacing.
                TextPaint textPaint = new TextPaint();
                textPaint.setLetterSpacing(mTextPaint.getLetterSpacing());
                // Width still occupied on the final line, clamped to the range 0 to layout width;
                // each removed piece is subtracted from it.
                float currentOddWidth = Math.min(Math.max(0, mLayout.getLineWidth(finalLineIndex)),mLayout.getWidth());
                while (descendingNodeIterator.hasNext()) {
                    RichTextNode descendingNode = descendingNodeIterator.next();
                    //做终止条件，lineStart
                    lastEllipsizedAtRangeLength = Math.max(lastEllipsizedAtOffset - descendingNode.getText().length(), lineStart);
                    int tempEnd = lastEllipsizedAtOffset;
                    //对于越过结束行的richtext进行快速省略
                    if (lastEllipsizedAtOffset > ellipsisLastOffset) {
                        int startLineIndex = mLayout.getLineForOffset(lastEllipsizedAtOffset);
                        int endLineIndex = mLayout.getLineForOffset(lastEllipsizedAtOffset - descendingNode.getText().length());
                        // A node lying wholly after the final line is skipped by moving the end
                        // offset only. The hasNext check keeps the first node of the text from
                        // being skipped this way.
                        if (startLineIndex > finalLineIndex && descendingNodeIterator.hasNext() && endLineIndex > finalLineIndex) {
                            lastEllipsizedAtOffset -= descendingNode.getText().length();
                            continue;
                        }
                        //如果是图片span，先做跳过
                        if(descendingNode instanceof ImageNode){
                            continue;
                        }
                        tempEnd = ellipsisLastOffset;
                    }
                    //超出省略行，且省略行范围文字不够removed
                    if (lastEllipsizedAtRangeLength < lineStart) {
                        //无法截取
                        break;
                    }
                    //精准处理
                    if (descendingNode instanceof TextNode) {
                        TextNode textNode = ((TextNode) descendingNode);
                        item = textNode;
                        // A node size of 0 falls back to mTextSize.
                        textPaint.setTextSize(textNode.getTextSize() == 0 ? mTextSize : textNode.getTextSize());
                        //对于仅当前节点进行空格compress
                        boolean needCompress = (originText.charAt(tempEnd - 1) == ' ');
                        tempEnd--;
                        while (tempEnd >= lastEllipsizedAtRangeLength && (originText.charAt(tempEnd)) == ' ' && needCompress) {
                            tempEnd--;
                        }
                        tempEnd = tempEnd + 1;
                        //从后往前测量
                        int startIndex = tempEnd;
                        if(isEnableEllipsizeEndFix()){
                            startIndex++;
                        }
                        boolean canBreakRichTextLoop = false;
                        float measuredOddWidth = currentOddWidth;
                        // The removed range grows leftward one character at a time. With an
                        // occupied width of 300, an available width of 280 and 12 px characters,
                        // one character leaves 288, which is too wide. Two characters leave 276,
                        // so the cut falls two characters before tempEnd.
                        for (int index = startIndex - 1; index >= lastEllipsizedAtRangeLength; index--) {
                            measuredOddWidth = currentOddWidth - textPaint.measureText(originText, index, tempEnd);
                            if (measuredOddWidth < availableWidth) {
                                //精准截取
                                ellipsisStartOffset = index;
                                // If the character at the cut is outside the fixed range, and the
                                // pair made with the character before it matches the pattern, the
                                // cut steps back one so those two characters stay together.
                                if(!isHasEmoji((originText.charAt(ellipsisStartOffset)))){
                                    if (ellipsisStartOffset - 1 >= lastEllipsizedAtRangeLength &&isHasEmoji(originText.subSequence(ellipsisStartOffset-1,ellipsisStartOffset+1).toString())){
                                        ellipsisStartOffset--;
                                    }
                                }
                                //停止traverse _ richText
                                canBreakRichTextLoop = true;
                                break;
                            }
                        }
                        if (canBreakRichTextLoop) {
                            break;
                        }
                        // No cut in this node, so the width after removing its whole range carries
                        // over to the previous node.
                        currentOddWidth = measuredOddWidth;
                    } else if (descendingNode instanceof ImageNode) {
                        ImageNode imageNodeItem = (ImageNode) descendingNode;
                        // An image is removed as one unit; if removing it is enough, the ellipsis
                        // starts where the image's text starts.
                        currentOddWidth = currentOddWidth - imageNodeItem.getWidth();
                        if (currentOddWidth < availableWidth) {
                            //精准截取
                            ellipsisStartOffset = tempEnd - imageNodeItem.getText().length();
                            break;
                        }
                    }
                    lastEllipsizedAtOffset -= descendingNode.getText().length();
                }
                //替换截取无截取条件，直接截取当前行startReplacePosition
                if (ellipsisStartOffset == 0) {
                    ellipsisStartOffset = lineStart;
                }
                //获取最后一个ellipsisNode
                CharSequence ellipsisTempText = mEllipsisText;
                // A plain ellipsis takes the color of the last measured text node when that node
                // has one; a spannable ellipsis keeps its own styling.
                if (!(ellipsisTempText instanceof Spannable) && item != null && item.getTextColor() != null) {
                    SpannableString spannable = new SpannableString(ellipsisTempText);
                    spannable.setSpan(new ForegroundColorSpan(item.getTextColor()), 0, ellipsisTempText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ellipsisTempText = spannable;
                }
                retItemText = TextUtils.concat(originText.subSequence(0, ellipsisStartOffset), ellipsisTempText);
            } else {
                // START and MIDDLE modes, or a single-character text, just drop everything after
                // the last allowed line.
                retItemText = originText.subSequence(0, ellipsisLastOffset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retItemText;
    }


    /**
     * Centers the layout vertically, but only for an EXACTLY height when the layout is shorter
     * than the content box. For example height 100, real paddings 10 and 10 and no border give a
     * box of 80; a 40 px layout then yields an offset of 20.
     */
    private float calculateTranslateY(int measuredHeight, int heightMode) {
        int layoutHeight = 0;
        if (mLayout != null) {
            layoutHeight = mLayout.getHeight();
        }
        int containerHeight = measuredHeight - mRealPaddingTop - mRealPaddingBottom - mBorderWidth * 2;

        if (layoutHeight > 0 && containerHeight > 0 && layoutHeight < containerHeight && heightMode == View.MeasureSpec.EXACTLY) {
            return (containerHeight - layoutHeight) >> 1;
        }

        return 0;
    }


    /**
     * Copies spans of the given kind found in [start, end) of source into dest, clipped to that
     * range and shifted by destoff. A span already present in dest is widened to cover both
     * ranges. For example a span at 2..8 copied with start 0, end 5 and destoff 10 ends up at
     * 12..15.
     */
    public static void copySpansFrom(Spanned source, int start, int end, Class kind,
                                     Spannable dest, int destoff) {
        if (kind == null) {
            kind = Object.class;
        }

        Object[] spans = source.getSpans(start, end, kind);

        for (int i = 0; i < spans.length; i++) {
            int st = source.getSpanStart(spans[i]);
            int en = source.getSpanEnd(spans[i]);
            int fl = source.getSpanFlags(spans[i]);

            if (st < start)
                st = start;
            if (en > end)
                en = end;

            int existingStart = dest.getSpanStart(spans[i]);
            int existingEnd = dest.getSpanEnd(spans[i]);

            int dest1 = st - start + destoff;
            int dest2 = en - start + destoff;

            if (existingStart >= 0) dest1 = Math.min(existingStart, dest1);
            if (existingEnd >= 0) dest2 = Math.max(existingEnd, dest2);

            dest.setSpan(spans[i], dest1, dest2, fl);
        }
    }

    /**
     * Refreshes mText from the rich text and applies the style fields to the paint, creating the
     * paints on first use. With no text it returns before touching the paint, so mTextPaint can
     * still be null afterwards.
     */
    private void initText() {
        if (mRichText != null) {
            CharSequence currentText = mRichText.renderText();
            // mText is replaced only when the rendered content differs from it.
            if (!currentText.equals(mText)) {
                mText = currentText;
            }
        }

        if (mText == null) {
            return;
        }
        //处理渲染
        if (mTextPaint == null) {
            mTextPaint = new TextPaint();
        }
        if (mBgPaint == null) {
            mBgPaint = new Paint();
        }
        mTextPaint.setAntiAlias(true);
        if (mTextSize >= 0) {
            mTextPaint.setTextSize(mTextSize);
        }
        //修改
        mTextPaint.setColor(mTextColor);
        //获取font
        mTextPaint.setTypeface(getTypeface());
        //修改ellipses
        mEllipsize = getEllipsize(mLineBreakMode);
        //对齐
        mAlignment = getAlignment(mTextGravity);
        //背景色
        mTextPaint.bgColor = mBackgroundColor;
        //阴影
        if (mShadowRadius != 0 && mShadowColor != 0) {
            mTextPaint.setShadowLayer(mShadowRadius, mShadowOffsetX, mShadowOffsetY, mShadowColor);
        }
        //字间距
        if (mLetterSpacing >= 0) {
            // setLetterSpacing takes ems, so the value is divided by the text size in sp; 2 at 16
            // sp gives 0.125. Nothing is set when no application context is available.
            Context applicationContext = PelriToEngine.getApplicationContext();
            if (applicationContext != null) {
                mTextPaint.setLetterSpacing(mLetterSpacing / DXScreenTool.px2sp(applicationContext, mTextPaint.getTextSize()));
            }
        }
        //首行缩进
        if (mFirstLineHeadIndent > 0) {
            // Indents the first line by mFirstLineHeadIndent pixels and the other lines by 0.
            SpannableStringBuilder ssb = SpannableStringBuilder.valueOf(mText);
            ssb.setSpan(new LeadingMarginSpan.Standard(mFirstLineHeadIndent, 0), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mText = ssb;
        }
        //下划线
        if (mUnderlineStyle == DXUnderLineStyle.SINGLE) {
            mTextPaint.setUnderlineText(true);
        }
        //删除线
        if (mStrikeThroughStyle == DXStrikeThroughStyle.SINGLE) {
            mTextPaint.setStrikeThruText(true);
        }
    }


    /**
     * Maps the gravity constant to a Layout alignment. In RTL the normal side is the right, so
     * RIGHT becomes ALIGN_NORMAL and LEFT or any unknown value becomes ALIGN_OPPOSITE.
     */
    @RequiresApi(api = 17)
    public Layout.Alignment getAlignment(int textGravity) {
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            switch (textGravity) {
                case DXRichTextGravity.CENTER:
                    return Layout.Alignment.ALIGN_CENTER;
                case DXRichTextGravity.RIGHT:
                    return Layout.Alignment.ALIGN_NORMAL;
                default:
                    return Layout.Alignment.ALIGN_OPPOSITE;
            }
        } else {
            switch (textGravity) {
                case DXRichTextGravity.CENTER:
                    return Layout.Alignment.ALIGN_CENTER;
                case DXRichTextGravity.RIGHT:
                    return Layout.Alignment.ALIGN_OPPOSITE;
                default:
                    return Layout.Alignment.ALIGN_NORMAL;
            }
        }
    }

    /**
     * CHAR and unknown modes give null, so no TruncateAt-based ellipsis is used for them.
     */
    private TextUtils.TruncateAt getEllipsize(int lineBreakMode) {
        switch (lineBreakMode) {
            case DXRichTextLineBreakMode.ELLIPSIZE_NONE:
                return null;
            case DXRichTextLineBreakMode.ELLIPSIZE_START:
                return TextUtils.TruncateAt.START;
            case DXRichTextLineBreakMode.ELLIPSIZE_MIDDLE:
                return TextUtils.TruncateAt.MIDDLE;
            case DXRichTextLineBreakMode.ELLIPSIZE_END:
                return TextUtils.TruncateAt.END;
        }
        return null;
    }

    /**
     * A set font path is loaded from assets and overrides bold and italic, which needs a live
     * context from setContext; otherwise the default typeface of the matching style is used.
     */
    private Typeface getTypeface() {

        if (mFont != null) {
            return Typeface.createFromAsset(getContext().getAssets(), mFont);
        }

        Typeface typeface;
        if (mIsBold && mIsItalic) {
            typeface = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
        } else if (mIsBold) {
            typeface = Typeface.defaultFromStyle(Typeface.BOLD);
        } else if (mIsItalic) {
            typeface = Typeface.defaultFromStyle(Typeface.ITALIC);
        } else {
            typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        }
        return typeface;
    }


    /**
     * Main layout pass: picks width, builds or reuses the layout, truncates, then picks height,
     * vertical offset and baseline styling. It stores mShowText and mLayout, which draw uses.
     */
    public MeasureResult measure(int widthMeasureSpec, int heightMeasureSpec) {

        initText();

        CharSequence itemText = mText;
        //measure width
        int parentWidth = 0;
        int usefulWidth;

        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        // In EXACTLY mode the spec size is used as is and mMaxWidth is not applied.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            usefulWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        } else {
            parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            if (itemText != null) {
                // Otherwise the single-line text width plus paddings and borders, capped by the
                // parent size and mMaxWidth. For example 100 + 8 + 8 = 116, plus a 2 px border on
                // each side gives 120; with a parent of 300 the result is 120.
                int desiredWidth = (int) Math.ceil(Layout.getDesiredWidth(itemText, 0, itemText.length(), mTextPaint));
                int padding = desiredWidth + getPaddingLeft();
                int padding2 = padding + getPaddingRight();
                int currentContentWidth = Math.min(padding2, parentWidth);
                currentContentWidth = Math.min(currentContentWidth + mBorderWidth * 2, parentWidth);
                usefulWidth = Math.min(currentContentWidth, mMaxWidth);
            } else {
                usefulWidth = parentWidth;
            }
        }

        // A zero width or an empty text skips layout work, so a layout from an earlier pass may
        // stay in mLayout.
        if (usefulWidth != 0 && mLineBreakMode == DXRichTextLineBreakMode.ELLIPSIZE_CHAR && !TextUtils.isEmpty(itemText)) {
            //字符截断
            handleTextEllipsisByChar(usefulWidth, itemText);
        } else if (usefulWidth != 0 && !TextUtils.isEmpty(itemText)) {
            //处理layout
            int usefulContentWidth = usefulWidth - getPaddingLeft() - getPaddingRight() - mBorderWidth * 2;
            // True when text was shown before and the rich text now renders differently from the
            // fresh text.
            boolean textChanged = mShowText != null && !mRichText.renderText().equals(itemText);
            if (mLayout != null) {
                // A narrower width, changed text or a raised flag forces a new layout; a wider
                // width only stretches the existing one through increaseWidthTo.
                if (mLayout.getWidth() > usefulContentWidth || textChanged || mNeedEllipsis) {
                    mLayout = makeNewLayout(usefulContentWidth, itemText, true);
                    mNeedEllipsis = false;
                } else {
                    if (mLayout.getWidth() < usefulContentWidth) {
                        mLayout.increaseWidthTo(usefulContentWidth);
                    }
                }
            } else {
                mLayout = makeNewLayout(usefulContentWidth, itemText, true);
            }
            //获取layout行数
            mCalculatedLineCount = mLayout.getLineCount();
            if (mLayout.getLineCount() > mMaxLines) {
                // The truncated text is re-laid out with calculateSpacePad false, keeping the
                // spacing decided for the full text.
                itemText = SpannableStringBuilder.valueOf(calculateEllipsisCharSequence(itemText));
                mLayout = makeNewLayout(usefulContentWidth, itemText, false);
            } else if (mShowText != null) {
                // No truncation needed: the text from the earlier pass, which already carries
                // baseline spans, is reused.
                itemText = mShowText;
            }
        }


        if (mLayout == null || itemText == null) {
            // Nothing to lay out: width as chosen, height 0.
            return new MeasureResult(usefulWidth, 0);
        }
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int usefulHeight;
        int parentHeight;
        if (heightMode == View.MeasureSpec.EXACTLY) {
            usefulHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        } else {
            parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            if (!TextUtils.isEmpty(itemText)) {
                // Height is layout height plus real paddings and both borders, capped by the
                // parent size and mMaxHeight.
                int currentContentHeight = mLayout.getHeight() + mRealPaddingBottom + mRealPaddingTop;
                currentContentHeight = currentContentHeight + mBorderWidth * 2;
                currentContentHeight = Math.min(currentContentHeight, parentHeight);
                usefulHeight = Math.min(currentContentHeight, mMaxHeight);
            } else {
                usefulHeight = 0;
            }
        }

        mTranslateY = calculateTranslateY(usefulHeight, heightMode);

        // Gets the whole width; applyVerticalBaseline subtracts paddings and borders itself when
        // it rebuilds.
        CharSequence res = applyVerticalBaseline(itemText, usefulWidth);

        // A null result means the spans went onto itemText itself.
        mShowText = (null == res ? itemText : res);

        return new MeasureResult(usefulWidth, usefulHeight);
    }

    /**
     * Builds a StaticLayout at a width clamped to at least 0. With calculateSpacePad true it first
     * recomputes extra spacing and padding from line spacing and line height; with false it reuses
     * the values stored by the last full pass.
     */
    private Layout makeNewLayout(int width, CharSequence text, boolean calculateSpacePad) {
        int boundedWidth = width < 0 ? 0 : width;

        boolean needMultiply = (mLineSpacing >= 0);
        float textSize = mTextSize;
        float lineHeightFromSystem = mTextPaint.descent() - mTextPaint.ascent();

        // A custom line height applies only when it is at least the font's natural height; smaller
        // values are ignored.
        final boolean useCustomLineHeight = mLineHeight >= lineHeightFromSystem;
        mRealPaddingTop = getPaddingTop();
        mRealPaddingBottom = getPaddingBottom();
        if (calculateSpacePad) {
            //超高处理
            if (needMultiply && !useCustomLineHeight) {
                // Line spacing minus the gap the font already adds, floored at 0; for a spacing of
                // 10, a natural height of 38 and a size of 32 this gives 4.
                mRealSpacing = Math.max(mLineSpacing - (lineHeightFromSystem - textSize), 0);
                mIncludePad = false;
            }

            if (useCustomLineHeight) {
                float spaceing = lineHeightFromSystem - textSize;
                // The extra height is split unevenly so the glyphs sit centered. For size 32,
                // natural height 38 and line height 50, the gap is 6, the top gets (50-38-6)/2 = 3
                // and the bottom (50-38+6)/2 = 9. The 12 px together equal 50 - 38.
                int verticalPadding = (int) ((mLineHeight - lineHeightFromSystem - spaceing) / 2.0f);
                verticalPadding = Math.max(verticalPadding, 0);

                int verticalSuffix = (int) ((mLineHeight - lineHeightFromSystem + spaceing) / 2.0f);
                verticalSuffix = Math.max(verticalSuffix, 0);

                mRealPaddingTop = getPaddingTop() + verticalPadding;
                mRealPaddingBottom = getPaddingBottom() + verticalSuffix;

                if (needMultiply) {
                    mRealSpacing = verticalPadding + verticalSuffix + mLineSpacing;
                } else {
                    mRealSpacing = verticalPadding + verticalSuffix;
                }
                mIncludePad = false;
            }
        }
        // Spacing multiplier stays 1.0; all extra spacing is additive.
        return new StaticLayout(text, mTextPaint, boundedWidth, mAlignment, 1.0f, mRealSpacing, mIncludePad);
    }


    public void draw(Canvas canvas) {
        //UA default paddingLeft
        mTranslateX = getPaddingLeft();

        canvas.save();
        // Content origin: left padding plus border across, and centering offset plus real top
        // padding plus border down.
        canvas.translate(mTranslateX + mBorderWidth, mTranslateY + mRealPaddingTop + mBorderWidth);
        if (mLayout != null) {
            mLayout.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * Char-mode truncation. It fills up to mMaxLines lines, each with as many characters as fit,
     * and joins them with newlines while copying their spans. No ellipsis glyph is kept. The width
     * given to TextUtils.ellipsize includes the ellipsis width, so the kept characters fill the
     * full usable width. The last line is then trimmed until it fits.
     */
    private void handleTextEllipsisByChar(int itemWidth, CharSequence contentItemText) {
        float ellipsisTextWidth = mTextPaint.measureText(DEFAULT_ELLIPSIS_TEXT.toString());
        int usefulWidth = itemWidth - getPaddingLeft() - getPaddingRight();
        usefulWidth = usefulWidth - mBorderWidth * 2;
        float maxLineWidth = usefulWidth + ellipsisTextWidth;


        // A one-element array so the callback can pass the cut position back out.
        final int[] endParam = new int[1];
        endParam[0] = 0;
        int lineCount = 0;
        int lineStart = 0;

        int currentIndex = 0;
        SpannableStringBuilder resultCS = new SpannableStringBuilder();
        while (lineCount < mMaxLines) {
            lineCount++;
            endParam[0] = 0;
            CharSequence lineEllipsisText = contentItemText.subSequence(currentIndex, contentItemText.length());
            CharSequence charSequence = TextUtils.ellipsize(lineEllipsisText, mTextPaint,
                    maxLineWidth, TextUtils.TruncateAt.END, false, new TextUtils.EllipsizeCallback() {
                        @Override
                        public void ellipsized(int start, int end) {
                            // A callback of (0, 0) is treated as nothing removed, so the whole
                            // remaining text fits on this line.
                            if (start == end && start == 0) {
                                //未截取
                                endParam[0] = lineEllipsisText.length();
                            } else {
                                endParam[0] = start;
                            }
                        }
                    });
            Spanned temp = (Spanned) charSequence;
            // Keeps only the characters before the ellipsis that TextUtils inserted.
            temp = (Spanned) temp.subSequence(0, endParam[0]);
            lineStart = resultCS.length();
            // Appended as a plain string and given its spans separately, shifted to where the line
            // starts in the result.
            resultCS.append(temp.toString());
            //拷贝span
            copySpansFrom(temp, 0, temp.length(), Object.class, resultCS, lineStart);
            resultCS.append("\n");
            currentIndex += temp.length();
            // All characters placed, so no more lines are needed even if mMaxLines allows them.
            if (currentIndex == contentItemText.length()) {
                break;
            }
        }
        //后处理，计算删减字符，保持包裹宽度紧凑，近似宽度功能
        resultCS = resultCS.delete(resultCS.length() - 1, resultCS.length());
        float ellipseLineWidth = Layout.getDesiredWidth(resultCS, lineStart, resultCS.length(), mTextPaint);
        int deleteCount = 0;
        // Removes characters from the end of the last line one at a time until it is no wider than
        // the usable width.
        while (ellipseLineWidth > usefulWidth) {
            deleteCount += 1;
            ellipseLineWidth = Layout.getDesiredWidth(resultCS, lineStart, resultCS.length() - deleteCount, mTextPaint);
        }
        if (deleteCount > 0) {
            resultCS = resultCS.delete(resultCS.length() - deleteCount, resultCS.length());
        }
        // A full pass, so line-height padding and spacing are recomputed for the joined text.
        mLayout = makeNewLayout(usefulWidth, resultCS, true);
    }

    /**
     * Turns a touch point in view coordinates into a character offset in the layout, or -1 when
     * there is none. The offset moves one step toward the touch, to the next character if its left
     * edge is left of x and otherwise to the previous one, then is clamped to that line's start
     * and end.
     */
    public int getTextIndex(float x, float y) {
        int offsetX = (int) x;
        int offsetY = (int) y;
        Layout layout = mLayout;
        if (layout == null) {
            return -1;
        }
        offsetX = offsetX - mPaddingLeft;
        offsetY = offsetY - mRealPaddingTop;

        int line = layout.getLineForVertical(offsetY);
        int offset = layout.getOffsetForHorizontal(line, offsetX);
        float left = layout.getPrimaryHorizontal(offset);
        if (left < offsetX) {
            offset += 1;
        } else {
            offset -= 1;
        }
        int firstCharOffset = layout.getLineStart(line);
        int maxOffset = layout.getLineEnd(line);
        offset = Math.max(offset, firstCharOffset);
        offset = Math.min(offset, maxOffset);
        return offset;
    }

    /**
     * Clears the derived texts and forces a new layout; the text is read from richText on the next
     * measure.
     */
    public void setText(RichText richText) {
        this.mText = null;
        this.mShowText = null;
        this.mNeedEllipsis = true;
        this.mRichText = richText;
    }

    public void setPaddingLeft(int mPaddingLeft) {
        this.mPaddingLeft = mPaddingLeft;
        this.mNeedEllipsis = true;
    }

    public void setPaddingRight(int mPaddingRight) {
        this.mPaddingRight = mPaddingRight;
        this.mNeedEllipsis = true;
    }

    public void setMaxLines(int mMaxLines) {
        this.mMaxLines = mMaxLines;
        this.mNeedEllipsis = true;
    }

    public void setMaxHeight(int mMaxHeight) {
        this.mMaxHeight = mMaxHeight;
        this.mNeedEllipsis = true;
    }

    public void setMaxWidth(int mMaxWidth) {
        this.mMaxWidth = mMaxWidth;
        this.mNeedEllipsis = true;
    }

    public void setEllipsisText(CharSequence ellipsisText) {
        this.mEllipsisText = ellipsisText;
        this.mNeedEllipsis = true;
    }

    /**
     * When the query range lies wholly inside a spannable END ellipsis and lines were cut, the
     * ellipsis's own spans are returned. Otherwise the spans come from a fresh render of the rich
     * text. Returns null without rich text or when the render is not Spannable.
     */
    @Nullable
    public <T> T[] getSpans(int start, int end, Class<T> type) {
        if (mRichText == null) {
            return null;
        }
        if (mEllipsisText instanceof Spannable && mShowText != null && mLineBreakMode == DXRichTextLineBreakMode.ELLIPSIZE_END) {
            // The ellipsis occupies the last mEllipsisText.length() characters of the shown text.
            int ellipsisStartIndex = mShowText.length() - mEllipsisText.length();
            int ellipsisEndIndex = mShowText.length();
            if (start >= ellipsisStartIndex && end <= ellipsisEndIndex) {
                if (mLayout != null && mCalculatedLineCount > mLayout.getLineCount()) {
                    CharSequence ellipsisText = mEllipsisText;
                    return ((Spannable) ellipsisText).getSpans(0, ellipsisText.length(), type);
                }
            }
        }

        CharSequence currentText = mRichText.renderText();
        if (!(currentText instanceof Spannable)) {
            return null;
        }

        return ((Spannable) currentText).getSpans(start, end, type);
    }

    public void setLetterSpacing(float mLetterSpacing) {
        this.mLetterSpacing = mLetterSpacing;
        this.mNeedEllipsis = true;
    }

    public Layout getLayout() {
        return mLayout;
    }

    public void setLayout(Layout mLayout) {
        this.mLayout = mLayout;
    }

    public float getTranslateX() {
        return mTranslateX;
    }

    public void setTranslateX(float mTranslateX) {
        this.mTranslateX = mTranslateX;
    }

    public float getTranslateY() {
        return mTranslateY;
    }

    public void setTranslateY(float mTranslateY) {
        this.mTranslateY = mTranslateY;
    }

    public int getLayoutDirection() {
        return mLayoutDirection;
    }

    public void setLayoutDirection(int mLayoutDirection) {
        this.mLayoutDirection = mLayoutDirection;
    }

    public float getLineSpacing() {
        return mLineSpacing;
    }

    public void setLineSpacing(float mLineSpacing) {
        this.mLineSpacing = mLineSpacing;
    }

    public int getTextSize() {
        return mTextSize;
    }

    public void setTextSize(int mTextSize) {
        this.mTextSize = mTextSize;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
    }

    public String getFont() {
        return mFont;
    }

    public void setFont(String mFont) {
        this.mFont = mFont;
    }

    public int getLineBreakMode() {
        return mLineBreakMode;
    }

    public void setLineBreakMode(int mLineBreakMode) {
        this.mLineBreakMode = mLineBreakMode;
    }

    public TextUtils.TruncateAt getEllipsize() {
        return mEllipsize;
    }

    public int getTextGravity() {
        return mTextGravity;
    }

    public void setTextGravity(int mTextGravity) {
        this.mTextGravity = mTextGravity;
    }

    public boolean isBold() {
        return mIsBold;
    }

    public void setIsBold(boolean mIsBold) {
        this.mIsBold = mIsBold;
    }

    public boolean isItalic() {
        return mIsItalic;
    }

    public void setIsItalic(boolean mIsItalic) {
        this.mIsItalic = mIsItalic;
    }

    public int getTextBackgroundColor() {
        return mBackgroundColor;
    }

    public void setTextBackgroundColor(int textBackgroundColor) {
        this.mBackgroundColor = textBackgroundColor;
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    public void setShadowColor(int mShadowColor) {
        this.mShadowColor = mShadowColor;
    }

    public float getShadowRadius() {
        return mShadowRadius;
    }

    public void setShadowRadius(float mShadowRadius) {
        this.mShadowRadius = mShadowRadius;
    }

    public float getShadowOffsetX() {
        return mShadowOffsetX;
    }

    public void setShadowOffsetX(float mShadowOffsetX) {
        this.mShadowOffsetX = mShadowOffsetX;
    }

    public float getShadowOffsetY() {
        return mShadowOffsetY;
    }

    public void setShadowOffsetY(float mShadowOffsetY) {
        this.mShadowOffsetY = mShadowOffsetY;
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public void setBorderColor(int mBorderColor) {
        this.mBorderColor = mBorderColor;
    }

    public float getLetterSpacing() {
        return mLetterSpacing;
    }

    public int getBaseLine() {
        return mBaseLine;
    }

    public void setBaseLine(int mBaseLine) {
        this.mBaseLine = mBaseLine;
    }

    public int getMaxWidth() {
        return mMaxWidth;
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }

    public int getMaxLines() {
        return mMaxLines;
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float mLineHeight) {
        this.mLineHeight = mLineHeight;
    }

    public CharSequence getText() {
        return mText;
    }

    public RichText getRichText() {
        return mRichText;
    }

    public int getCornerRadius() {
        return mCornerRadius;
    }

    public void setCornerRadius(int radius) {
        this.mCornerRadius = radius;
    }

    public int getPaddingTop() {
        return mPaddingTop;
    }

    public void setPaddingTop(int mPaddingTop) {
        this.mPaddingTop = mPaddingTop;
    }

    public int getPaddingLeft() {
        return mPaddingLeft;
    }

    public int getPaddingRight() {
        return mPaddingRight;
    }

    public int getPaddingBottom() {
        return mPaddingBottom;
    }

    public void setPaddingBottom(int mPaddingBottom) {
        this.mPaddingBottom = mPaddingBottom;
    }

    public int getBorderWidth() {
        return mBorderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        // Negative widths are clamped to 0.
        this.mBorderWidth = Math.max(borderWidth, 0);
    }

    private boolean isHasEmoji(String string){
        // The pattern is compiled on every call; find() reports a match anywhere in the string.
        String regex = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]";
        return Pattern.compile(regex).matcher(string).find();
    }

    private boolean isHasEmoji(char singleChar) {
        // Inclusive range test on one UTF-16 unit.
        if (singleChar >= 0x2600 && singleChar <= 0x27ff) {
            return true;
        }
        return false;
    }

    /**
     * True only for a non-default ellipsis text when truncation actually removed lines.
     */
    public boolean isApplyCustomEllipsis() {
        if (mEllipsisText.equals(DEFAULT_ELLIPSIS_TEXT)) {
            return false;
        }

        if (mLayout != null && mCalculatedLineCount > mLayout.getLineCount()) {
            return true;
        }
        return false;
    }

    public int getCalculatedLineCount() {
        return mCalculatedLineCount;
    }

    public boolean isEnableEllipsizeEndFix() {
        return enableEllipsizeEndFix;
    }

    public void setEnableEllipsizeEndFix(boolean enableEllipsizeEndFix) {
        this.enableEllipsizeEndFix = enableEllipsizeEndFix;
    }

    public int getUnderlineStyle() {
        return mUnderlineStyle;
    }

    public void setUnderlineStyle(int underlineStyle) {
        this.mUnderlineStyle = underlineStyle;
    }

    public int getUnderlineColor() {
        // A null color reads as 0.
        return mUnderlineColor == null ? 0 : mUnderlineColor;
    }

    public void setUnderlineColor(Integer underlineColor) {
        this.mUnderlineColor = underlineColor;
    }

    public int getStrikeThroughStyle() {
        return mStrikeThroughStyle;
    }

    public void setStrikeThroughStyle(int strikeThroughStyle) {
        this.mStrikeThroughStyle = strikeThroughStyle;
    }

    public int getStrikeThroughColor() {
        return mStrikeThroughColor;
    }

    public void setStrikeThroughColor(int strikeThroughColor) {
        this.mStrikeThroughColor = strikeThroughColor;
    }

    public int getFirstLineHeadIndent() {
        return mFirstLineHeadIndent;
    }

    public void setFirstLineHeadIndent(int firstLineHeadIndent) {
        this.mFirstLineHeadIndent = firstLineHeadIndent;
    }

    public int getBeforeEllipsizeLineCount() {
        return mBeforeEllipsizeLineCount;
    }

    public Context getContext() {
        if (mContextRef != null) {
            return mContextRef.get();
        }
        return null;
    }

    public void setContext(Context context) {
        mContextRef = context != null ? new WeakReference<>(context) : null;
    }

    /**
     * Inner class sharing the outer mBgPaint, which initText creates, so that must have run with
     * text before draw. draw() sets color, style and stroke width on that shared paint, then fills
     * or strokes a rounded rectangle.
     */
    public class BorderDrawer {
        private int mColor;
        private RectF mBounds;
        private float mRadiusX;
        private float mRadiusY;
        private Paint.Style mStyle;
        private float mStokeWidth;


        public BorderDrawer(RectF bounds, int color, float radiusX, float radiusY, Paint.Style style, float strokeWidth) {
            this.mColor = color;
            this.mBounds = bounds;
            this.mRadiusX = radiusX;
            this.mRadiusY = radiusY;
            this.mStyle = style;
            this.mStokeWidth = strokeWidth;
        }

        public void draw(Canvas canvas) {
            mBgPaint.setColor(mColor);
            mBgPaint.setStyle(mStyle);
            mBgPaint.setStrokeWidth(mStokeWidth);
            canvas.drawRoundRect(mBounds, mRadiusX, mRadiusY, mBgPaint);
        }
    }

}
