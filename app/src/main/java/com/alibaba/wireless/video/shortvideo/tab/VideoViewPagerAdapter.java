/*
 * Pager adapter that builds one fragment per TabBean. A cybert tab becomes a
 * ShortVideoCyberFragment loaded from its url, with a copy of the entry params and its page index.
 * Any other tab becomes a lazily loading ShortVideoFragment, flagged as attention when its title
 * matches. setPrimaryItem records the fragment on screen for getCurrentFragment.
 */
package com.alibaba.wireless.video.shortvideo.tab;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoViewPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private List<TabBean> data = new ArrayList<>();
    private Map<String,String> mParams;

    public VideoViewPagerAdapter(Context context, FragmentManager fm, Map<String,String> params) {
        super(fm);
        this.context = context;
        this.mParams = params;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show in getCount and getItem.
     */
    public void setData(List<TabBean> data){
        this.data = data;
    }

    /**
     * 当前显示对应fragment
     */
    private Fragment mCurrentFragment;

    @Override
    public Fragment getItem(int position) {
        TabBean bean = data.get(position);
        Fragment fragment;
        if("cybert".equals(bean.type)){
            // A fresh map per fragment keeps each fragment's params apart from the shared mParams.
            Map<String,String> map = new HashMap<>();
            map.putAll(mParams);
            fragment = ShortVideoCyberFragment.newInstance(bean.url,map);
            ((ShortVideoCyberFragment)fragment).setPageIndex(position);
        }else {
            fragment = new ShortVideoFragment();
            Bundle bundle = new Bundle();
            // Attention is decided by title, not type, so an attention tab from config with
            // another title gets isAttention "false".
            if("关注".equals(bean.title)){
                bundle.putString("isAttention","true");
            }else {
                bundle.putString("isAttention","false");
            }
            bundle.putString("isLazy","true");
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        finishUpdate(null);
        // Set on every primary-item change, so getCurrentFragment returns null until the pager
        // first shows a page.
        mCurrentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).title;
    }

    public Fragment getCurrentFragment(){
        return mCurrentFragment;
    }
}
