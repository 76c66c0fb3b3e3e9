// Stand-in for the outside class BaseActivity (com.taobao.tao, not served): the members that the app calls, with plain default answers.
package com.taobao.tao;

public class BaseActivity {
    public BaseActivity() {
    }
}
