// Stand-in for the outside class AliNNPython (com.taobao.android.alinnpython, not served): the members that the app calls, with plain default answers.
package com.taobao.android.alinnpython;

public class AliNNPython {
    public AliNNPython() {
    }

    public static void copyPyLib(Object a0, String a1, String a2) {
    }

    public static AliNNPython newAliNNPythonInstance() {
        return new AliNNPython();
    }

    public void reloadAllModules() {
    }
}
