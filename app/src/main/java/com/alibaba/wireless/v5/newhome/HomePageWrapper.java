/*
 * Creates the home page fragment with a fixed scene-type argument and keeps it so that activity
 * results and reload requests can reach it. Call newFragment first, because the other methods do
 * nothing while no fragment is held.
 */
package com.alibaba.wireless.v5.newhome;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.home.homepage.V7HomeFragment;

public class HomePageWrapper {
	private Fragment mCurrentFragment;
	public Fragment newFragment(Bundle args){
		if (args == null)
			args = new Bundle();
		args.putString("__rocSceneType__", "ROC_PAGE_GROUP-185");
		mCurrentFragment = V7HomeFragment.newInstance(args);
		return mCurrentFragment;
	}
	
	public Fragment  getCurrentHomePage(){
		return mCurrentFragment;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if (mCurrentFragment != null) {
			mCurrentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public void reload(boolean isUserSwitch){
		if (mCurrentFragment != null && mCurrentFragment instanceof V7HomeFragment) {
			((V7HomeFragment) mCurrentFragment).reload(isUserSwitch);
		}
	}

}
