// Stand-in for the outside class AppContextHolder (com.braletro.support.basics, not served): the members that the app calls, with plain default answers.
package com.braletro.support.basics;

import android.content.Context;

public class AppContextHolder {
    public AppContextHolder() {
    }

    public static Context appContext;
}
