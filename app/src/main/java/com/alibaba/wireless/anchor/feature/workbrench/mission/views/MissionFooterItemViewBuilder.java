package com.alibaba.wireless.anchor.feature.workbrench.mission.views;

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
 * Builder to help construct the Kotlin DSL API to build models.
 */
public interface MissionFooterItemViewBuilder {
    /**
     * Set the value for property 'clicklistener'.
     */
    MissionFooterItemViewBuilder clicklistener(@Nullable Function1<? super String, Unit> clickListener);

    /**
     * Set the value for property 'title'.
     */
    MissionFooterItemViewBuilder title(@Nullable String title);

    /**
     * Add a CharSequence that is unique for this type of model
     * Each id should be unique within a build of the epoxy controller
     */
    MissionFooterItemViewBuilder id(@androidx.annotation.Nullable CharSequence key);

    /**
     * Add a CharSequence that is unique for this type of model
     * Each id should be unique within a build of the epoxy controller
     */
    MissionFooterItemViewBuilder id(
            @androidx.annotation.Nullable CharSequence key1, @androidx.annotation.Nullable CharSequence... keys);

    /**
     * Add a CharSequence that is unique for this type of model
     * Each id should be unique within a build of the epoxy controller
     */
    MissionFooterItemViewBuilder id(@androidx.annotation.Nullable CharSequence key, long secondaryKey);

    /**
     * Add a Number that is unique for this type of model
     * Each id should be unique within a build of the epoxy controller
     */
    MissionFooterItemViewBuilder id(@androidx.annotation.Nullable Number... keys);

    /**
     * Add a number that is unique for this type of model.
     * Each id should be unique within a build of the epoxy controller
     */
    MissionFooterItemViewBuilder id(long key);

    /**
     * Add a number that is unique for this type of model.
     * Each id should be unique within a build of the epoxy controller
     */
    MissionFooterItemViewBuilder id(long key1, long key2);

    /**
     * Add a default layout that should match the style/theme of the view you are setting this on.
     * This can be overloaded when adding this model to the controller if you would like to use a
     * different layout.
     */
    MissionFooterItemViewBuilder layout(@LayoutRes int layoutRes);

    /**
     * A listener that will be called when a model is bound to a view.
     */
    MissionFooterItemViewBuilder onBind(OnModelBoundListener<MissionFooterItemView_, MissionFooterItemViewHolder> listener);

    /**
     * A listener that will be called when a model is no longer bound to a view.
     */
    MissionFooterItemViewBuilder onUnbind(OnModelUnboundListener<MissionFooterItemView_, MissionFooterItemViewHolder> listener);

    /**
     * A listener that will be called when the visible part of the model's view changes.
     */
    MissionFooterItemViewBuilder onVisibilityChanged(OnModelVisibilityChangedListener<MissionFooterItemView_, MissionFooterItemViewHolder> listener);

    /**
     * A listener that will be called when the visibility state of the model's view changes.
     */
    MissionFooterItemViewBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MissionFooterItemView_, MissionFooterItemViewHolder> listener);

    /**
     * Override the size of this model when its view is bound.
     * See [EpoxyModel.spanSizeOverride] for more.
     */
    MissionFooterItemViewBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
