package com.alibaba.wireless.anchor.feature.workbrench.coin.views;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Chained setter contract for the divider model; each call returns the builder for further chaining.
 */
public interface CoinDividerViewBuilder {
    /**
     * Id overloads set the stable identity used to match this model across controller rebuilds.
     */
    CoinDividerViewBuilder id(long id);

    CoinDividerViewBuilder id(long id1, long id2);

    CoinDividerViewBuilder id(@androidx.annotation.Nullable CharSequence key);

    CoinDividerViewBuilder id(@androidx.annotation.Nullable CharSequence key1, long id1);

    CoinDividerViewBuilder id(@androidx.annotation.Nullable CharSequence key1, @androidx.annotation.Nullable CharSequence... key2);

    /**
     * Multiple numbers combine into a single id, so repeated values always give the same identity.
     */
    CoinDividerViewBuilder id(@androidx.annotation.Nullable Number... ids);

    CoinDividerViewBuilder onBind(
            OnModelBoundListener<CoinDividerView_, CoinDividerViewHolder> listener);

    CoinDividerViewBuilder onUnbind(
            OnModelUnboundListener<CoinDividerView_, CoinDividerViewHolder> listener);

    CoinDividerViewBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<CoinDividerView_, CoinDividerViewHolder> listener);

    CoinDividerViewBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<CoinDividerView_, CoinDividerViewHolder> listener);

    /**
     * Replaces the model's default layout resource for this instance only.
     */
    CoinDividerViewBuilder layout(@LayoutRes int layoutRes);

    CoinDividerViewBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     * A boolean flag; the remaining property setters all return the builder.
     */
    CoinDividerViewBuilder isking(boolean isking);
}
