/*
 * Bucket of the factory black-page experiment with the group id set below, sharing component and
 * module with the other two buckets.
 */
package com.alibaba.wireless.abtest.factoryblackpage;

import com.alibaba.wireless.valve.AbstractGroup;

/** bucketNew 分桶 */
public class NewBucket extends AbstractGroup implements FactoryBlackPageABTest {
  private static final String KEY_NEED_BLACK_PAGE = "bucket";

  public NewBucket() {
    mGroupId = "622270";
  }

  @Override
  public boolean isNew() {
    // Unlike the old and default buckets this passes true to getValueAsBoolean, but still returns
    // false when "bucket" is missing.
    if (mVariationSet.contains(KEY_NEED_BLACK_PAGE)) {
      return mVariationSet.getVariation(KEY_NEED_BLACK_PAGE).getValueAsBoolean(true);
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
    return FactoryBlackPageABTest.MODULE;
  }
}
