/*
 * Wraps CoinHeadView as an Epoxy list model. Chained setters store the title, click callback and
 * isking flag in the superclass and the four optional listeners in local fields, each setter first
 * calling onMutation. Epoxy calls addTo, then handlePreBind and handlePostBind around each bind,
 * and later unbind and the two visibility callbacks; each callback forwards to its listener when
 * one is set. equals and hashCode decide whether a rebind is needed: they compare title, click
 * callback and isking by value, but listeners only by whether they are set.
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
 * Implements both the GeneratedModel hooks and CoinHeadViewBuilder, and every builder method
 * returns CoinHeadView_ itself, so a chain keeps the concrete type and its getters.
 */
public class CoinHeadView_ extends CoinHeadView implements GeneratedModel<CoinHeadViewHolder>, CoinHeadViewBuilder {
  /**
   * Each listener field stays null until set through its builder method; null means the matching
   * callback only runs the superclass behaviour.
   */
  private OnModelBoundListener<CoinHeadView_, CoinHeadViewHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<CoinHeadView_, CoinHeadViewHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<CoinHeadView_, CoinHeadViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<CoinHeadView_, CoinHeadViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  static {
    Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    Dog.watch(177, "com.airbnb.android:epoxy");
  }

  public CoinHeadView_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Adds the model through Epoxy's validation path, which lets the later
    // validateStateHasNotChangedSinceAdded checks detect edits made after this call.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final CoinHeadViewHolder object,
      final int position) {
    // Runs before the view is bound and fails with this message if a setter changed the model
    // after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final CoinHeadViewHolder object, int position) {
    // The bound listener runs after binding, so it sees the view already filled from this model's
    // values.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // Checked again after the listener, so a listener that calls a setter on this model during
    // bind is caught here with the second message.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public CoinHeadView_ onBind(
      OnModelBoundListener<CoinHeadView_, CoinHeadViewHolder> listener) {
    // onMutation comes before the assignment, so a model already added to a controller fails
    // before any of its state changes; the title, clicklistener and isking setters follow the same
    // order.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(CoinHeadViewHolder object) {
    // CoinHeadView's own unbind logic runs first, and only then is the unbound listener told.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public CoinHeadView_ onUnbind(
      OnModelUnboundListener<CoinHeadView_, CoinHeadViewHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, CoinHeadViewHolder object) {
    // Here the listener is notified before the superclass handler, the reverse of the order used
    // in unbind; the same holds for onVisibilityChanged below.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public CoinHeadView_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CoinHeadView_, CoinHeadViewHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, CoinHeadViewHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public CoinHeadView_ onVisibilityChanged(
      OnModelVisibilityChangedListener<CoinHeadView_, CoinHeadViewHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public CoinHeadView_ title(@Nullable String title) {
    onMutation();
    super.setTitle(title);
    return this;
  }

  /**
   * The no-argument overloads read back the value stored by the matching setter and, unlike the
   * setters, do not call onMutation.
   */
  @Nullable
  public String title() {
    return super.getTitle();
  }

  @Override
  public CoinHeadView_ clicklistener(
      @Nullable Function1<? super String, Unit> clicklistener) {
    onMutation();
    super.setClicklistener(clicklistener);
    return this;
  }

  @Nullable
  public Function1<? super String, Unit> clicklistener() {
    return super.getClicklistener();
  }

  @Override
  public CoinHeadView_ isking(boolean isking) {
    onMutation();
    super.setIsking(isking);
    return this;
  }

  public boolean isking() {
    return super.getIsking();
  }

  @Override
  public CoinHeadView_ id(long id) {
    // The id, layout and spanSizeOverride overloads pass straight to the EpoxyModel method and
    // only narrow the return type to CoinHeadView_.
    super.id(id);
    return this;
  }

  @Override
  public CoinHeadView_ id(@androidx.annotation.Nullable  Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public CoinHeadView_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public CoinHeadView_ id(@androidx.annotation.Nullable  CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  public CoinHeadView_ id(@androidx.annotation.Nullable  CharSequence key1,
      @androidx.annotation.Nullable  CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public CoinHeadView_ id(@androidx.annotation.Nullable  CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public CoinHeadView_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public CoinHeadView_ spanSizeOverride(
      @androidx.annotation.Nullable  EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public CoinHeadView_ show() {
    super.show();
    return this;
  }

  @Override
  public CoinHeadView_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CoinHeadView_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected CoinHeadViewHolder createNewHolder(ViewParent parent) {
    // Returns a new holder for each view Epoxy creates from the layout.
    return new CoinHeadViewHolder();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Used whenever layout(int) has not been called with another resource.
    return R.layout.anchor_workbrench_coin_item_head_view;
  }

  @Override
  public CoinHeadView_ reset() {
    // Clears all four listeners and sets the three attributes to null, null and false before
    // super.reset, so a reused model carries no values from earlier use.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setTitle(null);
    super.setClicklistener(null);
    super.setIsking(false);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof CoinHeadView_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    CoinHeadView_ that = (CoinHeadView_) o;
    // Listeners count only by presence: two models with different non-null bound listeners are
    // equal, so swapping one listener for another does not by itself cause a rebind.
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
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
      return false;
    }
    // The click callback is compared with equals; a callback object that does not override equals
    // compares by identity, so passing a newly created callback on every build makes the models
    // unequal.
    if (getClicklistener() != null ? !getClicklistener().equals(that.getClicklistener()) : that.getClicklistener() != null) {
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
    // Each step multiplies by 31 and adds one field's term, matching equals field for field: a set
    // listener or a true isking adds 1. Example: with r from super, only the bound listener set
    // and everything else null or false, the result is (31r+1)*31^6.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    result = 31 * result + (getClicklistener() != null ? getClicklistener().hashCode() : 0);
    result = 31 * result + (getIsking() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints only title and isking, leaving out the click callback and listeners, then appends the
    // superclass string.
    return "CoinHeadView_{" +
        "title=" + getTitle() +
        ", isking=" + getIsking() +
        "}" + super.toString();
  }
}
