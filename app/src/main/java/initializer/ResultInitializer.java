package initializer;

import app.search.SearchInitializer;

/**
 * Makes sure the search module is set up before a search result page is used.
 */
public final class ResultInitializer {

    private ResultInitializer() {
    }

    /**
     * Runs the search module's one-time setup; later calls do nothing.
     */
    public static void ensureInitialized() {
        SearchInitializer.init();
    }
}
