// Stand-in for the outside class HiddenApiBypass (org.lsposed.hiddenapibypass, not served): the members that the app calls, with plain default answers.
package org.lsposed.hiddenapibypass;

public class HiddenApiBypass {
    public HiddenApiBypass() {
    }

    public static void addHiddenApiExemptions(String a0, String a1, String a2) {
    }

    public static void addHiddenApiExemptions(String a0, String a1, String a2, String a3) {
    }
}
