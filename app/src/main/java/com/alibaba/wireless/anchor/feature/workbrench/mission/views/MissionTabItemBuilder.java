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
public interface MissionTabItemBuilder {
    /**
     * Set the value for property 'clicklistener'.
     */
    MissionTabItemBuilder clicklistener(@Nullable Function1<? super String, Unit> clickListener);

    /**
     * Set the value for property 'titlePic'.
     */
    MissionTabItemBuilder titlePic(@Nullable String titlePic);

    /**
     * Add a CharSequence that is unique for this type of model
     * Each id should be unique within a build of the epoxy controller
     */
    MissionTabItemBuilder id(@androidx.annotation.Nullable CharSequence key);

    /**
     * Add a CharSequence that is unique for this type of model
     * Each id should be unique within a build of the epoxy controller
     */
    MissionTabItemBuilder id(
            @androidx.annotation.Nullable CharSequence key1, @androidx.annotation.Nullable CharSequence... keys);

    /**
     * Add a CharSequence that is unique for this type of model
     * Each id should be unique within a build of the epoxy controller
     */
    MissionTabItemBuilder id(@androidx.annotation.Nullable CharSequence key, long secondaryKey);

    /**
     * Add a Number that is unique for this type of model
     * Each id should be unique within a build of the epoxy controller
     */
    MissionTabItemBuilder id(@androidx.annotation.Nullable Number... keys);

    /**
     * Add a number that is unique for this type of model.
     * Each id should be unique within a build of the epoxy controller
     */
    MissionTabItemBuilder id(long key);

    /**
     * Add a number that is unique for this type of model.
     * Each id should be unique within a build of the epoxy controller
     */
    MissionTabItemBuilder id(long key1, long key2);

    /**
     * Add a default layout that should match the style/theme of the view you are setting this on.
     * This can be overloaded when adding this model to the controller if you would like to use a
     * different layout.
     */
    MissionTabItemBuilder layout(@LayoutRes int layoutRes);

    /**
     * A listener that will be called when a model is bound to a view.
     */
    MissionTabItemBuilder onBind(OnModelBoundListener<MissionTabItem_, MissionTabViewHolder> listener);

    /**
     * A listener that will be called when a model is no longer bound to a view.
     */
    MissionTabItemBuilder onUnbind(OnModelUnboundListener<MissionTabItem_, MissionTabViewHolder> listener);

    /**
     * A listener that will be called when the visible part of the model's view changes.
     */
    MissionTabItemBuilder onVisibilityChanged(OnModelVisibilityChangedListener<MissionTabItem_, MissionTabViewHolder> listener);

    /**
     * A listener that will be called when the visibility state of the model's view changes.
     */
    MissionTabItemBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MissionTabItem_, MissionTabViewHolder> listener);

    /**
     * Override the size of this model when its view is bound.
     * See [EpoxyModel.spanSizeOverride] for more.
     */
    MissionTabItemBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     * Set the value for property 'issellect'. Unlike the other setters here it has no doc line,
     * but it behaves the same way: it is part of the fluent chain and returns the builder so calls
     * can be strung together in the Kotlin DSL. In the model its value takes part in equals and
     * hashCode, so flipping it makes the model differ from its previous build and Epoxy treats it
     * as changed and rebinds the view.
     */
    MissionTabItemBuilder issellect(boolean issellect);
}
