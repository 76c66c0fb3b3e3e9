/*
 * Opens a media browser page with an image that grows from a given on-screen rectangle.
 * onViewCreated reads the extraData parameter as a JSON list of Image records and places an
 * ImageView at the first record's rectangle, behind the page content. Once the image loads, it
 * animates the view to full screen width, keeping the drawable's aspect ratio as worked out by
 * computeTargetImageSize.
 */
package com.taobao.android.layoutmanager.container;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.taobao.tao.flexbox.layoutmanager.adapter.AdapterFactory;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.ImageLoader;
import com.taobao.tao.flexbox.layoutmanager.util.ResUtil;

import java.util.List;

public class MediabrowserContainerFragment extends BaseContainerFragment {

    private ImageView mAnimationImageView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAnimationImageView = new ImageView(getContext());
        mAnimationImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        String extraData = getParam("extraData");
        if (!TextUtils.isEmpty(extraData)) {
            // Only the first record is used; an empty or missing list leaves the page without the
            // image view.
            List<Image> imageList = JSON.parseArray(extraData, Image.class);
            if (imageList != null && !imageList.isEmpty()) {
                final Image imageBean = imageList.get(0);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(imageBean.width, imageBean.height);
                lp.leftMargin = imageBean.x;
                // The record's y includes the status bar, so its height is subtracted to place the
                // view inside the content area; index 0 keeps it behind later children.
                lp.topMargin = imageBean.y - ResUtil.getStatusbarHeight(getContext());
                getContentView().addView(mAnimationImageView, 0, lp);

                AdapterFactory.instance().createImageLoader().loadImage(getContext(), imageBean.imageUrl, -1, -1, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(BitmapDrawable drawable) {
                        mAnimationImageView.setImageDrawable(drawable);
                        Point point = computeTargetImageSize(drawable);
                        // Scaling pivots on the view centre, so these offsets move that centre to
                        // half the target size and the view ends at the content's top-left corner.
                        // For example, a 200x100 image at x=50, y=300, with a 1080-pixel screen
                        // and a 400x300 drawable, gives target 1080x810, translationX 390 and
                        // scaleX 5.4 (integer division applies to the offsets).
                        mAnimationImageView.animate().translationXBy((point.x - imageBean.width) / 2 - imageBean.x)
                                .translationYBy((point.y - imageBean.height) / 2 - imageBean.y + ResUtil.getStatusbarHeight(getContext()))
                                .scaleX(point.x * 1f / imageBean.width)
                                .scaleY(point.y * 1f / imageBean.height)
                                .setDuration(300)
                                .start();
                    }

                    @Override
                    public void onImageLoadFailed() {
                    }
                });
            }
        }
    }

    @Override
    protected ViewGroup createContainerView() {
        ViewGroup contentView = super.createContainerView();
        contentView.setBackgroundColor(Color.WHITE);
        return contentView;
    }

    /**
     * Width is the screen width in pixels, and height keeps the drawable's ratio: intrinsic
     * 400x300 on a 1080 screen gives 1080x810.
     */
    private Point computeTargetImageSize(BitmapDrawable drawable) {
        Point point = new Point();
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        android.util.DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int screenWidth = DisplayMetrics.getwidthPixels(metrics);
        point.x = screenWidth;
        point.y = (int) (point.x * 1f / width * height);
        return point;
    }

    /**
     * Filled by fastjson from extraData; the four ints are the starting rectangle in pixels used
     * for layout margins and size.
     */
    public static class Image {

        public String imageUrl;
        public int x;
        public int y;
        public int width;
        public int height;
    }
}
