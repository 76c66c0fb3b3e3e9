// Stand-in for the account-login SDK (com.ali.user.mobile) class a_2: only the members the app calls; a looks up a resource id by name and type in the package of p1 (0 when there is none).
package com.ali.user.mobile.login.tasks;

public class a_2 {

    public static int a(android.content.Context p0, android.content.Context p1, java.lang.String p2, java.lang.String p3) {
        return p0.getResources().getIdentifier(p2, p3, p1.getPackageName());
    }
}
