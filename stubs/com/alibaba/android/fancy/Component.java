// Stand-in for the outside class Component (com.alibaba.android.fancy, not served): the members that the app calls, with plain default answers.
package com.alibaba.android.fancy;

import android.view.View;

public class Component<T> {
    public Component() {
    }

    public View itemView;

    public Component(View a0) {
    }
}
