/*
 * Builds ViewPager pages from a list of data items, with one presenter per page keyed by the title
 * string each item yields. Live presenters sit in mTitlePresenterMap. destroyItem destroys a
 * page's presenter and parks it in mCacheTitlePresenterMap, and instantiateItem recreates it from
 * there instead of calling createPresenter again. Subclasses supply the title and the presenter
 * factory, and the optional callback decides which page enters scope as it is instantiated.
 */
package com.alibaba.wireless.video.tool.practice.common.pageradatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.taobao.taopai.base.BasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TitleListPagerAdapter<A, B extends BasePresenter> extends PagerAdapter {

    private final ITitleListPagerAdapterCallBack mCallBack;

    private List<A> mTitleList = new ArrayList<>();

    /**
     * Presenters whose pages are currently instantiated, keyed by title; items that yield equal
     * titles share one entry.
     */
    private Map<String, B> mTitlePresenterMap = new HashMap<>();
    /**
     * Presenters whose pages were destroyed, kept by title so instantiateItem can bring them back.
     */
    private Map<String, B> mCacheTitlePresenterMap = new HashMap<>();

    public TitleListPagerAdapter() {
        this(Collections.<A>emptyList(), null);
    }

    public TitleListPagerAdapter(List<A> titleList) {
        this(titleList, null);
    }

    public TitleListPagerAdapter(List<A> titleList, ITitleListPagerAdapterCallBack callBack) {
        mCallBack = callBack;
        updateTitleList(titleList);
    }

    public void updateTitleList(List<A> titleList) {
        // An empty list leaves the titles and both maps untouched, which is why the default
        // constructor starts with an empty list. A non-empty list replaces the titles and starts
        // both maps empty, so presenters held before are no longer reachable through this adapter.
        if (!titleList.isEmpty()) {
            mTitleList = new ArrayList<>(titleList);
            mCacheTitlePresenterMap = new HashMap<>(titleList.size() * 2);
            mTitlePresenterMap = new HashMap<>(titleList.size() * 2);
        }
    }

    public List<A> getTitleList() {
        return mTitleList;
    }

    public B getPresenter(int pos) {
        // Returns null past the end of the list. A live presenter wins over a cached one, and null
        // comes back if the page was never instantiated.
        if (pos >= mTitleList.size()) {
            return null;
        }
        String title = getTitleFromData(mTitleList.get(pos));

        B result = mTitlePresenterMap.get(title);
        if (result == null) {
            result = mCacheTitlePresenterMap.get(title);
        }
        return result;
    }

    /**
     * Only live presenters are destroyed here; cached ones were already destroyed in destroyItem.
     */
    public void handleDestroy() {
        for (B presenter : mTitlePresenterMap.values()) {
            if (presenter != null) {
                presenter.performDestroy();
            }
        }
    }

    @Override
    public int getCount() {
        return mTitleList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String title = getTitleFromData(mTitleList.get(position));

        // Three cases: a cached presenter is recreated and moved back to the live map, a live one
        // is reused as is, and otherwise createPresenter builds and creates a new one.
        B presenter = mCacheTitlePresenterMap.get(title);

        if (presenter != null) {
            // 从缓存中取出
            presenter.performCreate(); // 复原
            mCacheTitlePresenterMap.remove(title);
            mTitlePresenterMap.put(title, presenter);
        } else {
            // 如果在缓存中没有找到，尝试寻找原始的
            presenter = mTitlePresenterMap.get(title);

            if (presenter == null) {
                // 创建新的
                presenter = createPresenter(container.getContext(), position);
                presenter.performCreate();
                mTitlePresenterMap.put(title, presenter);
            }
        }

        // Without a callback only position 0 enters scope on creation. With one, only the position
        // it reports enters scope; for example, getCurrentPos() returning 2 makes page 2 enter
        // scope when it is instantiated.
        if ((mCallBack == null && position == 0)
                || (mCallBack != null && mCallBack.getCurrentPos() == position)) {
            presenter.performEnterScope();
        }

        View view = presenter.getView();

        // A view can have only one parent, so it is detached from any previous container before
        // addView.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        String title = getTitleFromData(mTitleList.get(position));

        // The destroyed presenter moves to the cache so instantiateItem can recreate it for the
        // same title.
        B presenter = mTitlePresenterMap.get(title);
        if (presenter != null) {
            presenter.performDestroy();
            mTitlePresenterMap.remove(title);
            mCacheTitlePresenterMap.put(title, presenter);
        }

        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitleFromData(mTitleList.get(position));
    }


    // ---------------- Must Override ---------------- //

    protected abstract String getTitleFromData(A data);

    protected abstract B createPresenter(Context context, int position);

}
