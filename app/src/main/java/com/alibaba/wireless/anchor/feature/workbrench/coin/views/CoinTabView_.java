/*
 * Wraps CoinTabView as an Epoxy model: each chainable property setter calls onMutation before
 * storing the value on the parent class, so Epoxy can refuse changes once the model belongs to a
 * controller. Four optional lifecycle listeners are kept here and called from the bind, unbind and
 * visibility callbacks. equals and hashCode cover every property plus whether each listener is
 * set, and Epoxy's diffing compares models with them to decide whether a view must be rebound. A
 * caller sets the id and properties first and only then calls addTo. After that point, any change
 * is reported as a state-changed error when the model is bound.
 */
package com.alibaba.wireless.anchor.feature.workbrench.coin.views;

import android.view.ViewParent;
import androidx.annotation.CallSuper;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CoinTabView_ extends CoinTabView implements GeneratedModel<CoinTabViewHolder>, CoinTabViewBuilder {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(177, "com.airbnb.android:epoxy");
    }

    /**
     * Set through onBind and called after every bind. For equality, only whether it is null
     * counts.
     */
    private OnModelBoundListener<CoinTabView_, CoinTabViewHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<CoinTabView_, CoinTabViewHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<CoinTabView_, CoinTabViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<CoinTabView_, CoinTabViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    /**
     * Takes no arguments. Every property starts at the parent class defaults until a setter or
     * reset changes it.
     */
    public CoinTabView_(
            )
     {
        super();
    }

    @Override
    @CallSuper
    public void addTo(EpoxyController controller) {
        // The parent registers the model first; addWithDebugValidation then adds it to the
        // controller and records its state, and the pre-bind and post-bind checks compare against
        // that record.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder epoxyHolder, final CoinTabViewHolder object, final int position) {
        // Fails here if any setter ran between addTo and this bind, for example a title changed
        // after the controller built its list. position only goes into the error report.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

    }

    @Override
    public void handlePostBind(final CoinTabViewHolder object, int position) {
        // The listener runs before the check, so a listener that changes this model is reported as
        // a change made during the bind call.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public CoinTabView_ onBind(OnModelBoundListener<CoinTabView_, CoinTabViewHolder> listener) {
        // onMutation comes before the assignment so that a model already added to a controller is
        // rejected before the stored listener changes.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(CoinTabViewHolder object) {
        // The parent unbinds first, so the listener sees the holder after the parent's cleanup.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public CoinTabView_ onUnbind(OnModelUnboundListener<CoinTabView_, CoinTabViewHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, CoinTabViewHolder object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            // Note the order: the listener receives the holder before the state, while this method
            // receives them the other way round. The listener runs before the parent's handling.
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public CoinTabView_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<CoinTabView_, CoinTabViewHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, CoinTabViewHolder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            // The four measurements are passed on in the same order they arrive. Only the holder
            // moves, from last to second place.
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public CoinTabView_ onVisibilityChanged(OnModelVisibilityChangedListener<CoinTabView_, CoinTabViewHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }


    @Override
    public CoinTabView_ title(@Nullable String title) {
        // Every property setter in this class follows the same pattern: onMutation, then the
        // parent setter, then this for chaining.
        onMutation();
        super.setTitle(title);
        return this;
    }

    @Nullable
    public String title() {
        // The no-argument form reads the value back through the parent getter and does not call
        // onMutation, so reading is allowed at any time.
        return super.getTitle();
    }

    @Override
    public CoinTabView_ coin(@Nullable String coin) {
        onMutation();
        super.setCoin(coin);
        return this;
    }

    @Nullable
    public String coin() {
        return super.getCoin();
    }

    @Override
    public CoinTabView_ maxScore(@Nullable String maxScore) {
        onMutation();
        super.setMaxScore(maxScore);
        return this;
    }

    @Nullable
    public String maxScore() {
        return super.getMaxScore();
    }

    @Override
    public CoinTabView_ isking(boolean isking) {
        onMutation();
        super.setIsking(isking);
        return this;
    }

    public boolean isking() {
        return super.getIsking();
    }

    @Override
    public CoinTabView_ isselect(boolean isselect) {
        onMutation();
        super.setIsselect(isselect);
        return this;
    }

    public boolean isselect() {
        return super.getIsselect();
    }

    @Override
    public CoinTabView_ progress(int progress) {
        onMutation();
        // No range check is done against maxprogress here; whatever int is given is stored and
        // later compared in equals.
        super.setProgress(progress);
        return this;
    }

    public int progress() {
        return super.getProgress();
    }

    @Override
    public CoinTabView_ maxprogress(int maxprogress) {
        onMutation();
        super.setMaxprogress(maxprogress);
        return this;
    }

    public int maxprogress() {
        return super.getMaxprogress();
    }

    @Override
    public CoinTabView_ clicklistener(@Nullable Function1<? super String, Unit> clicklistener) {
        onMutation();
        // The function is later compared with equals in equals and hashCode. A model built with a
        // different function object can therefore count as changed even when every other property
        // matches.
        super.setClicklistener(clicklistener);
        return this;
    }

    @Nullable
    public Function1<? super String, Unit> clicklistener() {
        return super.getClicklistener();
    }

    @Override
    public CoinTabView_ cIndex(int cIndex) {
        onMutation();
        super.setCIndex(cIndex);
        return this;
    }

    public int cIndex() {
        return super.getCIndex();
    }

    @Override
    public CoinTabView_ listSize(int listSize) {
        onMutation();
        super.setListSize(listSize);
        return this;
    }

    public int listSize() {
        return super.getListSize();
    }

    @Override
    public CoinTabView_ coinTabViewAnimateEnd(@Nullable CoinTabView.CoinTabViewAnimateEnd coinTabViewAnimateEnd) {
        onMutation();
        super.setCoinTabViewAnimateEnd(coinTabViewAnimateEnd);
        return this;
    }

    @Nullable
    public CoinTabView.CoinTabViewAnimateEnd coinTabViewAnimateEnd() {
        return super.getCoinTabViewAnimateEnd();
    }

    @Override
    public CoinTabView_ doubleScoreFlag(boolean doubleScoreFlag) {
        onMutation();
        super.setDoubleScoreFlag(doubleScoreFlag);
        return this;
    }

    public boolean doubleScoreFlag() {
        return super.getDoubleScoreFlag();
    }

    @Override
    public CoinTabView_ openAnimateFlag(boolean openAnimateFlag) {
        onMutation();
        super.setOpenAnimateFlag(openAnimateFlag);
        return this;
    }

    public boolean openAnimateFlag() {
        return super.getOpenAnimateFlag();
    }

    @Override
    public CoinTabView_ animateName(@NotNull String animateName) {
        onMutation();
        super.setAnimateName(animateName);
        return this;
    }

    @NotNull
    public String animateName() {
        return super.getAnimateName();
    }

    @Override
    public CoinTabView_ startAnimateDouble(boolean startAnimateDouble) {
        onMutation();
        super.setStartAnimateDouble(startAnimateDouble);
        return this;
    }

    public boolean startAnimateDouble() {
        return super.getStartAnimateDouble();
    }


    /**
     * The id overloads, layout, spanSizeOverride, show and hide only delegate to the parent. They
     * return this typed as CoinTabView_, so a chain can go on with this class's setters.
     */
    @Override
    public CoinTabView_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public CoinTabView_ id(@androidx.annotation.Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public CoinTabView_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public CoinTabView_ id(@androidx.annotation.Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public CoinTabView_ id(@androidx.annotation.Nullable CharSequence key1, @androidx.annotation.Nullable CharSequence... key2s) {
        super.id(key1, key2s);
        return this;
    }

    @Override
    public CoinTabView_ id(@androidx.annotation.Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public CoinTabView_ layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public CoinTabView_ spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public CoinTabView_ show() {
        super.show();
        return this;
    }

    @Override
    public CoinTabView_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public CoinTabView_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected CoinTabViewHolder createNewHolder(ViewParent parent) {
        // A new, empty holder is created for each view Epoxy needs; the holder is filled in during
        // bind.
        return new CoinTabViewHolder();
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        // This layout is used when no layout has been set through layout.
        return R.layout.anchor_workbrench_coin_tab_view;
    }

    @Override
    public CoinTabView_ reset() {
        // The listeners are cleared first, then every property goes back to the same default a new
        // instance has (null, false or 0), and finally the parent reset runs. No onMutation call
        // appears here.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setTitle(null);
        super.setCoin(null);
        super.setMaxScore(null);
        super.setIsking(false);
        super.setIsselect(false);
        super.setProgress(0);
        super.setMaxprogress(0);
        super.setClicklistener(null);
        super.setCIndex(0);
        super.setListSize(0);
        super.setCoinTabViewAnimateEnd(null);
        super.setDoubleScoreFlag(false);
        super.setOpenAnimateFlag(false);
        super.setAnimateName(null);
        super.setStartAnimateDouble(false);
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
                return true;
            }
            // An instanceof test is used, so a subclass instance can also pass this check.
            if (!(o instanceof CoinTabView_)) {
                return false;
            }
            // The parent's own fields are compared before anything in this class.
            if (!super.equals(o)) {
                return false;
            }
            CoinTabView_ that = (CoinTabView_) o;
            // Listeners are compared only by being present. Swapping one bound listener for
            // another leaves two models equal, so no rebind happens, although the new listener is
            // still the one stored.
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
            // Nullable object properties match when both are null or when equals holds; each
            // primitive is compared with !=.
            if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
                return false;
            }
            if (getCoin() != null ? !getCoin().equals(that.getCoin()) : that.getCoin() != null) {
                return false;
            }
            if (getMaxScore() != null ? !getMaxScore().equals(that.getMaxScore()) : that.getMaxScore() != null) {
                return false;
            }
            if (getIsking() != that.getIsking()) {
                return false;
            }
            if (getIsselect() != that.getIsselect()) {
                return false;
            }
            if (getProgress() != that.getProgress()) {
                return false;
            }
            if (getMaxprogress() != that.getMaxprogress()) {
                return false;
            }
            // The click function is compared with equals, unlike the four lifecycle listeners,
            // which only count by presence.
            if (getClicklistener() != null ? !getClicklistener().equals(that.getClicklistener()) : that.getClicklistener() != null) {
                return false;
            }
            if (getCIndex() != that.getCIndex()) {
                return false;
            }
            if (getListSize() != that.getListSize()) {
                return false;
            }
            if (getCoinTabViewAnimateEnd() != null ? !getCoinTabViewAnimateEnd().equals(that.getCoinTabViewAnimateEnd()) : that.getCoinTabViewAnimateEnd() != null) {
                return false;
            }
            if (getDoubleScoreFlag() != that.getDoubleScoreFlag()) {
                return false;
            }
            if (getOpenAnimateFlag() != that.getOpenAnimateFlag()) {
                return false;
            }
            if (getAnimateName() != null ? !getAnimateName().equals(that.getAnimateName()) : that.getAnimateName() != null) {
                return false;
            }
            if (getStartAnimateDouble() != that.getStartAnimateDouble()) {
                return false;
            }

        // Reached only when the parent state, listener presence and all fifteen properties match.
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from the parent hash and folds each field in as result = 31 * result + term, in
        // the same field order equals uses. This keeps equal models giving equal hashes.
        int result = super.hashCode();
        // Like equals, a listener contributes only 1 or 0 for being set, never its own hash.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getCoin() != null ? getCoin().hashCode() : 0);
        result = 31 * result + (getMaxScore() != null ? getMaxScore().hashCode() : 0);
        result = 31 * result + (getIsking() ? 1 : 0);
        result = 31 * result + (getIsselect() ? 1 : 0);
        // The raw int is added. Because nine more fields follow, each multiplying by 31, a
        // progress of 4 instead of 3 shifts the result by 31^9, wrapped to int.
        result = 31 * result + getProgress();
        result = 31 * result + getMaxprogress();
        result = 31 * result + (getClicklistener() != null ? getClicklistener().hashCode() : 0);
        result = 31 * result + getCIndex();
        result = 31 * result + getListSize();
        result = 31 * result + (getCoinTabViewAnimateEnd() != null ? getCoinTabViewAnimateEnd().hashCode() : 0);
        result = 31 * result + (getDoubleScoreFlag() ? 1 : 0);
        result = 31 * result + (getOpenAnimateFlag() ? 1 : 0);
        result = 31 * result + (getAnimateName() != null ? getAnimateName().hashCode() : 0);
        // As the last term, true adds exactly 1 compared with false. For example, two models that
        // differ only here have hashes one apart.
        result = 31 * result + (getStartAnimateDouble() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The four listeners and the click function are left out; the parent's text follows the
        // closing brace.
        return "CoinTabView_{" +
            "title=" + getTitle() +
            ", coin=" + getCoin() +
            ", maxScore=" + getMaxScore() +
            ", isking=" + getIsking() +
            ", isselect=" + getIsselect() +
            ", progress=" + getProgress() +
            ", maxprogress=" + getMaxprogress() +
            ", cIndex=" + getCIndex() +
            ", listSize=" + getListSize() +
            ", coinTabViewAnimateEnd=" + getCoinTabViewAnimateEnd() +
            ", doubleScoreFlag=" + getDoubleScoreFlag() +
            ", openAnimateFlag=" + getOpenAnimateFlag() +
            ", animateName=" + getAnimateName() +
            ", startAnimateDouble=" + getStartAnimateDouble() +
            "}" + super.toString();
    }
}
