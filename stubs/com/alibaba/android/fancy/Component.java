// Stand-in for the outside class Component (com.alibaba.android.fancy, not served): the members that the app calls, with plain default answers.
package com.alibaba.android.fancy;

import android.view.View;

public class Component<T> {
    public Component() {
    }

    public View itemView;

    public Component(View a0) {
    }

    public void onBind(Object a0, int a1, Object a2, Object a3) {
    }
}
