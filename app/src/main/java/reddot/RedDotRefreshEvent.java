package reddot;

/** Posted when the red dots (unread marks) must be read again and redrawn. */
public class RedDotRefreshEvent {
}
