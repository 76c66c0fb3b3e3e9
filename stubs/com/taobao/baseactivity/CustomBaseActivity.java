// Stand-in for the outside class CustomBaseActivity (com.taobao.baseactivity, not served): the members that the app calls, with plain default answers.
package com.taobao.baseactivity;

public class CustomBaseActivity {
    public CustomBaseActivity() {
    }
}
