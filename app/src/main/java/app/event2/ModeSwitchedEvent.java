package app.event2;

/**
 * Posted on the event bus after the workbench page switched mode (buyer or seller) through its
 * web bridge, so the workbench reloads its tabs and keeps the one that was selected. It carries
 * nothing.
 */
public final class ModeSwitchedEvent {
}
