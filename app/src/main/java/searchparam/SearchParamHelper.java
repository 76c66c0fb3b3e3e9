package searchparam;

import android.app.Activity;

import navigation.IntentParams;

/**
 * Parameters of a search result page, read from the intent that opened it (extra, else url
 * query), and the key under which the page keeps its own settings.
 */
public final class SearchParamHelper {

    private SearchParamHelper() {
    }

    public static String getParam(Activity activity, String name) {
        return activity == null ? null : IntentParams.getString(activity.getIntent(), name);
    }

    public static String getKeywords(Activity activity) {
        return activity == null ? null : IntentParams.getKeywords(activity.getIntent());
    }

    public static String getTabId(Activity activity) {
        return getParam(activity, "tabId");
    }

    /** One key per open page: the page's class and instance, so two result pages keep apart. */
    public static String getPageKey(Activity activity) {
        if (activity == null) {
            return null;
        }
        return activity.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(activity));
    }
}
