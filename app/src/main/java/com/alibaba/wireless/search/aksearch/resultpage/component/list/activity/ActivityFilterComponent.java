/*
 * Shows up to two activity filter chips built from an ActivityPOJO, toggles them on click and
 * writes the combined selection into the current tab's search parameters. createView inflates the
 * layout and registers on EventBus, and onDestroy unregisters. bindData fills the chip text and
 * selection from the first two items, then applies a background and padding style from the layout
 * status stored for the current tab. A matching SwitchLayoutEvent restyles it later. A click flips
 * the item's flag in mData, clears the other chip if the data is exclusive, sends the joined
 * filter values to FilterManager and logs the click using trackInfo.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.list.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultScene;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.util.LayoutStatusManager;
import com.alibaba.wireless.search.dynamic.component.brand.offerpager.AbstractSearchRocUIComponent;
import com.alibaba.wireless.search.dynamic.event.SwitchLayoutEvent;
import com.alibaba.wireless.search.dynamic.util.ColorUtil;
import com.alibaba.wireless.search.refactor.temp.StaticSceneManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;

public class ActivityFilterComponent extends AbstractSearchRocUIComponent<ActivityPOJO> implements View.OnClickListener {

    private ViewGroup mLayoutActivity;
    private TextView tvActivityFilter0;
    private TextView tvActivityFilter1;
    private View viewActivityFilterMargin;
    /**
     * Read from the first item only in bindData. When true, selecting one chip deselects the
     * other.
     */
    private boolean exclusive = false;

    public ActivityFilterComponent(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public Class<ActivityPOJO> getTransferClass() {
        return ActivityPOJO.class;
    }

    @Override
    public View createView() {
        // The guard keeps repeated createView calls from registering twice; onDestroy undoes the
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // With no parent passed, the root's layout_* attributes are not applied here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.v8_search_activity_filter_component, null);

        mLayoutActivity = view.findViewById(R.id.layout_activity);
        tvActivityFilter0 = view.findViewById(R.id.tv_activity_filter_0);
        tvActivityFilter1 = view.findViewById(R.id.tv_activity_filter_1);
        viewActivityFilterMargin = view.findViewById(R.id.view_activity_filter_margin);
        tvActivityFilter0.setOnClickListener(this);
        tvActivityFilter1.setOnClickListener(this);

        return view;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // When items is null or empty, the chips keep their previous text and state, but the style
        // below is still applied.
        if (null != mData &&
            null != mData.data &&
            null != mData.data.items &&
            mData.data.items.size() > 0) {
            ActivityPOJO.ActivityData activity0 = mData.data.items.get(0);
            exclusive = activity0.exclusive;
            tvActivityFilter0.setText(activity0.name);
            setSelected(0, activity0.isSelected());
            // The second chip and its spacer are shown only when there are at least two items.
            // Items after the second are never displayed.
            if (mData.data.items.size() > 1) {
                ActivityPOJO.ActivityData activity1 = mData.data.items.get(1);
                tvActivityFilter1.setText(activity1.name);
                setSelected(1, activity1.isSelected());
                viewActivityFilterMargin.setVisibility(View.VISIBLE);
                tvActivityFilter1.setVisibility(View.VISIBLE);
            } else {
                viewActivityFilterMargin.setVisibility(View.GONE);
                tvActivityFilter1.setVisibility(View.GONE);
            }
        }
        // Reapplied on every bind from the stored status, so a rebind after a layout switch still
        // matches the current layout.
        SearchResultScene scene = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();
        if (null != scene) {
            setStyle(LayoutStatusManager.getInstance().getLayoutStatus(scene.getTabCode()));
        }
    }

    @Subscribe
    public void onEvent(SwitchLayoutEvent event) {
        Activity activity = getActivity();
        SearchResultScene scene = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();
        // Both the tab code and the host activity's hash must match, so events for other tabs or
        // other result pages are ignored.
        if (null != scene && scene.getTabCode().equals(event.getTabCode()) &&
            null != activity && event.getActivityHashcode() == activity.hashCode()) {
            setStyle(event.getLayoutType());
        }
    }

    private void setStyle(String layoutType) {
        if (null != mLayoutActivity) {
            // "list" gives an opaque white background with 9dp side and 3dp bottom padding. Any
            // other value, including null, gives a transparent background and no padding.
            mLayoutActivity.setBackgroundColor("list".equals(layoutType) ? 0xffffffff : 0x00000000);
            int paddingLeft = "list".equals(layoutType) ? DisplayUtil.dipToPixel(9) : 0;
            int paddingBottom = "list".equals(layoutType) ? DisplayUtil.dipToPixel(3) : 0;
            mLayoutActivity.setPadding(paddingLeft, 0, paddingLeft, paddingBottom);
        }
    }

    @Override
    public void onClick(View v) {
        if (null != mData &&
            null != mData.data &&
            null != mData.data.items &&
            mData.data.items.size() > 0) {
            int index = v.getId() == R.id.tv_activity_filter_0 ? 0 : (v.getId() == R.id.tv_activity_filter_1 ? 1 : -1);
            final ActivityPOJO.ActivityData activityData = mData.data.items.get(index);
            // The model is updated first because getSelectedValue reads these flags, not the
            // views.
            activityData.setSelected(!activityData.isSelected());
            final boolean selected = activityData.isSelected();
            setSelected(index, selected);
            // Runs after this chip's state is set. The other chip is cleared only when this one
            // becomes selected.
            setExclusiveSelected(index, selected);
            // For example, if items with filters "a" and "b" are both selected, the value is
            // "a;b;". With none selected it is an empty string, which is sent as is.
            final String finalSelectedValue = mData.data.getSelectedValue();
            FilterManager.getInstance().updateSearchParam(
                FilterManager.getInstance().getTabCode(),
                new HashMap<String, String>(2) {
                    {
                        // The same value goes under both keys.
                        put("sale", finalSelectedValue);
                        put("activityType", finalSelectedValue);
                    }
                }
            );

            // Logging reads trackInfo.uiTrackInfo.click_<index>.args and is skipped when any level
            // along that path is missing.
            if (null != mData.trackInfo &&
                null != mData.trackInfo.getJSONObject("uiTrackInfo") &&
                null != mData.trackInfo.getJSONObject("uiTrackInfo").getJSONObject(("click_" + index)) &&
                null != mData.trackInfo.getJSONObject("uiTrackInfo").getJSONObject(("click_" + index)).getJSONObject("args")) {
                JSONObject args = mData.trackInfo.getJSONObject("uiTrackInfo").getJSONObject(("click_" + index)).getJSONObject("args");
                HashMap<String, String> params = new HashMap<>();
                for (String key : args.keySet()) {
                    params.put(key, args.getString(key));
                }
                // Added after the args are copied, so it overrides any "selected" key that came
                // from the track data.
                params.put("selected", String.valueOf(selected));
                // The event name is marketFiltersConfirm when the chip becomes selected and
                // marketFiltersCancel when it is deselected.
                UTLog.pageButtonClickExt("marketFilters" + (selected ? "Confirm" : "Cancel"), params);
            }
        }
    }

    private void setExclusiveSelected(int index, boolean selected) {
        if (this.exclusive && selected) {
            // Index 0 clears 1 only if a second item exists, and index 1 clears 0. Otherwise the
            // value is -1 and nothing is cleared.
            int needClearIndex = index == 0 && mData.data.items.size() > 1 ? 1 : (index == 1 ? 0 : -1);
            if (needClearIndex >= 0 && null != mData.data.items.get(needClearIndex)) {
                mData.data.items.get(needClearIndex).setSelected(false);
                setSelected(needClearIndex, false);
            }
        }
    }

    /**
     * Sets the view's selected state for state-based drawables and a text color from getTextColor.
     * Indices other than 0 and 1 are ignored.
     */
    private void setSelected(int index, boolean selected) {
        if (index == 0 && null != tvActivityFilter0) {
            tvActivityFilter0.setSelected(selected);
            tvActivityFilter0.setTextColor(ColorUtil.parseColor(ActivityPOJO.ActivityData.getTextColor(selected)));
        } else if (index == 1 && null != tvActivityFilter1) {
            tvActivityFilter1.setSelected(selected);
            tvActivityFilter1.setTextColor(ColorUtil.parseColor(ActivityPOJO.ActivityData.getTextColor(selected)));
        }
    }
}
