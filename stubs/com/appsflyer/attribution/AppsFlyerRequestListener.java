// Stand-in for the outside interface AppsFlyerRequestListener (com.appsflyer.attribution, not served): the members that the app calls, with plain default answers.
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onError(int a0, String a1);

    void onSuccess();
}
