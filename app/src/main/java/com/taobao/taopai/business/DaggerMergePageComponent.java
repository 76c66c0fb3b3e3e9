/*
 * Component for the merge page. It is made through a builder that has to receive a non-null
 * BaseActivity before get creates the component.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.common.BaseActivity;

import dagger.internal.Preconditions;

public final class DaggerMergePageComponent implements MergePageComponent {
  private DaggerMergePageComponent(BaseActivity setActivityParam) {

  }

  public static MergePageComponent.Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(TPMergeVideoActivity activity) {
  }

  private static final class Builder implements MergePageComponent.Builder {
    private BaseActivity setActivity;

    private Builder() {
    }

    @Override
    public Builder setActivity(BaseActivity setActivity) {
      // A null activity fails right here, not later at get.
      this.setActivity = Preconditions.checkNotNull(setActivity);
      return this;
    }

    @Override
    public MergePageComponent get() {
      // get throws if setActivity was never called.
      Preconditions.checkBuilderRequirement(setActivity, BaseActivity.class);
      return new DaggerMergePageComponent(setActivity);
    }
  }
}
