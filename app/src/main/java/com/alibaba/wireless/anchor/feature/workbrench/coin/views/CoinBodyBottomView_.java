/*
 * Extends CoinBodyBottomView into an Epoxy model that a controller can add, bind and diff. The
 * setters for isking, clicklistener and expandOpen, and the four listener setters, call onMutation
 * before storing their value and return this, so calls chain while the model is being built. Once
 * the model is added through addTo, handlePreBind and handlePostBind check that its state has not
 * changed, and any bound listener runs in between. unbind and the two visibility callbacks notify
 * the matching listener, and reset restores every setting to its default. equals and hashCode let
 * Epoxy's diffing decide whether a rebind is needed.
 */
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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

/**
 * Generated file. Do not modify!
 */
public class CoinBodyBottomView_ extends CoinBodyBottomView
        implements GeneratedModel<CoinBodyBottomViewHolder>, CoinBodyBottomViewBuilder {
  /**
   * equals and hashCode look only at whether these four listener fields are null, so replacing one
   * non-null listener with another does not make two models unequal.
   */
  private OnModelBoundListener<CoinBodyBottomView_, CoinBodyBottomViewHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<CoinBodyBottomView_, CoinBodyBottomViewHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<CoinBodyBottomView_, CoinBodyBottomViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<CoinBodyBottomView_, CoinBodyBottomViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  static {
    Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    Dog.watch(177, "com.airbnb.android:epoxy");
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Epoxy records the model's state here, so the validation calls in handlePreBind and
    // handlePostBind can report changes made after the model was added.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final CoinBodyBottomViewHolder object,
      final int position) {
    // Fails with this message when a setter ran on the model between addTo and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final CoinBodyBottomViewHolder object, int position) {
    // The bound listener runs before the second check, so a listener that changes the model is
    // caught there too.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public CoinBodyBottomView_ onBind(
      OnModelBoundListener<CoinBodyBottomView_, CoinBodyBottomViewHolder> listener) {
    // Epoxy's mutation check runs before the field is stored, so this setter is meant to be called
    // before the model is added to a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(CoinBodyBottomViewHolder object) {
    // The base class unbinds first, and only then does the listener see the holder.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public CoinBodyBottomView_ onUnbind(
      OnModelUnboundListener<CoinBodyBottomView_, CoinBodyBottomViewHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, CoinBodyBottomViewHolder object) {
    // The listener is notified before the base class handles the new state, the same order
    // onVisibilityChanged uses.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public CoinBodyBottomView_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CoinBodyBottomView_, CoinBodyBottomViewHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, CoinBodyBottomViewHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public CoinBodyBottomView_ onVisibilityChanged(
      OnModelVisibilityChangedListener<CoinBodyBottomView_, CoinBodyBottomViewHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public CoinBodyBottomView_ isking(boolean isking) {
    // Each property setter runs the mutation check, writes through the base class setter and
    // returns this so calls can chain.
    onMutation();
    super.setIsking(isking);
    return this;
  }

  /**
   * This getter overloads the setter's name and reads the base class's value.
   */
  public boolean isking() {
    return super.getIsking();
  }

  @Override
  public CoinBodyBottomView_ clicklistener(@Nullable Function1<? super String, Unit> clicklistener) {
    onMutation();
    super.setClicklistener(clicklistener);
    return this;
  }

  @Nullable
  public Function1<? super String, Unit> clicklistener() {
    return super.getClicklistener();
  }

  @Override
  public CoinBodyBottomView_ expandOpen(boolean expandOpen) {
    onMutation();
    super.setExpandOpen(expandOpen);
    return this;
  }

  public boolean expandOpen() {
    return super.getExpandOpen();
  }

  @Override
  public CoinBodyBottomView_ id(long id) {
    // These id, layout, spanSizeOverride, show and hide overloads only delegate to the base model
    // and narrow the return type to this class, so chained calls keep the generated setters.
    super.id(id);
    return this;
  }

  @Override
  public CoinBodyBottomView_ id(@androidx.annotation.Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public CoinBodyBottomView_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public CoinBodyBottomView_ id(@androidx.annotation.Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public CoinBodyBottomView_ id(@androidx.annotation.Nullable CharSequence key1,
      @androidx.annotation.Nullable CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public CoinBodyBottomView_ id(@androidx.annotation.Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public CoinBodyBottomView_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public CoinBodyBottomView_ spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public CoinBodyBottomView_ show() {
    super.show();
    return this;
  }

  @Override
  public CoinBodyBottomView_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CoinBodyBottomView_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected CoinBodyBottomViewHolder createNewHolder(ViewParent parent) {
    // The parent view is not used, and every holder starts as a fresh, empty instance.
    return new CoinBodyBottomViewHolder();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // This layout is used when layout() is never called.
    return R.layout.anchor_workbrench_coin_body_bottom_view;
  }

  @Override
  public CoinBodyBottomView_ reset() {
    // Listeners and properties go back to null and false, the values a new instance starts with,
    // before the base model resets its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setIsking(false);
    super.setClicklistener(null);
    super.setExpandOpen(false);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof CoinBodyBottomView_)) {
      return false;
    }
    // The base model's equals runs first, so its own fields, such as the id, are compared before
    // this subclass's fields.
    if (!super.equals(o)) {
      return false;
    }
    CoinBodyBottomView_ that = (CoinBodyBottomView_) o;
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
    // clicklistener is compared with equals, so a different function object that does not override
    // equals makes the models unequal and triggers a rebind.
    if (getClicklistener() != null ? !getClicklistener().equals(that.getClicklistener()) : that.getClicklistener() != null) {
      return false;
    }
    if (getExpandOpen() != that.getExpandOpen()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // This follows the same fields as equals. For example, with a base hash of 0, no listeners,
    // isking true, no clicklistener and expandOpen false, the result goes 0, 0, 0, 0, then 1, then
    // 31, then 961.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getIsking() ? 1 : 0);
    result = 31 * result + (getClicklistener() != null ? getClicklistener().hashCode() : 0);
    result = 31 * result + (getExpandOpen() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The listeners and clicklistener are left out, and the base model's description is appended
    // after the closing brace.
    return "CoinBodyBottomView_{" +
        "isking=" + getIsking() +
        ", expandOpen=" + getExpandOpen() +
        "}" + super.toString();
  }
}
