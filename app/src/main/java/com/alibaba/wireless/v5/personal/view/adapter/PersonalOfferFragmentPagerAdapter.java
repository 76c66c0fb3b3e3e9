/*
 * Creates one fragment per DisplayBUModel in the list and picks the fragment class from the type
 * fixed at construction. getItemId returns each model's id, so FragmentPagerAdapter tags fragments
 * by model rather than by page position. getPageTitle shows the model's name.
 */
package com.alibaba.wireless.v5.personal.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.ViewGroup;

import com.alibaba.wireless.v5.personal.fragment.BellwetherOfferFragment;
import com.alibaba.wireless.v5.personal.fragment.SaleGoodOfferFragment;
import com.alibaba.wireless.v5.personal.fragment.TalentBuyerOfferFragment;
import com.alibaba.wireless.v5.personal.mtop.model.DisplayBUModel;

import java.util.List;

public class PersonalOfferFragmentPagerAdapter extends PersonalBaseFragmentPagerAdapter<DisplayBUModel>{
	public static final int TYPE_SALE_GOOD = 1;
	public static final int TYPE_BELL_WETHER = 2;
	public static final int TYPE_TALENT_BUYER = 3;
	
	private int mType;// TYPE_ 常量之一
	
	/**
	 * Holds the fragment made by the last getItem call. For a type that matches none of the cases,
	 * this earlier fragment, or null, is returned again.
	 */
	private Fragment currentItem = null;
	
	public PersonalOfferFragmentPagerAdapter(FragmentManager fm,int type) {
		super(fm);
		mType = type;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls getItem only when no fragment exists for this item id, and
		// each call here builds a new fragment.
		DisplayBUModel buModel = getList().get(position);
		switch(mType){
		case TYPE_SALE_GOOD:
		    currentItem = SaleGoodOfferFragment.newInstance(buModel);
		    break;
		case TYPE_BELL_WETHER:
			currentItem = BellwetherOfferFragment.newInstance(buModel);
			break;
		case TYPE_TALENT_BUYER:
			currentItem = TalentBuyerOfferFragment.newInstance(buModel);
			break;
		}
		
		return currentItem;
	}


    @Override
    public long getItemId(int position) {
        List<DisplayBUModel> modelList = getList();
        DisplayBUModel model = modelList == null ? null : modelList.get(position);
        // The id is narrowed with intValue, and a null model gives -1.
        return model == null ? -1 : model.getId().intValue();
    }
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
	
	
	@Override
	public CharSequence getPageTitle(int position) {
		return getList().get(position).getName();
	}
}
