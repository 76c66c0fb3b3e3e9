// Stand-in for the outside class UppSolutionState (com.taobao.android.almelor.solution, not served): the Almelor (UPP) solution SDK: the members that the app calls, with plain default answers.
package com.taobao.android.almelor.solution;

public class UppSolutionState {
    public UppSolutionState() {
    }

    public UppSolutionState currentPlansMap() {
        return this;
    }

    private final java.util.Map<String, java.util.List<com.taobao.android.upp.UppResourceScheme>> resourceSchemes = new java.util.HashMap<>();

    /** The resource schemes of each resource space, by its name. */
    public java.util.Map<String, java.util.List<com.taobao.android.upp.UppResourceScheme>> currentResourceScheme() {
        return resourceSchemes;
    }

    public <T> T get(Object a0) {
        return null;
    }

    /** The plans of a scheme id (the plan item type is the app's own, so the caller names it). */
    public <T> T get(String a0) {
        return null;
    }

    public java.util.Map<java.lang.String,java.lang.Object> getFeatureWithName(String a0) {
        return null;
    }

    public <T> T getSchemeIdToPlanMap() {
        return null;
    }
}
