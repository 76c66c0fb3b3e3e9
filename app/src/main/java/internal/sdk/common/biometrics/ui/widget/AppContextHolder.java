package internal.sdk.common.biometrics.ui.widget;

/**
 * A widget of the biometrics screens that can be shown and hidden; the arguments are optional
 * hints of the caller.
 */
public interface AppContextHolder {

    void show(String... args);

    void hide(String... args);

    boolean isShowing(String... args);
}
