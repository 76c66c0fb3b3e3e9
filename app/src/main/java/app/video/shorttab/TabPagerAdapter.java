/*
 * Supplies a ViewPager with one fragment per TabBean in the tabs list, which setData assigns, and
 * remembers the page the pager marks as primary so getCurrentFragment can return it. Tabs of type
 * "cybert" become ShortVideoCyberFragment instances built from the tab url and a copy of params,
 * and all other tabs become ShortVideoFragment with string arguments. Each method first checks the
 * static surgeon flag; when InstrumentAPI reports support for its key, the whole call goes to
 * surgeon$dispatch and the method's own body is skipped.
 */
package app.video.shorttab;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.video.shortvideo.tab.ShortVideoCyberFragment;
import com.alibaba.wireless.video.shortvideo.tab.ShortVideoFragment;
import com.alibaba.wireless.video.shortvideo.tab.TabBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    private static transient ISurgeon $surgeonFlag;
    public Fragment primaryFragment;
    /**
     * Set once by the constructor and copied into a new map for each cyber fragment in getItem, so
     * changes a fragment makes to its map do not reach this one.
     */
    public final Map<String, String> params;
    /**
     * Replaced wholesale by setData; VideoTabController.setup passes its own tabs list, so the
     * controller and the adapter share one list instance.
     */
    public List<TabBean> tabs = new ArrayList();

    public TabPagerAdapter(FragmentManager fragmentManager, Map map) {
        super(fragmentManager);
        this.params = map;
    }

    @Override
    public final int getCount() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Integer) iSurgeon.surgeon$dispatch("3", new Object[]{this})).intValue();
        }
        List<TabBean> list = this.tabs;
        // A null list, which setData accepts, reports zero pages instead of failing.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public final Fragment getCurrentFragment() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (Fragment) iSurgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return this.primaryFragment;
    }

    @Override
    public final Fragment getItem(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (Fragment) iSurgeon.surgeon$dispatch("2", new Object[]{this, i});
        }
        // FragmentPagerAdapter calls this only when it holds no fragment for the position, and the
        // index must lie within tabs.
        TabBean tabBean = this.tabs.get(i);
        if ("cybert".equals(tabBean.type)) {
            HashMap hashMap = new HashMap();
            hashMap.putAll(this.params);
            ShortVideoCyberFragment newInstance = ShortVideoCyberFragment.newInstance(tabBean.url, hashMap);
            newInstance.setPageIndex(i);
            return newInstance;
        }
        ShortVideoFragment shortVideoFragment = new ShortVideoFragment();
        Bundle bundle = new Bundle();
        // The attention flag depends on the tab title, not its type: only a title equal to this
        // literal sets it to "true".
        if ("关注".equals(tabBean.title)) {
            bundle.putString("isAttention", "true");
        } else {
            bundle.putString("isAttention", "false");
        }
        bundle.putString("isLazy", "true");
        shortVideoFragment.setArguments(bundle);
        return shortVideoFragment;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (CharSequence) iSurgeon.surgeon$dispatch("5", new Object[]{this, i});
        }
        return this.tabs.get(i).title;
    }

    public final void setData(List<TabBean> list) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, list});
        } else {
            this.tabs = list;
        }
    }

    @Override
    public final void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, viewGroup, i, obj});
            return;
        }
        finishUpdate((ViewGroup) null);
        // Recorded before the superclass call, so getCurrentFragment returns the page the pager
        // last made primary; obj is the object instantiated for position i.
        this.primaryFragment = (Fragment) obj;
        super.setPrimaryItem(viewGroup, i, obj);
    }
}
