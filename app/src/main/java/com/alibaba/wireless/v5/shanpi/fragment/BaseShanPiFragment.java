/*
 * Base fragment for this feature that caches its host activity and application context, with empty
 * reload and refresh hooks.
 */
package com.alibaba.wireless.v5.shanpi.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.v5.shanpi.activity.BaseShanPiActivity;

public class BaseShanPiFragment extends Fragment {

	protected BaseShanPiActivity mActCtx;
	protected Context mAppCtx;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException unless the host is a BaseShanPiActivity.
        this.mActCtx = (BaseShanPiActivity)getActivity();
        this.mAppCtx = mActCtx.getApplication();
    }

    /** 初始化 或  重置Fragment*/
    public void reload() {
    	
    }

    public void refresh() {
    	
    }
}
