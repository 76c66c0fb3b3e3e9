/*
 * Supplies a ViewPager with one page per navigation item, after setData keeps only the items whose
 * render type is cyberton. getItem builds each page from its item. An item that needs login
 * becomes V7PickFragmentNotLogin while the user is logged out. Any other item becomes
 * V7PickFragmentContent, whose arguments are the item's URL, an optional grid layout flag and the
 * parsed query parameters. setPrimaryItem records the visible page for getCurrentFragment, and
 * every method except the constructor first defers to $surgeonFlag when InstrumentAPI reports a
 * replacement.
 */
package com.alibaba.wireless.pick.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.pick.action.request.GetFeedTypeResponseData;
import com.alibaba.wireless.user.AliMemberHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private static final String CONTAINER_RENDER_TYPE_CYBERTON = "cyberton";
    private static transient ISurgeon $surgeonFlag;
    /**
     * Starts as an empty list, and after setData it is never null because checkDataSource maps
     * null input to an empty list.
     */
    private List<GetFeedTypeResponseData.NavigationItem> data = new ArrayList<>();
    private Fragment mCurrentFragment;

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<GetFeedTypeResponseData.NavigationItem> items) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, items});
            return;
        }
        // The adapter is not notified here, so the pager sees the new count only after
        // notifyDataSetChanged is called.
        this.data = checkDataSource(items);
    }

    @Override
    public Fragment getItem(int position) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Fragment) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(position)});
        } else if (this.data.get(position).isNeedLogin() && !AliMemberHelper.getService().isLogin()) {
            return V7PickFragmentNotLogin.newInstance();
        } else {
            GetFeedTypeResponseData.NavigationItem item = this.data.get(position);
            Uri uri = Uri.parse(item.getJumpUrl());
            Intent intent = new Intent();
            // Only the value "grid" is forwarded; any other layout, or none, leaves pageLayoutType
            // unset.
            if (this.data.get(position).getLayout() != null && this.data.get(position).getLayout().equals("grid")) {
                intent.putExtra("pageLayoutType", this.data.get(position).getLayout());
            }
            // URL is put before the query is parsed, so getExtras always returns a non-null
            // bundle. newInstance then marks that bundle lazy.
            intent.putExtra("URL", item.getJumpUrl());
            NTool.parseUrlParam(uri.getQuery(), intent);
            return V7PickFragmentContent.newInstance(intent.getExtras());
        }
    }

    @Override
    public int getCount() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).intValue();
        }
        // Guards against null even though setData never stores null.
        if (this.data != null) {
            return this.data.size();
        }
        return 0;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, container, Integer.valueOf(position), object});
            return;
        }
        // Compares by identity, so the field changes only when a different page becomes primary.
        if (getCurrentFragment() != object) {
            this.mCurrentFragment = (Fragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (CharSequence) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(position)});
        }
        return this.data.get(position).getName();
    }

    public String getPageSpm(int position) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(position)});
        }
        // Out-of-range positions return an empty string rather than throwing; for example, -1 or a
        // value equal to getCount() yields "".
        if (position < 0 || position >= getCount()) {
            return "";
        }
        return this.data.get(position).getSpm();
    }

    public Fragment getCurrentFragment() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (Fragment) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return this.mCurrentFragment;
    }

    private List<GetFeedTypeResponseData.NavigationItem> checkDataSource(List<GetFeedTypeResponseData.NavigationItem> items) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (List) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, items});
        } else if (items == null) {
            return Collections.emptyList();
        } else {
            List<GetFeedTypeResponseData.NavigationItem> source = new ArrayList<>();
            for (GetFeedTypeResponseData.NavigationItem item : items) {
                // The constant comes first in the equals call, so an item with a null render type
                // is dropped rather than throwing. For example, items typed cyberton, weex and
                // null leave only the first.
                if (CONTAINER_RENDER_TYPE_CYBERTON.equals(item.getRenderType())) {
                    source.add(item);
                }
            }
            return source;
        }
    }
}
