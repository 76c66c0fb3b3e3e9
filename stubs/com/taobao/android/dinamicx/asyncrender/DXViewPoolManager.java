// Stand-in for the DinamicX template-rendering SDK class DXViewPoolManager: only what the app calls.
package com.taobao.android.dinamicx.asyncrender;

public class DXViewPoolManager {
    private static final DXViewPoolManager INSTANCE = new DXViewPoolManager();

    public static DXViewPoolManager getInstance() { return INSTANCE; }

    // A pre-rendered first-generation view for the template, or null; nothing is pre-rendered here.
    public com.taobao.android.dinamic.view.b_2 obtainV2View(android.content.Context context, com.taobao.android.dinamic.tempate.DinamicTemplate template, Object viewFactory) { return null; }
}
