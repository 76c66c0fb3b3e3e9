/*
 * Supplies a fixed number of ImagePageFragment pages to a ViewPager and caches each fragment by
 * position until the pager destroys it. destroyItem drops the cached fragment and notifies the
 * registered callback. getItemPosition always returns POSITION_NONE, so notifyDataSetChanged makes
 * the pager rebuild every page through getItem.
 */
package com.taobao.taopai.business.image.edit;

import android.util.ArrayMap;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.common.model.TaopaiParams;

import java.util.Map;

/**
 * fragment的配置适配
 */
public class ImagePageAdapter extends FragmentStatePagerAdapter {

    /**
     * May be null; destroyItem checks before notifying it.
     */
    ImagePageStateCallback stateCallback;

    public interface ImagePageStateCallback {
        void onDestroyItem(int position);
    }

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    /**
     * 用map记住页面位置，目的为了记住页面的情况(创建、重用和销毁)，存储、删除数据的时候的
     */
    private Map<Integer, Fragment>  mFragmentMaps;


    private TaopaiParams mParams;

    /**
     * Fixed at construction; nothing here changes the page count.
     */
    private int mCount;

    public ImagePageAdapter(FragmentManager fm, TaopaiParams params, int count) {
        super(fm);
        this.mCount = count;
        this.mParams = params;
        mFragmentMaps =  new ArrayMap<>();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragmentAtPos = mFragmentMaps.get(position);
        // A cache miss creates the fragment and caches it, so repeated calls for the same position
        // return the same instance.
        if(fragmentAtPos == null){
            fragmentAtPos = ImagePageFragment.newInstance(position, mParams);
            mFragmentMaps.put(position, fragmentAtPos);
            return fragmentAtPos;
        }
        return mFragmentMaps.get(position);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    /**
     * 滑动的及时销毁不在页面上的item
     * @param container
     * @param position
     * @param object
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        Fragment fragment = mFragmentMaps.get(position);
        // The callback fires only when a cached fragment existed for that position.
        if(fragment!=null){
            mFragmentMaps.remove(position);
            if(stateCallback!=null){
                stateCallback.onDestroyItem(position);
            }
        }
    }

    public void registerImagePagerStateCallback(ImagePageStateCallback stateCallback){
        this.stateCallback = stateCallback;
    }

    public void unRegisterImagePagerStateCallback(){
        stateCallback = null;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page is treated as changed, so each data-set change destroys and recreates the
        // fragments.
        return PagerAdapter.POSITION_NONE;
    }
}
