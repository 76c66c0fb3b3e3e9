// Stand-in for the outside class PieInitializer (com.taobao.android.pie, not served): the members that the app calls, with plain default answers.
package com.taobao.android.pie;

public class PieInitializer {
    public PieInitializer() {
    }

    public static void init(Options a0) {
    }

    public static class Options {
        public Options() {
        }

        public Object application;
    }
}
