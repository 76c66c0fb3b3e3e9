package shareevent;

/** Posted to show or hide the share panel; showAnim tells whether to animate. */
public class ShareToggleEvent {
    public boolean showAnim;

    public ShareToggleEvent(boolean showAnim) {
        this.showAnim = showAnim;
    }
}
