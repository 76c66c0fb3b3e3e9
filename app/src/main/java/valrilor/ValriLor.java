package valrilor;

/**
 * The outside-link flow gateway's view of the app's visibility: told when the app comes to the
 * foreground and when it leaves it, and keeps that state.
 */
public class ValriLor {

    private volatile boolean foreground;

    /** The app's first activity became visible. */
    public void onStart() {
        foreground = true;
    }

    /** The app's last visible activity stopped. */
    public void onStop() {
        foreground = false;
    }
}
