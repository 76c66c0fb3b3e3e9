// Stand-in for the outside class UdfInfo (org.tensorflow.contrib.tmall.javascript, not served): the on-device inference SDK; no model runs here: the members that the app calls, with plain default answers.
package org.tensorflow.contrib.tmall.javascript;

public class UdfInfo {
    public UdfInfo() {
    }

    public Object func;

    public Object inputs;

    public Object outputs;

    public Object type;
}
