package com.alibaba.wireless.anchor.feature.workbrench.coin.views;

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
 * A builder interface to set attributes on a CoinBodyLinearLayoutModel_.
 */
public interface CoinBodyLinearLayoutModelBuilder {
    /**
     * Set the models shown in the carousel.
     */
    CoinBodyLinearLayoutModelBuilder models(@NonNull List<? extends EpoxyModel<?>> models);

    /**
     * Set this on the carousel if you know that all items in the carousel will have the same size.
     */
    CoinBodyLinearLayoutModelBuilder hasFixedSize(boolean hasFixedSize);

    /**
     * The amount of views to show per screen.
     */
    CoinBodyLinearLayoutModelBuilder numViewsToShowOnScreen(float numViewsToShowOnScreen);

    /**
     * Set the padding for the carousel.
     */
    CoinBodyLinearLayoutModelBuilder padding(@Nullable Carousel.Padding padding);

    /**
     * The amount of items to prefetch outside the bounds of the visible area.
     */
    CoinBodyLinearLayoutModelBuilder initialPrefetchItemCount(int initialPrefetchItemCount);

    /**
     * Set the padding in dp.
     */
    CoinBodyLinearLayoutModelBuilder paddingDp(@Dimension(unit = 0) int paddingDp);

    /**
     * Set the padding using a dimension resource id.
     */
    CoinBodyLinearLayoutModelBuilder paddingRes(@DimenRes int paddingRes);

    /**
     * The name suggests a resource id, but the parameter has no annotation, so any int is accepted
     * at compile time.
     */
    CoinBodyLinearLayoutModelBuilder backgroundRes(int backgroundRes);

    /**
     * isBg and kingBg are plain flags. What each one does is decided by the model class that
     * implements this interface.
     */
    CoinBodyLinearLayoutModelBuilder isBg(boolean isBg);

    /**
     * kingBg is independent of isBg. Nothing here stops both from being set to true.
     */
    CoinBodyLinearLayoutModelBuilder kingBg(boolean kingBg);

    /**
     * Set a bind listener on the model view
     */
    CoinBodyLinearLayoutModelBuilder onBind(
            OnModelBoundListener<CoinBodyLinearLayoutModel_, CoinBodyLinearLayout> onModelBoundListener);

    /**
     * Set an unbind listener on the model view
     */
    CoinBodyLinearLayoutModelBuilder onUnbind(
            OnModelUnboundListener<CoinBodyLinearLayoutModel_, CoinBodyLinearLayout> onModelUnboundListener);

    /**
     * Set a visibility state changed listener on the model view
     */
    CoinBodyLinearLayoutModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<CoinBodyLinearLayoutModel_, CoinBodyLinearLayout> onVisibilityStateChanged);

    /**
     * Set a visibility changed listener on the model view
     */
    CoinBodyLinearLayoutModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<CoinBodyLinearLayoutModel_, CoinBodyLinearLayout> onVisibilityChanged);

    /**
     * Set the id of this model; it must be unique.
     */
    CoinBodyLinearLayoutModelBuilder id(@Nullable CharSequence key);

    /**
     * Set the id of this model; it must be unique.
     */
    CoinBodyLinearLayoutModelBuilder id(long id);

    /**
     * Set the id of this model; it must be unique.
     */
    CoinBodyLinearLayoutModelBuilder id(@Nullable Number... ids);

    /**
     * Set the id of this model; it must be unique.
     */
    CoinBodyLinearLayoutModelBuilder id(long key1, long key2);

    /**
     * Set the id of this model; it must be unique.
     */
    CoinBodyLinearLayoutModelBuilder id(@Nullable CharSequence key1,
            @Nullable CharSequence... keys);

    /**
     * Set the id of this model; it must be unique.
     */
    CoinBodyLinearLayoutModelBuilder id(@Nullable CharSequence key, long id);

    /**
     * A SpanSizeLookup that will determine how many spans are taken up by the model in a grid. This
     * should only be set when it will differ from the span size that it has by default when bound
     * to the view
     */
    CoinBodyLinearLayoutModelBuilder spanSizeOverride(@Nullable
                                            EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
