/*
 * Hosts a tab strip over a view pager of business-unit pages, plus a drop-down popup where the
 * user picks extra units. refreshDisplayBu fills both the pager adapter and the popup adapter from
 * one list. When the popup is dismissed, updateTab rebuilds the tabs as the first tab plus every
 * popup entry marked selected, and swaps them in only if the id sequence changed. setBuPopParams
 * must run before the popup button is tapped, before refreshDisplayBu and before any dismiss,
 * because those paths use the popup and its adapter. onChangeData passes a data change on to the
 * page currently shown.
 */
package com.alibaba.wireless.v5.personal.view;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.personal.activity.PersonalBaseActivity;
import com.alibaba.wireless.v5.personal.mtop.model.DisplayBUModel;
import com.alibaba.wireless.v5.personal.view.adapter.PersonalOfferFragmentPagerAdapter;
import com.alibaba.wireless.v5.util.CommonUtil;
import com.alibaba.wireless.widget.banner.TabPageIndicator;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

import java.util.ArrayList;
import java.util.List;

public class TalentBuyerOfferView extends CommonViewStub implements DataChange {
    private TabPageIndicator mTabPageIndicator;
    private PersonalViewPager mViewPager;
    private PersonalOfferFragmentPagerAdapter mAdapter;
    private ImageView mBtnBuPopup;
    /**
     * The popup and its adapter come from outside through setBuPopParams and stay null until it is
     * called.
     */
    private BasePopupWindow mBuPopupWindow;
    private PersonalBaseActivity.PopBuAdapter mPopBuAdapter;

    public TalentBuyerOfferView(Activity activity) {
        super(activity);
    }

    public TalentBuyerOfferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBuPopParams(BasePopupWindow popupWindow, PersonalBaseActivity.PopBuAdapter adapter) {
        mBuPopupWindow = popupWindow;
        mPopBuAdapter = adapter;

        // On dismiss, the popup button's selected state, which its click toggled on, is cleared,
        // and the tabs are reconciled with the popup's selection.
        mBuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mBtnBuPopup.setSelected(false);
                updateTab();
            }
        });
    }

    /**
     * Ids are compared position by position, so a reorder counts as a change, as do an add or a
     * remove. Example: old ids [7, 3, 5] and popup selections 3 and 9 give new ids [7, 3, 9]; the
     * sizes match but index 2 differs, so the tabs are replaced.
     */
    protected void updateTab() {
        List<Integer> idPrevious = new ArrayList<>();
        for (DisplayBUModel buModel : mAdapter.getList()) {
            idPrevious.add(buModel.getId());
        }

        List<DisplayBUModel> listNow = new ArrayList<>();
        List<Integer> idNow = new ArrayList<>();
        // The first tab is kept as the fixed tab whatever the popup says; this needs the adapter
        // to hold at least one entry.
        idNow.add(mAdapter.getList().get(0).getId());
        listNow.add(mAdapter.getList().get(0));
        for (DisplayBUModel buModel : mPopBuAdapter.getList()) {
            if (buModel.isSelected()) {
                idNow.add(buModel.getId());
                listNow.add(buModel);
            }
        }

        boolean hasChanged = false;
        if (idPrevious.size() == idNow.size()) {
            for (int i = 0; i < idPrevious.size(); i++) {
                if (!idPrevious.get(i).equals(idNow.get(i))) {
                    hasChanged = true;
                }
            }
        } else {
            hasChanged = true;
        }

        if (hasChanged) {
            // The current id is read from the old list, before setList replaces it.
            int currrentId = mAdapter.getList().get(mTabPageIndicator.getCurrentItemPosition()).getId();
            // The current tab survives, so the indicator follows it to its new position. Only newly
            // added tabs are animated to; if several are new, the last one wins.
            if (idNow.contains(currrentId)) {
                // 不跳tab
                mAdapter.setList(listNow);
                // Example: current id 3 at old index 1, with new ids [7, 9, 3], moves the
                // indicator to index 2.
                mTabPageIndicator.setCurrentItem(idNow.indexOf(currrentId));
                mTabPageIndicator.notifyDataSetChanged();
                for (int i = 0; i < idNow.size(); i++) {
                    if (!idPrevious.contains(idNow.get(i))) {// 未选择新添加的tab滑动到此tab
                        mTabPageIndicator.animateToTab(i);
                    }
                }
            } else {
                // 跳tab
                mAdapter.setList(listNow);
                // The current tab was deselected, so the indicator falls back to the fixed first
                // tab.
                mTabPageIndicator.setCurrentItem(0);
                mTabPageIndicator.notifyDataSetChanged();
            }
        }

    }


    @Override
    protected int onCreateView() {
        return R.layout.v5_personal_offer_view;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();

        mViewPager = (PersonalViewPager) findViewByID(R.id.pager);
        // The cast needs the hosting activity to be a FragmentActivity.
        mAdapter = new PersonalOfferFragmentPagerAdapter(((FragmentActivity) mActivity).getSupportFragmentManager(), 3);
        mViewPager.setAdapter(mAdapter);

        mTabPageIndicator = (TabPageIndicator) findViewByID(R.id.tab_indicator);
        mTabPageIndicator.setViewPager(mViewPager);
        mTabPageIndicator.setOnTabClickListener(new TabPageIndicator.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Logs the tapped tab's name; the null check skips logging for a null entry in the
                // list.
                DisplayBUModel model = mAdapter.getList().get(position);
                if (null != model) {
                    String ut = "scene_id=54,recom_area_id=1221,interface_id=1221,cms_object_type=other";
                    UTLog.pageButtonClickExt("DaRenGou_btn_bu_switch_click", "name=" + model.getName(), ut);
                }
            }

            @Override
            public void onTabReselected(int position) {

            }
        });

        mBtnBuPopup = (ImageView) findViewByID(R.id.btn_bu_popup);
        mBtnBuPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the button's selected state; the dismiss listener from setBuPopParams
                // sets it back to false.
                v.setSelected(!v.isSelected());
                String ut = "scene_id=54,recom_area_id=1221,interface_id=1221,cms_object_type=other";
                UTLog.pageButtonClickExt("DaRenGou_btn_show_bu_list_click", ut);
                // The popup drops down under the tab indicator, so mBuPopupWindow must already be
                // set.
                mBuPopupWindow.showAsDropDown(mTabPageIndicator);
            }
        });
    }

    /**
     * Over 4 entries: tabs show the first 4, and the popup gets every entry but the first, which
     * stays as the fixed tab. Example: 6 entries give tabs 0–3 and popup entries 1–5. With 4 or
     * fewer, the popup likewise gets every entry but the first.
     */
    public void refreshDisplayBu(List<DisplayBUModel> list) {

        if (list.size() > 4) {
            mAdapter.setList(CommonUtil.subList(list, 0, 4));
            mPopBuAdapter.setList(CommonUtil.subList(list, 1, list.size()));
        } else {
            mAdapter.echoList(list);
            // Math.min guards the empty list: 0 entries give subList(0, 0), an empty popup, where
            // subList(1, 0) would throw. Example: 3 entries give popup entries 1–2.
            mPopBuAdapter.setList(new ArrayList<>(list.subList(Math.min(1, list.size()), list.size())));
        }

        // Redraws the tab strip from the adapter's new list in both branches.
        mTabPageIndicator.notifyDataSetChanged();
    }

    @Override
    public void onChangeData() {
        // Gets the fragment at the pager's current position and passes the change on only if it
        // implements DataChange; other fragments ignore it.
        Fragment f = (Fragment) mAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
        if (f instanceof DataChange) {
            ((DataChange) f).onChangeData();
        }
    }
}
