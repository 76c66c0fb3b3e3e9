package event;

/** Posted on the EventBus to have the home product tabs load their content again. */
public class TabReloadEvent {
}
