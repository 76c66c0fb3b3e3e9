package aitab;

/**
 * Posted on the event bus when the home bar learns whether it shows an AI tab; the
 * recommendation pages then switch their bar style and scroll listener on or off. With an AI tab
 * the home pages use their full-screen style, so useFullScreenStyle is the same flag.
 */
public final class AiTabEvent {
    public final boolean enabled;
    public final boolean useFullScreenStyle;

    public AiTabEvent(boolean enabled) {
        this.enabled = enabled;
        this.useFullScreenStyle = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
