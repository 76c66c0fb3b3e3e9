package routing;

import android.content.Context;

/** The application context the privacy settings pages are opened with, set when they are set up. */
public final class AppContextHolder {
    public static volatile Context sAppContext;

    private AppContextHolder() {
    }
}
