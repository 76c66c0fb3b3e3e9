package historyevent;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Posted on the EventBus when the history list is pulled down at its top. The list sits in the
 * scan screen's bottom sheet; state is the sheet state to move to: pulled down, it collapses.
 */
public class PullToRefreshEvent {
    public final int state = BottomSheetBehavior.STATE_COLLAPSED;

    public PullToRefreshEvent() {
    }
}
