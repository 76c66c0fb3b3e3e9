/*
 * Abstract base for fragment lifecycle listeners that adds no behaviour of its own and reports its
 * class load through ReportUtil.
 */
package com.alibaba.mobileim.utility;

import androidx.fragment.app.Fragment;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Declares every callback abstract again, so subclasses still have to implement all seven.
 */
public abstract class FragmentLifeCycleCallbackAdapter implements
		FragmentLifeCycleCallback {

	static {
		// Both calls run once, when the class is first initialized, before any subclass instance
		// exists.
		ReportUtil.addClassCallTime(861785371);
		ReportUtil.addClassCallTime(263749524);
	}

	public abstract void onFragmentResume(Fragment fragment);

	public abstract void onFragmentPause(Fragment fragment);

	public abstract void onFragmentCreate(Fragment fragment);

	public abstract void onFragmentDestroy(Fragment fragment);

	public abstract void onFragmentStop(Fragment fragment);

	public abstract void onFragmentStart(Fragment fragment);

	public abstract void onFragmentCreateView(Fragment fragment);

}
