// Stand-in for the outside class ALiFlutterActivity (com.alibaba.aliflutter.container, not served): the members that the app calls, with plain default answers.
package com.alibaba.aliflutter.container;

public class ALiFlutterActivity {
    public ALiFlutterActivity() {
    }
}
