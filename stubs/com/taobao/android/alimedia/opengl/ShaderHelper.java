// Stand-in for the outside class ShaderHelper (com.taobao.android.alimedia.opengl, not served): the members that the app calls, with plain default answers.
package com.taobao.android.alimedia.opengl;

public class ShaderHelper {
    public ShaderHelper() {
    }

    public static int createAndLinkProgram(String a0, String a1) {
        return 0;
    }
}
