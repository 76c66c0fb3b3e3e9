package pushemitter;

import java.util.List;

/**
 * A batch of stored events read for sending, with the store keys they were read under.
 */
public final class EmittableEvents {
    public final List<?> events;
    public final List<Long> eventIds;

    public EmittableEvents(List<?> events, List<Long> eventIds) {
        this.events = events;
        this.eventIds = eventIds;
    }
}
