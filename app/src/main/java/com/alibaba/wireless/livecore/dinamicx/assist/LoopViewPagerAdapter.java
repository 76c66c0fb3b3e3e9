package com.alibaba.wireless.livecore.dinamicx.assist;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a looping banner: each shows its picture, and a tap opens its link.
 */
public class LoopViewPagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final List<LoopBannerBean> mData = new ArrayList<>();

    public LoopViewPagerAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<LoopBannerBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final LoopBannerBean bean = mData.get(position);
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
        if (imageService != null) {
            imageService.bindImage(imageView, bean.imageUrl);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bean.linkUrl)) {
                    Nav.from(mContext).to(Uri.parse(bean.linkUrl));
                }
            }
        });
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
