/*
 * Abstract image view that sends every sized load through one Phenix request carrying the
 * subclass's bitmap processor. setImageUrl(String, int, int) parses the url into a Uri and passes
 * it to setImageURI, which turns it back into a string and calls the options-taking setImageUrl
 * overload with schedule priority 3.
 */
package com.alibaba.wireless.image.fresco.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.uikit.extend.feature.features.PhenixOptions;

public abstract class AlibabaProcessorImageView extends AlibabaImageView {
    private Context mContext;

    public AlibabaProcessorImageView(Context context) {
        super(context);
        mContext = context;
    }

    public AlibabaProcessorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AlibabaProcessorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setImageURI(Uri uri, @Nullable Object callerContext) {
        setImageUrl(uri.toString(),
                new PhenixOptions()
                        .schedulePriority(3)
                        .bitmapProcessors(getPostprocessor()));
    }

    @Override
    public void setImageUrl(String url, int width, int height) {
        // The width and height arguments are not passed on; sizing is left to the options-based
        // load.
        setImageURI(Uri.parse(url), null);
    }

    /**
     * Called on every setImageURI call, so a subclass may return a different processor per
     * request.
     */
    public abstract BitmapProcessor getPostprocessor();

}
