// Stand-in for the outside class UppSolutionState (com.taobao.android.almelor.solution, not served): the Almelor (UPP) solution SDK: the members that the app calls, with plain default answers.
package com.taobao.android.almelor.solution;

public class UppSolutionState {
    public UppSolutionState() {
    }

    public UppSolutionState currentPlansMap() {
        return this;
    }

    public UppSolutionState currentResourceScheme() {
        return this;
    }

    public <T> T get(Object a0) {
        return null;
    }

    public java.util.List<com.taobao.android.upp.UppResourceScheme> get(String a0) {
        return null;
    }

    public java.util.Map<java.lang.String,java.lang.Object> getFeatureWithName(String a0) {
        return null;
    }

    public <T> T getSchemeIdToPlanMap() {
        return null;
    }
}
