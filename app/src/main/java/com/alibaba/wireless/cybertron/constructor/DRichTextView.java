/*
 * Dinamic view constructor that renders a tag image followed by text whose first line is indented
 * to make room for it. initializeView supplies an empty FrameLayout, and setTagTextStyle, bound to
 * the listed attributes, fills it with an overlapping ImageView and TextView. It styles the text
 * and attaches a DRichTextViewLeadingSpan through buildMainText. setTextLineAttr caps the line
 * count; after the first layout it truncates overflowing text with an ellipsis and rebuilds the
 * span. A posted DRichTextViewWidthLimiter then caps the container width when maxWidth is given.
 * Every method checks InstrumentAPI first and defers to $surgeonFlag for its key.
 */
package com.alibaba.wireless.cybertron.constructor;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;

import service.ServiceLocator;

public class DRichTextView extends DinamicViewAdvancedConstructor {
    private static transient ISurgeon $surgeonFlag;

    private void buildMainText(TextView textView, String tagImageUrl, float indent, String text) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, textView, tagImageUrl, Float.valueOf(indent), text});
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // The span covers the whole string, so the leading margin is kept when the text is rebuilt
        // after truncation; text must be non-null here.
        spannableStringBuilder.setSpan(new DRichTextViewLeadingSpan(tagImageUrl, indent), 0, text.length(), 17);
        textView.setText(spannableStringBuilder);
    }

    /**
     * Maps the textStyle attribute to Typeface style values: bold gives 1, italic 2 and
     * bold_italic 3, and anything else, null included, gives normal 0.
     */
    private static int getFontStyle(String style) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("5", new Object[]{style})).intValue();
        }
        if ("bold".equals(style)) {
            return 1;
        }
        if ("italic".equals(style)) {
            return 2;
        }
        return "bold_italic".equals(style) ? 3 : 0;
    }

    private void setTextLineAttr(TextView textView, String maxLine, String lineBreakMode, String tagImageUrl, float indent) {
        if (!InstrumentAPI.support($surgeonFlag, "4")) {
            if (textView == null) {
                return;
            }
            try {
                // A null or non-numeric maxLine throws here and is caught below, leaving both the
                // line count and the text uncapped.
                final int parseInt = Integer.parseInt(maxLine);
                textView.setMaxLines(parseInt);
                // once laid out, cut the text to the max line count and end it with an ellipsis
                ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final void onGlobalLayout() {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        // Removed first so that the setText calls below, which trigger another
                        // layout, do not run this truncation again.
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (textView.getLineCount() > parseInt) {
                            // Example: maxLine 2, three laid-out lines and line index 1 ending at
                            // offset 40 keep characters 0 to 38 and append the ellipsis, giving 40
                            // characters that still fit two lines.
                            int lineEnd = textView.getLayout().getLineEnd(parseInt - 1);
                            StringBuilder sb = new StringBuilder();
                            sb.append((Object) textView.getText().subSequence(0, lineEnd - 1));
                            sb.append("\u2026");
                            String truncated = sb.toString();
                            textView.setText(truncated);
                            // setText alone drops the span, so rebuilding restores the first-line
                            // indent on the truncated string.
                            DRichTextView.this.buildMainText(textView, tagImageUrl, indent, truncated);
                        }
                    }
                };
                textView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, textView, maxLine, lineBreakMode, tagImageUrl, Float.valueOf(indent)});
        }
    }

    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (View) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, name, context, attributeSet});
        }
        // The container starts empty and setTagTextStyle creates its children on each bind.
        return new FrameLayout(context);
    }

    @DinamicAttr(attrSet = {"tagImageUrl", "tagImageWidth", "tagImageHeight", "text", "textColor", "textSize", "textStyle", "dMaxLine", "dLineBreakMode", "tagSpace", "textLineSpacing", "maxWidth"})
    public void setTagTextStyle(FrameLayout frameLayout, String tagImageUrl, String tagImageWidth, String tagImageHeight, String text, String textColor, String textSize, String textStyle, String maxLine, String lineBreakMode, String tagSpace, String lineSpacing, String maxWidth) {
        float indent;
        if (!InstrumentAPI.support($surgeonFlag, "2")) {
            if (frameLayout == null) {
                return;
            }
            // Removes the children of an earlier bind so that repeated attribute sets do not stack
            // views.
            frameLayout.removeAllViews();
            ImageView imageView = new ImageView(frameLayout.getContext());
            TextView textView = new TextView(frameLayout.getContext());
            // tagImageWidth and tagImageHeight are dip strings; this parse has no catch, so a null
            // or non-numeric value ends the bind with a NumberFormatException.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil2.dipToPixel(Float.parseFloat(tagImageWidth)), DensityUtil2.dipToPixel(Float.parseFloat(tagImageHeight)));
            layoutParams.topMargin = DensityUtil2.dipToPixel(2.0f);
            imageView.setLayoutParams(layoutParams);
            // The text fills the container beneath the image, and only the leading margin keeps
            // its first line clear of the image.
            textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            frameLayout.addView(imageView);
            frameLayout.addView(textView);
            ServiceLocator.get(ImageService.class).bindImage(imageView, tagImageUrl);
            // With empty text only the image is shown, and no text styling, truncation or width
            // cap is applied.
            if (!TextUtils.isEmpty(text)) {
                try {
                    // A bad or null color string is caught and the TextView keeps its default
                    // color.
                    textView.setTextColor(Color.parseColor(textColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // setTextSize(float) reads the value in scaled pixels; a bad value keeps the
                    // default size.
                    textView.setTextSize(Float.parseFloat(textSize));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                textView.setTypeface(null, getFontStyle(textStyle));
                if (!TextUtils.isEmpty(lineSpacing)) {
                    textView.setLineSpacing(0.0f, Float.valueOf(lineSpacing).floatValue());
                }
                // The indent in dip is the image width plus tagSpace, so width 30 with tagSpace 4
                // gives 34; the span converts it to pixels.
                float imageWidth = Float.parseFloat(tagImageWidth);
                if (TextUtils.isEmpty(tagSpace)) {
                    indent = imageWidth;
                } else {
                    indent = imageWidth + Float.parseFloat(tagSpace);
                }
                // Registered before the text is set, so the layout listener sees the full text and
                // truncates it after the first layout.
                setTextLineAttr(textView, maxLine, lineBreakMode, tagImageUrl, indent);
                buildMainText(textView, tagImageUrl, indent, text);
                if (!TextUtils.isEmpty(maxWidth)) {
                    try {
                        // Posted so that it runs after the container has been measured;
                        // DXScreenTool.getPx turns maxWidth into pixels.
                        frameLayout.post(new DRichTextViewWidthLimiter(frameLayout, DXScreenTool.getPx(frameLayout.getContext(), maxWidth, 0)));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Object[] args = {this, frameLayout, tagImageUrl, tagImageWidth, tagImageHeight, text, textColor, textSize, textStyle, maxLine, lineBreakMode, tagSpace, lineSpacing, maxWidth};
            $surgeonFlag.surgeon$dispatch("2", args);
        }
    }
}
