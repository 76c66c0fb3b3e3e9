package com.alibaba.wireless.livecore.dinamicx.assist.video;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.alibaba.wireless.livecore.dinamicx.assist.follow.StaticBannerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager2 adapter of the live picture banner: one page per StaticBannerBean.
 */
public class SupportVideoAdapter extends FragmentStateAdapter {

    private final List<StaticBannerBean> mData = new ArrayList<>();
    private boolean mOutSelected;
    private int mSelectedPosition;

    public SupportVideoAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    /** Replaces the pages; a null list empties the banner. */
    public void setData(List<StaticBannerBean> list) {
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Whether the banner as a whole is the selected (shown) one. */
    public void setOutSelected(boolean outSelected) {
        mOutSelected = outSelected;
    }

    public void setItemPageSelected(int position) {
        mSelectedPosition = position;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return BannerPageFragment.newInstance(mData.get(position).coverImg);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
