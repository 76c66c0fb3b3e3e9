/*
 * Backup bucket of the black-page experiment, reporting group "backup", component "AB_" and the
 * module from BlackPageABTest.
 */
package com.alibaba.wireless.abtest.blackpagetest;

import com.alibaba.wireless.valve.AbstractGroup;

/** backup分桶，大盘使用这个方案 */
public class DefaultBucket extends AbstractGroup implements BlackPageABTest {
  private static final String KEY_NEED_BLACK_PAGE = "bucket";

  public DefaultBucket() {
    mGroupId = "backup";
  }

  @Override
  public boolean isNew() {
    // Without a "bucket" variation the answer is false; with one, its value is read with false as
    // the argument.
    if (mVariationSet.contains(KEY_NEED_BLACK_PAGE)) {
      return mVariationSet.getVariation(KEY_NEED_BLACK_PAGE).getValueAsBoolean(false);
    }
    return false;
  }

  // AB_组件需要写成这个
  @Override
  public String getComponent() {
    return "AB_";
  }

  @Override
  public String getModule() {
    return BlackPageABTest.MODULE;
  }
}
