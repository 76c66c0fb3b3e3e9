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
    private final List<Long> mIds = new ArrayList<>();
    private long mNextId;
    private boolean mOutSelected;
    private int mSelectedPosition;

    public SupportVideoAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    /** Replaces the pages; a null list empties the banner. */
    public void setData(List<StaticBannerBean> list) {
        mData.clear();
        mIds.clear();
        if (list != null) {
            mData.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                mIds.add(mNextId++);
            }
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

    @Override
    public long getItemId(int position) {
        return mIds.get(position);
    }

    @Override
    public boolean containsItem(long itemId) {
        return mIds.contains(itemId);
    }
}
