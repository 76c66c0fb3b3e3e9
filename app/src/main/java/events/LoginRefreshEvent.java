package events;

/** Posted on the EventBus after a login, so the workbench loads its content again. */
public class LoginRefreshEvent {
}
