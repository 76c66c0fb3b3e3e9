/*
 * Epoxy model for the double-score header row. It extends CoinBodySecondDoubleScoreHeaderView and
 * adds four optional lifecycle listeners, and it implements the builder so every setter returns
 * this concrete type. Each property setter calls onMutation before writing through to the parent,
 * so Epoxy can reject changes made after the model is added to a controller. addTo records the
 * model's state and the bind hooks check against it, which is why equals and hashCode must cover
 * every field that affects the view. reset returns every field to false or null so the model can
 * be reused.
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
public class CoinBodySecondDoubleScoreHeaderView_ extends CoinBodySecondDoubleScoreHeaderView
        implements GeneratedModel<CoinBodySecondDoubleScoreHeaderViewHolder>, CoinBodySecondDoubleScoreHeaderViewBuilder {
  static {
    // Runs once when the class is loaded, before any instance is built.
    Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    Dog.watch(177, "com.airbnb.android:epoxy");
  }
  /**
   * Optional callbacks set through the builder methods. Each starts null and is cleared by reset,
   * and only whether it is null takes part in equals and hashCode.
   */
  private OnModelBoundListener<CoinBodySecondDoubleScoreHeaderView_, CoinBodySecondDoubleScoreHeaderViewHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<CoinBodySecondDoubleScoreHeaderView_, CoinBodySecondDoubleScoreHeaderViewHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<CoinBodySecondDoubleScoreHeaderView_, CoinBodySecondDoubleScoreHeaderViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<CoinBodySecondDoubleScoreHeaderView_, CoinBodySecondDoubleScoreHeaderViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public CoinBodySecondDoubleScoreHeaderView_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The parent adds the model first. addWithDebugValidation then stores the current state so
    // later validation calls can detect mutations.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final CoinBodySecondDoubleScoreHeaderViewHolder object, final int position) {
    // Fails if any field changed after addTo, because the controller's diff was computed from the
    // earlier state.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(CoinBodySecondDoubleScoreHeaderViewHolder object, int position) {
    // The bound listener runs after the parent's bind. The check that follows catches a listener
    // or bind code that changes the model during binding.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public CoinBodySecondDoubleScoreHeaderView_ onBind(
      OnModelBoundListener<CoinBodySecondDoubleScoreHeaderView_, CoinBodySecondDoubleScoreHeaderViewHolder> listener) {
    // onMutation comes before the write, so an already-added model is rejected before its state
    // changes.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(CoinBodySecondDoubleScoreHeaderViewHolder object) {
    // Unlike the visibility hooks, the parent unbinds first and the listener sees the holder
    // afterwards.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public CoinBodySecondDoubleScoreHeaderView_ onUnbind(
      OnModelUnboundListener<CoinBodySecondDoubleScoreHeaderView_, CoinBodySecondDoubleScoreHeaderViewHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, CoinBodySecondDoubleScoreHeaderViewHolder object) {
    // The listener runs first and the parent second, so the listener sees the holder before the
    // parent reacts to the new state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public CoinBodySecondDoubleScoreHeaderView_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CoinBodySecondDoubleScoreHeaderView_, CoinBodySecondDoubleScoreHeaderViewHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, CoinBodySecondDoubleScoreHeaderViewHolder object) {
    // Same order as the state hook: the listener runs, then the parent.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public CoinBodySecondDoubleScoreHeaderView_ onVisibilityChanged(
      OnModelVisibilityChangedListener<CoinBodySecondDoubleScoreHeaderView_, CoinBodySecondDoubleScoreHeaderViewHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public CoinBodySecondDoubleScoreHeaderView_ doubleScore(boolean doubleScore) {
    onMutation();
    // Writes through to the parent property. Every property setter below uses the same
    // onMutation-then-write pattern.
    super.setDoubleScore(doubleScore);
    return this;
  }

  /**
   * This is a read-only accessor, so it skips onMutation and can be called after the model is
   * added.
   */
  public boolean doubleScore() {
    return super.getDoubleScore();
  }

  @Override
  public CoinBodySecondDoubleScoreHeaderView_ clicklistener(
      @Nullable Function1<? super String, Unit> clicklistener) {
    // The function is compared with equals. Passing a new function object on every build therefore
    // normally marks the model as changed and forces a rebind.
    onMutation();
    super.setClicklistener(clicklistener);
    return this;
  }

  @Nullable
  public Function1<? super String, Unit> clicklistener() {
    return super.getClicklistener();
  }

  @Override
  public CoinBodySecondDoubleScoreHeaderView_ animateFlag(boolean animateFlag) {
    onMutation();
    super.setAnimateFlag(animateFlag);
    return this;
  }

  public boolean animateFlag() {
    return super.getAnimateFlag();
  }

  @Override
  public CoinBodySecondDoubleScoreHeaderView_ textTitle(@Nullable String textTitle) {
    onMutation();
    super.setTextTitle(textTitle);
    return this;
  }

  @Nullable
  public String textTitle() {
    return super.getTextTitle();
  }

  @Override
  public CoinBodySecondDoubleScoreHeaderView_ setking(boolean setking) {
    onMutation();
    super.setSetking(setking);
    return this;
  }

  public boolean setking() {
    return super.getSetking();
  }

  @Override
  public CoinBodySecondDoubleScoreHeaderView_ id(long id) {
    // The id, layout, span and show/hide overrides only narrow the return type. A chain started on
    // this class keeps returning CoinBodySecondDoubleScoreHeaderView_.
    super.id(id);
    return this;
  }

  @Override
  public CoinBodySecondDoubleScoreHeaderView_ id(@androidx.annotation.Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public CoinBodySecondDoubleScoreHeaderView_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public CoinBodySecondDoubleScoreHeaderView_ id(@androidx.annotation.Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public CoinBodySecondDoubleScoreHeaderView_ id(@androidx.annotation.Nullable CharSequence key1,
      @androidx.annotation.Nullable CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public CoinBodySecondDoubleScoreHeaderView_ id(@androidx.annotation.Nullable CharSequence key1, long id1) {
    super.id(key1, id1);
    return this;
  }

  @Override
  public CoinBodySecondDoubleScoreHeaderView_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public CoinBodySecondDoubleScoreHeaderView_ spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public CoinBodySecondDoubleScoreHeaderView_ show() {
    super.show();
    return this;
  }

  @Override
  public CoinBodySecondDoubleScoreHeaderView_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CoinBodySecondDoubleScoreHeaderView_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected CoinBodySecondDoubleScoreHeaderViewHolder createNewHolder(ViewParent parent) {
    // The parent argument is not used. Each call returns a fresh holder, which Epoxy binds to the
    // inflated view.
    return new CoinBodySecondDoubleScoreHeaderViewHolder();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // This is the layout used when layout() was never called with another resource.
    return R.layout.anchor_workbrench_coin_body_double_score_header_view;
  }

  @Override
  public CoinBodySecondDoubleScoreHeaderView_ reset() {
    // Listeners and properties go back to null and false before the parent's reset runs. As a
    // result, a reused model carries nothing from its last setup.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setDoubleScore(false);
    super.setClicklistener(null);
    super.setAnimateFlag(false);
    super.setTextTitle(null);
    super.setSetking(false);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof CoinBodySecondDoubleScoreHeaderView_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    CoinBodySecondDoubleScoreHeaderView_ that = (CoinBodySecondDoubleScoreHeaderView_) o;
    // Listeners are compared only by presence. Swapping one non-null listener for another leaves
    // two models equal, so a changed callback alone does not trigger a rebind.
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
    if (getDoubleScore() != that.getDoubleScore()) {
      return false;
    }
    // Null-safe comparison: two nulls match, and a null never matches a non-null value.
    if (getClicklistener() != null ? !getClicklistener().equals(that.getClicklistener()) : that.getClicklistener() != null) {
      return false;
    }
    if (getAnimateFlag() != that.getAnimateFlag()) {
      return false;
    }
    if (getTextTitle() != null ? !getTextTitle().equals(that.getTextTitle()) : that.getTextTitle() != null) {
      return false;
    }
    if (getSetking() != that.getSetking()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals field by field so equal models hash alike. For example, with all listeners
    // null, all flags false and both references null, each step adds 0, giving super.hashCode()
    // times 31 to the ninth power, wrapped on int overflow.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getDoubleScore() ? 1 : 0);
    result = 31 * result + (getClicklistener() != null ? getClicklistener().hashCode() : 0);
    result = 31 * result + (getAnimateFlag() ? 1 : 0);
    result = 31 * result + (getTextTitle() != null ? getTextTitle().hashCode() : 0);
    result = 31 * result + (getSetking() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints only the three flags and the title, then the parent's text. clicklistener and the
    // four listeners are left out.
    return "CoinBodySecondDoubleScoreHeaderView_{" +
        "doubleScore=" + getDoubleScore() +
        ", animateFlag=" + getAnimateFlag() +
        ", textTitle=" + getTextTitle() +
        ", setking=" + getSetking() +
        "}" + super.toString();
  }
}
