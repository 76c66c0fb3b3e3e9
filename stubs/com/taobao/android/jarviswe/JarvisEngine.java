// Stand-in for the outside class JarvisEngine (com.taobao.android.jarviswe, not served): the members that the app calls, with plain default answers.
package com.taobao.android.jarviswe;

public class JarvisEngine {
    public JarvisEngine() {
    }

    public static JarvisEngine getInstance() {
        return new JarvisEngine();
    }
}
