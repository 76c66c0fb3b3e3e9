package tracking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One step of a navigation (login check, plugin routing, plugin update...): it knows the step it
 * belongs to, where it runs, when it began, and the events tracked on it, in order.
 */
public final class Phase {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public final int id;
    public final Phase parent;
    public final String contextName;
    public final long startTime;
    private final List<String> events = new ArrayList<String>();
    private String markedEvent;

    Phase(Phase parent, String contextName) {
        this.id = NEXT_ID.getAndIncrement();
        this.parent = parent;
        this.contextName = contextName;
        this.startTime = System.currentTimeMillis();
    }

    /** The chain of phase ids from the root to this one, e.g. "1/4/7". */
    public String path() {
        return parent == null ? String.valueOf(id) : parent.path() + "/" + id;
    }

    synchronized void addEvent(String event) {
        events.add(event);
    }

    synchronized void mark(String event) {
        markedEvent = event;
        events.add(event);
    }

    /** The events tracked on this phase, oldest first. */
    public synchronized List<String> getEvents() {
        return Collections.unmodifiableList(new ArrayList<String>(events));
    }

    /** The event that ended this phase as a failure, or null. */
    public synchronized String getMarkedEvent() {
        return markedEvent;
    }

    @Override
    public String toString() {
        return "Phase{" + path() + (contextName == null ? "" : " @" + contextName) + "}";
    }
}
