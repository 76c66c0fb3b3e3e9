// Stand-in for the outside class BHRReRankSolution (com.taobao.android.almelor.solution, not served): the members that the app calls, with plain default answers.
package com.taobao.android.almelor.solution;

public class BHRReRankSolution {
    public BHRReRankSolution() {
    }
}
