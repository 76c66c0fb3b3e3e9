/*
 * Image view that disables auto-sizing before each load and keeps its own reference to the
 * construction Context. It has two loading paths: a resource id, which FileUrlHelper turns into a
 * URL, and a direct Uri. Both call setSkipAutoSize(true) before handing the source to the parent.
 */
package com.alibaba.wireless.image.fresco.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import imageurl.FileUrlHelper;

public class AlibabaGifView extends AlibabaImageView {


    private Context context;

    public AlibabaGifView(Context context) {
        super(context);
        this.context = context;
    }


    public AlibabaGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public AlibabaGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }


    /**
     * 加载项目图片
     */
    public void setImageResId(int gifResId) {
        // The flag is set before setImageUrl starts the load, so that load already skips
        // auto-sizing.
        setSkipAutoSize(true);
        setImageUrl(FileUrlHelper.getResUrl(gifResId));
    }

    @Override
    public void setImageURI(Uri uri) {
        // Uri loads get the same no-auto-size treatment as resource-id loads.
        setSkipAutoSize(true);
        super.setImageURI(uri);
    }
}
