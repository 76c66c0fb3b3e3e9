/*
 * Carries the clicked View, set once by the constructor and exposed as a public field.
 */
package com.alibaba.wireless.search.aksearch.event;

import android.view.View;

public class OfferAnotherClickEvent {
    public OfferAnotherClickEvent(View view) {
        this.clickView = view;
    }

    public View clickView;
}
