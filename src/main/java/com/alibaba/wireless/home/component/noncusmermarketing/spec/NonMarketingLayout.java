/*
 * Describes the marketing block to Litho through one shared lifecycle instance. create takes a
 * pooled Builder and pairs it with a fresh NonMarketingLayoutImpl. marketPOJO stores the prop on
 * that impl. build checks that the prop was set, then hands the impl out and returns the builder
 * to the pool. At layout time, onCreateLayout passes the impl's marketPOJO to
 * NonMarketingLayoutSpec.
 */
package com.alibaba.wireless.home.component.noncusmermarketing.spec;

import androidx.core.util.Pools;

import com.alibaba.wireless.home.component.common.CommonItemModelPOJO;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentLayout;
import com.facebook.litho.ComponentLifecycle;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;

import java.util.BitSet;

public final class NonMarketingLayout extends ComponentLifecycle {
  private static NonMarketingLayout sInstance = null;
  /**
   * At most two idle builders are kept. When the pool is empty, acquire returns null and create
   * allocates a new builder.
   */
  private static final Pools.SynchronizedPool<Builder> sBuilderPool = new Pools.SynchronizedPool<>(2);

  private NonMarketingLayout() {
  }

  /**
   * Synchronized lazy creation, so every impl passes the same lifecycle to its superclass
   * constructor.
   */
  private static synchronized NonMarketingLayout get() {
    if (sInstance == null) {
      sInstance = new NonMarketingLayout();
    }
    return sInstance;
  }

  @Override
  protected ComponentLayout onCreateLayout(ComponentContext c, Component _abstractImpl) {
    // The cast holds because create always pairs this lifecycle with a NonMarketingLayoutImpl.
    NonMarketingLayoutImpl _impl = (NonMarketingLayoutImpl) _abstractImpl;
    ComponentLayout _result = NonMarketingLayoutSpec.onCreateLayout(c, _impl.marketPOJO);
    return _result;
  }

  @Override
  public boolean isPureRender() {
    // Tells Litho that the output depends only on props, so isEquivalentTo below can let it skip
    // recomputing the layout.
    return true;
  }

  public static Builder create(ComponentContext context) {
    return create(context, 0, 0);
  }

  public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
    Builder builder = sBuilderPool.acquire();
    if (builder == null) {
      builder = new Builder();
    }
    // A new impl on every create keeps a reused builder from leaking props between components.
    builder.init(context, defStyleAttr, defStyleRes, new NonMarketingLayoutImpl());
    return builder;
  }

  public static class Builder extends Component.Builder<NonMarketingLayout, Builder> {
    private static final int REQUIRED_PROPS_COUNT = 1;
    private static final String[] REQUIRED_PROPS_NAMES = {"marketPOJO"};
    ComponentContext mContext;
    NonMarketingLayoutImpl mNonMarketingLayoutImpl;
    /**
     * Bit 0 records whether marketPOJO was supplied. init clears it, so a pooled builder starts
     * with nothing set.
     */
    private BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

    private void init(ComponentContext context, int defStyleAttr, int defStyleRes,
        NonMarketingLayoutImpl nonMarketingLayoutImpl) {
      super.init(context, defStyleAttr, defStyleRes, nonMarketingLayoutImpl);
      mNonMarketingLayoutImpl = nonMarketingLayoutImpl;
      mContext = context;
      mRequired.clear();
    }

    public Builder marketPOJO(CommonItemModelPOJO marketPOJO) {
      mNonMarketingLayoutImpl.marketPOJO = marketPOJO;
      mRequired.set(0);
      return this;
    }

    @Override
    public Builder getThis() {
      return this;
    }

    @Override
    public Component<NonMarketingLayout> build() {
      // Fails when bit 0 was never set, meaning marketPOJO was not called before build.
      checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
      // The impl is captured first because release nulls mNonMarketingLayoutImpl.
      NonMarketingLayoutImpl nonMarketingLayoutImpl = mNonMarketingLayoutImpl;
      release();
      return nonMarketingLayoutImpl;
    }

    @Override
    protected void release() {
      super.release();
      mNonMarketingLayoutImpl = null;
      mContext = null;
      // After this call the builder belongs to the pool again. Only a later create re-initialises
      // it.
      sBuilderPool.release(this);
    }
  }

  private static class NonMarketingLayoutImpl extends Component<NonMarketingLayout> implements Cloneable {
    @Prop(optional = false, resType = ResType.NONE)
    CommonItemModelPOJO marketPOJO;

    private NonMarketingLayoutImpl() {
      super(get());
    }

    @Override
    public String getSimpleName() {
      return "NonMarketingLayout";
    }

    /**
     * Two impls count as equivalent when they are the same object or share an id. Otherwise they
     * must hold equal marketPOJO values, where two nulls also match.
     */
    @Override
    public boolean isEquivalentTo(Component<?> other) {
      if (this == other) {
        return true;
      }
      if (other == null || getClass() != other.getClass()) {
        return false;
      }
      NonMarketingLayoutImpl nonMarketingLayoutImpl = (NonMarketingLayoutImpl) other;
      // same id means same component instance lineage
      if (getId() == nonMarketingLayoutImpl.getId()) {
        return true;
      }
      if (marketPOJO != null ? !marketPOJO.equals(nonMarketingLayoutImpl.marketPOJO)
          : nonMarketingLayoutImpl.marketPOJO != null) {
        return false;
      }
      return true;
    }
  }
}
