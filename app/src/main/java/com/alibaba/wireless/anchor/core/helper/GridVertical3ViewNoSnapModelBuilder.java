package com.alibaba.wireless.anchor.core.helper;

import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.List;

/**
 * Builder view of the GridVertical3ViewNoSnapModel_ model. Every setter returns this interface, so
 * calls chain. Listener type arguments tie callbacks to that model class and the
 * GridVertical3ViewNoSnap view.
 */
public interface GridVertical3ViewNoSnapModelBuilder {
    /**
     * @param id The new ID to use.
     */
    GridVertical3ViewNoSnapModelBuilder id(long id);

    /**
     * @param id1 The first part of the id
     * @param id2 The second part of the id
     */
    GridVertical3ViewNoSnapModelBuilder id(long id1, long id2);

    /**
     * @param key The key to use to generate an id
     */
    GridVertical3ViewNoSnapModelBuilder id(@Nullable CharSequence key);

    /**
     * @param key The key to use to generate an id
     * @param id  A number combined with the key to generate the id
     */
    GridVertical3ViewNoSnapModelBuilder id(@Nullable CharSequence key,
            long id);

    /**
     * @param key       The key to use to generate an id
     * @param otherKeys Other keys that will be contribute to the hashed ID value
     */
    GridVertical3ViewNoSnapModelBuilder id(@Nullable CharSequence key,
            @Nullable CharSequence... otherKeys);

    /**
     * @param keys The keys of all the fields of the new view model that should be used to generate an
     *             id
     */
    GridVertical3ViewNoSnapModelBuilder id(@Nullable Number... keys);

    /**
     * @param models Models to show in the carousel
     */
    GridVertical3ViewNoSnapModelBuilder models(
            @NonNull List<? extends EpoxyModel<?>> models);

    /**
     * Called with the model and its GridVertical3ViewNoSnap view when Epoxy binds them. The view
     * type fixed here must match the model's view class, or the listener will not compile against
     * the model.
     */
    GridVertical3ViewNoSnapModelBuilder onBind(
            OnModelBoundListener<GridVertical3ViewNoSnapModel_, GridVertical3ViewNoSnap> listener);

    /**
     * Counterpart of onBind, called when the view is unbound from this model. Code that acquires
     * state in onBind can release it here.
     */
    GridVertical3ViewNoSnapModelBuilder onUnbind(
            OnModelUnboundListener<GridVertical3ViewNoSnapModel_, GridVertical3ViewNoSnap> listener);

    /**
     * Receives visibility state transitions for the carousel view through Epoxy's
     * OnModelVisibilityStateChangedListener. Events are reported for the GridVertical3ViewNoSnap
     * view held by this model.
     */
    GridVertical3ViewNoSnapModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<GridVertical3ViewNoSnapModel_, GridVertical3ViewNoSnap> listener);

    /**
     * Receives visibility measurements through Epoxy's OnModelVisibilityChangedListener. Listener
     * type arguments match onVisibilityStateChanged, so one model and view pair serves both kinds
     * of visibility callback.
     */
    GridVertical3ViewNoSnapModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<GridVertical3ViewNoSnapModel_, GridVertical3ViewNoSnap> listener);

    /**
     * @param spanSizeCallback Allows customizing how the model fits into a span grid
     */
    GridVertical3ViewNoSnapModelBuilder spanSizeOverride(
            @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     * Number of models to load before the list is visibly loaded. Useful default strategy when
     * models are heterogeneous, but can be set explicitly if models are all the same (ie numViews +
     * 1).
     */
    GridVertical3ViewNoSnapModelBuilder initialPrefetchItemCount(int initialPrefetchItemCount);

    /**
     * Boolean setter stored on the model. Like the other setters, it returns this builder so
     * further calls can chain.
     */
    GridVertical3ViewNoSnapModelBuilder transparentColor(boolean transparentColor);

    /**
     * Set how many views are shown on screen at once, ie 2.5 would show 2 items and show that there
     * is a third item offscreen.
     */
    GridVertical3ViewNoSnapModelBuilder numViewsToShowOnScreen(
            float numViewsToShowOnScreen);

    /**
     * Boolean setter that returns this builder, so calls can be chained with the other setters.
     */
    GridVertical3ViewNoSnapModelBuilder king(boolean king);

    /**
     * @param hasFixedSize True if this RecyclerView will have its view size invalidated when the
     *                     adapter is changed
     */
    GridVertical3ViewNoSnapModelBuilder hasFixedSize(boolean hasFixedSize);

    /**
     * Set the padding using a {@link Carousel.Padding}. Use in conjunction with {@link
     * #paddingDp(int)} or {@link #paddingRes(int)}.
     */
    GridVertical3ViewNoSnapModelBuilder padding(@Nullable Carousel.Padding padding);

    /**
     * Set the padding using one uniform dimension for all sides, in DP. Use in conjunction with
     * {@link #paddingRes(int)} or {@link #padding(Carousel.Padding)}.
     */
    GridVertical3ViewNoSnapModelBuilder paddingDp(@Dimension(unit = Dimension.DP) int paddingDp);

    /**
     * Set the padding using one uniform dimension res for all sides. Use in conjunction with {@link
     * #paddingDp(int)} or {@link #padding(Carousel.Padding)}.
     */
    GridVertical3ViewNoSnapModelBuilder paddingRes(@DimenRes int paddingRes);
}
