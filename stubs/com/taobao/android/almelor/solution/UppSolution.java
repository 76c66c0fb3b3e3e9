// Stand-in for the outside class UppSolution (com.taobao.android.almelor.solution, not served): the Almelor (UPP) solution SDK: the members that the app calls, with plain default answers.
package com.taobao.android.almelor.solution;

public class UppSolution {
    public UppSolution() {
    }

    public static <T> T getInstance() {
        return null;
    }
}
