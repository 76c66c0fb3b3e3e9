/*
 * Supplies the cart pager's pages. Fragments are created lazily per index through
 * LazyFragmentPagerAdapter, and each fragment the superclass hands back is cached so callers can
 * fetch it by position. The page count is the array size given to the constructor. Index 0 is a
 * PurchaseItemFragment, index 2 a DingPurchaseItemFragment, and every other index a
 * TaoPurchaseItemFragment, with page titles following the same index mapping.
 */
package purchase.cart;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_purchase.fragment.DingPurchaseItemFragment;
import com.alibaba.wireless.divine_purchase.fragment.PurchaseItemFragment;
import com.alibaba.wireless.divine_purchase.fragment.TaoPurchaseItemFragment;
import com.alibaba.wireless.widget.pager.LazyFragmentPagerAdapter;

import config.CartConfig;

/**
 * 进货单pagerAdapter
 */
public final class PurchasePagerAdapter extends LazyFragmentPagerAdapter {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Slot i stays null until instantiateItem has run for page i; the array length fixes getCount.
     */
    public final Fragment[] fragments;

    public PurchasePagerAdapter(FragmentManager fragmentManager, int i) {
        super(fragmentManager);
        this.fragments = new Fragment[i];
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return iSurgeon.surgeon$dispatch("5", new Object[]{this, viewGroup, Integer.valueOf(i)});
        }
        // Whatever the superclass returns for i overwrites slot i, so the cache holds the last
        // fragment instantiated for each page.
        Fragment fragment = (Fragment) super.instantiateItem(viewGroup, i);
        Fragment[] fragmentArr = this.fragments;
        fragmentArr[i] = fragment;
        return fragmentArr[i];
    }

    public final Fragment getFragment(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (Fragment) iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i)});
        }
        // Returns null for a page not yet instantiated; an index outside the constructor's count
        // throws ArrayIndexOutOfBoundsException.
        return this.fragments[i];
    }

    @Override
    public final Fragment createItem(int i, ViewGroup viewGroup) {
        Fragment fragment;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (Fragment) iSurgeon.surgeon$dispatch("6", new Object[]{this, viewGroup, Integer.valueOf(i)});
        }
        ISurgeon iSurgeon2 = $surgeonFlag;
        // Two keys are checked here: "6" forwards the whole call, while "1" forwards only the
        // choice of fragment for i.
        if (InstrumentAPI.support(iSurgeon2, "1")) {
            return (Fragment) iSurgeon2.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i)});
        } else if (i == 0) {
            return new PurchaseItemFragment();
        } else {
            if (i == 2) {
                String url = CartConfig.getContractCartUrl();
                // A null or empty configured URL falls back to the built-in address.
                if (!TextUtils.isEmpty(url)) {
                    fragment = DingPurchaseItemFragment.getInstance(url);
                } else {
                    fragment = DingPurchaseItemFragment.getInstance("https://cart2.m.store.example/page/contractCart.html");
                }
                return fragment;
            }
            // Index 1 and every index above 2 get this fragment; for example, with a count of 4,
            // pages 1 and 3 both do.
            return new TaoPurchaseItemFragment();
        }
    }

    @Override
    public final int getCount() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Integer) iSurgeon.surgeon$dispatch("3", new Object[]{this})).intValue();
        }
        Fragment[] fragmentArr = this.fragments;
        if (fragmentArr != null) {
            return fragmentArr.length;
        }
        return 0;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (CharSequence) iSurgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(i)});
        } else if (i == 0) {
            // Uses the same three-way split as createItem, so each page's title matches its
            // fragment type.
            return "进货单";
        } else {
            if (i == 2) {
                return "定制单";
            }
            return "分销单";
        }
    }
}
