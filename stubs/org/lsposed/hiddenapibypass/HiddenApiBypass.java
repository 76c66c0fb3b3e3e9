// Stand-in for the outside class HiddenApiBypass (org.lsposed.hiddenapibypass, not served): the members that the app calls, with plain default answers.
package org.lsposed.hiddenapibypass;

public class HiddenApiBypass {
    public HiddenApiBypass() {
    }

    public static <T> T addHiddenApiExemptions(Object a0, Object a1, Object a2) {
        return null;
    }

    public static void addHiddenApiExemptions(Object a0, Object a1, Object a2, Object a3) {
    }
}
