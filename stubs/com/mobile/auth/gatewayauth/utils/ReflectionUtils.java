// Stand-in for the outside class ReflectionUtils (com.mobile.auth.gatewayauth.utils, not served): the members that the app calls, with plain default answers.
package com.mobile.auth.gatewayauth.utils;

public class ReflectionUtils {
    public ReflectionUtils() {
    }

    // The activity on top; none is known to this stand-in.
    public static android.app.Activity getActivity() {
        return null;
    }
}
