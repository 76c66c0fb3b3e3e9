// Stand-in for the Dinamic (first-generation template) SDK class j: only what the app calls.
package com.taobao.android.dinamic;

public class j {
    /** The view's binding record; with the SDK absent no template declared anything, so it is empty. */
    public static property.ViewBindingInfo b(android.view.View arg0) { return new property.ViewBindingInfo(); }
}
