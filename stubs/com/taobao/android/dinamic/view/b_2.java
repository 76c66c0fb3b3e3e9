// Stand-in for the Dinamic (first-generation template) SDK's view result (the built view in a): only what the app reads.
package com.taobao.android.dinamic.view;

public class b_2 {
    public android.view.View a;
}
