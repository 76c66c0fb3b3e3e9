package com.alibaba.wireless.anchor.feature.workbrench.coin.views;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

/**
 * A builder interface to be implemented by the {@link CoinHeadView_} generated model.
 * <p>
 * All the builder methods return an instance of this interface so calls can be chained.
 */
public interface CoinHeadViewBuilder {
    /**
     * Add a modifier which will always override the result of {@link com.airbnb.epoxy.EpoxyModel#getSpanSize(int, int, int)}.
     * This is good if you are using the model in a grid, as the {@link com.airbnb.epoxy.EpoxyModel#getSpanSize(int, int, int)}
     * will need to return a hardcoded value.
     *
     * @param callback This will be run at runtime for the model this is added to.
     */
    CoinHeadViewBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback callback);

    /**
     * Sets a numeric id for diffing. Models in one controller need distinct ids so changes can be
     * matched to the right row.
     */
    CoinHeadViewBuilder id(long id);

    /**
     * Combines two longs into a single id, for items keyed by a pair of values.
     */
    CoinHeadViewBuilder id(long id1, long id2);

    /**
     * Uses a string key as the id. Equal strings give the same id, so two head rows with the same
     * key will collide.
     */
    CoinHeadViewBuilder id(@androidx.annotation.Nullable CharSequence id);

    /**
     * Id can only be used with one non-null item, a CharSequence, Number, array of Numbers, or
     * several CharSequences.
     */
    CoinHeadViewBuilder id(@androidx.annotation.Nullable CharSequence key1,
            @androidx.annotation.Nullable CharSequence... otherKeys);

    /**
     * Id can only be used with one non-null item, a CharSequence, Number, array of Numbers, or
     * several CharSequences.
     */
    CoinHeadViewBuilder id(@androidx.annotation.Nullable CharSequence key1, long key2);

    /**
     * Id can only be used with one non-null item, a CharSequence, Number, array of Numbers, or
     * several CharSequences.
     */
    CoinHeadViewBuilder id(@androidx.annotation.Nullable Number... otherIds);

    /**
     * Layout Epoxy resource ID to use for the model.
     */
    CoinHeadViewBuilder layout(@LayoutRes int layoutRes);

    /**
     * Add a listener that will be called when this model is bound to a view.
     * <p>
     * Note: view click listeners can only be set on attributes that are not part of the model, unless
     * the attribute is ignored from being part of the model state ({@link com.airbnb.epoxy.EpoxyAttribute.Option#DoNotHash}).
     */
    CoinHeadViewBuilder onBind(OnModelBoundListener<CoinHeadView_, CoinHeadViewHolder> listener);

    /**
     * Add a listener that will be called when this model is unbound from a view.
     * <p>
     * Note: view click listeners can only be set on attributes that are not part of the model, unless
     * the attribute is ignored from being part of the model state ({@link com.airbnb.epoxy.EpoxyAttribute.Option#DoNotHash}).
     */
    CoinHeadViewBuilder onUnbind(OnModelUnboundListener<CoinHeadView_, CoinHeadViewHolder> listener);

    /**
     * Add a listener that will be called when this model is visible on screen. Only one instance of a
     * model is visible at once, so if it is used multiple times in the list it will be called multiple
     * times.
     * <p>
     * Note: view click listeners can only be set on attributes that are not part of the model, unless
     * the attribute is ignored from being part of the model state ({@link com.airbnb.epoxy.EpoxyAttribute.Option#DoNotHash}).
     */
    CoinHeadViewBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<CoinHeadView_, CoinHeadViewHolder> listener);

    /**
     * Add a listener that will be called when this model is either fully visible on screen, its first
     * pixel is visible on screen, or its last pixel is no longer visible on screen. Only one instance
     * of a model is visible at once, so if it is used multiple times in the list it will be called
     * multiple times.
     * <p>
     * Note: view click listeners can only be set on attributes that are not part of the model, unless
     * the attribute is ignored from being part of the model state ({@link com.airbnb.epoxy.EpoxyAttribute.Option#DoNotHash}).
     */
    CoinHeadViewBuilder onVisibilityChanged(OnModelVisibilityChangedListener<CoinHeadView_, CoinHeadViewHolder> listener);

    /**
     * Header text. It takes part in equals and hashCode, so a changed title makes the row rebind.
     */
    CoinHeadViewBuilder title(@Nullable String title);

    /**
     * Called with a String on click. It is compared with equals. A new function object each build
     * will not match the old one and forces a rebind.
     */
    CoinHeadViewBuilder clicklistener(@Nullable Function1<? super String, Unit> clicklistener);

    /**
     * This flag takes part in equals and hashCode. Toggling it rebinds the row, and reset() sets
     * it back to false.
     */
    CoinHeadViewBuilder isking(boolean isking);
}
