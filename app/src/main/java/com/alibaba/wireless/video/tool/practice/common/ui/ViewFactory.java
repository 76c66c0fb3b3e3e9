/*
 * Creates TextView, ImageView and thin divider views in code, preset with the given color, size or
 * image.
 */
package com.alibaba.wireless.video.tool.practice.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewFactory {

    public static TextView createTextView(Context context, int textColor, int textSizeSp){
        TextView textView = new TextView(context);
        textView.setTextColor(textColor);
        // The size number is applied in density-independent pixels, so it does not follow the
        // user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeSp);
        return textView;
    }

    public static TextView createSingleTextView(Context context, int textColor, int textSizeSp){
        TextView textView = createTextView(context, textColor, textSizeSp);
        // Long text stays on one line and is cut at the end with an ellipsis.
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    public static ImageView createImageView(Context context, int resId){
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(resId);
        return imageView;
    }

    public static View createLineView(Context context){
        View view = new View(context);
        // Draws white at 20% opacity and has no size of its own; its thickness comes from the
        // layout params the caller gives it.
        view.setAlpha(0.2f);
        view.setBackgroundColor(Color.WHITE);
        return view;
    }
}
