/*
 * Declares the chainable contract for building LevelViewPagerItemView_ Epoxy models. Every method
 * returns the builder, so one expression can set display strings, three boolean flags, three
 * String-taking click callbacks, the Epoxy id, layout, span size and lifecycle listeners.
 */
package com.alibaba.wireless.anchor.feature.workbrench.level.views;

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
 * Fluent builder for {@link LevelViewPagerItemView_} models.
 */
public interface LevelViewPagerItemViewBuilder {
    /**
     * The String setters accept null, as their annotations allow.
     */
    LevelViewPagerItemViewBuilder title(@Nullable String title);

    LevelViewPagerItemViewBuilder label(@Nullable String label);

    LevelViewPagerItemViewBuilder achieve01(@Nullable String achieve01);

    LevelViewPagerItemViewBuilder achieve02(@Nullable String achieve02);

    LevelViewPagerItemViewBuilder tips(@Nullable String tips);

    /**
     * The three boolean setters start here and run through islock.
     */
    LevelViewPagerItemViewBuilder isking(boolean isking);

    LevelViewPagerItemViewBuilder current(boolean current);

    LevelViewPagerItemViewBuilder islock(boolean islock);

    LevelViewPagerItemViewBuilder icon(@Nullable String icon);

    LevelViewPagerItemViewBuilder applyicon(@Nullable String applyicon);

    LevelViewPagerItemViewBuilder applytitle(@Nullable String applytitle);

    LevelViewPagerItemViewBuilder grade(@Nullable String grade);

    LevelViewPagerItemViewBuilder background(@Nullable String background);

    LevelViewPagerItemViewBuilder scoreicon(@Nullable String scoreicon);

    /**
     * The click callbacks are Kotlin Function1 lambdas that receive a String and return Unit, so
     * Kotlin callers can pass lambdas directly; null is accepted.
     */
    LevelViewPagerItemViewBuilder rightclicklistener(
        @Nullable Function1<? super String, Unit> rightclicklistener);

    LevelViewPagerItemViewBuilder coinclicklistener(
        @Nullable Function1<? super String, Unit> coinclicklistener);

    LevelViewPagerItemViewBuilder applyclicklistener(
        @Nullable Function1<? super String, Unit> applyclicklistener);

    /**
     * Epoxy uses the model id to diff models between builds, so an id should stay stable for the
     * same item and unique among sibling models.
     */
    LevelViewPagerItemViewBuilder id(long id);

    /**
     * These overloads each reduce their arguments to one Epoxy id: two longs, a string key, a key
     * plus a number, several keys, or several numbers.
     */
    LevelViewPagerItemViewBuilder id(long id1, long id2);

    LevelViewPagerItemViewBuilder id(@androidx.annotation.Nullable CharSequence key);

    LevelViewPagerItemViewBuilder id(@androidx.annotation.Nullable CharSequence key, long id);

    LevelViewPagerItemViewBuilder id(
        @androidx.annotation.Nullable CharSequence key,
        @androidx.annotation.Nullable CharSequence... otherKeys);

    LevelViewPagerItemViewBuilder id(@androidx.annotation.Nullable Number... ids);

    /**
     * Takes an Android layout resource id, as the LayoutRes annotation requires.
     */
    LevelViewPagerItemViewBuilder layout(@LayoutRes int layoutRes);

    /**
     * Epoxy consults this callback only when models are laid out in a grid.
     */
    LevelViewPagerItemViewBuilder spanSizeOverride(
        @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     * Runs after the model is bound to its ViewPagerItemViewHolder; onUnbind is its counterpart.
     */
    LevelViewPagerItemViewBuilder onBind(
        OnModelBoundListener<LevelViewPagerItemView_, LevelViewPagerItemView.ViewPagerItemViewHolder>
                listener);

    LevelViewPagerItemViewBuilder onUnbind(
        OnModelUnboundListener<LevelViewPagerItemView_, LevelViewPagerItemView.ViewPagerItemViewHolder>
                listener);

    /**
     * Reports visibility state changes, while onVisibilityChanged reports changes in the visible
     * fraction and size.
     */
    LevelViewPagerItemViewBuilder onVisibilityStateChanged(
        OnModelVisibilityStateChangedListener<LevelViewPagerItemView_, LevelViewPagerItemView.ViewPagerItemViewHolder>
                listener);

    LevelViewPagerItemViewBuilder onVisibilityChanged(
        OnModelVisibilityChangedListener<LevelViewPagerItemView_, LevelViewPagerItemView.ViewPagerItemViewHolder>
                listener);
}
