/*
 * Forwards each linkage scroll callback to an optional hook kept in a static field. Each method
 * reads the field into a local, asks InstrumentAPI.support whether the hook handles its string id
 * ("1" to "5"), and if so dispatches an array of this plus the call's arguments.
 */
package app.nested;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.components.nestedview.nestedHelper.LinkageScrollHandler;

public abstract class NestedScrollHandler implements LinkageScrollHandler {
    /**
     * Static, so one hook is shared by every instance of every subclass.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void flingContent(View scrollView, int velocityY) {
        // Every method here does nothing unless the hook for its id is installed.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The array order is this, view, velocity, with velocityY boxed to an Integer.
            surgeon.surgeon$dispatch("1", new Object[]{this, scrollView, velocityY});
        }
    }

    @Override
    public final void scrollContentToTop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        }
    }

    @Override
    public final void scrollContentToBottom() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    @Override
    public final void stopContentScroll(View scrollView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, scrollView});
        }
    }

    @Override
    public final boolean canScrollVertically(int direction) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // The hook must return a non-null Boolean, or unboxing throws.
            return ((Boolean) surgeon.surgeon$dispatch("5", new Object[] {this, direction})).booleanValue();
        }
        // With no hook, the content reports that it cannot scroll in either direction.
        return false;
    }
}
