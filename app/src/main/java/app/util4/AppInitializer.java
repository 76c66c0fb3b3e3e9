/*
 * Static holders for the Application and a session id starting at -1.
 */
package app.util4;

import android.app.Application;

public final class AppInitializer {
    public static Application application;
    public static int sessionId = -1;
}
