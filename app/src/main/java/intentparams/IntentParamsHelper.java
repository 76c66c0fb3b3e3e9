package intentparams;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** A page's parameters as the opening intent gives them in its data URI. */
public final class IntentParamsHelper {
    private IntentParamsHelper() {
    }

    /**
     * The query parameters of the intent's data URI, each as a string (the first value of a
     * repeated name); an empty bundle when there is no intent, URI or query.
     */
    public static Bundle getPageParams(Intent intent) {
        Bundle params = new Bundle();
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            if (value != null) {
                params.putString(name, value);
            }
        }
        return params;
    }
}
