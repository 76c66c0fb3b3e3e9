/*
 * Declares the chainable setters for building a CoinBodyItemView_ model: ids, layout, span size,
 * the four lifecycle and visibility listeners, and the item's own properties. Each method returns
 * the builder, so several settings fit in one expression.
 */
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

public interface CoinBodyItemViewBuilder {
  /**
   * These id overloads take numbers, text keys or mixes of both, matching the overloads Epoxy
   * models provide.
   */
  CoinBodyItemViewBuilder id(long id);

  CoinBodyItemViewBuilder id(long id1, long id2);

  CoinBodyItemViewBuilder id(@androidx.annotation.Nullable CharSequence key);

  CoinBodyItemViewBuilder id(@androidx.annotation.Nullable CharSequence key, long id);

  CoinBodyItemViewBuilder id(@androidx.annotation.Nullable CharSequence key1,
      @androidx.annotation.Nullable CharSequence... keys2);

  CoinBodyItemViewBuilder id(@androidx.annotation.Nullable Number... ids);

  CoinBodyItemViewBuilder layout(@LayoutRes int layoutRes);

  CoinBodyItemViewBuilder spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * The listener types are tied to CoinBodyItemView_ and CoinBodyItemViewHolder, so callbacks
   * receive the concrete model and holder.
   */
  CoinBodyItemViewBuilder onBind(
      OnModelBoundListener<CoinBodyItemView_, CoinBodyItemViewHolder> listener);

  CoinBodyItemViewBuilder onUnbind(
      OnModelUnboundListener<CoinBodyItemView_, CoinBodyItemViewHolder> listener);

  CoinBodyItemViewBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CoinBodyItemView_, CoinBodyItemViewHolder> listener);

  CoinBodyItemViewBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<CoinBodyItemView_, CoinBodyItemViewHolder> listener);

  /**
   * progress, progresssecond and maxprogress are plain ints, and nothing here checks their range
   * or how they relate to each other.
   */
  CoinBodyItemViewBuilder progress(int progress);

  CoinBodyItemViewBuilder progresssecond(int progresssecond);

  CoinBodyItemViewBuilder maxprogress(int maxprogress);

  CoinBodyItemViewBuilder isking(boolean isking);

  CoinBodyItemViewBuilder ishigh(boolean ishigh);

  CoinBodyItemViewBuilder boolFirstIndex(boolean boolFirstIndex);

  /**
   * The text properties may be null.
   */
  CoinBodyItemViewBuilder achieve(@Nullable String achieve);

  CoinBodyItemViewBuilder coin(@Nullable String coin);

  CoinBodyItemViewBuilder cointotel(@Nullable String cointotel);

  /**
   * The click callback receives a String and returns Unit, and it may be null.
   */
  CoinBodyItemViewBuilder clicklistener(
      @Nullable Function1<? super String, Unit> clicklistener);

  CoinBodyItemViewBuilder title(@Nullable String title);
}
