/*
 * A tabbed offer view built from a touch-disabled PersonalViewPager driven by a TabPageIndicator,
 * plus a button that opens a dropdown popup where extra items can be selected. refreshDisplayBu
 * puts at most four items on the tabs and gives the popup every item except the first. The popup's
 * dismiss listener calls updateTab, which rebuilds the tabs as the fixed first tab followed by the
 * popup items marked selected, keeping the visible tab where possible. setBuPopParams must be
 * called before the popup button is used. onCreateInflateView must run before refreshDisplayBu or
 * updateTab, since these use the adapter and indicator it creates.
 */
package com.alibaba.wireless.v5.personal.view;

import android.app.Activity;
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

public class SaleGoodOfferView extends CommonViewStub {
	
	private PersonalViewPager mViewPager;
	private TabPageIndicator mTabPageIndicator;
	private PersonalOfferFragmentPagerAdapter mAdapter;
	
	/** popup收起的时候, 导航栏更新, 判断如果有新选项, 就切换到那个选项 */
	private BasePopupWindow mBuPopupWindow;
	
	private PersonalBaseActivity.PopBuAdapter mPopBuAdapter;
	private ImageView mBtnBuPopup;

	public SaleGoodOfferView(Activity activity) {
		super(activity);
	}
	
	public SaleGoodOfferView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public void setBuPopParams(BasePopupWindow popupwindow,PersonalBaseActivity.PopBuAdapter pAdapter){
		mBuPopupWindow = popupwindow;
		mPopBuAdapter = pAdapter;
		// Closing the popup clears the button highlight and then applies any change in selection
		// to the tabs.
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
	protected void updateTab(){
		
		// Tab ids are captured in display order, before any change, for comparison and for
		// spotting additions.
		List<Integer> originalIds = new ArrayList<Integer>();
		for(DisplayBUModel item : mAdapter.getList()){
			originalIds.add(item.getId());
		}
		
		List<DisplayBUModel> selectBus = new ArrayList<DisplayBUModel>();
		List<Integer> selectIds = new ArrayList<Integer>();
		// Index 0 never moves; get(0) assumes the tab list is non-empty.
		selectIds.add(mAdapter.getList().get(0).getId());
		selectBus.add(mAdapter.getList().get(0));
		for(DisplayBUModel item : mPopBuAdapter.getList()){
			if(item.isSelected()){
				selectIds.add(item.getId());
				selectBus.add(item);
			}
		}
		
		boolean updata = false;
		// An update is needed if the count differs or any position holds a different id. Example:
		// [2,4] against [2,4,6] differs in size; [2,4,6] against [2,6,4] differs at index 1.
		if(originalIds.size()==selectIds.size()){
			for(int i=0;i<originalIds.size();i++){
				if(!originalIds.get(i).equals(selectIds.get(i))){
					updata = true;
				}
			}
		}else{
			updata = true;
		}
		if(updata){
			// The visible tab's id is taken from the old list, before setList swaps it out.
			int currrentId = mAdapter.getList().get(mTabPageIndicator.getCurrentItemPosition()).getId();
			// Example: old tabs [2,4,6] showing id 6, new selection [2,6,8]. The indicator moves
			// to index 1, and tab index 2 (id 8, not in the old list) is animated.
			if(selectIds.contains(currrentId)){
				mAdapter.setList(selectBus);
				mTabPageIndicator.setCurrentItem(selectIds.indexOf(currrentId));
				mTabPageIndicator.notifyDataSetChanged();
				for(int i=0;i<selectIds.size();i++){
					if(!originalIds.contains(selectIds.get(i)))
					mTabPageIndicator.animateToTab(i);
				}
			}
			else{
				// The visible tab is no longer selected, so the view resets to the first tab.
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
		// Unlike the other offer view, this one runs the base class inflate step first.
		super.onCreateInflateView();
		mViewPager = (PersonalViewPager) findViewByID(R.id.pager);
		mAdapter = new PersonalOfferFragmentPagerAdapter(
				((FragmentActivity) mActivity).getSupportFragmentManager(),
				1);
		mViewPager.setAdapter(mAdapter);
		mTabPageIndicator = (TabPageIndicator) findViewByID(R.id.tab_indicator);
		mTabPageIndicator.setViewPager(mViewPager);
		mTabPageIndicator
				.setOnTabClickListener(new TabPageIndicator.OnTabClickListener() {
					@Override
					public void onTabClick(int position) {

						DisplayBUModel model = mAdapter.getList().get(position);
						if (null != model) {
							String utArgs = "scene_id=53,recom_area_id=1219,interface_id=1219,cms_object_type=other";
							UTLog.pageButtonClickExt(
									"TeHaoMai_btn_bu_switch_click", "name="
											+ model.getName(), utArgs);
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
				// Flips the button highlight while the popup is shown; dismissal resets it.
				v.setSelected(!v.isSelected());
				String utArgs = "scene_id=53,recom_area_id=1219,interface_id=1219,cms_object_type=other";
				UTLog.pageButtonClickExt("TeHaoMai_btn_show_bu_list_click", utArgs);
				mBuPopupWindow.showAsDropDown(mTabPageIndicator);
			}
		});
	}
	
	/**
	 * 刷新displaybu以后, popview和tab指示器都要更新
	 * @param datas
	 */
	public void refreshDisplayBu(List<DisplayBUModel> datas){
		//超过adapter容量的bu数据存储在popadapter中
		if(datas.size()>4){
			// For more than four items, the tabs get the first four and the popup gets items from
			// index 1 to the end, overlapping tabs 2 to 4. Example: 7 items give tabs 0 to 3 and
			// popup items 1 to 6.
			mAdapter.setList(CommonUtil.subList(datas, 0, 4));
			mPopBuAdapter.setList(CommonUtil.subList(datas, 1, datas.size()));
		}else{
			// At 4 items or fewer the popup list holds the same items as the tabs after the first.
			mAdapter.echoList(datas);
			// For 0 items, Math.min(1,0) gives subList(0,0), an empty popup. For 3 items, the
			// popup gets items 1 and 2. Copying into a new ArrayList keeps the popup list separate
			// from datas.
			mPopBuAdapter.setList(new ArrayList<DisplayBUModel>(datas.subList(Math.min(1, datas.size()), datas.size())));
		}
		// Called after the adapter changes so the indicator redraws its tabs from the new list.
		mTabPageIndicator.notifyDataSetChanged();
	}

}
