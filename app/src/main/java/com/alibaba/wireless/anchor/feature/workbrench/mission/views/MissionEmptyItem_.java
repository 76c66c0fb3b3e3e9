package com.alibaba.wireless.anchor.feature.workbrench.mission.views;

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
 * Epoxy View Model
 */


/**
 * Generated file. Do not modify! 
 */
public class MissionEmptyItem_ extends MissionEmptyItem
		implements GeneratedModel<MissionEmptyItemHolder>, MissionEmptyItemBuilder {
	static {
		Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
		Dog.watch(177, "com.airbnb.android:epoxy");
	}

    private OnModelBoundListener<MissionEmptyItem_, MissionEmptyItemHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<MissionEmptyItem_, MissionEmptyItemHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<MissionEmptyItem_, MissionEmptyItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<MissionEmptyItem_, MissionEmptyItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Adding the model with debug validation lets later mutations be reported against this
        // controller.
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final MissionEmptyItemHolder object, final int position) {
        // Epoxy checks here that no setter ran between addTo and bind. Every setter calls
        // onMutation, and that call is what this check relies on.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

	@Override
	public void handlePostBind(final MissionEmptyItemHolder object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
			onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        // The same check runs again after the bound listener, so a listener that mutates the model
        // is caught here.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

	public MissionEmptyItem_ onBind(OnModelBoundListener<MissionEmptyItem_, MissionEmptyItemHolder> listener) {
        // onMutation must run before the field changes so that changes made after the model is
        // added to a controller are detected. This holds for every setter below.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(MissionEmptyItemHolder object) {
        // The superclass unbind runs before the listener, so the listener sees the view after the
        // model's own unbind cleanup.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

	public MissionEmptyItem_ onUnbind(OnModelUnboundListener<MissionEmptyItem_, MissionEmptyItemHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, MissionEmptyItemHolder object) {
        // The listener runs before the superclass handler. The same order is used for
        // onVisibilityChanged.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

	public MissionEmptyItem_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MissionEmptyItem_, MissionEmptyItemHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, MissionEmptyItemHolder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

	public MissionEmptyItem_ onVisibilityChanged(OnModelVisibilityChangedListener<MissionEmptyItem_, MissionEmptyItemHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

	// extra methods

	public MissionEmptyItem_ noDataText(@Nullable String noDataText) {
        onMutation();
		super.setNoDataText(noDataText);
        return this;
    }

	@Nullable
	public String noDataText() {
		return super.getNoDataText();
    }

	public MissionEmptyItem_ clicklistener(@Nullable Function1<? super String, Unit> clicklistener) {
        onMutation();
		super.setClicklistener(clicklistener);
        return this;
    }

	@Nullable
	public Function1<? super String, Unit> clicklistener() {
		return super.getClicklistener();
    }

	// end extra methods

	@Override
	public MissionEmptyItem_ id(long id) {
		super.id(id);
		return this;
	}

	@Override
	public MissionEmptyItem_ id(@androidx.annotation.Nullable Number... ids) {
		super.id(ids);
		return this;
	}

	@Override
	public MissionEmptyItem_ id(long id1, long id2) {
		super.id(id1, id2);
		return this;
	}

	@Override
	public MissionEmptyItem_ id(@androidx.annotation.Nullable CharSequence key) {
		super.id(key);
		return this;
	}

	@Override
	public MissionEmptyItem_ id(@androidx.annotation.Nullable CharSequence key1, @androidx.annotation.Nullable CharSequence... keys) {
		super.id(key1, keys);
		return this;
	}

	@Override
	public MissionEmptyItem_ id(@androidx.annotation.Nullable CharSequence key, long secondaryKey) {
		super.id(key, secondaryKey);
		return this;
	}

	@Override
	public MissionEmptyItem_ layout(@LayoutRes int layoutRes) {
		super.layout(layoutRes);
		return this;
	}

	@Override
	public MissionEmptyItem_ spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    	super.spanSizeOverride(spanSizeCallback);
    	return this;
    }

    @Override
    public MissionEmptyItem_ show() {
        super.show();
        return this;
    }

    @Override
    public MissionEmptyItem_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public MissionEmptyItem_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected MissionEmptyItemHolder createNewHolder(ViewParent parent) {
		return new MissionEmptyItemHolder();
    }

    @LayoutRes
    @Override
    protected int getDefaultLayout() {
        return 2131624110;
    }

    @Override
    public MissionEmptyItem_ reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
		// This restores each property to its Java default (false or null) before the base model
		// reset, so a reused instance keeps no state from its last use.
		super.setNoDataText(null);
		super.setClicklistener(null);
		super.reset();
		return this;
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MissionEmptyItem_)) {
            return false;
        }
        // The superclass comparison runs first so that id, layout and the other base model state
        // must match before the fields of this model are checked at all.
        if (!super.equals(o)) {
            return false;
        }
        MissionEmptyItem_ that = (MissionEmptyItem_) o;
        // Listeners are compared only by whether they are set, not by identity. A fresh lambda on
        // every build therefore does not make the model look changed, while adding or removing a
        // listener does.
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
		if (getNoDataText() != null ? !getNoDataText().equals(that.getNoDataText()) : that.getNoDataText() != null) {
			return false;
		}
		if (getClicklistener() != null ? !getClicklistener().equals(that.getClicklistener()) : that.getClicklistener() != null) {
			return false;
		}
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // This mirrors equals. Listeners add only 1 or 0, so hashCode stays consistent with the
        // null-only comparison above.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (getNoDataText() != null ? getNoDataText().hashCode() : 0);
		result = 31 * result + (getClicklistener() != null ? getClicklistener().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The click listener is left out of this text.
        return "MissionEmptyItem_{" +
				"noDataText=" + getNoDataText() +
        "}" + super.toString();
    }
}
