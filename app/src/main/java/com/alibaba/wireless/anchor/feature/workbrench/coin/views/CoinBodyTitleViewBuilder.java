/*
 * Declares the chainable setters for the coin body title model. It has the same id, listener,
 * layout and span-size methods as the header builder, plus four view properties. Every method
 * returns the builder, and listeners are typed to CoinBodyTitleView_ and CoinBodyTitleViewHolder.
 */
package com.alibaba.wireless.anchor.feature.workbrench.coin.views;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import org.jetbrains.annotations.Nullable;

public interface CoinBodyTitleViewBuilder {
    /**
     * The id overloads accept longs, strings or a mix. Epoxy matches models across rebuilds by
     * this id.
     */
    CoinBodyTitleViewBuilder id(long id);

    CoinBodyTitleViewBuilder id(long id1, long id2);

    CoinBodyTitleViewBuilder id(@androidx.annotation.Nullable CharSequence key);

    CoinBodyTitleViewBuilder id(@androidx.annotation.Nullable CharSequence key1, long id1);

    CoinBodyTitleViewBuilder id(@androidx.annotation.Nullable CharSequence key1, @androidx.annotation.Nullable CharSequence... key2);

    CoinBodyTitleViewBuilder id(@androidx.annotation.Nullable Number... ids);

    CoinBodyTitleViewBuilder onBind(
            OnModelBoundListener<CoinBodyTitleView_, CoinBodyTitleViewHolder> listener);

    CoinBodyTitleViewBuilder onUnbind(
            OnModelUnboundListener<CoinBodyTitleView_, CoinBodyTitleViewHolder> listener);

    CoinBodyTitleViewBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<CoinBodyTitleView_, CoinBodyTitleViewHolder> listener);

    CoinBodyTitleViewBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<CoinBodyTitleView_, CoinBodyTitleViewHolder> listener);

    CoinBodyTitleViewBuilder layout(@LayoutRes int layoutRes);

    CoinBodyTitleViewBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     * title, coin and backgroudcolor take nullable strings, and isking takes a flag.
     */
    CoinBodyTitleViewBuilder title(@Nullable String title);

    CoinBodyTitleViewBuilder coin(@Nullable String coin);

    CoinBodyTitleViewBuilder backgroudcolor(@Nullable String backgroudcolor);

    CoinBodyTitleViewBuilder isking(boolean isking);
}
