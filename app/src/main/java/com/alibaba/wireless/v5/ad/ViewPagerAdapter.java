/*
 * Supplies a ViewPager with pages that are the given ImageViews themselves. instantiateItem adds
 * the view for a position to the container and returns it as the page key, isViewFromObject
 * matches by identity, and destroyItem removes it again. Clicks on a page report its ImageView and
 * position to the listener. releaseViews empties and drops the list, after which getCount reports
 * 0.
 */
package com.alibaba.wireless.v5.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Holds the caller's list itself, not a copy, so releaseViews empties the caller's list too.
     */
    public List<ImageView> imageViews;
    public final OnADItemClickListener itemClickListener;

    public interface OnADItemClickListener {
        void onItemClick(ImageView imageView, int position);
    }

    public ViewPagerAdapter(List<ImageView> list, OnADItemClickListener clickListener) {
        imageViews = list;
        itemClickListener = clickListener;
    }

    public final void releaseViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        List list = imageViews;
        if (list != null) {
            list.clear();
            imageViews = null;
        }
    }

    public final int getCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        List list = imageViews;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon.surgeon$dispatch("3", new Object[]{this, viewGroup, Integer.valueOf(i)});
        }
        // Requires imageViews to be non-null and i within its range.
        viewGroup.addView(imageViews.get(i), 0);
        ImageView imageView = imageViews.get(i);
        // A fresh listener capturing this position is set each time the page is instantiated,
        // replacing any earlier one.
        imageView.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                itemClickListener.onItemClick(imageView, i);
            }
        });
        return imageViews.get(i);
    }


    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // Expects obj to be the View returned by instantiateItem.
        viewGroup.removeView((View) obj);
    }

    public final boolean isViewFromObject(View v, Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            // The page key and its view are the same object, so identity decides.
            return v == obj;
        }
        return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, v, obj})).booleanValue();
    }
}
