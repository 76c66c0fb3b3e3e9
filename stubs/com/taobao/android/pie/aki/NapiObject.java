// Stand-in for the outside class NapiObject (com.taobao.android.pie.aki, not served): the members that the app calls, with plain default answers.
package com.taobao.android.pie.aki;

public class NapiObject {
    public NapiObject() {
    }
}
