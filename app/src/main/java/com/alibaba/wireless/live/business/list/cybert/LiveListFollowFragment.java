/*
 * Fragment for a followed-live list page that fixes its scene and layout arguments, pads its
 * content below the tab bar, and keeps cards in step with outside events. A tab host can call
 * setPageIndex and then preload so the page starts fetching before it is shown. Visibility changes
 * from both onHiddenChanged and setUserVisibleHint go to the list helper's live image view, so its
 * video sees the same hide and show signal either way. Two main-thread EventBus subscriptions
 * handle a follow refresh, which reloads the page by URL, and a status sync, which rewrites the
 * star state of matching cards in place.
 */
package com.alibaba.wireless.live.business.list.cybert;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.cybertron.bundle.tabpreload.IPreloadFragment;
import com.alibaba.wireless.cybertron.component.list.CTPagingListComponent;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.livecore.dinamicx.assist.LiveFollowRefreshEvent;
import com.alibaba.wireless.privatedomain.moments.event.StatusSyncEvent;
import com.alibaba.wireless.privatedomain.utils.KeyPathParseUtil;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.video.player.video.AliLiveImageViewDX3;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;
import java.util.Map;

public class LiveListFollowFragment extends LiveListContent implements IPreloadFragment {
    /**
     * Position of this page among the host's tabs; it stays -1 until setPageIndex is called, so
     * preload matches nothing before then unless the list holds -1.
     */
    private int mPageIndex = -1;

    public static LiveListFollowFragment newInstance(Bundle bundle) {
        Bundle newBundle = new Bundle();
        if (bundle != null)
            newBundle.putAll(bundle);
        // The caller's arguments are copied first, so these four fixed entries overwrite any
        // same-named keys the caller passed.
        newBundle.putString("sceneName", "pegasus_594439");
        newBundle.putString("pageLayoutType", "staggered");
        newBundle.putString("isLazy", "true");
        newBundle.putString("autoPlayVideo", "true");
        LiveListFollowFragment fragment = new LiveListFollowFragment();
        fragment.setArguments(newBundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle arguments = getArguments();
        int tabHeight = 0;

        if (arguments != null) {
            tabHeight = arguments.getInt("tabHeight", 0);
        }
        if (view != null) {
            // The top padding is 48 dp plus the tab height; for a tabHeight of 40 it is 88 dp,
            // converted to pixels for setPadding.
            int top = tabHeight + 48;
            view.setPadding(0, DisplayUtil.dipToPixel(top), 0, 0);
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        isFollow = true;
        return view;
    }

    @Override
    public void preload(List<Integer> list) {
        // Only the page whose index is in the host's list starts loading; marking it visible first
        // lets prepareFetchData go ahead as if the page were shown.
        if (list.contains(mPageIndex)) {
            isVisibleToUser = true;
            prepareFetchData();
        }
    }

    @Override
    public void setPageIndex(int index) {
        this.mPageIndex = index;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        hiddenChanged(hidden);
    }

    private void hiddenChanged(boolean hidden) {
        AliLiveImageViewDX3 imageViewDX3 = recyclerViewHelper.getLiveImageView();
        if (imageViewDX3 == null) {
            return;
        }
        imageViewDX3.onHiddenChanged(hidden);
    }

    @Override
    public void pageAppear() {
        // The interactive manager is told of a resume only while this page is the user-visible
        // tab, and before the base class handles the appearance.
        if (getUserVisibleHint()) {
            InteractiveManager.getInstance().getFragmentInteractive().onFragmentResume(this);
        }
        super.pageAppear();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming invisible is passed on as hidden, so the video view gets the same signal it
        // gets from onHiddenChanged.
        hiddenChanged(!isVisibleToUser);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(StatusSyncEvent event) {
        // Sync events are dropped while the page is not visible to the user.
        if (isVisibleToUser) {
            changeState(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final LiveFollowRefreshEvent event) {
        if (mInstance != null && !TextUtils.isEmpty(event.pageUrl)) {
            // The reload is posted rather than run inline, so it happens after the current event
            // delivery returns.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    reload(event.pageUrl);
                }
            });
        }
    }

    /**
     * 更新指定卡片的五角星状态
     *
     * @param event
     */
    private void changeState(StatusSyncEvent event) {
        // There is nothing to match against without a rendered instance or a compared value; the
        // non-empty check also lets isTargetCard call equals on comparedValue without a null
        // check.
        if (mInstance == null || TextUtils.isEmpty(event.getComparedValue())) {
            return;
        }
        List<RocUIComponent> components = ((PageRenderer) mInstance.getRenderer()).getAllComponents();
        // Only cards inside paging list components are searched, and every matching card is
        // updated, not just the first.
        for (RocUIComponent root : components) {
            if (!(root instanceof CTPagingListComponent)) {
                continue;
            }

            List<RocUIComponent> list = (List<RocUIComponent>) ((CTPagingListComponent) root).getComponents();
            for (RocUIComponent component : list) {
                // 只处理 pelrito 的卡片
                if (!(component instanceof DinamicUIComponent)) {
                    continue;
                }

                String comparedField = event.getComparedField();
                String comparedValue = event.getComparedValue();
                if (isTargetCard(comparedField, comparedValue, (DinamicUIComponent) component)) {
                    updateCardStarState((DinamicUIComponent) component, event.getKeyPath());
                }

            }

        }
    }

    private boolean isTargetCard(String comparedField, String comparedValue, DinamicUIComponent component) {
        Object value = component.getData().get(comparedField);
        // The match is String.equals against the raw data value, so types must agree: with
        // comparedValue "123", a card holding the string "123" matches, but one holding the number
        // 123 does not.
        return comparedValue.equals(value);
    }

    /**
     * 更新指定卡片的五角星状态
     *
     * @param component
     * @param keyPathMap
     */
    private void updateCardStarState(final DinamicUIComponent component, JSONObject keyPathMap) {
        // The update is built on a copy, so the card's current data stays as it is until the
        // posted task swaps the copy in.
        DinamicComponentData newData = new DinamicComponentData();
        newData.putAll(component.getData());
        for (Map.Entry<String, Object> entry : keyPathMap.entrySet()) {
            // Each entry maps a key path to the new value written into the copy; values must be
            // strings, since any other value fails the cast with a ClassCastException.
            KeyPathParseUtil.Companion.parseKeyPath(entry.getKey(), (String) entry.getValue(), newData);
        }
        // Setting the data and refreshing the item run in a later handler task; an exception there
        // is printed, and the card keeps whatever state it had reached.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    component.setData(newData);
                    component.notifyItemChange(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
