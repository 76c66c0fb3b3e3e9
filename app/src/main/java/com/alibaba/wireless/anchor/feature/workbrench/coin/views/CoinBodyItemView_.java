/*
 * Holds one coin row's state (three strings, three ints, three flags, an achieve string and a
 * click callback) as an Epoxy model, exposing it through chained setters and plain getters that
 * delegate to the CoinBodyItemView base fields. Each attribute and listener setter calls
 * onMutation before writing. addTo registers the model with debug validation, and the pre- and
 * post-bind hooks then check that its state has not changed since it was added. Optional bound,
 * unbound and visibility listeners are stored here and invoked from the matching lifecycle
 * callbacks. equals and hashCode cover every attribute and whether each listener is present, and
 * reset returns all of it to defaults.
 */
package com.alibaba.wireless.anchor.feature.workbrench.coin.views;

import android.view.ViewParent;
import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

public class CoinBodyItemView_ extends CoinBodyItemView implements GeneratedModel<CoinBodyItemViewHolder>, CoinBodyItemViewBuilder {
    static {
        // Runs once when the class is first initialized, before any instance exists, passing fixed
        // number and string pairs to Dog.watch.
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(177, "com.airbnb.android:epoxy");
    }

    /**
     * The four listener fields start null and stay null unless the matching setter is called, and
     * reset sets them back to null; each lifecycle callback checks for null before invoking.
     */
    private OnModelBoundListener<CoinBodyItemView_, CoinBodyItemViewHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<CoinBodyItemView_, CoinBodyItemViewHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<CoinBodyItemView_, CoinBodyItemViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<CoinBodyItemView_, CoinBodyItemViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Adding with debug validation records the model's state at this point, so the later
        // checks in handlePreBind and handlePostBind have a baseline to compare against.
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder,
            final CoinBodyItemViewHolder viewHolder, final int position) {
        // If any attribute compared in equals and hashCode was changed after addTo, the state no
        // longer matches the recorded baseline and this check fails with the given message;
        // position is passed along only for that message.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final CoinBodyItemViewHolder holder, int position) {
        // The bound listener runs after the base bind has filled the holder, so it sees the
        // finished view state.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
        }
        // Checked after the listener rather than before, so a listener that mutates the model
        // during bind is also caught.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public CoinBodyItemView_ onBind(
            OnModelBoundListener<CoinBodyItemView_, CoinBodyItemViewHolder> listener) {
        // Marks the model as changed before the listener is stored, so a listener swap after the
        // model was added to a controller counts as a mutation like any attribute change.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(CoinBodyItemViewHolder holder) {
        // The base unbind runs first and the unbound listener second, which is the reverse of the
        // visibility callbacks below, where the listener runs before the base call.
        super.unbind(holder);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
        }
    }

    @Override
    public CoinBodyItemView_ onUnbind(
            OnModelUnboundListener<CoinBodyItemView_, CoinBodyItemViewHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, CoinBodyItemViewHolder holder) {
        // A null listener is skipped, and the base call below still runs, so default visibility
        // handling does not depend on a listener being set.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, holder);
    }

    @Override
    public CoinBodyItemView_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<CoinBodyItemView_, CoinBodyItemViewHolder> listener
    ) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, CoinBodyItemViewHolder holder) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        // The four visibility figures are passed to the listener and to the base in the same order
        // they arrive.
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
    }

    @Override
    public CoinBodyItemView_ onVisibilityChanged(
            OnModelVisibilityChangedListener<CoinBodyItemView_, CoinBodyItemViewHolder> listener
    ) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public CoinBodyItemView_ title(@Nullable String title) {
        // Setter pattern shared by every attribute below: mark the mutation, write through the
        // base setter, then return this so calls can be chained.
        onMutation();
        super.setTitle(title);
        return this;
    }

    @Nullable
    public String title() {
        // Plain getters do not call onMutation, because reading leaves the model's state
        // unchanged.
        return super.getTitle();
    }

    @Override
    public CoinBodyItemView_ coin(@Nullable String coin) {
        onMutation();
        super.setCoin(coin);
        return this;
    }

    @Nullable
    public String coin() {
        return super.getCoin();
    }

    @Override
    public CoinBodyItemView_ cointotel(@Nullable String cointotel) {
        onMutation();
        super.setCointotel(cointotel);
        return this;
    }

    @Nullable
    public String cointotel() {
        return super.getCointotel();
    }

    @Override
    public CoinBodyItemView_ progress(int progress) {
        onMutation();
        // No range is enforced here; the value is stored as given, and negative numbers or a value
        // above maxprogress pass through unchanged.
        super.setProgress(progress);
        return this;
    }

    public int progress() {
        return super.getProgress();
    }

    @Override
    public CoinBodyItemView_ maxprogress(int maxprogress) {
        onMutation();
        super.setMaxprogress(maxprogress);
        return this;
    }

    public int maxprogress() {
        return super.getMaxprogress();
    }

    @Override
    public CoinBodyItemView_ progresssecond(int progresssecond) {
        onMutation();
        super.setProgresssecond(progresssecond);
        return this;
    }

    public int progresssecond() {
        return super.getProgresssecond();
    }

    @Override
    public CoinBodyItemView_ ishigh(boolean ishigh) {
        onMutation();
        super.setIshigh(ishigh);
        return this;
    }

    public boolean ishigh() {
        return super.getIshigh();
    }

    @Override
    public CoinBodyItemView_ isking(boolean isking) {
        onMutation();
        super.setIsking(isking);
        return this;
    }

    public boolean isking() {
        return super.getIsking();
    }

    @Override
    public CoinBodyItemView_ achieve(@Nullable String achieve) {
        onMutation();
        super.setAchieve(achieve);
        return this;
    }

    @Nullable
    public String achieve() {
        return super.getAchieve();
    }

    @Override
    public CoinBodyItemView_ clicklistener(@Nullable Function1<? super String, Unit> clicklistener) {
        onMutation();
        // The callback takes a String and returns Unit; it is stored as given, and null is
        // allowed.
        super.setClicklistener(clicklistener);
        return this;
    }

    @Nullable
    public Function1<? super String, Unit> clicklistener() {
        return super.getClicklistener();
    }

    @Override
    public CoinBodyItemView_ boolFirstIndex(boolean boolFirstIndex) {
        onMutation();
        super.setBoolFirstIndex(boolFirstIndex);
        return this;
    }

    public boolean boolFirstIndex() {
        return super.getBoolFirstIndex();
    }

    @Override
    public CoinBodyItemView_ id(long id) {
        // The id and layout overrides below call the base method and only narrow the return type
        // to this class, so chained calls keep access to the coin-specific setters.
        super.id(id);
        return this;
    }

    @Override
    public CoinBodyItemView_ id(@androidx.annotation.Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public CoinBodyItemView_ id(long key1, long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public CoinBodyItemView_ id(@androidx.annotation.Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public CoinBodyItemView_ id(@androidx.annotation.Nullable CharSequence key1,
            @androidx.annotation.Nullable CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }

    @Override
    public CoinBodyItemView_ id(@androidx.annotation.Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public CoinBodyItemView_ layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public CoinBodyItemView_ spanSizeOverride(
            @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public CoinBodyItemView_ show() {
        super.show();
        return this;
    }

    @Override
    public CoinBodyItemView_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public CoinBodyItemView_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected CoinBodyItemViewHolder createNewHolder(ViewParent parent) {
        // A fresh holder is created for each new view the adapter needs; binding fills it from
        // this model's attributes.
        return new CoinBodyItemViewHolder();
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        // The layout used when none is set through layout(int).
        return R.layout.anchor_workbrench_coin_body_item_view;
    }

    @Override
    public CoinBodyItemView_ reset() {
        // Listeners are cleared first, then each attribute returns to its Java default (null, 0 or
        // false), and finally the base reset clears the state the base class keeps.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setTitle(null);
        super.setCoin(null);
        super.setCointotel(null);
        // With this, a reset model has progress, maxprogress and progresssecond all at 0, the same
        // as a newly created one.
        super.setProgress(0);
        super.setMaxprogress(0);
        super.setProgresssecond(0);
        super.setIshigh(false);
        super.setIsking(false);
        super.setAchieve(null);
        super.setClicklistener(null);
        super.setBoolFirstIndex(false);
        // The base reset is called last, after every field this class defines has been cleared.
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Only another model of this exact subtype can be equal; a plain CoinBodyItemView fails
        // here before any field is compared.
        if (!(o instanceof CoinBodyItemView_)) {
            return false;
        }
        // Base state such as id and layout must match before the coin fields are compared.
        if (!super.equals(o)) {
            return false;
        }
        CoinBodyItemView_ that = (CoinBodyItemView_) o;
        // Listeners are compared only by whether they are set, so two models holding different
        // non-null bound listeners still compare equal on this field.
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // Null-safe string comparison: both null counts as equal, and one null against a non-null
        // value counts as different.
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
            return false;
        }
        if (getCoin() != null ? !getCoin().equals(that.getCoin()) : that.getCoin() != null) {
            return false;
        }
        if (getCointotel() != null ? !getCointotel().equals(that.getCointotel()) : that.getCointotel() != null) {
            return false;
        }
        if (getProgress() != that.getProgress()) {
            return false;
        }
        if (getMaxprogress() != that.getMaxprogress()) {
            return false;
        }
        if (getProgresssecond() != that.getProgresssecond()) {
            return false;
        }
        if (getIshigh() != that.getIshigh()) {
            return false;
        }
        if (getIsking() != that.getIsking()) {
            return false;
        }
        if (getAchieve() != null ? !getAchieve().equals(that.getAchieve()) : that.getAchieve() != null) {
            return false;
        }
        // The click callback, unlike the four listeners, is compared with equals; a fresh function
        // instance that does not override equals makes two otherwise identical models unequal.
        if (getClicklistener() != null ? !getClicklistener().equals(that.getClicklistener()) : that.getClicklistener() != null) {
            return false;
        }
        if (getBoolFirstIndex() != that.getBoolFirstIndex()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from the base hash and folds in each field with the multiplier 31, in the same
        // order equals checks them, so equal models produce equal hashes.
        int result = super.hashCode();
        // A listener adds only 1 or 0, matching equals, which looks only at whether it is set:
        // with a base hash of 7 and a bound listener set, the result becomes 31*7+1 = 218.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getCoin() != null ? getCoin().hashCode() : 0);
        result = 31 * result + (getCointotel() != null ? getCointotel().hashCode() : 0);
        // int fields are added directly; a progress of 5 adds 5 after the running total is
        // multiplied by 31.
        result = 31 * result + getProgress();
        result = 31 * result + getMaxprogress();
        result = 31 * result + getProgresssecond();
        // A boolean adds 1 when true and 0 when false, so flipping ishigh alone changes the hash.
        result = 31 * result + (getIshigh() ? 1 : 0);
        result = 31 * result + (getIsking() ? 1 : 0);
        result = 31 * result + (getAchieve() != null ? getAchieve().hashCode() : 0);
        result = 31 * result + (getClicklistener() != null ? getClicklistener().hashCode() : 0);
        result = 31 * result + (getBoolFirstIndex() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every attribute except the click callback and the four listeners, then appends
        // the base class string.
        return "CoinBodyItemView_{"
                + "title=" + getTitle()
                + ", coin=" + getCoin()
                + ", cointotel=" + getCointotel()
                + ", progress=" + getProgress()
                + ", maxprogress=" + getMaxprogress()
                + ", progresssecond=" + getProgresssecond()
                + ", ishigh=" + getIshigh()
                + ", isking=" + getIsking()
                + ", achieve=" + getAchieve()
                + ", boolFirstIndex=" + getBoolFirstIndex()
                + "}"
                + super.toString();
    }
}
