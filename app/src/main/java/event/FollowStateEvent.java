package event;

/** Posted on the EventBus after a short video's follow state changed, so pages refresh it. */
public class FollowStateEvent {
}
