/*
 * Builds one TextView that shows a row of remote images followed by text, as a Dinamic view
 * constructor. setTagTextStyle turns each JSON icon into a two-space span carrying a UrlImageSpan
 * sized from imageHeight. It then appends the text, sets the result on the view, and applies
 * color, size, typeface, max lines and line spacing.
 */
package com.alibaba.wireless.search.dynamic.dinamic.constructor;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DALIRichImagesTextView extends DinamicViewAdvancedConstructor{

    static {
        ReportUtil.addClassCallTime(1220202268);
    }

    @Override
    public View initializeView(String tagName, Context context, AttributeSet attributeSet) {
        TextView textView = new TextView(context);
        return textView;
    }

    @DinamicAttr(attrSet = {"icons", "imageHeight", "tagSpace", "text", "textColor", "textSize", "textStyle", "dMaxLine", "dLineBreakMode", "textLineSpacing"})
    public void setTagTextStyle(TextView textView, JSONArray icons, String imageHeight, String tagSpace, String text, String textColor, String textSize, String textStyle,
                                                                                          String dMaxLine, String dLineBreakMode, String textLineSpacing) {

        if(textView == null) {
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Entries that are not JSON objects are skipped. An object without a "url" key still gets
        // a span, with a null path.
        if(icons != null && !icons.isEmpty()) {
            for(Object object : icons ) {
                if(object instanceof JSONObject) {
                    spannableStringBuilder.append(getImageSpan(textView, ((JSONObject) object).getString("url"), imageHeight));
                }
            }
        }

        // A null text appends nothing, so only the icons, if any, are shown.
        if(text != null) {
            spannableStringBuilder.append(text);
        }
        textView.setText(spannableStringBuilder);
        // With no icons and no text there is nothing to style, so the view's text attributes are
        // left as they were.
        if(TextUtils.isEmpty(spannableStringBuilder)) {
            return;
        }

        // One try covers every parse, so the first failure stops the rest. An unparseable
        // textColor leaves size, typeface, max lines and spacing unset, and a bad dMaxLine skips
        // line spacing.
        try {
            int color = Color.parseColor(textColor);
            textView.setTextColor(color);

            float size = Float.parseFloat(textSize);
            textView.setTextSize(size);

            int style = getFontStyle(textStyle);
            textView.setTypeface(null, style);
            textView.setMaxLines(Integer.parseInt(dMaxLine));
            if(!TextUtils.isEmpty(textLineSpacing)) {
                // The value is a multiplier of the normal line height; the added extra spacing is
                // 0.
                textView.setLineSpacing(0, Float.valueOf(textLineSpacing));
            }

        } catch (Exception e) {

        }

    }

    /**
     * Returns two spaces with the span over only the first one (0 to length - 1). The image
     * replaces that character, and the second space stays as a gap before the next icon or the
     * text.
     */
    private SpannableString getImageSpan(TextView textView, String imagePath, String imageHeight) {
        String sourceSring = "  ";
        SpannableString temp = new SpannableString(sourceSring);
        Application application = AppUtil.getApplication() ;
        // Height in dp used when imageHeight is null or not a number. For example, "20" gives 20
        // dp and "abc" gives 14 dp, and the result is then converted to pixels.
        float originH = 14;
        try{
            originH = Float.valueOf(imageHeight);
        }catch (Exception e) {

        }
        float h = DisplayUtil.dipToPixel(originH) ;
        UrlImageSpan urlImageSpan = new UrlImageSpan(application, imagePath, (int)h,textView);
        temp.setSpan(urlImageSpan , 0, sourceSring.length() - 1 ,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return temp;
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
