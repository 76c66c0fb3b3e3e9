package popanim;

/** Posted to start the pop animation towards the view whose target id matches. */
public class PopAnimTargetEvent {
    private final String targetId;

    public PopAnimTargetEvent(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }
}
