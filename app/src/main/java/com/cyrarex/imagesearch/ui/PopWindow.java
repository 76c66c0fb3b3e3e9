/*
 * Builds a small floating preview of a bitmap over a host activity, using the popup window and
 * content view that BasePopWindow sets up. The constructor puts the bitmap in the preview image
 * and wires a click that notifies the listener and then closes the popup. It also sizes and styles
 * the window. The popup owns the bitmap: dismiss recycles it, so callers must not draw it
 * afterwards.
 */
package com.cyrarex.imagesearch.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.wireless.R;
import com.cyrarex.imagesearch.utils.ISUtil;

/**
 * for popup window which shows preview info
 */
public class PopWindow extends BasePopWindow {
    private Bitmap bitmap;

    public PopWindow() {}

    /**
     * Constructor
     * @param act host activity
     * @param resourceId background drawable resource
     * @param contentViewResId content layout resource
     * @param bitmap preview bitmap
     * @param listener click listener for the preview image
     */
    public PopWindow(Activity act, int resourceId, int contentViewResId, Bitmap bitmap, final EventListener listener) {
        super(act, contentViewResId, listener);

        this.bitmap = bitmap;
        RoundImageView pv_content = (RoundImageView) contentView.findViewById(R.id.preview_image);
        // The image and click handler are set only for a live bitmap; a null or recycled one
        // leaves the preview empty and unclickable.
        if (pv_content != null && bitmap != null && !bitmap.isRecycled()) {
            pv_content.setImageBitmap(bitmap);

            if (listener != null) {
                pv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs first, while the bitmap is still intact; dismiss then
                        // recycles it.
                        listener.onClick();
                        dismiss();
                    }
                });
            }
        }

        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // Together with the background drawable set below, this lets a touch outside the popup
        // close it.
        popupWindow.setOutsideTouchable(true);
        if (act != null) {
            popupWindow.setWidth(ISUtil.dip2px(act.getApplication(), 105));
            popupWindow.setHeight(ISUtil.dip2px(act.getApplication(), 143));
            popupWindow.setBackgroundDrawable(act.getResources().getDrawable(resourceId));
        }

        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setContentView(contentView);
    }

    @Override
    public void dismiss() {
        popupWindow.dismiss();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
