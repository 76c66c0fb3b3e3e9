package com.alibaba.wireless.anchor.feature.workbrench.coin.views;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A builder interface to be implemented by the {@link CoinTabView_} generated model.
 * <p>
 * All the builder methods return an instance of this interface so calls can be chained.
 */
public interface CoinTabViewBuilder {
    /**
     * Add a modifier which will always override the result of {@link EpoxyModel#getSpanSize(int, int, int)}.
     * This is good if you are using the model in a grid, as the {@link EpoxyModel#getSpanSize(int, int, int)}
     * will need to return a hardcoded value.
     *
     * @param callback This will be run at runtime for the model this is added to.
     */
    CoinTabViewBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback callback);

    /**
     * Sets a numeric id. Each tab needs a distinct id within a controller so diffing can match
     * rows.
     */
    CoinTabViewBuilder id(long id);

    /**
     * Builds an id from two longs, for example a group number and an index.
     */
    CoinTabViewBuilder id(long id1, long id2);

    /**
     * Uses a string key as the id. Two tabs with equal strings share an id.
     */
    CoinTabViewBuilder id(@androidx.annotation.Nullable CharSequence id);

    /**
     * Id can only be used with one non-null item, a CharSequence, Number, array of Numbers, or
     * several CharSequences.
     */
    CoinTabViewBuilder id(@androidx.annotation.Nullable CharSequence key1,
            @androidx.annotation.Nullable CharSequence... otherKeys);

    /**
     * Id can only be used with one non-null item, a CharSequence, Number, array of Numbers, or
     * several CharSequences.
     */
    CoinTabViewBuilder id(@androidx.annotation.Nullable CharSequence key1, long key2);

    /**
     * Id can only be used with one non-null item, a CharSequence, Number, array of Numbers, or
     * several CharSequences.
     */
    CoinTabViewBuilder id(@androidx.annotation.Nullable Number... otherIds);

    /**
     * Layout Epoxy resource ID to use for the model.
     */
    CoinTabViewBuilder layout(@LayoutRes int layoutRes);

    /**
     * Add a listener that will be called when this model is bound to a view.
     * <p>
     * Note: view click listeners can only be set on attributes that are not part of the model, unless
     * the attribute is ignored from being part of the model state ({@link com.airbnb.epoxy.EpoxyAttribute.Option#DoNotHash}).
     */
    CoinTabViewBuilder onBind(OnModelBoundListener<CoinTabView_, CoinTabViewHolder> listener);

    /**
     * Add a listener that will be called when this model is unbound from a view.
     * <p>
     * Note: view click listeners can only be set on attributes that are not part of the model, unless
     * the attribute is ignored from being part of the model state ({@link com.airbnb.epoxy.EpoxyAttribute.Option#DoNotHash}).
     */
    CoinTabViewBuilder onUnbind(OnModelUnboundListener<CoinTabView_, CoinTabViewHolder> listener);

    /**
     * Add a listener that will be called when this model is visible on screen. Only one instance of a
     * model is visible at once, so if it is used multiple times in the list it will be called multiple
     * times.
     * <p>
     * Note: view click listeners can only be set on attributes that are not part of the model, unless
     * the attribute is ignored from being part of the model state ({@link com.airbnb.epoxy.EpoxyAttribute.Option#DoNotHash}).
     */
    CoinTabViewBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<CoinTabView_, CoinTabViewHolder> listener);

    /**
     * Add a listener that will be called when this model is either fully visible on screen, its first
     * pixel is visible on screen, or its last pixel is no longer visible on screen. Only one instance
     * of a model is visible at once, so if it is used multiple times in the list it will be called
     * multiple times.
     * <p>
     * Note: view click listeners can only be set on attributes that are not part of the model, unless
     * the attribute is ignored from being part of the model state ({@link com.airbnb.epoxy.EpoxyAttribute.Option#DoNotHash}).
     */
    CoinTabViewBuilder onVisibilityChanged(OnModelVisibilityChangedListener<CoinTabView_, CoinTabViewHolder> listener);

    /**
     * Tab label. It may be null.
     */
    CoinTabViewBuilder title(@Nullable String title);

    /**
     * Marks the tab as selected. Only one tab should normally be true.
     */
    CoinTabViewBuilder isselect(boolean isselect);

    /**
     * Upper bound for progress. For example, progress 30 with maxprogress 100 means 30 percent
     * filled.
     */
    CoinTabViewBuilder maxprogress(int maxprogress);

    /**
     * Current progress value, measured on the same scale as maxprogress.
     */
    CoinTabViewBuilder progress(int progress);

    /**
     * Coin amount, passed as text.
     */
    CoinTabViewBuilder coin(@Nullable String coin);

    /**
     * Maximum score, passed as text. It may be null.
     */
    CoinTabViewBuilder maxScore(@Nullable String maxScore);

    /**
     * Click callback that receives a String. A new function object each build can force a rebind.
     */
    CoinTabViewBuilder clicklistener(@Nullable Function1<? super String, Unit> clicklistener);

    /**
     * Position of this tab. It is used together with listSize, so for 3 tabs the indices run 0 to
     * 2.
     */
    CoinTabViewBuilder cIndex(int cIndex);

    /**
     * Total number of tabs. Together with cIndex it places this tab within the list.
     */
    CoinTabViewBuilder listSize(int listSize);

    CoinTabViewBuilder isking(boolean isking);

    /**
     * Allows this tab to animate.
     */
    CoinTabViewBuilder openAnimateFlag(boolean openAnimateFlag);

    /**
     * Shows this tab in double-score state.
     */
    CoinTabViewBuilder doubleScoreFlag(boolean doubleScoreFlag);

    /**
     * Starts the double animation. It is kept separate from doubleScoreFlag, which only marks the
     * state.
     */
    CoinTabViewBuilder startAnimateDouble(boolean startAnimateDouble);

    /**
     * Animation name. It must be non-null, unlike the other string attributes.
     */
    CoinTabViewBuilder animateName(@NotNull String animateName);

    /**
     * Receives the end of this tab's animation. It may be null when no notification is needed.
     */
    CoinTabViewBuilder coinTabViewAnimateEnd(
            @Nullable CoinTabView.CoinTabViewAnimateEnd coinTabViewAnimateEnd);
}
