package router;

import android.content.Context;
import android.net.Uri;

import com.alibaba.wireless.nav.Navn;

/**
 * Opens pages by their address through the app's navigator, from a given context or from the
 * application.
 */
public final class Router {
    private static final Router INSTANCE = new Router(null);

    private final Context context;

    private Router(Context context) {
        this.context = context;
    }

    /** Opens pages from the application context. */
    public static Router getInstance() {
        return INSTANCE;
    }

    /** Opens pages from the given context (an activity keeps its task). */
    public static Router from(Context context) {
        return new Router(context);
    }

    public void open(Uri uri) {
        navigate(uri);
    }

    public void navigate(Uri uri) {
        Navn navn = context == null ? Navn.from() : Navn.from(context);
        navn.to(uri);
    }
}
