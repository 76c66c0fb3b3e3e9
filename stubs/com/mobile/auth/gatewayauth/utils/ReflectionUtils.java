// Stand-in for the outside class ReflectionUtils (com.mobile.auth.gatewayauth.utils, not served): the members that the app calls, with plain default answers.
package com.mobile.auth.gatewayauth.utils;

public class ReflectionUtils {
    public ReflectionUtils() {
    }

    public static boolean getActivity() {
        return false;
    }
}
