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

/**
 * A Epoxy Model Builder Interface.
 */
public interface CoinBodyBottomViewBuilder {
    /**
     * set data binding variable (name: expandOpen , com.alibaba.wireless.anchor.BR.expandOpen)
     *
     * @param expandOpen  variable value
     * @return this for chaining.
     */
    CoinBodyBottomViewBuilder expandOpen(boolean expandOpen);

    /**
     * set data binding variable (name: clicklistener , com.alibaba.wireless.anchor.BR.clicklistener)
     *
     * @param clicklistener  variable value
     * @return this for chaining.
     */
    CoinBodyBottomViewBuilder clicklistener(@Nullable Function1<? super String, Unit> clicklistener);

    /**
     * set data binding variable (name: isking , com.alibaba.wireless.anchor.BR.isking)
     *
     * @param isking  variable value
     * @return this for chaining.
     */
    CoinBodyBottomViewBuilder isking(boolean isking);

    /**
     * Sets the id of the model from a long.
     *
     * @return this for chaining.
     */
    CoinBodyBottomViewBuilder id(long id);

    /**
     * Sets the id of the model from two longs combined.
     *
     * @return this for chaining.
     */
    CoinBodyBottomViewBuilder id(long id1, long id2);

    /**
     * Sets the id of the model from a CharSequence.
     *
     * @return this for chaining.
     */
    CoinBodyBottomViewBuilder id(@androidx.annotation.Nullable CharSequence key);

    /**
     * Sets the id of the model from a CharSequence combined with a long.
     *
     * @return this for chaining.
     */
    CoinBodyBottomViewBuilder id(@androidx.annotation.Nullable CharSequence key, long id);

    /**
     * Sets the id of the model from several CharSequences combined.
     *
     * @return this for chaining.
     */
    CoinBodyBottomViewBuilder id(@androidx.annotation.Nullable CharSequence key, @androidx.annotation.Nullable CharSequence... otherKeys);

    /**
     * Sets the id of the model from several numbers combined.
     *
     * @return this for chaining.
     */
    CoinBodyBottomViewBuilder id(@androidx.annotation.Nullable Number... key);

    /**
     * Sets a listener invoked when a view is bound to this model.
     *
     * @return this for chaining.
     */
    CoinBodyBottomViewBuilder onBind(OnModelBoundListener<CoinBodyBottomView_, CoinBodyBottomViewHolder> listener);

    /**
     * Sets a listener invoked when a view is unbound from this model.
     */
    CoinBodyBottomViewBuilder onUnbind(OnModelUnboundListener<CoinBodyBottomView_, CoinBodyBottomViewHolder> listener);

    /**
     * Set a visibility state listener for this model.
     */
    CoinBodyBottomViewBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<CoinBodyBottomView_, CoinBodyBottomViewHolder> listener);

    /**
     * Set a visibility changed listener for this model.
     */
    CoinBodyBottomViewBuilder onVisibilityChanged(OnModelVisibilityChangedListener<CoinBodyBottomView_, CoinBodyBottomViewHolder> listener);

    /**
     * Sets a callback that overrides the span size of this model.
     */
    CoinBodyBottomViewBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback callback);

    /**
     * Sets the layout resource used for the model's view. Like the other setters, it returns this
     * builder so calls can be chained. The several id overloads all set the model's id; the id
     * should stay stable and unique within its list so the same item keeps its identity when the
     * list is rebuilt. Variables such as expandOpen, isking and clicklistener are bound to the
     * layout through data binding, and the click listener may be null. The bind, unbind and
     * visibility listeners are called with the generated model and its holder. A null span size
     * callback keeps the default span size.
     */
    CoinBodyBottomViewBuilder layout(@LayoutRes int layoutRes);
}
