/*
 * Subclass of BaseBtnData whose btnType override always returns the fixed string "collect".
 */
package com.alibaba.wireless.detail_v2.bottombar.collect;

import com.alibaba.wireless.detail_v2.bottombar.BaseBtnData;

public class CollectBtnData extends BaseBtnData {
  @Override
  protected String btnType() {
    return "collect";
  }
}
