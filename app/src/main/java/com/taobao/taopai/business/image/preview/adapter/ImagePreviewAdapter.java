/*
 * Pages through a list of MediaImage in a ViewPager, one zoomable PhotoView per page, each loaded
 * from the image's regular path. Pages are built on demand in instantiateItem and removed in
 * destroyItem, and the view itself serves as the page key. Because getItemPosition returns
 * POSITION_NONE, every notifyDataSetChanged rebuilds all pages, so changes to the list show up.
 */
package com.taobao.taopai.business.image.preview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.preview.view.PhotoView;
import com.taobao.taopai.business.image.preview.view.PhotoViewAttacher;

import java.util.List;

/**
 * Preview image adapter.
 */
public class ImagePreviewAdapter extends PagerAdapter {

    private ImageOptions mOptions = new ImageOptions.Builder()
            .placeholder(0)
            .build();

    private Context mContext;

    private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;

    /**
     * The list is held by reference and getCount reads its size on each call, so callers must
     * notify after changing it.
     */
    private List<MediaImage> mImages;

    public ImagePreviewAdapter(Context context, List<MediaImage> images) {
        mContext = context;
        mImages = images;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener onViewTapListener) {
        mOnViewTapListener = onViewTapListener;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String path = mImages.get(position).getRegularPath();
        PhotoView photoView = new PhotoView(mContext);
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_CENTER shows the whole image before any zoom.
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The view is attached before loading starts. Returning the same view makes
        // isViewFromObject a plain identity check.
        container.addView(photoView);
        Pissarro.getImageLoader().display(path, mOptions, photoView);
        // The tap listener reaches only pages created after it was set; existing pages keep what
        // they had.
        if (mOnViewTapListener != null) {
            photoView.setOnViewTapListener(mOnViewTapListener);
        }
        return photoView;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
