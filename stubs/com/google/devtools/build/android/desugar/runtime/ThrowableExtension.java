// Stand-in for the outside class ThrowableExtension (com.google.devtools.build.android.desugar.runtime, not served): the members that the app calls, with plain default answers.
package com.google.devtools.build.android.desugar.runtime;

import android.content.ActivityNotFoundException;
import org.json.JSONException;

public class ThrowableExtension {
    public ThrowableExtension() {
    }

    public static void printStackTrace(ActivityNotFoundException a0) {
    }

    public static void printStackTrace(JSONException a0) {
    }

    public static void printStackTrace(Object a0) {
    }
}
