package searchparam;

import android.app.Activity;
import android.content.Intent;

import navigation.IntentParams;

/** Search page parameters, read from the intent that opened the page (extra, else url query). */
public final class SearchParamUtil {

    private SearchParamUtil() {
    }

    public static String getParam(Intent intent, String name) {
        return IntentParams.getString(intent, name);
    }

    public static String getKeyword(Activity activity) {
        return activity == null ? null : IntentParams.getKeywords(activity.getIntent());
    }
}
