package eventcenter;

import java.util.concurrent.CopyOnWriteArrayList;

import event.Event;

/**
 * Hands the search result page's events (a filter was changed) to everyone who listens: the lists
 * of the page register while they are shown and reload with the event's request.
 */
public final class EventCenter {
    /** Hears the events fired. */
    public interface Listener {
        void onEvent(Event event);
    }

    private static final EventCenter INSTANCE = new EventCenter();

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    private EventCenter() {
    }

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public void register(Listener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    /** Tells every listener, in the order they registered, on the caller's thread. */
    public void fireEvent(Event event) {
        if (event == null) {
            return;
        }
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
