/*
 * Provides an image action whose ImageView is built on the first buildContentView call and reused
 * on every later call. The image comes from the resource id or Drawable given to the constructor.
 * A listener set before building is attached when the view is made, while a visibility change made
 * before building is dropped.
 */
package com.taobao.qui.component.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.qui.QUI;

public class DrawableAction extends Action{

    ImageView imageView;
    View.OnClickListener onClickListener;

    /**
     * -1 means no resource; buildContentView uses the resource only when this is positive.
     */
    int resId = -1;

    Drawable drawable;

    public DrawableAction(int resId) {
        this.resId = resId;
    }

    public DrawableAction(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        if( this.drawable != null ){
            imageView.setImageDrawable(drawable);
        }
    }

    @Override
    public View getView() {
        return imageView;
    }

    @Override
    public void setEnabled(boolean enable) {
        imageView.setEnabled(enable);
    }

    @Override
    protected View buildContentView(Context context) {
        // Building only once matters: setResourceId at the end calls buildContentView again and
        // gets this same view back instead of a second one.
        if (imageView == null) {
            this.imageView = new ImageView(context);
            int left = QUI.dp2px(context, leftPadding(context));
            int right = QUI.dp2px(context, rightPadding(context));
            int vPadding = QUI.dp2px(context, 8);
            imageView.setPadding(left, vPadding, right, vPadding);

            // Height is 48dp on tablets and 40dp otherwise, converted to pixels.
            int imageViewHeight = QUI.dp2px(context, QUI.isTabletDevice(context) ? 48 : 40);
            int imageViewWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (resId > 0) {
                imageView.setImageResource(resId);
            } else if (drawable != null) {
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                if (intrinsicHeight > 0 && intrinsicWidth > 0) {
                    // Keeps the drawable's aspect ratio at the inner height, then adds the side
                    // padding. E.g. at 2px per dp on a phone: height 80, vPadding 16, sides 16 and
                    // 16; a 48x24 drawable gives (80-32)*48/24+32 = 128px. Without intrinsic sizes
                    // the width wraps content.
                    imageViewWidth = (imageViewHeight - vPadding * 2) * intrinsicWidth / intrinsicHeight + left + right;
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                imageView.setImageDrawable(drawable);
            }

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(imageViewWidth, imageViewHeight);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // A listener set before the view existed is attached here.
            imageView.setOnClickListener(onClickListener);

            setResourceId(context);
        }
        return imageView;
    }

    @Override
    protected void setVisible(boolean show) {
        // Before the view exists the call is ignored and the visible flag keeps its old value.
        if( imageView != null ){
            this.visible = show;
            imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setActionListener(View.OnClickListener listener) {
        this.onClickListener = listener;
        // Without a view the listener is only stored, and buildContentView attaches it later.
        if (imageView != null) {
            imageView.setOnClickListener(onClickListener);
        }
    }
}
