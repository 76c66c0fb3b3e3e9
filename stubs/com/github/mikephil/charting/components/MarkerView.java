// Stand-in for the outside class MarkerView (com.github.mikephil.charting.components, not served): the members that the app calls, with plain default answers.
package com.github.mikephil.charting.components;

import android.content.Context;

public class MarkerView {
    public MarkerView() {
    }

    public MarkerView(Context a0, int a1) {
    }
}
