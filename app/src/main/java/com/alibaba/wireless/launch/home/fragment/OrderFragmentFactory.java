/*
 * Creates the order list main fragment by class name through Fragment.instantiate, with no
 * arguments, using the given activity as context.
 */
package com.alibaba.wireless.launch.home.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.orderlist.page.fragment.OrderMainFragment;

public final class OrderFragmentFactory {

  public final Fragment createOrderFragment(FragmentActivity activity) {
    return Fragment.instantiate(activity, OrderMainFragment.class.getName());
  }

}
