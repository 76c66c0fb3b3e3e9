// Stand-in for the IM SDK class MasicSizePickBox (com.alibaba.mobileim.kit.photodeal.widget.MasicSizePickBox): the photo editor's choice of mosaic brush sizes, a LinearLayout that keeps the sizes and the listeners the app gives (only the members that the app calls).
package com.alibaba.mobileim.kit.photodeal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MasicSizePickBox extends LinearLayout {
    private final List<Object> masicSizePickListeners = new ArrayList<Object>();
    private int[] sizes = new int[0];

    public MasicSizePickBox(Context context) {
        super(context);
    }

    public MasicSizePickBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(int size1, int size2, int size3, int size4, int size5) {
        sizes = new int[]{size1, size2, size3, size4, size5};
    }

    public int[] getSizes() {
        return sizes;
    }

    public void addMasicSizePickListener(Object listener) {
        if (listener != null) {
            masicSizePickListeners.add(listener);
        }
    }
}
