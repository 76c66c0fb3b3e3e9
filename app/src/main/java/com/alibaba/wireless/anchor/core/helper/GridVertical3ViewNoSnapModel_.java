/*
 * Describes one full-width row holding a GridVertical3ViewNoSnap for an Epoxy list, and pushes its
 * settings onto that view. The chained setters store values, call onMutation, and record in
 * assignedAttributes which options were set. Padding (resource, dp or Padding object) and sizing
 * (views on screen or prefetch count) are each either-or groups. bind applies the stored values to
 * the view; the two-argument bind compares against the previously bound model and calls only the
 * setters whose values changed. addTo requires models to be set, unbind clears the view, and
 * equals/hashCode cover every field so Epoxy's diffing can detect any change.
 */
package com.alibaba.wireless.anchor.core.helper;

import android.view.ViewGroup;

import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.alibaba.wireless.belrevia.Dog;

import java.util.BitSet;
import java.util.List;

public class GridVertical3ViewNoSnapModel_ extends EpoxyModel<GridVertical3ViewNoSnap>
    implements GeneratedModel<GridVertical3ViewNoSnap>, GridVertical3ViewNoSnapModelBuilder {
  static {
    // Runs once when the class is loaded, before any instance exists; both calls take only
    // constant arguments and touch no model state.
    Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    Dog.watch(177, "com.airbnb.android:epoxy");
  }
  private OnModelBoundListener<GridVertical3ViewNoSnapModel_, GridVertical3ViewNoSnap> onModelBoundListener;

  private OnModelUnboundListener<GridVertical3ViewNoSnapModel_, GridVertical3ViewNoSnap> onModelUnboundListener;

  private OnModelVisibilityStateChangedListener<GridVertical3ViewNoSnapModel_, GridVertical3ViewNoSnap> onModelVisibilityStateChangedListener;

  private OnModelVisibilityChangedListener<GridVertical3ViewNoSnapModel_, GridVertical3ViewNoSnap> onModelVisibilityChangedListener;

  /**
   * Bit layout: 0 king, 1 transparentColor, 2 hasFixedSize, 3 numViewsToShowOnScreen, 4
   * initialPrefetchItemCount, 5 paddingRes, 6 paddingDp, 7 padding, 8 models. bind reads bits 3–7
   * to pick one member of each either-or group, and addTo reads bit 8.
   */
  private final BitSet assignedAttributes = new BitSet(9);

  private boolean king = false;

  private boolean transparentColor = false;

  private boolean hasFixedSize = false;

  private float numViewsToShowOnScreen_Float = 0.0F;

  private int initialPrefetchItemCount_Int = 0;

  @DimenRes
  private int paddingRes_DimenRes = 0;

  /**
   * -1 is also the value bind passes to setPaddingDp when none of the three padding setters has
   * been called, and the value paddingRes and padding restore when they take over.
   */
  @Dimension(unit = Dimension.DP)
  private int paddingDp_Dimension = -1;

  @Nullable
  private Carousel.Padding padding_Padding = null;

  @NonNull
  private List<? extends EpoxyModel<?>> models;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // The check runs after the model has already been handed to the controller, so a missing
    // models call surfaces as an exception during the controller's build pass.
    if(!assignedAttributes.get(8)) {
      throw new IllegalStateException("A value is required for setModels");
    }
  }

  @Override
  public GridVertical3ViewNoSnap buildView(ViewGroup parent) {
    GridVertical3ViewNoSnap v = new GridVertical3ViewNoSnap(parent.getContext());
    // Width fills the parent and height wraps the content, so the row's height comes from the
    // grid's own measurement.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final GridVertical3ViewNoSnap object, final int position) {
    // Compares the model's current hash with the one recorded when it was added, so edits made
    // between addTo and binding fail here instead of showing stale data.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(GridVertical3ViewNoSnap object) {
    super.bind(object);
    // The setters keep at most one of bits 5–7 set, so this chain applies exactly one padding
    // form. For example, paddingDp(8) then padding(p) leaves only bit 7 set and calls
    // setPadding(p).
    if (assignedAttributes.get(5)) {
      object.setPaddingRes(paddingRes_DimenRes);
    } else if (assignedAttributes.get(6)) {
      object.setPaddingDp(paddingDp_Dimension);
    } else if (assignedAttributes.get(7)) {
      object.setPadding(padding_Padding);
    } else {
      // Use default value
      object.setPaddingDp(paddingDp_Dimension);
    }
    object.setKing(king);
    object.setHasFixedSize(hasFixedSize);
    // Same scheme for sizing. If neither setter was called, the view gets
    // setNumViewsToShowOnScreen(0.0F) from the field default.
    if (assignedAttributes.get(3)) {
      object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_Float);
    } else if (assignedAttributes.get(4)) {
      object.setInitialPrefetchItemCount(initialPrefetchItemCount_Int);
    } else {
      // Use default value
      object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_Float);
    }
    object.setModels(models);
    object.setTransparentColor(transparentColor);
  }

  @Override
  public void bind(GridVertical3ViewNoSnap object, EpoxyModel previousModel) {
    // Diffing needs the previous model's fields, so any other model type falls back to a full
    // bind.
    if (!(previousModel instanceof GridVertical3ViewNoSnapModel_)) {
      bind(object);
      return;
    }
    GridVertical3ViewNoSnapModel_ that = (GridVertical3ViewNoSnapModel_) previousModel;
    super.bind(object);
    if (assignedAttributes.get(5)) {
      if (paddingRes_DimenRes != that.paddingRes_DimenRes) {
        object.setPaddingRes(paddingRes_DimenRes);
      }
    } else if (assignedAttributes.get(6)) {
      if (paddingDp_Dimension != that.paddingDp_Dimension) {
        object.setPaddingDp(paddingDp_Dimension);
      }
    } else if (assignedAttributes.get(7)) {
      // Also rebinds when the previous model used another padding form, because both Padding
      // fields may be null and compare equal. For example, previous paddingDp(8) with current
      // padding(null) still calls setPadding(null) so the dp padding is replaced.
      if (!that.assignedAttributes.get(7)
          || (padding_Padding != null ? !padding_Padding.equals(that.padding_Padding) : that.padding_Padding != null)) {
        object.setPadding(padding_Padding);
      }
    } else if (that.assignedAttributes.get(5) || that.assignedAttributes.get(6) || that.assignedAttributes.get(7)){
      // Reset to default
      object.setPaddingDp(paddingDp_Dimension);
    }
    if (king != that.king) {
      object.setKing(king);
    }
    if (hasFixedSize != that.hasFixedSize) {
      object.setHasFixedSize(hasFixedSize);
    }
    if (assignedAttributes.get(3)) {
      // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, so neither
      // case causes a spurious or missed update.
      if (Float.compare(that.numViewsToShowOnScreen_Float, numViewsToShowOnScreen_Float) != 0) {
        object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_Float);
      }
    } else if (assignedAttributes.get(4)) {
      if (initialPrefetchItemCount_Int != that.initialPrefetchItemCount_Int) {
        object.setInitialPrefetchItemCount(initialPrefetchItemCount_Int);
      }
    } else if (that.assignedAttributes.get(3) || that.assignedAttributes.get(4)){
      // Reset to default
      object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_Float);
    }
    // Uses List.equals, which compares elements in order, so child models whose equals reports no
    // change do not trigger setModels.
    if ((models != null ? !models.equals(that.models) : that.models != null)) {
      object.setModels(models);
    }
    if (transparentColor != that.transparentColor) {
      object.setTransparentColor(transparentColor);
    }
  }

  @Override
  public void handlePostBind(final GridVertical3ViewNoSnap object, final int position) {
    // The listener runs before the validation, so a listener that mutates this model is caught by
    // the check that follows.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public GridVertical3ViewNoSnapModel_ onBind(
      OnModelBoundListener<GridVertical3ViewNoSnapModel_, GridVertical3ViewNoSnap> listener) {
    // onMutation runs before the field changes, letting the base class reject edits to a model
    // already added to a controller.
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(GridVertical3ViewNoSnap object) {
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
    // clear runs after the unbound listener, so the listener still sees the view as it was while
    // bound.
    object.clear();
  }

  @Override
  public GridVertical3ViewNoSnapModel_ onUnbind(
      OnModelUnboundListener<GridVertical3ViewNoSnapModel_, GridVertical3ViewNoSnap> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final GridVertical3ViewNoSnap object) {
    // The listener is notified before the base class handles the new visibility state.
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public GridVertical3ViewNoSnapModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<GridVertical3ViewNoSnapModel_, GridVertical3ViewNoSnap> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, GridVertical3ViewNoSnap object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public GridVertical3ViewNoSnapModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<GridVertical3ViewNoSnapModel_, GridVertical3ViewNoSnap> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  public GridVertical3ViewNoSnapModel_ king(boolean king) {
    assignedAttributes.set(0);
    onMutation();
    this.king = king;
    return this;
  }

  public boolean king() {
    return king;
  }

  public GridVertical3ViewNoSnapModel_ transparentColor(boolean transparentColor) {
    assignedAttributes.set(1);
    onMutation();
    this.transparentColor = transparentColor;
    return this;
  }

  public boolean transparentColor() {
    return transparentColor;
  }

  public GridVertical3ViewNoSnapModel_ hasFixedSize(boolean hasFixedSize) {
    assignedAttributes.set(2);
    onMutation();
    this.hasFixedSize = hasFixedSize;
    return this;
  }

  public boolean hasFixedSize() {
    return hasFixedSize;
  }

  public GridVertical3ViewNoSnapModel_ numViewsToShowOnScreen(float numViewsToShowOnScreen) {
    // Choosing the views-on-screen count drops any prefetch count and restores its 0 default, so
    // equals and hashCode do not carry the value that bind ignores.
    assignedAttributes.set(3);
    assignedAttributes.clear(4);
    initialPrefetchItemCount_Int = 0;
    onMutation();
    this.numViewsToShowOnScreen_Float = numViewsToShowOnScreen;
    return this;
  }

  public float numViewsToShowOnScreenFloat() {
    return numViewsToShowOnScreen_Float;
  }

  public GridVertical3ViewNoSnapModel_ initialPrefetchItemCount(int initialPrefetchItemCount) {
    // Mirror of numViewsToShowOnScreen: the views-on-screen value returns to 0.0F and its bit is
    // cleared.
    assignedAttributes.set(4);
    assignedAttributes.clear(3);
    numViewsToShowOnScreen_Float = 0.0F;
    onMutation();
    this.initialPrefetchItemCount_Int = initialPrefetchItemCount;
    return this;
  }

  public int initialPrefetchItemCountInt() {
    return initialPrefetchItemCount_Int;
  }

  /**
   * Each padding setter clears the other two bits and restores their defaults (res 0, dp -1,
   * Padding null). Two models that end up with the same padding therefore compare equal, whatever
   * earlier calls were made.
   */
  public GridVertical3ViewNoSnapModel_ paddingRes(@DimenRes int paddingRes) {
    assignedAttributes.set(5);
    assignedAttributes.clear(6);
    paddingDp_Dimension = -1;
    assignedAttributes.clear(7);
    padding_Padding = null;
    onMutation();
    this.paddingRes_DimenRes = paddingRes;
    return this;
  }

  @DimenRes
  public int paddingResInt() {
    return paddingRes_DimenRes;
  }

  public GridVertical3ViewNoSnapModel_ paddingDp(@Dimension(unit = Dimension.DP) int paddingDp) {
    assignedAttributes.set(6);
    assignedAttributes.clear(5);
    paddingRes_DimenRes = 0;
    assignedAttributes.clear(7);
    padding_Padding = null;
    onMutation();
    this.paddingDp_Dimension = paddingDp;
    return this;
  }

  @Dimension(unit = Dimension.DP)
  public int paddingDpInt() {
    return paddingDp_Dimension;
  }

  public GridVertical3ViewNoSnapModel_ padding(@Nullable Carousel.Padding padding) {
    assignedAttributes.set(7);
    assignedAttributes.clear(5);
    paddingRes_DimenRes = 0;
    assignedAttributes.clear(6);
    paddingDp_Dimension = -1;
    onMutation();
    this.padding_Padding = padding;
    return this;
  }

  @Nullable
  public Carousel.Padding paddingPadding() {
    return padding_Padding;
  }

  public GridVertical3ViewNoSnapModel_ models(@NonNull List<? extends EpoxyModel<?>> models) {
    // The @NonNull annotation is not enforced at runtime, so null is rejected here instead of
    // failing later in addTo or bind.
    if (models == null) {
      throw new IllegalArgumentException("models cannot be null");
    }
    assignedAttributes.set(8);
    onMutation();
    this.models = models;
    return this;
  }

  @NonNull
  public List<? extends EpoxyModel<?>> models() {
    return models;
  }

  @Override
  public GridVertical3ViewNoSnapModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public GridVertical3ViewNoSnapModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public GridVertical3ViewNoSnapModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public GridVertical3ViewNoSnapModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public GridVertical3ViewNoSnapModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public GridVertical3ViewNoSnapModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public GridVertical3ViewNoSnapModel_ layout(@LayoutRes int layoutRes) {
    // There is no layout resource: buildView constructs the view in code.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public GridVertical3ViewNoSnapModel_ spanSizeOverride(@Nullable SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public GridVertical3ViewNoSnapModel_ show() {
    super.show();
    return this;
  }

  @Override
  public GridVertical3ViewNoSnapModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public GridVertical3ViewNoSnapModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public boolean shouldSaveViewState() {
    // Asks Epoxy to save and restore the view's state when the view is recycled, so nested scroll
    // position can survive leaving and re-entering the screen.
    return true;
  }

  @Override
  public GridVertical3ViewNoSnapModel_ reset() {
    // Returns the model to its just-constructed state, including clearing every assigned bit.
    // models becomes null again, so addTo would throw until models is set.
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    assignedAttributes.clear();
    king = false;
    transparentColor = false;
    hasFixedSize = false;
    numViewsToShowOnScreen_Float = 0.0F;
    initialPrefetchItemCount_Int = 0;
    paddingRes_DimenRes = 0;
    paddingDp_Dimension = -1;
    padding_Padding = null;
    models = null;
    // The base reset runs last, after this class's own fields are restored.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof GridVertical3ViewNoSnapModel_)) return false;
    if (!super.equals(o)) return false;
    GridVertical3ViewNoSnapModel_ that = (GridVertical3ViewNoSnapModel_) o;
    // Listeners are compared only by presence, not identity, so replacing one listener with
    // another does not make two models unequal or force a rebind.
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
      return false;
    }
    if (king != that.king) {
      return false;
    }
    if (transparentColor != that.transparentColor) {
      return false;
    }
    if (hasFixedSize != that.hasFixedSize) {
      return false;
    }
    // Both fields of each either-or group are compared. This holds because the setters zero out
    // the group member they deselect.
    if (Float.compare(that.numViewsToShowOnScreen_Float, numViewsToShowOnScreen_Float) != 0) {
      return false;
    }
    if (initialPrefetchItemCount_Int != that.initialPrefetchItemCount_Int) {
      return false;
    }
    if (paddingRes_DimenRes != that.paddingRes_DimenRes) {
      return false;
    }
    if (paddingDp_Dimension != that.paddingDp_Dimension) {
      return false;
    }
    if (padding_Padding != null ? !padding_Padding.equals(that.padding_Padding) : that.padding_Padding != null) {
      return false;
    }
    if ((models != null ? !models.equals(that.models) : that.models != null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Listeners contribute only 1 or 0, matching equals, which compares their presence.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (king ? 1 : 0);
    result = 31 * result + (transparentColor ? 1 : 0);
    result = 31 * result + (hasFixedSize ? 1 : 0);
    // The != test is true for neither zero, so 0.0f and -0.0f both hash to 0. equals treats them
    // as different, which is allowed since unequal objects may share a hash.
    result = 31 * result + (numViewsToShowOnScreen_Float != +0.0f ? Float.floatToIntBits(numViewsToShowOnScreen_Float) : 0);
    result = 31 * result + initialPrefetchItemCount_Int;
    result = 31 * result + paddingRes_DimenRes;
    result = 31 * result + paddingDp_Dimension;
    result = 31 * result + (padding_Padding != null ? padding_Padding.hashCode() : 0);
    result = 31 * result + (models != null ? models.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Listeners are left out of the text; the base class's description is appended after the
    // closing brace.
    return "GridVertical3ViewNoSnapModel_{"
        + "king_Boolean=" + king
        + ", transparentColor_Boolean=" + transparentColor
        + ", hasFixedSize_Boolean=" + hasFixedSize
        + ", numViewsToShowOnScreen_Float=" + numViewsToShowOnScreen_Float
        + ", initialPrefetchItemCount_Int=" + initialPrefetchItemCount_Int
        + ", paddingRes_Int=" + paddingRes_DimenRes
        + ", paddingDp_Int=" + paddingDp_Dimension
        + ", padding_Padding=" + padding_Padding
        + ", models_List=" + models
        + "}"
        + super.toString();
  }

  @Override
  public int getSpanSize(int spanCount, int position, int totalSpanCount) {
    // Returning the full span count makes the row occupy the entire width when the controller lays
    // models out in a grid.
    return spanCount;
  }

  @Override
  protected int getViewType() {
    // Returns 0 because the model has no layout resource whose id could serve as its view type.
    return 0;
  }
}
