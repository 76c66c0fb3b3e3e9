/*
 * Bucket of the factory black-page experiment with the group id set below, sharing component and
 * module with the other two buckets.
 */
package com.alibaba.wireless.abtest.factoryblackpage;

import com.alibaba.wireless.valve.AbstractGroup;

/** bucketOld 分桶 */
public class OldBucket extends AbstractGroup implements FactoryBlackPageABTest {
  private static final String KEY_NEED_BLACK_PAGE = "bucket";

  public OldBucket() {
    mGroupId = "622269";
  }

  @Override
  public boolean isNew() {
    // Same reading as the default bucket: false when "bucket" is missing, else its value read with
    // false as the argument.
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
    return FactoryBlackPageABTest.MODULE;
  }
}
