package sheet;

/** Posted to move a bottom sheet to a state (BottomSheetBehavior.STATE_EXPANDED, ...). */
public class SheetStateEvent {
    private final Integer state;

    public SheetStateEvent(Integer state) {
        this.state = state;
    }

    public Integer getState() {
        return state;
    }
}
