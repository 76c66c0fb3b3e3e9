/*
 * Feed page fragment whose only change is to return false from shouldSetSpm.
 */
package com.alibaba.wireless.winport.fragment;

import com.alibaba.wireless.cybertron.bundle.CybertronFragment;

public class WNFeedsFragment extends CybertronFragment {
   @Override
   public boolean shouldSetSpm() {
      return false;
   }
}
