// Stand-in for the outside class AliUrlImageViewInterface (com.taobao.android, not served): the members that the app calls, with plain default answers.
package com.taobao.android;

public class AliUrlImageViewInterface {
    public AliUrlImageViewInterface() {
    }

    public void setImageUrl(String a0, AliImageOptions a1) {
    }

    public void setShape(int a0) {
    }

    public void setStrategyConfig(Object a0) {
    }

    public void succListener(Object a0) {
    }
}
