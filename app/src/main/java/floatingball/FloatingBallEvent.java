package floatingball;

/**
 * Posted on the EventBus by the price radar floating ball: the action that happened, such as
 * "bridgeOpen", "camOpen", "permissionAllow", "settingOpen" or a close action.
 */
public class FloatingBallEvent {
    private final String action;

    public FloatingBallEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
