// Stand-in for the outside class Constants (com.taobao.ju.track.constants, not served): the members that the app calls, with plain default answers.
package com.taobao.ju.track.constants;

public class Constants {
    public Constants() {
    }

    public static boolean isPosStartFromOne() {
        return false;
    }
}
