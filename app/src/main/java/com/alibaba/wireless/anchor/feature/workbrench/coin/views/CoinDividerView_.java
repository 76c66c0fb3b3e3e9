package com.alibaba.wireless.anchor.feature.workbrench.coin.views;

import android.view.ViewParent;
import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import org.jetbrains.annotations.Nullable;

/**
 * Epoxy model of CoinDividerView: the setters record each property on the model (rejected once the model
 * is added to a controller), and equality covers the properties and whether listeners are set.
 */
public class CoinDividerView_ extends CoinDividerView
        implements GeneratedModel<CoinDividerViewHolder>, CoinDividerViewBuilder {
  private OnModelBoundListener<CoinDividerView_, CoinDividerViewHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<CoinDividerView_, CoinDividerViewHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<CoinDividerView_, CoinDividerViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<CoinDividerView_, CoinDividerViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  static {
    Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    Dog.watch(177, "com.airbnb.android:epoxy");
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final CoinDividerViewHolder object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final CoinDividerViewHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public CoinDividerView_ onBind(
      OnModelBoundListener<CoinDividerView_, CoinDividerViewHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(CoinDividerViewHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public CoinDividerView_ onUnbind(
      OnModelUnboundListener<CoinDividerView_, CoinDividerViewHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, CoinDividerViewHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public CoinDividerView_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CoinDividerView_, CoinDividerViewHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, CoinDividerViewHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public CoinDividerView_ onVisibilityChanged(
      OnModelVisibilityChangedListener<CoinDividerView_, CoinDividerViewHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public CoinDividerView_ isking(boolean isking) {
    onMutation();
    super.setIsking(isking);
    return this;
  }

  public boolean isking() {
    return super.getIsking();
  }

  @Override
  public CoinDividerView_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public CoinDividerView_ id(@androidx.annotation.Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public CoinDividerView_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public CoinDividerView_ id(@androidx.annotation.Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public CoinDividerView_ id(@androidx.annotation.Nullable CharSequence key1,
      @androidx.annotation.Nullable CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public CoinDividerView_ id(@androidx.annotation.Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public CoinDividerView_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public CoinDividerView_ spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public CoinDividerView_ show() {
    super.show();
    return this;
  }

  @Override
  public CoinDividerView_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CoinDividerView_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected CoinDividerViewHolder createNewHolder(ViewParent parent) {
    return new CoinDividerViewHolder();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    return R.layout.anchor_workbrench_coin_item_divider_view;
  }

  @Override
  public CoinDividerView_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setIsking(false);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof CoinDividerView_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    CoinDividerView_ that = (CoinDividerView_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (getIsking() != that.getIsking()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getIsking() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CoinDividerView_{" +
        "isking=" + getIsking() +
        "}" + super.toString();
  }
}
