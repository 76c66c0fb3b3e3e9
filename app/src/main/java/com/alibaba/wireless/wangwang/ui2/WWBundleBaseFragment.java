/*
 * Fragment base that reports its bundle location from a new WWImpl and offers empty search-header
 * and scroll hooks that subclasses may override.
 */
package com.alibaba.wireless.wangwang.ui2;

import com.alibaba.wireless.sharelibrary.BundleBaseFragment;
import com.alibaba.wireless.wangwang.WWImpl;

public abstract class WWBundleBaseFragment extends BundleBaseFragment{
	
	@Override
	public String getBundleLocation() {
		return new WWImpl().getLocation();
	}
	
	public Void aa() {
		return null;
	}
	
	public void setSearchHeader() {
		
	}
	
	public void removeSearchHeader() {
		
	}
	
	public void scrollToUnread() {
		
	}
}
