// Stand-in for the outside class CommonUtils (com.alibaba.idst.nui, not served): the members that the app calls, with plain default answers.
package com.alibaba.idst.nui;

public class CommonUtils {
    public CommonUtils() {
    }
}
