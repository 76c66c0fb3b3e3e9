/*
 * Supplies the fragments for a pager of purchase tabs whose count is fixed by the constructor.
 * Position 0 maps to PurchaseItemFragment, position 2 to a DingPurchaseItemFragment loading a
 * configured URL, and every other position to TaoPurchaseItemFragment; getPageTitle follows the
 * same mapping. createItem builds a fresh fragment through getItemFragment. instantiateItem
 * records what the base class returns, so getTargetFragmentByPosition can hand back the live
 * fragment for a tab.
 */
package com.alibaba.wireless.divine_purchase.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_purchase.common.Config;
import com.alibaba.wireless.divine_purchase.fragment.DingPurchaseItemFragment;
import com.alibaba.wireless.divine_purchase.fragment.PurchaseItemFragment;
import com.alibaba.wireless.divine_purchase.fragment.TaoPurchaseItemFragment;
import com.alibaba.wireless.widget.pager.LazyFragmentPagerAdapter;

public class PurchasePageAdapter extends LazyFragmentPagerAdapter {
    // Hot-patch hook; when a patch is installed, calls are routed through it.
    private static transient ISurgeon $surgeonFlag;

    /**
     * One slot per tab; a slot stays null until instantiateItem runs for that position.
     */
    private Fragment[] purchaseFragments;

    public PurchasePageAdapter(FragmentManager fm, int fragmentSize) {
        super(fm);
        // fragmentSize becomes getCount; a negative value throws NegativeArraySizeException here.
        purchaseFragments = new Fragment[fragmentSize];
    }

    public Fragment getItemFragment(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Fragment) surgeon.surgeon$dispatch("1", new Object[]{this, position});
        }
        
        if (position == 0) {
            return new PurchaseItemFragment();
        } else if (position == 2) {
            // A null or empty configured URL falls back to the fixed contract-cart address.
            String url = Config.getPurchaseDHDUrl();
            return DingPurchaseItemFragment.getInstance(
                    TextUtils.isEmpty(url) ? "https://cart.example/page/contractCart.html" : url);
        } else {
            return new TaoPurchaseItemFragment();
        }
    }

    public Fragment getTargetFragmentByPosition(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Fragment) surgeon.surgeon$dispatch("2", new Object[]{this, position});
        }
        // Returns null for a tab not yet instantiated; a position outside 0 to fragmentSize-1
        // throws ArrayIndexOutOfBoundsException.
        return purchaseFragments[position];
    }

    @Override
    public int getCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return purchaseFragments != null ? purchaseFragments.length : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (CharSequence) surgeon.surgeon$dispatch("4", new Object[]{this, position});
        }

        if (position == 0) {
            // The titles use the same position split as getItemFragment: 0, 2, and everything
            // else.
            return "\u8fdb\u8d27\u5355";
        } else if (position == 2) {
            return "\u5b9a\u5236\u5355";
        } else {
            return "\u5206\u9500\u5355";
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return surgeon.surgeon$dispatch("5", new Object[]{this, container, position});
        }

        // Stores whatever the base class returns, so the array tracks the fragment attached for
        // that position, not one built separately.
        purchaseFragments[position] = (Fragment) super.instantiateItem(container, position);
        return purchaseFragments[position];
    }

    @Override
    public Fragment createItem(int position, ViewGroup container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Fragment) surgeon.surgeon$dispatch("6", new Object[]{this, container, position});
        }
        // Each call returns a new fragment instance from getItemFragment.
        return getItemFragment(position);
    }

}
