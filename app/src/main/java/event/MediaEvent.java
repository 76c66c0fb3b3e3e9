package event;

/** Posted on the EventBus to the media controllers when the media playing state should be looked at again. */
public class MediaEvent {
}
