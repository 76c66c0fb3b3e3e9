package region;

import java.util.Locale;

/**
 * Locale and language-region of the app's requests, set at launch from the app's locale settings.
 * Keeps what is set.
 */
public final class RequestRegion {

    private static volatile Locale locale;

    private static volatile String languageRegion;

    private RequestRegion() {
    }

    public static void setLocale(Locale locale) {
        RequestRegion.locale = locale;
    }

    public static void setLanguageRegion(String languageRegion) {
        RequestRegion.languageRegion = languageRegion;
    }
}
