package app.util4;

import android.app.Application;

/** The application, for the metric kit's collectors; set when the metric kit starts. */
public final class AppHolder {
    public static volatile Application application;

    private AppHolder() {
    }

    public static Application getApplication() {
        return application;
    }
}
