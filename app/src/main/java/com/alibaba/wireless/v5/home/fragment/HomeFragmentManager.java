/*
 * Keeps the home screen's six tab fragments and switches between them inside R.id.v5_home_content.
 * getItem resolves a tab from its array slot, then from the FragmentManager under the tag
 * "HomeManager:<index>", and only then creates one, caching the result. setCurrentItem hides every
 * other tagged fragment, adds the chosen one on first use or shows it afterwards, commits, records
 * the index and notifies the tab listener. removeItem drops a tab's fragment so the next getItem
 * rebuilds it.
 */
package com.alibaba.wireless.v5.home.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.pick.fragment.V7PickFragment;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.v5.newhome.HomePageWrapper;
import com.alibaba.wireless.v5.purchase.fragment.PurchaseMainFragment;

import java.util.Map;

public class HomeFragmentManager {
	private final FragmentManager fm;

	/**
	 * Must match the tab cases 0 to 5 in getItem; it sizes mFragments and bounds the hide loops.
	 */
	private int fragmentNum = 6;
	private Fragment[] mFragments = new Fragment[fragmentNum];
    /**
     * Stays -1 until the first successful switch, and getCurrentFragment returns null while it
     * does.
     */
    public int mCurrentIndex = -1;
    /**
     * Supplies the tab 0 fragment and is exposed through getHomePageWrapper.
     */
    private HomePageWrapper mHomePage = new HomePageWrapper();
    private OnTabChangeListener tabChangeListener;

	public HomeFragmentManager(FragmentManager fragmentManager) {
		fm = fragmentManager;
	}

	/**
	 * Ids outside 0 to 5 return null. Tabs 2 and 4 come from services looked up in
	 * ApplicationBundleContext and stay null when the service is absent, so callers must handle
	 * null.
	 */
	public Fragment getItem(int id) {
		Fragment f = null;

		switch (id) {
		case 0:
			f = mFragments[id];
			if (f == null) {
				// Reuses a fragment the FragmentManager already holds under this tag instead of
				// creating a second one.
				f = fm.findFragmentByTag(makeFragmentName(id));
				mFragments[id] = f;
				
			}
			if(f==null){
				f = mHomePage.newFragment(null);
				mFragments[id] = f;
			}
			break;
		case 1:
			f = mFragments[id];
			if (f == null) {
				f = fm.findFragmentByTag(makeFragmentName(id));
				mFragments[id] = f;
			}
			if(f==null){
				f = V7PickFragment.newInstance();
				mFragments[id] = f;
			}
			break;
		case 2:
			f = mFragments[id];
			if (f == null) {
				f = fm.findFragmentByTag(makeFragmentName(id));
				mFragments[id] = f;
			}
			if (f == null) {
				IWW iww = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
				if (iww != null) {
					f = iww.getWWHomeFragment();
					mFragments[id] = f;
				}
			}
			break;
		case 3:
			f = mFragments[id];
			if (f == null) {
				f = fm.findFragmentByTag(makeFragmentName(id));
				mFragments[id] = f;
			}

			if (f == null) {
				f = PurchaseMainFragment.newInstance();
				mFragments[id] = f;
			}
			break;
		case 4:
			f = mFragments[id];
			if (f == null) {
				f = fm.findFragmentByTag(makeFragmentName(id));
				mFragments[id] = f;
			}
			if (f == null) {
				IWorkbench workbench = (IWorkbench) ApplicationBundleContext.getInstance().getService(IWorkbench.class);
				if (workbench != null) {
					f = workbench.getWorkbenchFragment();
					mFragments[id] = f;
				}
			}

			break;
		case 5:
			f = mFragments[id];
			if (f == null) {
				f = fm.findFragmentByTag(makeFragmentName(id));
				mFragments[id] = f;
			}
			if (f == null) {
				f = PromotionFragmentFactory.newInstance();
				mFragments[id] = f;
			}
			// Tab 5 may be either promotion fragment type; every call asks it to recheck its URL,
			// even when cached.
			if (f instanceof PromotionFragment) {
				((PromotionFragment) f).checkUrlValid();
			}
			if (f instanceof PromotionWeexFragment) {
				((PromotionWeexFragment) f).checkUrlValid();
			}
			break;
		}

		return f;
	}

	public Fragment getCurrentFragment() {
		return mCurrentIndex == -1 ? null : mFragments[mCurrentIndex];
	}
    public int getCurrentItem() {
        return mCurrentIndex;
    }
    /**
     * Ids at or past the array length are ignored. Removal commits at once and clears the slot
     * only when a tagged fragment was found; errors are printed and rethrown only when
     * Global.isDebug() is true.
     */
    public void removeItem(int id) {
        try {
            synchronized (mFragments) {
                if (mFragments.length <= id) {
                    return;
                }
                Fragment f = fm.findFragmentByTag(makeFragmentName(id));
                if (f != null) {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.remove(f);
                    ft.commitNowAllowingStateLoss();
                    mFragments[id] = null;
                    Log.d("IWorkbench", "remove myali fragment");
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (Global.isDebug()) {
                throw throwable;
            }
        }
    }

    public void setCurrentItem(int id) {
        // Selecting the current tab again does nothing while its fragment is still cached, and a
        // null fragment leaves the selection unchanged.
        if (mCurrentIndex != id || mFragments[id] == null) {
            Fragment f = getItem(id);
            if (null != f) {
                FragmentTransaction transaction = fm.beginTransaction();

                // Hiding every other tagged fragment leaves only the chosen tab visible; already
                // hidden ones are skipped.
                for (int i = 0; i < fragmentNum; i++) {
                    Fragment temp = fm.findFragmentByTag(makeFragmentName(i));
                    if (id != i && temp != null) {
                        if (!temp.isHidden()) {
                            transaction.hide(temp);
                        }
                    }
                }

                // Adds only when neither the manager nor the fragment shows it attached, since
                // adding an attached fragment again would throw; otherwise it is just shown.
                if (fm.findFragmentByTag(makeFragmentName(id)) == null && f.getFragmentManager() == null) {
                    transaction.add(R.id.v5_home_content, f, makeFragmentName(id));
                } else {
                    transaction.show(f);
                }
                // Allowing state loss lets a switch run after state has been saved, at the cost of
                // that change possibly being lost on restore.
                transaction.commitAllowingStateLoss();
                mCurrentIndex = id;
                if(tabChangeListener!=null){
                	tabChangeListener.onChange(id, f);
                }
            }
        }
    }
    
    /**
     * Same switch as setCurrentItem(int), but a non-empty params map for tab 4 is passed to the
     * workbench service before the transaction. Unlike that overload, reselecting the current
     * index does nothing even when its slot was cleared.
     */
    public void setCurrentItem(int id,Map<String,String> params) {
        if (mCurrentIndex != id) {
            Fragment f = getItem(id);
            if (null != f) {
            if(params != null && params.size() > 0){
               if(id == 4){ //myalibaba
            	   IWorkbench workbench = (IWorkbench) ApplicationBundleContext.getInstance().getService(IWorkbench.class);
                   if(workbench !=null){
                	   workbench.setParams(params);
                   }
               }
            }
                FragmentTransaction transaction = fm.beginTransaction();

                for (int i = 0; i < fragmentNum; i++) {
                    Fragment temp = fm.findFragmentByTag(makeFragmentName(i));
                    if (id != i && temp != null) {
                        if (!temp.isHidden()) {
                            transaction.hide(temp);
                        }
                    }
                }

                if (fm.findFragmentByTag(makeFragmentName(id)) == null && f.getFragmentManager() == null) {
                    transaction.add(R.id.v5_home_content, f, makeFragmentName(id));
                } else {
                    transaction.show(f);
                }
                transaction.commitAllowingStateLoss();
                mCurrentIndex = id;
                if(tabChangeListener!=null){
                	tabChangeListener.onChange(id, f);
                }
            }
        }
    }

	/**
	 * This tag ties each tab index to its fragment across lookups, adds and removal.
	 */
	private String makeFragmentName(int index) {
		return "HomeManager:" + index;
	}
	
	public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
		this.tabChangeListener = onTabChangeListener;
	}
	/**
	 * Called after each successful switch with the new index and its fragment.
	 */
	public interface OnTabChangeListener{
		void onChange(int index,Fragment fragment);
	}

	public HomePageWrapper getHomePageWrapper() {
		return mHomePage;
	}

}
