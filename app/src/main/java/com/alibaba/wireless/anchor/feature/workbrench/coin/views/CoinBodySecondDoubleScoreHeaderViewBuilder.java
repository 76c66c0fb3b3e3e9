/*
 * Declares the chainable setters for the double-score header model: id, lifecycle listeners,
 * layout, span size and five view properties. Each setter returns the builder so calls can be
 * strung together. CoinBodySecondDoubleScoreHeaderView_ implements it and narrows every return
 * type to itself.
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

public interface CoinBodySecondDoubleScoreHeaderViewBuilder {
    /**
     * The overloads build the model's id from longs, strings or a mix of both. Epoxy uses that id
     * to match models across rebuilds, so it should stay stable and unique within one controller.
     */
    CoinBodySecondDoubleScoreHeaderViewBuilder id(long id);

    CoinBodySecondDoubleScoreHeaderViewBuilder id(long id1, long id2);

    CoinBodySecondDoubleScoreHeaderViewBuilder id(@androidx.annotation.Nullable CharSequence key);

    CoinBodySecondDoubleScoreHeaderViewBuilder id(@androidx.annotation.Nullable CharSequence key1, long id1);

    CoinBodySecondDoubleScoreHeaderViewBuilder id(@androidx.annotation.Nullable CharSequence key1,
            @androidx.annotation.Nullable CharSequence... key2);

    CoinBodySecondDoubleScoreHeaderViewBuilder id(@androidx.annotation.Nullable Number... ids);

    /**
     * Listeners are typed to the concrete model and holder, so callbacks get them without casts.
     * In the implementation, passing null removes the listener because each call site checks for
     * null.
     */
    CoinBodySecondDoubleScoreHeaderViewBuilder onBind(
            OnModelBoundListener<CoinBodySecondDoubleScoreHeaderView_, CoinBodySecondDoubleScoreHeaderViewHolder> listener);

    CoinBodySecondDoubleScoreHeaderViewBuilder onUnbind(
            OnModelUnboundListener<CoinBodySecondDoubleScoreHeaderView_, CoinBodySecondDoubleScoreHeaderViewHolder> listener);

    CoinBodySecondDoubleScoreHeaderViewBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<CoinBodySecondDoubleScoreHeaderView_, CoinBodySecondDoubleScoreHeaderViewHolder> listener);

    CoinBodySecondDoubleScoreHeaderViewBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<CoinBodySecondDoubleScoreHeaderView_, CoinBodySecondDoubleScoreHeaderViewHolder> listener);

    CoinBodySecondDoubleScoreHeaderViewBuilder layout(@LayoutRes int layoutRes);

    CoinBodySecondDoubleScoreHeaderViewBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     * The last five setters write view state. In the implementation each one runs Epoxy's mutation
     * check before it writes.
     */
    CoinBodySecondDoubleScoreHeaderViewBuilder doubleScore(boolean doubleScore);

    /**
     * Takes a function that receives a String. Null is accepted.
     */
    CoinBodySecondDoubleScoreHeaderViewBuilder clicklistener(
            @Nullable Function1<? super String, Unit> clicklistener);

    CoinBodySecondDoubleScoreHeaderViewBuilder animateFlag(boolean animateFlag);

    CoinBodySecondDoubleScoreHeaderViewBuilder textTitle(@Nullable String textTitle);

    CoinBodySecondDoubleScoreHeaderViewBuilder setking(boolean setking);
}
