/*
 * Shows a tag image at the top-left of a FrameLayout with text laid over it. The text's first line
 * is indented by the image width plus tagSpace, so it starts beside the image. setTagTextStyle
 * rebuilds both child views on every call, binds the image through ImageService, styles the text,
 * and registers a one-shot layout listener before setting the indented text. When the laid-out
 * text runs past dMaxLine lines, the listener cuts it at the last allowed line, adds an ellipsis
 * and indents it again. The textView and imageView fields hold the views from the latest call.
 */
package com.alibaba.wireless.search.dynamic.dinamic.constructor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DRichTextView extends DinamicViewAdvancedConstructor {

    private TextView textView;
    private ImageView imageView;
    private FrameLayout mContainer ;

    static {
        ReportUtil.addClassCallTime(-1876200810);
    }

    @Override
    public View initializeView(String tagName, Context context, AttributeSet attributeSet) {

        mContainer = new FrameLayout(context);

        return mContainer;
    }


    @DinamicAttr(attrSet = {"tagImageUrl", "tagImageWidth", "tagImageHeight", "text", "textColor", "textSize", "textStyle", "dMaxLine", "dLineBreakMode", "tagSpace", "textLineSpacing"})
    public void setTagTextStyle(FrameLayout container, String tagImageUrl, String tagImageWidth,
                                String tagImageHeight, String text, String textColor, String textSize, String textStyle,
                                String dMaxLine, String dLineBreakMode, String tagSpace, String textLineSpacing) {

        if(container == null) {
            return ;
        }
        // Old children are removed so that repeated binds don't stack views; each call creates
        // fresh ones.
        container.removeAllViews();

        imageView = new ImageView(container.getContext());
        textView = new TextView(container.getContext());

        // Image width and height come from dp strings, and the image sits 2 dp below the top. The
        // text view is added after it, so the text draws above the image and relies on the leading
        // margin to leave that area clear.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtil.dipToPixel(Float.parseFloat(tagImageWidth)), DisplayUtil.dipToPixel(Float.parseFloat(tagImageHeight)));
        ((FrameLayout.LayoutParams)layoutParams).topMargin = DisplayUtil.dipToPixel(2);
        imageView.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams textlayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(textlayoutParams);

        container.addView(imageView);
        container.addView(textView);


        ImageService imageService = ServiceManager.get(ImageService.class);
        imageService.bindImage(imageView, tagImageUrl);

        // With empty text the image is still bound, but no text styling, line limit or indent is
        // applied.
        if(TextUtils.isEmpty(text)) {
            return ;
        }

        // Color and size are caught separately, so a bad color still lets the size apply.
        try {
            textView.setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            float size = Float.parseFloat(textSize);
            textView.setTextSize(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int style = getFontStyle(textStyle);
        textView.setTypeface(null, style);
        if(!TextUtils.isEmpty(textLineSpacing)) {
            textView.setLineSpacing(0, Float.valueOf(textLineSpacing));
        }
        // Indent width in dp. For example, tagImageWidth "30" and tagSpace "4" give 34 dp, which
        // the span turns into pixels.
        float imW = Float.parseFloat(tagImageWidth);
        if(!TextUtils.isEmpty(tagSpace)) {
            imW = imW + Float.parseFloat(tagSpace);
        }
        // The listener is registered before the text is set, so it runs on the layout of the
        // indented text.
        setTextLineAttr(textView, dMaxLine, dLineBreakMode, tagImageUrl, imW );
        buildMainText(textView, tagImageUrl, imW, text);
    }

    /**
     * Wraps the text in a LeadingMarginSpan2 that indents only the first line, and only when a tag
     * image URL is given. Nothing is drawn in the margin; the image view behind the text fills it.
     */
    private void buildMainText(final TextView textView, final String tagImageUrl, final float tagImageWidth , String text) {
        SpannableStringBuilder temp = new SpannableStringBuilder(text);
        temp.setSpan(new LeadingMarginSpan.LeadingMarginSpan2(){

            @Override
            public int getLeadingMargin(boolean b) {
                // The flag is true for the first lines counted by getLeadingMarginLineCount, here
                // one; every later line gets 0.
                return b && !TextUtils.isEmpty(tagImageUrl) ? DisplayUtil.dipToPixel(tagImageWidth) : 0;
            }

            @Override
            public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout)  {

            }

            @Override
            public int getLeadingMarginLineCount() {
                return 1;
            }
        },0,text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(temp);
    }

    /**
     * Sets the line limit and then checks the real layout once. If dMaxLine is not an integer, the
     * exception is printed and neither the limit nor the listener is set.
     */
    private void setTextLineAttr(TextView textView, String dMaxLine, String dLineBreakMode, String tagImageUrl, float tagImageWidth ) {

        if(textView == null) {
            return ;
        }

        try {
            final int maxLineCount = Integer.parseInt(dMaxLine);
            textView.setMaxLines(maxLineCount);
            ViewTreeObserver vto = textView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes it run once, so the setText calls below,
                    // which trigger another layout, don't truncate again.
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // 重新测量原文行数
                    final int lineCount = textView.getLineCount();
                    if (lineCount > maxLineCount) {
                        int lineEndIndex = textView.getLayout().getLineEnd(maxLineCount - 1);
                        String text = textView.getText().subSequence(0, lineEndIndex - 1) + "\u2026";
                        textView.setText(text);
                        // Setting a plain String drops the span, so the span is rebuilt to keep
                        // the first-line indent.
                        buildMainText(textView, tagImageUrl, tagImageWidth, text);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps the style name to a Typeface constant; any other value, including null, gives NORMAL.
     */
    private static int getFontStyle(String fontStyle) {
        if ("bold".equals(fontStyle)) {
            return Typeface.BOLD;
        } else if ("italic".equals(fontStyle)) {
            return Typeface.ITALIC;
        } else if ("bold_italic".equals(fontStyle)) {
            return Typeface.BOLD_ITALIC;
        }
        return Typeface.NORMAL;
    }
}
