package com.alibaba.wireless.im.ui.home.msgTab;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.dpl.component.tab.PageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the message sub-tabs: one page a tab key, the key doubling as the tab's title; each
 * page's fragment comes from the producer.
 */
public class MultiMsgTabAdapter extends PageAdapter {

    private final IMsgFragProduce mProduce;

    private final List<String> mTabKeys = new ArrayList<>();

    public MultiMsgTabAdapter(@NonNull Fragment fragment, IMsgFragProduce produce) {
        super(fragment);
        this.mProduce = produce;
    }

    public void setData(List<String> tabKeys) {
        mTabKeys.clear();
        if (tabKeys != null) {
            mTabKeys.addAll(tabKeys);
        }
        notifyDataSetChanged();
    }

    @Override
    public String getPageTitle(int position) {
        return mTabKeys.get(position);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return mProduce.createSubFragment(mTabKeys.get(position));
    }

    @Override
    public int getItemCount() {
        return mTabKeys.size();
    }
}
