// Stand-in for the outside class RxModel4Phenix (com.taobao.rxm.common, not served): the members that the app calls, with plain default answers.
package com.taobao.rxm.common;

public class RxModel4Phenix {
    public RxModel4Phenix() {
    }

    public static <T> T getRecursiveDepth() {
        return null;
    }

    public static boolean isUsePostAtFront() {
        return false;
    }

    public static <T> T limitThreadRecursiveDepth() {
        return null;
    }

    public static boolean useNormalPostUI() {
        return false;
    }
}
