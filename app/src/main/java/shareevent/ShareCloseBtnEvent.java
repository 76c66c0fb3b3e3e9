package shareevent;

/** Posted when the close button of the share panel is pressed. */
public class ShareCloseBtnEvent {
}
