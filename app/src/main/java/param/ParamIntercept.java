package param;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Set;

/**
 * Hands the query parameters of a detail-page link to the page's intent as string extras, so the
 * page reads them from its intent. An extra the intent already has is kept.
 */
public class ParamIntercept {

    public void intercept(Context context, Uri uri, Intent intent) {
        if (uri == null || intent == null || uri.isOpaque()) {
            return;
        }
        Set<String> names = uri.getQueryParameterNames();
        for (String name : names) {
            if (!intent.hasExtra(name)) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
    }
}
