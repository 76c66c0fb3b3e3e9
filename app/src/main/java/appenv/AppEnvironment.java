package appenv;

import com.alibaba.wireless.search.aksearch.feedback.FeedbackManager;

/**
 * Where the app is running, as the search feedback requests report it.
 */
public final class AppEnvironment {

    private AppEnvironment() {
    }

    /**
     * The search scenario that feedback is given in (e.g. "mainSearch"), as FeedbackManager keeps it.
     */
    public static String getClientInfo() {
        return FeedbackManager.getScenario();
    }
}
