/*
 * Base pager adapter that backs each page with one element of a list held in `group`, for
 * subclasses to turn into fragments. Replacing the list through `setList` sets `bUpdated`, so
 * during the following pager pass `getItemPosition` reports every page as gone and all fragments
 * are rebuilt. `finishUpdate` then clears the flag. Later edits through `echo`, `echoList`,
 * `remove` or `clearDatas` change the same list in place and notify without that flag, so existing
 * pages are kept.
 */
package com.alibaba.wireless.search.v5search.searchimage.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public abstract class PersonalBaseFragmentPagerAdapter<T> extends FragmentPagerAdapter {
    protected FragmentManager fragmentManager;
    protected List<T> group = null;
    protected ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
    /**
     * True only between `setList` and the next `finishUpdate`; it is set before
     * `notifyDataSetChanged` so that the pager's position queries see it.
     */
    protected boolean bUpdated = false;

    static {
        ReportUtil.addClassCallTime(1517506138);
    }

    public PersonalBaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    @Override
    public int getCount() {
        return group == null ? 0 : group.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The super call detaches the fragment, and this extra transaction removes it from the
        // manager entirely; `commitAllowingStateLoss` avoids an exception when this runs after the
        // host has saved its state.
        super.destroyItem(container, position, object);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove((Fragment)object);
        ft.commitAllowingStateLoss();
    }

    public void setList(List<T> group) {
        this.group = group;
        bUpdated = true;
        this.notifyDataSetChanged();
    }

    public List<T> getList() {
        return group;
    }

    @Override
    public int getItemPosition(Object object) {
        // `POSITION_NONE` makes the pager destroy and recreate the page, while
        // `POSITION_UNCHANGED` keeps it, so only a full list replacement forces a rebuild.
        return bUpdated ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        finishUpdate((View) container);
    }

    @Override
    public void finishUpdate(View container) {
        // Runs after the pager has finished an update pass, ending the rebuild window opened by
        // `setList`.
        bUpdated = false;
    }

    // 增加响应，添加新的数据对象
    public void echoList(List<T> echoList) {
        // A non-null list is appended to the current one, which is modified in place, or it
        // becomes the current list when none is set yet.
        if (echoList == null) {
            return;
        }
        if (group != null) {
            group.addAll(echoList);
        } else {
            group = echoList;
        }
        notifyDataSetChanged();
    }

    /**
     * 回显一个数据（在末端）
     * @param echo
     */
    public void echo(T echo) {
        echo(echo, -1);
    }

    /**
     * An index of -1 appends, and any other index inserts at that position: with [a,b], echo(c)
     * gives [a,b,c] and echo(c,0) gives [c,a,b]. The item is added only when a list is already
     * set, but the pager is notified in every non-null case.
     */
    public void echo(T echo, int index) {
        if (echo == null) {
            return;
        }
        if (group != null) {
            if (index == -1) {
                group.add(echo);
            } else {
                group.add(index, echo);
            }
        }
        notifyDataSetChanged();
    }

    public void onDestroy() {
        clearDatas();
    }
    public void clearDatas(){
        List<T> datas = getList();
        // The pager is notified only when something was actually cleared, so an empty or missing
        // list causes no refresh.
        if (datas != null && datas.size() > 0) {
            datas.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 删除索引为index的数据
     * @param index
     */
    public void remove(int index){
        List<T> datas = getList();
        if (datas != null && datas.size() > 0) {
            // `List.remove(int)` requires 0 ≤ index < size.
            datas.remove(index);
            notifyDataSetChanged();
        }
    }
}
