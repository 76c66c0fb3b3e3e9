/*
 * A tabbed offer view: a touch-disabled PersonalViewPager paged through a TabPageIndicator, with a
 * button that drops down a popup of extra items the user can select. refreshDisplayBu puts up to
 * four items on the tabs and every item after the first in the popup list. When the popup closes,
 * updateTab rebuilds the tabs from the first tab plus the popup items marked selected.
 * onCreateInflateView must run before refreshDisplayBu or updateTab. setBuPopParams must run
 * before the popup button is tapped, because both the click handler and the dismiss path use the
 * fields it sets.
 */
package com.alibaba.wireless.v5.personal.view;

import android.content.Context;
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

/**
 * 风向标视图
 *
 */
public class BellwetherOfferView extends CommonViewStub {

	private PersonalViewPager mViewPager;
	private TabPageIndicator mTabPageIndicator;
	private PersonalOfferFragmentPagerAdapter mAdapter;

	/** popup收起的时候, 导航栏更新, 判断如果有新选项, 就切换到那个选项 */
	private BasePopupWindow mBuPopupWindow;

	private PersonalBaseActivity.PopBuAdapter mPopBuAdapter;

	private ImageView mBtnBuPopup;

	public BellwetherOfferView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBuPopParams(BasePopupWindow popupwindow, PersonalBaseActivity.PopBuAdapter pAdapter) {
		mBuPopupWindow = popupwindow;
		mPopBuAdapter = pAdapter;
		// On close, the button's selected state is cleared and the popup choices are applied to
		// the tabs.
		mBuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mBtnBuPopup.setSelected(false);
				updateTab();
			}
		});
	}

	/**
	 * 这个方法如果可以进入, 就有可能发生了位置改变, 这里有2个操作:
	 * 1. 更新viewpager时候需要记录一下, 当前ViewPager中的bu, 根据之前的记录判断是否需要产生动画
	 * 2. 第一个位置的数据不能动
	 */
	protected void updateTab() {
		// Ids are recorded in the current tab order so they can be compared and used to find newly
		// added tabs.
		List<Integer> orginalIds = new ArrayList<Integer>();
		for(DisplayBUModel item : mAdapter.getList()){
			orginalIds.add(item.getId());
		}

		List<DisplayBUModel> selectBus = new ArrayList<DisplayBUModel>();
		List<Integer> selectIds = new ArrayList<Integer>();
		// The first tab is always kept at index 0. This assumes the tab list holds at least one
		// item.
		selectIds.add(mAdapter.getList().get(0).getId());
		selectBus.add(mAdapter.getList().get(0));
		for (DisplayBUModel item : mPopBuAdapter.getList()) {
			if (item.isSelected()) {
				selectIds.add(item.getId());
				selectBus.add(item);
			}
		}

		//是不是需要更新
		boolean updata = false;
		// Any change in order or count triggers an update. Example: [1,5,7] against [1,7,5]
		// differs at index 1; [1,5] against [1,5,7] differs in size.
		if (orginalIds.size() == selectIds.size()) {
			for (int i = 0; i < orginalIds.size(); i++) {
				if (!orginalIds.get(i).equals(selectIds.get(i))) {
					updata = true;
				}
			}
		} else {
			updata = true;
		}

		if (updata) {
			// The id of the visible tab is read before the list is replaced, so the same tab can
			// be found again afterwards.
			int current = mAdapter.getList().get(mTabPageIndicator.getCurrentItemPosition()).getId();
			// Example: tabs [1,5,7] showing id 5, selection [1,7,5,9]. The indicator moves to
			// index 2, and tab index 3 (id 9, which is new) is animated.
			if (selectIds.contains(current)) {
				mAdapter.setList(selectBus);
				mTabPageIndicator.setCurrentItem(selectIds.indexOf(current));
				mTabPageIndicator.notifyDataSetChanged();
				for (int i = 0; i < selectIds.size(); i++) {
					if(!orginalIds.contains(selectIds.get(i))){
						mTabPageIndicator.animateToTab(i);
					}
				}
			} else {
				// If the visible tab was deselected, the view falls back to the fixed first tab.
				mAdapter.setList(selectBus);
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
		mViewPager = (PersonalViewPager) findViewByID(R.id.pager);
		mAdapter = new PersonalOfferFragmentPagerAdapter(((FragmentActivity)mActivity).getSupportFragmentManager(), 2);
		mViewPager.setAdapter(mAdapter);

		mTabPageIndicator = (TabPageIndicator) findViewByID(R.id.tab_indicator);
		mTabPageIndicator.setViewPager(mViewPager);
		mTabPageIndicator.setOnTabClickListener(new TabPageIndicator.OnTabClickListener() {
			@Override
			public void onTabClick(int position) {
				DisplayBUModel model = mAdapter.getList().get(position);
				if (null != model) {
					String utArgs = "scene_id=55,recom_area_id=1223,interface_id=1223,cms_object_type=other";
					UTLog.pageButtonClickExt("FengXiangBiao_btn_bu_switch_click", "name=" + model.getName(), utArgs);
				}
			}
			@Override
			public void onTabReselected(int position) {

			}
		});

		//显示更多的界面
		mBtnBuPopup = (ImageView) findViewByID(R.id.btn_bu_popup);
		mBtnBuPopup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the button's highlight while the popup is open; the dismiss listener
				// sets it back to false.
				v.setSelected(!v.isSelected());
				String utArgs = "scene_id=55,recom_area_id=1223,interface_id=1223,cms_object_type=other";
				UTLog.pageButtonClickExt("FengXiangBiao_btn_show_bu_list_click", utArgs);
				mBuPopupWindow.showAsDropDown(mTabPageIndicator);
			}
		});

	}

	/**
	 * 刷新displaybu以后, popview和tab指示器都要更新
	 * @param datas
	 */
	public void refreshDisplayBu (List<DisplayBUModel> datas) {
		//超过adapter容量的bu数据存储在popadapter中
		if(datas.size()>4){
			// With more than four items, the tabs take the first four and the popup gets every
			// item from index 1 onward, so it repeats tabs 2 to 4. Example: 6 items give tabs 0 to
			// 3 and popup items 1 to 5.
			mAdapter.setList(CommonUtil.subList(datas, 0, 4));
			mPopBuAdapter.setList(CommonUtil.subList(datas, 1, datas.size()));
		}else{
			// With 4 or fewer items the popup holds the same items as the tabs after the first.
			mAdapter.echoList(datas);
			// Math.min keeps the bounds valid for an empty list: size 0 gives subList(0,0), which
			// is empty. The copy means the popup does not hold a view backed by datas.
			mPopBuAdapter.setList(new ArrayList<DisplayBUModel>(datas.subList(Math.min(1, datas.size()), datas.size())));
		}
		// The indicator is refreshed after the adapter contents change so the tab titles match.
		mTabPageIndicator.notifyDataSetChanged();
	}

}
