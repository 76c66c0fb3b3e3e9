// Stand-in for the outside class e (org.lsposed.hiddenapibypass, not served): the members that the app calls, with plain default answers.
package org.lsposed.hiddenapibypass;

public class e {
    public e() {
    }

    public static boolean a(String a0) {
        return false;
    }

    public static void a(String a0, String a1, String a2) {
    }
}
