/*
 * Builds an Epoxy list model for one level card shown in a pager. Fluent setters store fourteen
 * display values and three click callbacks in the superclass, and four optional listeners hook
 * into bind, unbind and visibility events. equals and hashCode turn all of that into the identity
 * Epoxy diffs on and checks for changes. A controller configures the model with its setters and
 * then calls addTo, after which the bind hooks verify the state has not moved. getDefaultLayout
 * and createNewHolder give Epoxy the view and holder to bind against, and reset empties every
 * attribute and listener so the instance can be reused.
 */
package com.alibaba.wireless.anchor.feature.workbrench.level.views;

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

/**
 * Epoxy model for {@link LevelViewPagerItemView} with fluent setters and lifecycle listeners.
 */
public class LevelViewPagerItemView_ extends LevelViewPagerItemView
    implements GeneratedModel<LevelViewPagerItemView.ViewPagerItemViewHolder>,
    LevelViewPagerItemViewBuilder {
    static {
        // Runs once when the class loads, before any instance exists.
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        // Both calls run in order with fixed arguments, and an exception thrown here would surface
        // as a class initialization error the first time this model class is touched.
        Dog.watch(177, "com.airbnb.android:epoxy");
    }

    /**
     * Set through onBind and read in handlePostBind; null means no callback, and reset puts it
     * back to null.
     */
    private OnModelBoundListener<LevelViewPagerItemView_, LevelViewPagerItemView.ViewPagerItemViewHolder> onModelBoundListener_epoxyGeneratedModel;

    /**
     * Set through onUnbind and read in unbind after the base unbind has run; null skips the call.
     */
    private OnModelUnboundListener<LevelViewPagerItemView_, LevelViewPagerItemView.ViewPagerItemViewHolder> onModelUnboundListener_epoxyGeneratedModel;

    /**
     * Receives the integer visibility state reported to onVisibilityStateChanged before the base
     * class sees it.
     */
    private OnModelVisibilityStateChangedListener<LevelViewPagerItemView_, LevelViewPagerItemView.ViewPagerItemViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

    /**
     * Receives the visible percentages and pixel sizes reported to onVisibilityChanged; null skips
     * the call.
     */
    private OnModelVisibilityChangedListener<LevelViewPagerItemView_, LevelViewPagerItemView.ViewPagerItemViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    /**
     * The model should be fully configured before this call, because later setter calls go through
     * onMutation against a model that is already added.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Runs after super.addTo so the model is already registered when the debug state snapshot
        // is taken.
        addWithDebugValidation(controller);
    }

    /**
     * Holder and object are not used here; the check depends only on the model's own fields, and
     * position only feeds the error message.
     */
    @Override
    public void handlePreBind(final EpoxyViewHolder holder,
        LevelViewPagerItemView.ViewPagerItemViewHolder object, final int position) {
        // Throws if any attribute changed after the model was added, since the diff would
        // otherwise miss the change.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final LevelViewPagerItemView.ViewPagerItemViewHolder object,
        int position) {
        // The listener runs before the check below, so a listener that mutates the model makes
        // that check throw.
        if(onModelBoundListener_epoxyGeneratedModel != null) {
            // The model itself is passed first so a listener shared by many cards can tell which
            // one was bound.
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        // Catches mutation made during binding, including by the bound listener above.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public LevelViewPagerItemView_ onBind(
        OnModelBoundListener<LevelViewPagerItemView_, LevelViewPagerItemView.ViewPagerItemViewHolder> listener) {
        // Every setter calls onMutation first, so changing a model after it was added is reported
        // rather than silently ignored.
        onMutation();
        // A null listener is accepted and simply turns off the callback in handlePostBind.
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(LevelViewPagerItemView.ViewPagerItemViewHolder object) {
        // The base unbind runs before the listener, so the listener sees an already-unbound
        // holder.
        super.unbind(object);
        // Only invoked when a listener was registered through onUnbind; otherwise unbinding does
        // just the base work.
        if(onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public LevelViewPagerItemView_ onUnbind(
        OnModelUnboundListener<LevelViewPagerItemView_, LevelViewPagerItemView.ViewPagerItemViewHolder> listener) {
        // Registering a listener counts as a mutation because listener presence takes part in
        // equals and hashCode, so it changes the model's identity.
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState,
        LevelViewPagerItemView.ViewPagerItemViewHolder object) {
        // The listener is notified before the base class handles the state change.
        if(onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            // The listener receives the model and holder first and the state last, unlike the
            // order of this method's own parameters.
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        // The base handler runs whether or not a listener is set.
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public LevelViewPagerItemView_ onVisibilityStateChanged(
        OnModelVisibilityStateChangedListener<LevelViewPagerItemView_, LevelViewPagerItemView.ViewPagerItemViewHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
        int visibleHeight, int visibleWidth, LevelViewPagerItemView.ViewPagerItemViewHolder object) {
        // As with the state hook, the listener runs before the base handler; the two percentages
        // are floats and the two visible sizes ints, passed through unchanged.
        if(onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public LevelViewPagerItemView_ onVisibilityChanged(
        OnModelVisibilityChangedListener<LevelViewPagerItemView_, LevelViewPagerItemView.ViewPagerItemViewHolder> listener) {
        // Same rule as onBind: switching this listener between null and non-null changes equals,
        // so the change must be recorded.
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * Same pattern for all attribute setters below: record the mutation, store via the superclass,
     * return this for chaining.
     */
    @Override
    public LevelViewPagerItemView_ title(@Nullable String title) {
        onMutation();
        super.setTitle(title);
        return this;
    }

    @Nullable
    public String title() {
        // The overload with no arguments reads the value, the one with an argument writes it;
        // every attribute below follows this pairing.
        return super.getTitle();
    }

    @Override
    public LevelViewPagerItemView_ label(@Nullable String label) {
        onMutation();
        super.setLabel(label);
        return this;
    }

    @Nullable
    public String label() {
        // Returns whatever label(String) last stored, or null after reset.
        return super.getLabel();
    }

    @Override
    public LevelViewPagerItemView_ achieve01(@Nullable String achieve01) {
        onMutation();
        super.setAchieve01(achieve01);
        return this;
    }

    @Nullable
    public String achieve01() {
        return super.getAchieve01();
    }

    @Override
    public LevelViewPagerItemView_ achieve02(@Nullable String achieve02) {
        onMutation();
        super.setAchieve02(achieve02);
        return this;
    }

    @Nullable
    public String achieve02() {
        return super.getAchieve02();
    }

    @Override
    public LevelViewPagerItemView_ tips(@Nullable String tips) {
        onMutation();
        super.setTips(tips);
        return this;
    }

    @Nullable
    public String tips() {
        return super.getTips();
    }

    @Override
    public LevelViewPagerItemView_ isking(boolean isking) {
        onMutation();
        super.setIsking(isking);
        return this;
    }

    public boolean isking() {
        // Primitive, so unlike the string attributes it can never be null; reset sets it to false.
        return super.getIsking();
    }

    @Override
    public LevelViewPagerItemView_ current(boolean current) {
        onMutation();
        super.setCurrent(current);
        return this;
    }

    public boolean current() {
        // Also primitive and cleared to false by reset; equals compares it by value.
        return super.getCurrent();
    }

    @Override
    public LevelViewPagerItemView_ islock(boolean islock) {
        onMutation();
        super.setIslock(islock);
        return this;
    }

    public boolean islock() {
        // Same as the other booleans: no null state, false after reset.
        return super.getIslock();
    }

    @Override
    public LevelViewPagerItemView_ icon(@Nullable String icon) {
        onMutation();
        super.setIcon(icon);
        return this;
    }

    @Nullable
    public String icon() {
        return super.getIcon();
    }

    @Override
    public LevelViewPagerItemView_ applyicon(@Nullable String applyicon) {
        onMutation();
        super.setApplyicon(applyicon);
        return this;
    }

    @Nullable
    public String applyicon() {
        return super.getApplyicon();
    }

    @Override
    public LevelViewPagerItemView_ applytitle(@Nullable String applytitle) {
        onMutation();
        super.setApplytitle(applytitle);
        return this;
    }

    @Nullable
    public String applytitle() {
        // Returns the value stored by applytitle(String), which is compared by content in equals.
        return super.getApplytitle();
    }

    @Override
    public LevelViewPagerItemView_ grade(@Nullable String grade) {
        onMutation();
        super.setGrade(grade);
        return this;
    }

    @Nullable
    public String grade() {
        return super.getGrade();
    }

    @Override
    public LevelViewPagerItemView_ background(@Nullable String background) {
        onMutation();
        super.setBackground(background);
        return this;
    }

    @Nullable
    public String background() {
        return super.getBackground();
    }

    @Override
    public LevelViewPagerItemView_ scoreicon(@Nullable String scoreicon) {
        onMutation();
        super.setScoreicon(scoreicon);
        return this;
    }

    @Nullable
    public String scoreicon() {
        return super.getScoreicon();
    }

    @Override
    public LevelViewPagerItemView_ rightclicklistener(
        @Nullable Function1<? super String, Unit> rightclicklistener) {
        onMutation();
        // The wildcard lets a callback that accepts any supertype of String be stored; null leaves
        // the card without this handler.
        super.setRightclicklistener(rightclicklistener);
        return this;
    }

    @Nullable
    public Function1<? super String, Unit> rightclicklistener() {
        return super.getRightclicklistener();
    }

    @Override
    public LevelViewPagerItemView_ coinclicklistener(
        @Nullable Function1<? super String, Unit> coinclicklistener) {
        onMutation();
        // Stored the same way as the right click callback and compared with equals in the same
        // way.
        super.setCoinclicklistener(coinclicklistener);
        return this;
    }

    @Nullable
    public Function1<? super String, Unit> coinclicklistener() {
        return super.getCoinclicklistener();
    }

    @Override
    public LevelViewPagerItemView_ applyclicklistener(
        @Nullable Function1<? super String, Unit> applyclicklistener) {
        onMutation();
        // The last of the three callbacks; reset clears all three to null.
        super.setApplyclicklistener(applyclicklistener);
        return this;
    }

    @Nullable
    public Function1<? super String, Unit> applyclicklistener() {
        return super.getApplyclicklistener();
    }

    /**
     * Id and layout setters skip onMutation here; super.id and super.layout handle their own
     * checks.
     */
    @Override
    public LevelViewPagerItemView_ id(long id) {
        // All six id overloads only forward to the base model and narrow the return type to this
        // class, so a chain can continue with the attribute setters.
        super.id(id);
        return this;
    }

    @Override
    public LevelViewPagerItemView_ id(@androidx.annotation.Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public LevelViewPagerItemView_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public LevelViewPagerItemView_ id(@androidx.annotation.Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public LevelViewPagerItemView_ id(@androidx.annotation.Nullable CharSequence key,
        @androidx.annotation.Nullable CharSequence... otherKeys)
    {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public LevelViewPagerItemView_ id(@androidx.annotation.Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public LevelViewPagerItemView_ layout(@LayoutRes int layoutRes) {
        // Replaces the layout from getDefaultLayout for this instance only.
        super.layout(layoutRes);
        return this;
    }

    @Override
    public LevelViewPagerItemView_ spanSizeOverride(
        @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        // Forwarded unchanged; the override exists only to keep the return type of this class for
        // chaining.
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public LevelViewPagerItemView_ show() {
        // show(boolean) lets a controller drive visibility from a flag, so show(false) has the
        // same effect as hide().
        super.show();
        return this;
    }

    @Override
    public LevelViewPagerItemView_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public LevelViewPagerItemView_ hide() {
        super.hide();
        return this;
    }

    /**
     * A fresh holder per view; holders are not shared between models.
     */
    @Override
    protected LevelViewPagerItemView.ViewPagerItemViewHolder createNewHolder(ViewParent parent) {
        // The holder starts empty and the parent is not used; Epoxy binds it to the inflated view
        // afterwards.
        return new LevelViewPagerItemView.ViewPagerItemViewHolder();
    }

    @LayoutRes
    @Override
    protected int getDefaultLayout() {
        // Used whenever layout(int) has not set another resource for this instance.
        return R.layout.anchor_workbrench_level_viewpager_item_view;
    }

    /**
     * Clears listeners and every attribute, booleans back to false, then resets base state last so
     * the model can be reused.
     */
    @Override
    public LevelViewPagerItemView_ reset() {
        // Listeners are cleared first so a reused model does not keep callbacks from its previous
        // use.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        // The superclass setters are called directly rather than the fluent ones, so no onMutation
        // runs while resetting.
        super.setTitle(null);
        super.setLabel(null);
        super.setAchieve01(null);
        super.setAchieve02(null);
        super.setTips(null);
        super.setIsking(false);
        super.setCurrent(false);
        super.setIslock(false);
        super.setIcon(null);
        super.setApplyicon(null);
        super.setApplytitle(null);
        super.setGrade(null);
        super.setBackground(null);
        super.setScoreicon(null);
        super.setRightclicklistener(null);
        super.setCoinclicklistener(null);
        super.setApplyclicklistener(null);
        // Base model state is reset only after all fields of this class are cleared.
        super.reset();
        return this;
    }

    /**
     * Equality drives Epoxy's diffing: a change in any compared field rebinds the view.
     */
    @Override
    public boolean equals(Object o) {
        // A model is always equal to itself, which skips the field comparisons.
        if (o == this) {
            return true;
        }
        // instanceof rejects null and any other model type, including a plain superclass instance.
        if (!(o instanceof LevelViewPagerItemView_)) {
            return false;
        }
        // The base comparison covers the base model's own fields before this class's attributes
        // are checked.
        if (!super.equals(o)) {
            return false;
        }
        LevelViewPagerItemView_ that = (LevelViewPagerItemView_) o;
        // Listeners compare only by presence, not identity, so swapping one non-null listener for
        // another does not count as a change.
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
        // Strings compare by content and two nulls count as equal, e.g. a null title on one model
        // and a set title on the other makes them unequal.
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
            return false;
        }
        if (getLabel() != null ? !getLabel().equals(that.getLabel()) : that.getLabel() != null) {
            return false;
        }
        if (getAchieve01() != null ? !getAchieve01().equals(that.getAchieve01()) : that.getAchieve01() != null) {
            return false;
        }
        if (getAchieve02() != null ? !getAchieve02().equals(that.getAchieve02()) : that.getAchieve02() != null) {
            return false;
        }
        if (getTips() != null ? !getTips().equals(that.getTips()) : that.getTips() != null) {
            return false;
        }
        // Booleans compare directly by value.
        if (getIsking() != that.getIsking()) {
            return false;
        }
        if (getCurrent() != that.getCurrent()) {
            return false;
        }
        if (getIslock() != that.getIslock()) {
            return false;
        }
        if (getIcon() != null ? !getIcon().equals(that.getIcon()) : that.getIcon() != null) {
            return false;
        }
        if (getApplyicon() != null ? !getApplyicon().equals(that.getApplyicon()) : that.getApplyicon() != null) {
            return false;
        }
        if (getApplytitle() != null ? !getApplytitle().equals(that.getApplytitle()) : that.getApplytitle() != null) {
            return false;
        }
        if (getGrade() != null ? !getGrade().equals(that.getGrade()) : that.getGrade() != null) {
            return false;
        }
        if (getBackground() != null ? !getBackground().equals(that.getBackground()) : that.getBackground() != null) {
            return false;
        }
        if (getScoreicon() != null ? !getScoreicon().equals(that.getScoreicon()) : that.getScoreicon() != null) {
            return false;
        }
        // Click callbacks compare with equals; a new lambda on each build makes models unequal and
        // forces a rebind.
        if (getRightclicklistener() != null ? !getRightclicklistener().equals(that.getRightclicklistener()) : that.getRightclicklistener() != null) {
            return false;
        }
        if (getCoinclicklistener() != null ? !getCoinclicklistener().equals(that.getCoinclicklistener()) : that.getCoinclicklistener() != null) {
            return false;
        }
        if (getApplyclicklistener() != null ? !getApplyclicklistener().equals(that.getApplyclicklistener()) : that.getApplyclicklistener() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from the base hash so base fields share in the result, then walks the same fields
        // as equals in the same order.
        int result = super.hashCode();
        // Hash mirrors equals: listeners add only 1 or 0, so hashCode stays consistent with the
        // presence-only comparison.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        // Worked example: with a base hash of 1 and no listeners, the four listener steps give 31,
        // 961, 29791 and 923521.
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        // A null string adds 0, but still shifts the running result by the factor of 31, so field
        // position matters.
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getLabel() != null ? getLabel().hashCode() : 0);
        result = 31 * result + (getAchieve01() != null ? getAchieve01().hashCode() : 0);
        result = 31 * result + (getAchieve02() != null ? getAchieve02().hashCode() : 0);
        result = 31 * result + (getTips() != null ? getTips().hashCode() : 0);
        // Booleans add 1 or 0, e.g. isking true adds 1 before the next multiply by 31.
        result = 31 * result + (getIsking() ? 1 : 0);
        result = 31 * result + (getCurrent() ? 1 : 0);
        result = 31 * result + (getIslock() ? 1 : 0);
        result = 31 * result + (getIcon() != null ? getIcon().hashCode() : 0);
        result = 31 * result + (getApplyicon() != null ? getApplyicon().hashCode() : 0);
        result = 31 * result + (getApplytitle() != null ? getApplytitle().hashCode() : 0);
        result = 31 * result + (getGrade() != null ? getGrade().hashCode() : 0);
        result = 31 * result + (getBackground() != null ? getBackground().hashCode() : 0);
        result = 31 * result + (getScoreicon() != null ? getScoreicon().hashCode() : 0);
        // Callbacks hash by their own hashCode, so two callbacks that are equal must also hash
        // equally for this to stay consistent with equals.
        result = 31 * result + (getRightclicklistener() != null ? getRightclicklistener().hashCode() : 0);
        result = 31 * result + (getCoinclicklistener() != null ? getCoinclicklistener().hashCode() : 0);
        result = 31 * result + (getApplyclicklistener() != null ? getApplyclicklistener().hashCode() : 0);
        // Models equal under equals produce the same result here, since both walk the same fields
        // with the same null handling; int overflow wraps around without error.
        return result;
    }

    @Override
    public String toString() {
        // Listeners and click callbacks are left out; the base class string is appended at the
        // end.
        return "LevelViewPagerItemView_{" +
                "title=" + getTitle() +
                ", label=" + getLabel() +
                ", achieve01=" + getAchieve01() +
                ", achieve02=" + getAchieve02() +
                ", tips=" + getTips() +
                ", isking=" + getIsking() +
                ", current=" + getCurrent() +
                ", islock=" + getIslock() +
                ", icon=" + getIcon() +
                ", applyicon=" + getApplyicon() +
                ", applytitle=" + getApplytitle() +
                ", grade=" + getGrade() +
                ", background=" + getBackground() +
                ", scoreicon=" + getScoreicon() +
                "}" + super.toString();
    }
}
