// Stand-in for the Dinamic (first-generation template) SDK class DViewGenerator: only what the app calls.
// No template engine here: createView answers a result without a view, and preRender has no views to build ahead.
package com.taobao.android.dinamic;

public class DViewGenerator {
    private static final DViewGenerator DEFAULT = new DViewGenerator();

    public static DViewGenerator defaultViewGenerator() { return DEFAULT; }

    public com.taobao.android.dinamic.view.ViewResult createView(android.content.Context arg0, android.view.ViewGroup arg1,
            com.taobao.android.dinamic.tempate.DinamicTemplate arg2, Object arg3) {
        return new com.taobao.android.dinamic.view.ViewResult();
    }

    public void preRender(android.content.Context context, java.util.List<com.taobao.android.dinamic.tempate.DinamicTemplate> templates) {
    }
}
