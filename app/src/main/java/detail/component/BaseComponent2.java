/*
 * Base for a component that lazily builds and caches one View and tracks a one-time initialization
 * flag; subclasses supply createView and may extend onInitialize. Each method first asks
 * InstrumentAPI.support whether the class's $surgeonFlag handles the method's string key, and if
 * so passes this and the arguments to surgeon$dispatch and returns that result instead of running
 * its own body.
 */
package detail.component;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.core.manager.ItemViewHelper;

public abstract class BaseComponent2<T extends ComponentData> {
    private static transient ISurgeon $surgeonFlag;
    public ItemViewHelper viewHelper;
    public boolean initialized;
    public View view;

    public BaseComponent2() {
    }

    public final View getView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (View)surgeon.surgeon$dispatch("5", new Object[]{this});
        } else {
            // createView runs only on the first call; later calls return the same cached View.
            if (this.view == null) {
                this.view = this.createView();
            }

            return this.view;
        }
    }

    public final void ensureInitialized() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
        } else {
            // A subclass override of onInitialize must call super for the flag to be set, or it
            // runs again on every call.
            if (!this.initialized) {
                this.onInitialize();
            }

        }
    }

    public abstract View createView();

    public void onInitialize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
        } else {
            this.initialized = true;
        }
    }

    public final void setViewHelper(ItemViewHelper viewHelper) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, viewHelper});
        } else {
            this.viewHelper = viewHelper;
        }
    }

    public final int getViewType() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "12") ? (Integer)surgeon.surgeon$dispatch("12", new Object[]{this}) : 0;
    }
}
