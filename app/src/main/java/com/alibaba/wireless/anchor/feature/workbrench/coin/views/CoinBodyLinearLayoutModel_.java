/*
 * Describes one CoinBodyLinearLayout row for an Epoxy list and pushes its stored settings onto the
 * view. Setter calls record values in fields and set a bit in assignedAttributes. That bit lets
 * bind choose between options that exclude each other, and lets addTo insist that the models list
 * was given. On a rebind, the two-argument bind compares this model with the previous one and
 * calls only the view setters whose values changed. equals and hashCode cover all of these values,
 * plus whether each listener is set, so the host list can tell when a row needs rebinding.
 */
package com.alibaba.wireless.anchor.feature.workbrench.coin.views;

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

/**
 * The view is built in code rather than inflated, so layout resources are refused, and each setter
 * returns this so calls can be chained.
 */
public class CoinBodyLinearLayoutModel_
        extends EpoxyModel<CoinBodyLinearLayout>
        implements GeneratedModel<CoinBodyLinearLayout>,
        CoinBodyLinearLayoutModelBuilder {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(177, "com.airbnb.android:epoxy");
    }

    /**
     * The four listener fields only take part in equals and hashCode by being null or not, so
     * swapping one set listener for another does not make two models differ.
     */
    private OnModelBoundListener<CoinBodyLinearLayoutModel_, CoinBodyLinearLayout>
            onModelBoundListener;
    private OnModelUnboundListener<CoinBodyLinearLayoutModel_, CoinBodyLinearLayout>
            onModelUnboundListener;
    private OnModelVisibilityStateChangedListener<CoinBodyLinearLayoutModel_,
            CoinBodyLinearLayout> onModelVisibilityStateChangedListener;
    private OnModelVisibilityChangedListener<CoinBodyLinearLayoutModel_, CoinBodyLinearLayout>
            onModelVisibilityChangedListener;
    /**
     * Bit map: 0 isBg, 1 kingBg, 2 backgroundRes, 3 hasFixedSize, 4 numViewsToShowOnScreen, 5
     * initialPrefetchItemCount, 6 paddingRes, 7 paddingDp, 8 padding, 9 models. Bits 4 and 5
     * exclude each other, as do bits 6 to 8.
     */
    private final BitSet assignedAttributes = new BitSet(10);
    private boolean isBg_boolean = false;
    private boolean kingBg_boolean = false;
    private int backgroundRes_int = 0;
    private boolean hasFixedSize_boolean = false;
    private float numViewsToShowOnScreen_float = 0F;
    private int initialPrefetchItemCount_int = 0;
    @DimenRes
    private int paddingRes_dimenRes = 0;
    /**
     * -1 is the value bind hands to setPaddingDp when no padding option was chosen.
     */
    @Dimension(unit = Dimension.DP)
    private int paddingDp_dimenPx = -1;
    @Nullable
    private Carousel.Padding padding_Padding = null;
    /**
     * Starts null despite the annotation; addTo throws unless models(...) has set bit 9, so a
     * bound model always carries a list.
     */
    @NonNull
    private List<? extends EpoxyModel<?>> models_List = null;

    /**
     * Registers the model with the controller, then refuses it when no models list was supplied.
     * The check runs after registration, so the exception surfaces while the controller builds its
     * models.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        if (!assignedAttributes.get(9)) {
            throw new IllegalStateException("A value is required for setModels");
        }
    }

    @Override
    public CoinBodyLinearLayout buildView(ViewGroup parent) {
        // Full parent width and content height; the width also matches getSpanSize, which gives
        // the row every span.
        android.view.ViewGroup.MarginLayoutParams layoutParams =
                new android.view.ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        CoinBodyLinearLayout v = new CoinBodyLinearLayout(parent.getContext());
        v.setLayoutParams(layoutParams);
        return v;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final CoinBodyLinearLayout object,
                              final int position) {
        // Fails if a setter ran between addTo and binding, since the diff the controller computed
        // would no longer match what gets drawn.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Binds a fresh view by applying every value. For each group of exclusive options, the one
     * whose bit is set wins; otherwise a default is used.
     */
    @Override
    public void bind(CoinBodyLinearLayout object) {
        super.bind(object);
        // Padding precedence is resource, then dp, then Padding object. For example, a model given
        // neither paddingRes nor padding ends in the last branch and calls setPaddingDp(-1).
        if (assignedAttributes.get(6)) {
            object.setPaddingRes(paddingRes_dimenRes);
        } else if (assignedAttributes.get(7)) {
            object.setPaddingDp(paddingDp_dimenPx);
        } else if (assignedAttributes.get(8)) {
            object.setPadding(padding_Padding);
        } else {
            object.setPaddingDp(paddingDp_dimenPx);
        }
        object.setHasFixedSize(hasFixedSize_boolean);
        object.setBackgroundRes(backgroundRes_int);
        // Either the visible-item count or the prefetch count is applied, never both. With neither
        // set, setNumViewsToShowOnScreen(0F) runs.
        if (assignedAttributes.get(4)) {
            object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_float);
        } else if (assignedAttributes.get(5)) {
            object.setInitialPrefetchItemCount(initialPrefetchItemCount_int);
        } else {
            object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_float);
        }
        // models_List is non-null here only because addTo rejected models without bit 9.
        object.setModels(models_List);
        object.kingBg(kingBg_boolean);
        object.isBg(isBg_boolean);
    }

    /**
     * Rebinds a view that last showed previousModel, calling only the setters whose values differ.
     * A previous model of another class gives no basis for comparison, so the full bind runs
     * instead.
     */
    @Override
    public void bind(CoinBodyLinearLayout object, EpoxyModel previousModel) {
        if (!(previousModel instanceof CoinBodyLinearLayoutModel_)) {
            bind(object);
            return;
        }
        CoinBodyLinearLayoutModel_ that = (CoinBodyLinearLayoutModel_) previousModel;
        super.bind(object);
        if (assignedAttributes.get(6)) {
            if (paddingRes_dimenRes != that.paddingRes_dimenRes) {
                object.setPaddingRes(paddingRes_dimenRes);
            }
        } else if (assignedAttributes.get(7)) {
            if (paddingDp_dimenPx != that.paddingDp_dimenPx) {
                object.setPaddingDp(paddingDp_dimenPx);
            }
        } else if (assignedAttributes.get(8)) {
            // Padding objects are compared only when both models chose that option. If the
            // previous model used resource or dp padding, the new object is applied
            // unconditionally so the old setting is replaced.
            if (that.assignedAttributes.get(8)) {
                if ((padding_Padding != null
                        ? !padding_Padding.equals(that.padding_Padding)
                        : that.padding_Padding != null)) {
                    object.setPadding(padding_Padding);
                }
            } else {
                object.setPadding(padding_Padding);
            }
        } else if (that.assignedAttributes.get(6) || that.assignedAttributes.get(7) || that.assignedAttributes.get(8)) {
            object.setPaddingDp(paddingDp_dimenPx);
        }
        if (hasFixedSize_boolean != that.hasFixedSize_boolean) {
            object.setHasFixedSize(hasFixedSize_boolean);
        }
        if (backgroundRes_int != that.backgroundRes_int) {
            object.setBackgroundRes(backgroundRes_int);
        }
        if (assignedAttributes.get(4)) {
            // Float.compare is used so NaN matches NaN and 0.0f differs from -0.0f, in line with
            // equals.
            if (Float.compare(that.numViewsToShowOnScreen_float, numViewsToShowOnScreen_float) != 0) {
                object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_float);
            }
        } else if (assignedAttributes.get(5)) {
            if (initialPrefetchItemCount_int != that.initialPrefetchItemCount_int) {
                object.setInitialPrefetchItemCount(initialPrefetchItemCount_int);
            }
        } else if (that.assignedAttributes.get(4) || that.assignedAttributes.get(5)) {
            object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_float);
        }
        // List.equals compares element by element through each EpoxyModel's equals, so an equal
        // but distinct list skips setModels.
        if ((models_List != null ? !models_List.equals(that.models_List) : that.models_List != null)) {
            object.setModels(models_List);
        }
        if (kingBg_boolean != that.kingBg_boolean) {
            object.kingBg(kingBg_boolean);
        }
        if (isBg_boolean != that.isBg_boolean) {
            object.isBg(isBg_boolean);
        }
    }

    @Override
    public void handlePostBind(final CoinBodyLinearLayout object, int position) {
        if (onModelBoundListener != null) {
            onModelBoundListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public CoinBodyLinearLayoutModel_ onBind(
            OnModelBoundListener<CoinBodyLinearLayoutModel_, CoinBodyLinearLayout> listener) {
        onMutation();
        this.onModelBoundListener = listener;
        return this;
    }

    @Override
    public void unbind(CoinBodyLinearLayout object) {
        super.unbind(object);
        if (onModelUnboundListener != null) {
            onModelUnboundListener.onModelUnbound(this, object);
        }
        object.clear();
    }

    @Override
    public CoinBodyLinearLayoutModel_ onUnbind(
            OnModelUnboundListener<CoinBodyLinearLayoutModel_, CoinBodyLinearLayout> listener) {
        onMutation();
        this.onModelUnboundListener = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, CoinBodyLinearLayout object) {
        if (onModelVisibilityStateChangedListener != null) {
            onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public CoinBodyLinearLayoutModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<CoinBodyLinearLayoutModel_, CoinBodyLinearLayout> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                    int visibleHeight, int visibleWidth, CoinBodyLinearLayout object) {
        if (onModelVisibilityChangedListener != null) {
            onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public CoinBodyLinearLayoutModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<CoinBodyLinearLayoutModel_, CoinBodyLinearLayout> listener) {
        onMutation();
        this.onModelVisibilityChangedListener = listener;
        return this;
    }

    @Override
    public int getSpanSize(int spanCount, int position, int totalSpanCount) {
        return spanCount;
    }

    @Override
    public CoinBodyLinearLayoutModel_ isBg(boolean isBg) {
        assignedAttributes.set(0);
        onMutation();
        this.isBg_boolean = isBg;
        return this;
    }

    public boolean isBg() {
        return isBg_boolean;
    }

    @Override
    public CoinBodyLinearLayoutModel_ kingBg(boolean kingBg) {
        assignedAttributes.set(1);
        onMutation();
        this.kingBg_boolean = kingBg;
        return this;
    }

    public boolean kingBg() {
        return kingBg_boolean;
    }

    @Override
    public CoinBodyLinearLayoutModel_ backgroundRes(int backgroundRes) {
        assignedAttributes.set(2);
        onMutation();
        this.backgroundRes_int = backgroundRes;
        return this;
    }

    public int backgroundRes() {
        return backgroundRes_int;
    }

    @Override
    public CoinBodyLinearLayoutModel_ hasFixedSize(boolean hasFixedSize) {
        assignedAttributes.set(3);
        onMutation();
        this.hasFixedSize_boolean = hasFixedSize;
        return this;
    }

    public boolean hasFixedSize() {
        return hasFixedSize_boolean;
    }

    @Override
    public CoinBodyLinearLayoutModel_ numViewsToShowOnScreen(float numViewsToShowOnScreen) {
        assignedAttributes.set(4);
        assignedAttributes.clear(5);
        initialPrefetchItemCount_int = 0;
        onMutation();
        this.numViewsToShowOnScreen_float = numViewsToShowOnScreen;
        return this;
    }

    public float numViewsToShowOnScreenFloat() {
        return numViewsToShowOnScreen_float;
    }

    @Override
    public CoinBodyLinearLayoutModel_ initialPrefetchItemCount(int initialPrefetchItemCount) {
        assignedAttributes.set(5);
        assignedAttributes.clear(4);
        numViewsToShowOnScreen_float = 0F;
        onMutation();
        this.initialPrefetchItemCount_int = initialPrefetchItemCount;
        return this;
    }

    public int initialPrefetchItemCountInt() {
        return initialPrefetchItemCount_int;
    }

    @Override
    public CoinBodyLinearLayoutModel_ paddingRes(@DimenRes int paddingRes) {
        assignedAttributes.set(6);
        assignedAttributes.clear(7);
        paddingDp_dimenPx = -1;
        assignedAttributes.clear(8);
        padding_Padding = null;
        onMutation();
        this.paddingRes_dimenRes = paddingRes;
        return this;
    }

    @DimenRes
    public int paddingResInt() {
        return paddingRes_dimenRes;
    }

    @Override
    public CoinBodyLinearLayoutModel_ paddingDp(@Dimension(unit = Dimension.DP) int paddingDp) {
        assignedAttributes.set(7);
        assignedAttributes.clear(6);
        paddingRes_dimenRes = 0;
        assignedAttributes.clear(8);
        padding_Padding = null;
        onMutation();
        this.paddingDp_dimenPx = paddingDp;
        return this;
    }

    @Dimension(unit = Dimension.DP)
    public int paddingDpInt() {
        return paddingDp_dimenPx;
    }

    @Override
    public CoinBodyLinearLayoutModel_ padding(@Nullable Carousel.Padding padding) {
        assignedAttributes.set(8);
        assignedAttributes.clear(6);
        paddingRes_dimenRes = 0;
        assignedAttributes.clear(7);
        paddingDp_dimenPx = -1;
        onMutation();
        this.padding_Padding = padding;
        return this;
    }

    @Nullable
    public Carousel.Padding paddingPadding() {
        return padding_Padding;
    }

    @Override
    public CoinBodyLinearLayoutModel_ models(@NonNull List<? extends EpoxyModel<?>> models) {
        if (models == null) {
            throw new IllegalArgumentException("models cannot be null");
        }
        assignedAttributes.set(9);
        onMutation();
        this.models_List = models;
        return this;
    }

    @NonNull
    public List<? extends EpoxyModel<?>> models() {
        return models_List;
    }

    @Override
    public CoinBodyLinearLayoutModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public CoinBodyLinearLayoutModel_ id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public CoinBodyLinearLayoutModel_ id(long key1, long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public CoinBodyLinearLayoutModel_ id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public CoinBodyLinearLayoutModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public CoinBodyLinearLayoutModel_ id(@Nullable CharSequence key1, long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public CoinBodyLinearLayoutModel_ layout(
            @LayoutRes int layoutRes) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public CoinBodyLinearLayoutModel_ spanSizeOverride(
            @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public CoinBodyLinearLayoutModel_ show() {
        super.show();
        return this;
    }

    @Override
    public CoinBodyLinearLayoutModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public CoinBodyLinearLayoutModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public boolean shouldSaveViewState() {
        return true;
    }

    @Override
    public CoinBodyLinearLayoutModel_ reset() {
        this.onModelBoundListener = null;
        this.onModelUnboundListener = null;
        this.onModelVisibilityStateChangedListener = null;
        this.onModelVisibilityChangedListener = null;
        this.assignedAttributes.clear();
        isBg_boolean = false;
        kingBg_boolean = false;
        backgroundRes_int = 0;
        hasFixedSize_boolean = false;
        numViewsToShowOnScreen_float = 0F;
        initialPrefetchItemCount_int = 0;
        paddingRes_dimenRes = 0;
        paddingDp_dimenPx = (-1);
        padding_Padding = null;
        models_List = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CoinBodyLinearLayoutModel_)) return false;
        if (!super.equals(o)) return false;
        CoinBodyLinearLayoutModel_ that = (CoinBodyLinearLayoutModel_) o;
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
        if (isBg_boolean != that.isBg_boolean) {
            return false;
        }
        if (kingBg_boolean != that.kingBg_boolean) {
            return false;
        }
        if (backgroundRes_int != that.backgroundRes_int) {
            return false;
        }
        if (hasFixedSize_boolean != that.hasFixedSize_boolean) {
            return false;
        }
        if (Float.compare(that.numViewsToShowOnScreen_float, numViewsToShowOnScreen_float) != 0) {
            return false;
        }
        if (initialPrefetchItemCount_int != that.initialPrefetchItemCount_int) {
            return false;
        }
        if (paddingRes_dimenRes != that.paddingRes_dimenRes) {
            return false;
        }
        if (paddingDp_dimenPx != that.paddingDp_dimenPx) {
            return false;
        }
        if ((padding_Padding != null ? !padding_Padding.equals(that.padding_Padding) : that.padding_Padding != null)) {
            return false;
        }
        if ((models_List != null ? !models_List.equals(that.models_List) : that.models_List != null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int _result = super.hashCode();
        // Each step multiplies by 31 and adds one field. Listeners add only 1 or 0 for being set,
        // matching equals.
        _result = 31 * _result + (onModelBoundListener != null ? 1 : 0);
        _result = 31 * _result + (onModelUnboundListener != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityChangedListener != null ? 1 : 0);
        _result = 31 * _result + (isBg_boolean ? 1 : 0);
        _result = 31 * _result + (kingBg_boolean ? 1 : 0);
        _result = 31 * _result + backgroundRes_int;
        _result = 31 * _result + (hasFixedSize_boolean ? 1 : 0);
        // Both 0.0f and -0.0f add 0 here, even though equals tells them apart. Equal models still
        // share a hash.
        _result = 31 * _result + (numViewsToShowOnScreen_float != +0.0f ? Float.floatToIntBits(numViewsToShowOnScreen_float) : 0);
        _result = 31 * _result + initialPrefetchItemCount_int;
        _result = 31 * _result + paddingRes_dimenRes;
        _result = 31 * _result + paddingDp_dimenPx;
        _result = 31 * _result + (padding_Padding != null ? padding_Padding.hashCode() : 0);
        _result = 31 * _result + (models_List != null ? models_List.hashCode() : 0);
        return _result;
    }

    @Override
    public String toString() {
        return "CoinBodyLinearLayoutModel_{"
                + "isBg_Boolean=" + isBg_boolean
                + ", kingBg_Boolean=" + kingBg_boolean
                + ", backgroundRes_Int=" + backgroundRes_int
                + ", hasFixedSize_Boolean=" + hasFixedSize_boolean
                + ", numViewsToShowOnScreen_Float=" + numViewsToShowOnScreen_float
                + ", initialPrefetchItemCount_Int=" + initialPrefetchItemCount_int
                + ", paddingRes_Int=" + paddingRes_dimenRes
                + ", paddingDp_Int=" + paddingDp_dimenPx
                + ", padding_Padding=" + padding_Padding
                + ", models_List=" + models_List
                + "}"
                + super.toString();
    }
}
