// Stand-in for the outside class RxModel4Phenix (com.taobao.rxm.common, not served): the members that the app calls, with plain default answers.
package com.taobao.rxm.common;

public class RxModel4Phenix {
    public RxModel4Phenix() {
    }

    public static int getRecursiveDepth() {
        return 0;
    }

    public static boolean isUsePostAtFront() {
        return false;
    }

    public static boolean limitThreadRecursiveDepth() {
        return false;
    }

    public static boolean useNormalPostUI() {
        return false;
    }
}
