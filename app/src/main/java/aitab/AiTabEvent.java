package aitab;

/**
 * Posted on the event bus when the home bar learns whether it shows an AI tab; the
 * recommendation pages then switch their bar style and scroll listener on or off.
 */
public final class AiTabEvent {
    public final boolean enabled;

    public AiTabEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
