// Stand-in for the outside class JsFramework (org.tensorflow.contrib.tmall.javascript, not served): the on-device inference SDK; no model runs here: the members that the app calls, with plain default answers.
package org.tensorflow.contrib.tmall.javascript;

public class JsFramework {
    public JsFramework() {
    }

    public static void init(String a0) {
    }

    public static void setUdfs(Object a0) {
    }
}
