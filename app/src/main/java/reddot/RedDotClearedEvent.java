package reddot;

/** Posted when the user has seen and cleared the red dot (unread mark). */
public class RedDotClearedEvent {
}
